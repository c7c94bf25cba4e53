/*
 * Checks the per-player keepInventory command end to end on the stub server. Each test starts with
 * a fresh world folder and Steve and Alex online, and sends console lines through run. It then
 * checks the console replies, the player messages, the state read through KeepInventoryState, the
 * saved JSON file and what a death keeps.
 */
package com.belrivio.playerkeepinventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belrivio.playerkeepinventory.state.KeepInventoryState;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeepInventoryTest {
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world);
        run("join Steve");
        run("join Alex");
    }

    /**
     * Clears the log first, so the returned list holds only this line's output; it is the live
     * list, so compare it before the next run.
     */
    private List<String> run(String line) {
        server.console.messages.clear();
        server.run(line);
        return server.console.messages;
    }

    private UUID id(String name) {
        return server.profiles.get(name).getId();
    }

    /**
     * Returns whoever is online under that name now; after a kill or leave that is another object
     * or null.
     */
    private class_3222 player(String name) {
        return server.method_3760().method_14602(id(name));
    }

    private boolean enabled(String name) {
        return KeepInventoryState.get(server).isEnabled(id(name));
    }

    @Test
    void onAndOff() {
        assertEquals(List.of("Enabled per-player keepInventory for Steve."), run("keepinventory Steve on"));
        assertEquals(List.of("Your personal keepInventory is now ON."), player("Steve").messages);
        assertTrue(enabled("Steve"));
        // Counts both online players, even Alex, who was already off.
        assertEquals(List.of("Disabled per-player keepInventory for 2 players."), run("keepinventory @a off"));
        assertFalse(enabled("Steve"));
        // Kept before leaving: offline Alex can still be switched on by name but gets no message,
        // so only the earlier OFF remains.
        class_3222 alex = player("Alex");
        run("leave Alex");
        run("keepinventory Alex on");
        assertTrue(enabled("Alex"));
        assertEquals(List.of("Your personal keepInventory is now OFF."), alex.messages);
    }

    @Test
    void toggle() {
        run("keepinventory Steve on");
        // Steve goes from on to off, Alex from off to on.
        assertEquals(List.of("Toggled per-player keepInventory for 2 players."), run("keepinventory @a toggle"));
        assertFalse(enabled("Steve"));
        assertTrue(enabled("Alex"));
    }

    @Test
    void status() {
        run("keepinventory Steve on");
        assertEquals(List.of("Steve: ON", "Alex: OFF"), run("keepinventory @a status"));
        assertTrue(enabled("Steve"));
        assertFalse(enabled("Alex"));
    }

    @Test
    void savedPerWorld() throws Exception {
        run("keepinventory @a on");
        Path file = world.resolve("playerkeepinventory.json");
        // The file lists the ids sorted, so the TreeSet sorts them the same way.
        String ids = String.join("\",\n    \"", new TreeSet<>(List.of(id("Steve").toString(), id("Alex").toString())));
        assertEquals("{\n  \"enabledPlayers\": [\n    \"" + ids + "\"\n  ]\n}", Files.readString(file));
        // The entry that is not an id must not stop Steve's id from loading on restart.
        Files.writeString(file, "{\"enabledPlayers\": [\"nope\", \"" + id("Steve") + "\"]}");
        // The replaced server must be collectable, so nothing keeps state pinned to it.
        WeakReference<MinecraftServer> stopped = new WeakReference<>(server);
        start();
        System.gc();
        assertTrue(stopped.refersTo(null));
        assertTrue(enabled("Steve"));
        assertFalse(enabled("Alex"));
        // An unparsable file loads as all off.
        Files.writeString(file, "not json");
        start();
        assertFalse(enabled("Steve"));
    }

    @Test
    void deathAndRespawn() {
        run("keepinventory Steve on");
        for (String line : List.of("give %s diamond", "give %s helmet vanishing", "xp %s 30")) {
            run(line.formatted("Steve"));
            run(line.formatted("Alex"));
        }
        // A level costs 7 + 2 * level, so 30 points pay 7, 9 and 11 for level 3 and leave 3/13 =
        // 0.23076923. Alex loses the vanishing helmet, drops the diamond and drops min(3 * 7, 100)
        // = 21 xp.
        assertEquals(List.of("Steve dropped [], 0 xp and respawned with [diamond, helmet (vanishing)], level 3,"
            + " total 30, progress 0.23076923, score 30"), run("kill Steve"));
        assertEquals(List.of("Alex dropped [diamond], 21 xp and respawned with [], level 0, total 0, progress 0.0, score 0"),
            run("kill Alex"));
    }

    @Test
    void errorsChangeNothing() {
        // A source at level 1 is refused with an exception from the dispatcher, where run would
        // catch it and print an error.
        assertThrows(CommandSyntaxException.class, () -> server.dispatcher.execute("keepinventory Steve on", new class_2168(server, 1)));
        assertEquals(List.of("Error: No player was found: Nobody"), run("keepinventory Nobody on"));
        assertFalse(enabled("Steve"));
        // Neither failure writes the file.
        assertFalse(Files.exists(world.resolve("playerkeepinventory.json")));
    }
}
