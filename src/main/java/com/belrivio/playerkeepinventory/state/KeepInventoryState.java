/*
 * Holds, per server, the set of player UUIDs with personal keepInventory, stored as a sorted JSON
 * list in playerkeepinventory.json under the directory resolved from method_27050(field_24188).
 * get caches one instance per server and loads the file on first access. Every change made through
 * setEnabled or toggle rewrites the whole file at once. Read errors and bad entries are logged
 * instead of thrown.
 */
package com.belrivio.playerkeepinventory.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrivio.playerkeepinventory.PlayerKeepInventoryMod;

import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class KeepInventoryState {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "playerkeepinventory.json";
    /**
     * Weak keys let a dropped server's entry be collected; the state holds its server only weakly,
     * otherwise the value would keep its own key reachable.
     */
    private static final Map<MinecraftServer, KeepInventoryState> CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    private final WeakReference<MinecraftServer> server;
    private final Set<UUID> enabledPlayers = new HashSet<>();

    private KeepInventoryState(MinecraftServer server) {
        this.server = new WeakReference<>(server);
    }

    public static KeepInventoryState get(MinecraftServer server) {
        // load runs only when no entry exists, so repeated calls share one instance and its
        // in-memory set.
        return CACHE.computeIfAbsent(server, KeepInventoryState::load);
    }

    public boolean isEnabled(UUID playerId) {
        return enabledPlayers.contains(playerId);
    }

    /**
     * Adding a UUID already present or removing one that is absent leaves the set as it was, but
     * the file is still rewritten.
     */
    public void setEnabled(UUID playerId, boolean enabled) {
        if (enabled) {
            enabledPlayers.add(playerId);
        } else {
            enabledPlayers.remove(playerId);
        }

        save();
    }

    public boolean toggle(UUID playerId) {
        // A UUID absent from the set is added and true is returned; a second call removes it and
        // returns false.
        boolean enabled = !isEnabled(playerId);
        setEnabled(playerId, enabled);
        return enabled;
    }

    private static KeepInventoryState load(MinecraftServer server) {
        KeepInventoryState state = new KeepInventoryState(server);
        Path path = state.getFilePath();
        // A missing file means no player is enabled yet, and the file is first created by a later
        // save.
        if (!Files.exists(path)) {
            return state;
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            SavedData data = GSON.fromJson(reader, SavedData.class);
            // Gson gives null for an empty file, which leaves the set empty.
            if (data != null) {
                state.readPlayers(data.enabledPlayers);
            }
        } catch (Exception exception) {
            // A file that fails to parse leaves the set empty, and the next save replaces it with
            // the in-memory set.
            PlayerKeepInventoryMod.LOGGER.error("Failed to load {}", path, exception);
        }

        return state;
    }

    private void readPlayers(Collection<String> players) {
        // Each string is parsed separately, so one malformed entry is skipped with a warning while
        // the rest are kept.
        for (String player : players) {
            try {
                enabledPlayers.add(UUID.fromString(player));
            } catch (IllegalArgumentException exception) {
                PlayerKeepInventoryMod.LOGGER.warn("Skipping invalid UUID in keepInventory state: {}", player);
            }
        }
    }

    private void save() {
        Path path = getFilePath();
        SavedData data = new SavedData();
        // Sorting the string forms gives a stable file order whatever the HashSet iteration order.
        data.enabledPlayers = enabledPlayers.stream().map(UUID::toString).sorted().toList();

        try {
            // Errors here or while writing are only logged, so the in-memory change stands even
            // when the file was not updated.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception exception) {
            PlayerKeepInventoryMod.LOGGER.error("Failed to save {}", path, exception);
        }
    }

    private Path getFilePath() {
        return server.get().method_27050(class_5218.field_24188).resolve(FILE_NAME);
    }

    private static final class SavedData {
        /**
         * The empty default means JSON without an enabledPlayers key reads as no players.
         */
        private List<String> enabledPlayers = List.of();
    }
}
