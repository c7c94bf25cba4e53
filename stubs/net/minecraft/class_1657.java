// Stand-in for Minecraft's player: experience, score, inventory and the death-time item steps.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1657 {
    public final List<String> messages = new ArrayList<>();
    public final GameProfile profile;
    /** Experience level, total points, and progress toward the next level. */
    public int field_7520;
    public int field_7495;
    public float field_7510;
    private final MinecraftServer server;
    private final class_1661 inventory = new class_1661();
    private int score;

    public class_1657(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public int method_7272() {
        return score;
    }

    public void method_7320(int score) {
        this.score = score;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(message.text());
        System.out.println("[" + profile.getName() + "] " + message.text());
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    /** On death: vanishing items are destroyed, then all that is left drops into the world. */
    public void method_16078() {
        method_7293();
        server.dropped.addAll(inventory.items);
        inventory.items.clear();
    }

    public void method_7293() {
        inventory.items.removeIf(class_1661.Stack::vanishing);
    }

    /** Experience dropped on death. */
    public int method_6110() {
        return Math.min(field_7520 * 7, 100);
    }

    /** Points count toward total and score; each level costs 7 + 2 * level points. */
    public void addExperience(int points) {
        field_7495 += points;
        score += points;
        int left = points + Math.round(field_7510 * levelCost());
        while (left >= levelCost()) {
            left -= levelCost();
            field_7520++;
        }
        field_7510 = (float) left / levelCost();
    }

    /**
     * Cost is 7 + 2 * level at every level here; Minecraft's grows faster from level 16.
     */
    private int levelCost() {
        return 7 + 2 * field_7520;
    }
}
