/*
 * Defines a keepinventory command that takes a player list and one of on, off, toggle or status,
 * and reads or changes each player's entry in the server's KeepInventoryState. Every subcommand
 * first passes through resolveTargets, which drops profiles without a UUID, and returns 0 when
 * nothing is left. Otherwise it returns the number of players handled. The on, off and toggle
 * subcommands persist each change, message each affected player who can be found online, and send
 * one summary back to the source.
 */
package com.belrivio.playerkeepinventory.command;

import com.belrivio.playerkeepinventory.state.KeepInventoryState;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class KeepInventoryCommand {
    private KeepInventoryCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Every keyword hangs under the targets argument, so the player list always comes first,
        // as in keepinventory <targets> toggle.
        dispatcher.register(class_2170.method_9247("keepinventory")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("targets", class_2191.method_9329())
                .then(class_2170.method_9247("on")
                    .executes(context -> setEnabled(context, true)))
                .then(class_2170.method_9247("off")
                    .executes(context -> setEnabled(context, false)))
                .then(class_2170.method_9247("toggle")
                    .executes(KeepInventoryCommand::toggle))
                .then(class_2170.method_9247("status")
                    .executes(KeepInventoryCommand::status))));
    }

    /**
     * Example: three profiles where one has no UUID gives an error line for that one, two state
     * changes each saved to disk, the summary "Enabled per-player keepInventory for 2 players."
     * and a result of 2.
     */
    private static int setEnabled(CommandContext<class_2168> context, boolean enabled) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        List<GameProfile> targets = resolveTargets(context);
        if (targets.isEmpty()) {
            return 0;
        }

        KeepInventoryState state = KeepInventoryState.get(source.method_9211());
        for (GameProfile target : targets) {
            state.setEnabled(target.getId(), enabled);
            sendPlayerNotice(source, target, enabled);
        }

        // The message is built lazily, and describeTargets is never reached with zero targets
        // because of the early return above.
        source.method_9226(
            () -> class_2561.method_43470((enabled ? "Enabled" : "Disabled")
                + " per-player keepInventory for " + describeTargets(targets) + "."),
            true);
        return targets.size();
    }

    /**
     * Each target is flipped on its own, so a mixed group ends up with every member reversed; only
     * the per-player notices tell the new value, and the summary does not.
     */
    private static int toggle(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        List<GameProfile> targets = resolveTargets(context);
        if (targets.isEmpty()) {
            return 0;
        }

        KeepInventoryState state = KeepInventoryState.get(source.method_9211());
        for (GameProfile target : targets) {
            boolean enabled = state.toggle(target.getId());
            sendPlayerNotice(source, target, enabled);
        }

        source.method_9226(
            () -> class_2561.method_43470("Toggled per-player keepInventory for " + describeTargets(targets) + "."),
            true);
        return targets.size();
    }

    /**
     * Read-only: it sends one "name: ON" or "name: OFF" line per target and changes nothing.
     */
    private static int status(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        List<GameProfile> targets = resolveTargets(context);
        if (targets.isEmpty()) {
            return 0;
        }

        KeepInventoryState state = KeepInventoryState.get(source.method_9211());
        for (GameProfile target : targets) {
            String name = displayName(target);
            boolean enabled = state.isEnabled(target.getId());
            source.method_9226(
                () -> class_2561.method_43470(name + ": " + (enabled ? "ON" : "OFF")),
                false);
        }
        return targets.size();
    }

    /**
     * Looks the player up by UUID among those the server currently has; if none is found, no
     * notice is sent, but the state change made by the caller still stands.
     */
    private static void sendPlayerNotice(class_2168 source, GameProfile target, boolean enabled) {
        class_3222 player = source.method_9211().method_3760().method_14602(target.getId());
        if (player == null) {
            return;
        }

        player.method_7353(class_2561.method_43470("Your personal keepInventory is now "
            + (enabled ? "ON" : "OFF") + "."), false);
    }

    /**
     * One target gives its display name, any other count gives a number, e.g. 2 targets produce "2
     * players".
     */
    private static String describeTargets(Collection<GameProfile> targets) {
        if (targets.size() == 1) {
            return displayName(targets.iterator().next());
        }
        return targets.size() + " players";
    }

    /**
     * Falls back from the profile name to the UUID string, and then to "<unknown>" when both are
     * null.
     */
    private static String displayName(GameProfile profile) {
        if (profile.getName() != null) {
            return profile.getName();
        }
        return profile.getId() != null ? profile.getId().toString() : "<unknown>";
    }

    /**
     * Keeps the parsed order and reports each skipped profile separately through method_9213, so
     * the result may be shorter than the input or empty.
     */
    private static List<GameProfile> resolveTargets(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        Collection<GameProfile> parsedTargets = class_2191.method_9330(context, "targets");
        List<GameProfile> resolvedTargets = new ArrayList<>(parsedTargets.size());
        for (GameProfile target : parsedTargets) {
            if (target.getId() == null) {
                source.method_9213(class_2561.method_43470("Could not resolve a UUID for " + displayName(target) + "."));
                continue;
            }

            resolvedTargets.add(target);
        }
        return resolvedTargets;
    }
}
