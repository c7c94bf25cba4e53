/*
 * After method_14203 finishes on a class_3222, copies data from the old player into this one when
 * the old player's UUID is enabled in KeepInventoryState. It copies the inventory through
 * method_7377, the three fields exposed by PlayerEntityAccessor, and the value read with
 * method_7272, which it passes to method_7320.
 */
package com.belrivio.playerkeepinventory.mixin;

import com.belrivio.playerkeepinventory.state.KeepInventoryState;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    /**
     * TAIL runs after the original body, so the copied values overwrite anything it set; the alive
     * flag is never checked, so the copy happens in both cases.
     */
    @Inject(method = "method_14203", at = @At("TAIL"))
    private void playerkeepinventory$restoreInventory(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        class_3222 self = (class_3222) (Object) this;
        if (self.method_5682() == null) {
            return;
        }

        KeepInventoryState state = KeepInventoryState.get(self.method_5682());
        // The old player's UUID is checked, and with it the old player's entry.
        if (!state.isEnabled(oldPlayer.method_5667())) {
            return;
        }

        // Carry the inventory and experience over from the old player.
        self.method_31548().method_7377(oldPlayer.method_31548());

        // Both casts depend on PlayerEntityAccessor being mixed into these instances; copying
        // level, total and progress keeps the three experience values consistent with each other.
        PlayerEntityAccessor newPlayer = (PlayerEntityAccessor) self;
        PlayerEntityAccessor oldPlayerAccessor = (PlayerEntityAccessor) oldPlayer;
        newPlayer.playerkeepinventory$setExperienceLevel(oldPlayerAccessor.playerkeepinventory$getExperienceLevel());
        newPlayer.playerkeepinventory$setTotalExperience(oldPlayerAccessor.playerkeepinventory$getTotalExperience());
        newPlayer.playerkeepinventory$setExperienceProgress(oldPlayerAccessor.playerkeepinventory$getExperienceProgress());
        self.method_7320(oldPlayer.method_7272());
    }
}
