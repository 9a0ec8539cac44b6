/*
 * Drives the plug-in through the shared TestServer with console lines, and each run returns only
 * what the server printed meanwhile. All tests share one server, and a player made on first
 * mention keeps their inventory, world and op flag, so each test names its own players. Tests that
 * edit config.yml restore it in a finally block and reload it.
 */
package net.brivara.wikibook;

import static net.brivara.wikibook.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class WikiBookTest {

    @Test
    void startSavesConfigFillsCacheAndTellsOfNewerVersion() throws Exception {
        String log = run("Ann click BOOKSHELF");
        assertTrue(Files.isRegularFile(TestServer.config));
        // The output since the server started, so lines printed while TestServer enabled the
        // plug-in count, not only this run's.
        String startLog = TestServer.output.toString(StandardCharsets.UTF_8);
        assertTrue(startLog.contains("[WikiBook] The plugin is outdated!"), startLog);
        assertFalse(startLog.contains("The config is outdated!"));
        assertTrue(log.contains("[Ann] (sound) ENTITY_ITEM_PICKUP"), log);
        assertTrue(run("Ann inv").contains("by Wikipedia"));
    }

    @Test
    void usageForNoOrUnknownArguments() throws Exception {
        assertTrue(run("Ben /wikibook").contains("[Ben] /wikibook get <topic> | reload"));
        assertTrue(run("Ben /wikibook fetch").contains("[Ben] /wikibook get <topic> | reload"));
    }

    @Test
    void reloadNeedsPermissionAndRereadsMessages() throws Exception {
        // Cat has not been made op yet, so this is refused.
        assertTrue(run("Cat /wikibook reload").contains("You don't have permission to do that."));
        String original = Files.readString(TestServer.config);
        // A new no-permission text on disk shows whether reload rereads it; non-op Cid must get
        // it.
        Files.writeString(TestServer.config, original.replace("You don't have permission to do that.", "Ops only."));
        try {
            run("Cat op");
            assertTrue(run("Cat /wikibook reload").contains("[Cat] §9[WikiBook] §7Configuration reloaded!"));
            assertTrue(run("Cid /wikibook reload").contains("Ops only."));
        } finally {
            // The console has every permission here, so this reload restores the default messages.
            Files.writeString(TestServer.config, original);
            run("/wikibook reload");
        }
    }

    @Test
    void debugPutsTestBookInHandOfOps() throws Exception {
        // The console is no player, so this only checks that dispatchCommand printed no stack
        // trace.
        assertFalse(run("/wikibook debug").contains("Exception"));
        assertTrue(run("Dan /wikibook debug").contains("You don't have permission to do that."));
        run("Dan op");
        run("Dan /wikibook debug");
        assertTrue(run("Dan inv").contains("[Dan] slot 0: WRITTEN_BOOK\n  \"Title test\" by gehasdf"));
    }

    @Test
    void getPutsBookOnTopicInFirstEmptySlot() throws Exception {
        assertTrue(run("Eve /wikibook get New York").contains("[Eve] (sound) ENTITY_ITEM_PICKUP"));
        String inventory = run("Eve inv");
        assertTrue(inventory.contains("\"New York\" by Wikipedia"), inventory);
        assertTrue(inventory.contains("§nNew York§r\n§oCity in the United\nStates§r\n\nNew York is the most"), inventory);

        run("Fay /wikibook get List of tallest lighthouses in the Northern Hemisphere");
        // A long title is cut to 29 characters plus "...", 32 characters in all.
        assertTrue(run("Fay inv").contains("\"List of tallest lighthouses i...\" by Wikipedia"));

        assertTrue(run("Gus /wikibook get No Such Page").contains("No article was found about No Such Page."));
    }

    @Test
    void shelfHandsOutBookTakesItBackAndTellsCooldownOnce() throws Exception {
        run("Hal click BOOKSHELF");
        assertTrue(run("Hal inv").contains("by Wikipedia"));
        assertTrue(run("Hal click BOOKSHELF").contains("[Hal] (sound) ITEM_BOOK_PUT"));
        assertEquals("", run("Hal inv"));
        assertTrue(run("Hal click BOOKSHELF").contains("seconds before taking another book."));
        // The cooldown is told once; a further click prints nothing.
        assertEquals("", run("Hal click BOOKSHELF"));
    }

    @Test
    void refusesInDisabledWorldOnFullInventoryAndOccupiedHand() throws Exception {
        run("Ida world world_the_end");
        // The assertion relies on config.yml disabling books in world_the_end.
        assertTrue(run("Ida /wikibook get Oak").contains("Books are disabled in this world."));
        run("Jon fill STONE");
        assertTrue(run("Jon /wikibook get Oak").contains("Your inventory is full."));
        run("Kim op");
        run("Kim /wikibook get Oak");
        run("Kim /wikibook debug");
        // Kim's hand, slot 0, already holds the Oak book, so debug must not replace it.
        assertFalse(run("Kim inv").contains("Title test"));
    }

    @Test
    void fetchesKeepTheServerRunningAndAFailedOneGivesNoBook() throws Exception {
        String original = Files.readString(TestServer.config);
        try {
            // Bound but never accepting, so connections wait in its backlog and get no answer.
            try (ServerSocket silent = new ServerSocket(0)) {
                Files.writeString(TestServer.config, original.replaceAll("localhost:\\d+/%s", "localhost:" + silent.getLocalPort() + "/%s"));
                run(() -> TestServer.console.handle("/wikibook reload"), false);
                // The command must return within five seconds although its fetch hangs, so the
                // main thread is not blocked.
                assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run(() -> TestServer.console.handle("Lee /wikibook get Oak"), false));
            }
            // Closing the socket makes the hanging fetches fail; Lee must still get no book.
            assertFalse(run("Lee click BOOKSHELF").contains("ENTITY_ITEM_PICKUP"));
        } finally {
            Files.writeString(TestServer.config, original);
            run("/wikibook reload");
        }
    }

    @Test
    void disableCancelsTheFillTasks() throws Exception {
        try {
            // The scheduler prints a "[Scheduler] task" line for each cancelled task; finally
            // enables the plug-in again for the other tests.
            assertTrue(run(TestServer.console::disable).contains("[Scheduler] task"));
        } finally {
            run(TestServer.console::enable);
        }
    }
}
