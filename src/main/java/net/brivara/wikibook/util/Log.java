/*
 * Sends plugin log messages to the plugin's own java.util.logging Logger at severe, info and
 * warning levels, through one logger fetched when the class first loads.
 */
package net.brivara.wikibook.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.brivara.wikibook.WikiBook;

public final class Log {

    /**
     * Read during class initialization, so the first use of Log must come after WikiBook's
     * instance exists.
     */
    private static Logger logger = WikiBook.getInstance().getLogger();

    public static void severe(String message) {
        logger.log(Level.SEVERE, message);
    }

    public static void debug(String message) {
    }

    public static void info(String message) {
        logger.log(Level.INFO, message);
    }

    public static void warn(String message) {
        logger.log(Level.WARNING, message);
    }

    private Log() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
