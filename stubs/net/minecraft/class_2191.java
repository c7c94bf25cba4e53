// Stand-in for Minecraft's game profile argument: a player name the server knows, or @a.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_2191 {
    public static ArgumentType<String> method_9329() {
        return word -> word;
    }

    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        MinecraftServer server = context.getSource().method_9211();
        // Only the literal @a works as a selector; Minecraft parses any selector, while here other
        // words are looked up as joined names.
        List<GameProfile> profiles = target.equals("@a")
            ? server.method_3760().players.values().stream().map(player -> player.profile).toList()
            : server.profiles.containsKey(target) ? List.of(server.profiles.get(target)) : List.of();
        if (profiles.isEmpty()) {
            throw new CommandSyntaxException("No player was found: " + target);
        }
        return profiles;
    }
}
