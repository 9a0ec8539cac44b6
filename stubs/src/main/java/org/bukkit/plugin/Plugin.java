// Stand-in for the server API's Plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    Logger getLogger();

    PluginDescriptionFile getDescription();
}
