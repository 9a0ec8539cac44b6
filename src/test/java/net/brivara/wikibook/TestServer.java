package net.brivara.wikibook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

import standin.Console;
import standin.WikiServer;

/**
 * WikiBook enabled once in the stand-in server, as the server enables it, with config.yml pointing
 * at the stand-in of Wikipedia and the update API on a free port. Shared by all tests.
 */
final class TestServer {

    static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    static final Path config;
    static final Server server;
    static final Console console;

    static {
        try {
            int port = WikiServer.start(0, Path.of("stubs/wiki.json")).getAddress().getPort();
            File plugins = Files.createTempDirectory("server").resolve("plugins").toFile();
            config = plugins.toPath().resolve("WikiBook/config.yml");
            Files.createDirectories(config.getParent());
            String defaults = new String(TestServer.class.getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(config, defaults.replace("https://%s.wikipedia.org/", "http://localhost:" + port + "/%s/")
                    .replace("https://api.spigotmc.org/", "http://localhost:" + port + "/"));
            server = new Server(new PrintStream(output, true, StandardCharsets.UTF_8));
            console = new Console(server, plugins);
            console.load(TestServer.class.getClassLoader());
            server.getScheduler().callSync(console::enable);
            server.getScheduler().awaitAsync();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Runs the console's action on the main thread, waits for the async tasks it started and for
     * what they hand back to the main thread, and returns what the server printed meanwhile.
     */
    static String run(Runnable action) throws InterruptedException {
        return run(action, true);
    }

    static synchronized String run(Runnable action, boolean awaitAsync) throws InterruptedException {
        int start = output.toString(StandardCharsets.UTF_8).length();
        server.getScheduler().callSync(action);
        if (awaitAsync) {
            server.getScheduler().awaitAsync();
            server.getScheduler().callSync(() -> { });
        }
        return output.toString(StandardCharsets.UTF_8).substring(start);
    }

    static String run(String consoleLine) throws InterruptedException {
        return run(() -> console.handle(consoleLine));
    }

    private TestServer() {
    }
}
