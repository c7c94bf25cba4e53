/*
 * Injects at the head of three class_1657 methods and, for players whose UUID is enabled in
 * KeepInventoryState, cancels method_16078 and method_7293 and forces method_6110 to return 0.
 * Each hook first narrows this to a class_3222 with a non-null method_5682 through the shared
 * helper, so any other instance runs the original method unchanged. The state is fetched on every
 * call through KeepInventoryState.get, which reads the file only on first use for each server.
 */
package com.belrivio.playerkeepinventory.mixin;

import com.belrivio.playerkeepinventory.state.KeepInventoryState;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Inject(method = "method_16078", at = @At("HEAD"), cancellable = true)
    private void playerkeepinventory$cancelDrop(CallbackInfo ci) {
        class_3222 player = playerkeepinventory$getServerPlayer();
        if (player == null) {
            return;
        }

        KeepInventoryState state = KeepInventoryState.get(player.method_5682());
        if (!state.isEnabled(player.method_5667())) {
            return;
        }

        // Players with per-player keepInventory enabled skip the drop.
        ci.cancel();
    }

    @Inject(method = "method_7293", at = @At("HEAD"), cancellable = true)
    private void playerkeepinventory$cancelVanish(CallbackInfo ci) {
        class_3222 player = playerkeepinventory$getServerPlayer();
        if (player == null) {
            return;
        }

        KeepInventoryState state = KeepInventoryState.get(player.method_5682());
        if (!state.isEnabled(player.method_5667())) {
            return;
        }

        // Players with per-player keepInventory enabled also keep vanishing items.
        ci.cancel();
    }

    /**
     * Same gate: experience kept on respawn drops no orbs.
     */
    @Inject(method = "method_6110", at = @At("HEAD"), cancellable = true)
    private void playerkeepinventory$cancelExperienceDrop(CallbackInfoReturnable<Integer> cir) {
        class_3222 player = playerkeepinventory$getServerPlayer();
        // Same check as the two hooks above in one condition; setting the return value also
        // cancels the original, so an enabled player yields 0 whatever method_6110 would have
        // computed.
        if (player != null && KeepInventoryState.get(player.method_5682()).isEnabled(player.method_5667())) {
            cir.setReturnValue(0);
        }
    }

    /**
     * this is cast through Object because the mixin class itself is not a class_3222 to the
     * compiler; it returns null for a non-class_3222 instance or one whose method_5682 is null.
     */
    private class_3222 playerkeepinventory$getServerPlayer() {
        Object self = this;
        if (!(self instanceof class_3222 player) || player.method_5682() == null) {
            return null;
        }

        return player;
    }
}
