// Stand-in for Minecraft's server player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3222(MinecraftServer server, GameProfile profile) {
        super(server, profile);
    }

    /** On respawn: inventory, experience and score carry over only when alive. */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        // Ignores the keepInventory game rule, unlike Minecraft.
        if (alive) {
            method_31548().method_7377(oldPlayer.method_31548());
            field_7520 = oldPlayer.field_7520;
            field_7495 = oldPlayer.field_7495;
            field_7510 = oldPlayer.field_7510;
            method_7320(oldPlayer.method_7272());
        }
    }
}
