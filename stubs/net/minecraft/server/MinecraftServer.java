// Stand-in for Minecraft's server over a world folder: players, commands, and the host's own
// console commands (join, leave, give, xp, kill).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1661;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_2168 console = new class_2168(this, 4);
    /** Each player that ever joined, by name; items dropped into the world. */
    public final Map<String, GameProfile> profiles = new HashMap<>();
    public final List<class_1661.Stack> dropped = new ArrayList<>();
    private final class_3324 players = new class_3324();
    private final Path world;

    public MinecraftServer(Path world) {
        this.world = world;
        // Registry access and environment are passed as null here, where Fabric passes real
        // values.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public Path method_27050(class_5218 savePath) {
        return world.resolve(savePath.path()).normalize();
    }

    public class_3324 method_3760() {
        return players;
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("join")) {
                UUID offlineId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes());
                GameProfile profile = profiles.computeIfAbsent(words[1], name -> new GameProfile(offlineId, name));
                players.players.put(offlineId, new class_3222(this, profile));
                return;
            }
            class_3222 player = words.length < 2 || !profiles.containsKey(words[1]) ? null
                : players.method_14602(profiles.get(words[1]).getId());
            // give, xp and kill skip the dispatcher and any permission check and use a word syntax
            // of their own, unlike Minecraft's commands of those names.
            switch (words[0]) {
                case "leave" -> players.players.remove(player.method_5667());
                case "give" -> player.method_31548().items.add(new class_1661.Stack(words[2], line.endsWith(" vanishing")));
                case "xp" -> player.addExperience(Integer.parseInt(words[2]));
                case "kill" -> kill(player);
                default -> dispatcher.execute(line, console);
            }
        } catch (CommandSyntaxException | RuntimeException exception) {
            console.tell("Error: " + exception.getMessage());
        }
    }

    private void kill(class_3222 player) {
        dropped.clear();
        player.method_16078();
        class_3222 respawned = new class_3222(this, player.profile);
        respawned.method_14203(player, false);
        players.players.put(respawned.method_5667(), respawned);
        console.tell(player.profile.getName() + " dropped " + dropped + ", " + player.method_6110() + " xp and respawned with "
            + respawned.method_31548().items + ", level " + respawned.field_7520 + ", total " + respawned.field_7495
            + ", progress " + respawned.field_7510 + ", score " + respawned.method_7272());
    }
}
