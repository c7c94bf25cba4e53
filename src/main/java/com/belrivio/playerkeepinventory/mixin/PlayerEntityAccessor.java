/*
 * Mixin accessor onto class_1657 that exposes a getter and a setter for field_7520 and field_7495
 * as int and field_7510 as float; ServerPlayerEntityMixin casts players to it to copy these three
 * values from the old player to the new one.
 */
package com.belrivio.playerkeepinventory.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1657.class)
public interface PlayerEntityAccessor {
    @Accessor("field_7520")
    int playerkeepinventory$getExperienceLevel();

    @Accessor("field_7520")
    void playerkeepinventory$setExperienceLevel(int level);

    @Accessor("field_7495")
    int playerkeepinventory$getTotalExperience();

    @Accessor("field_7495")
    void playerkeepinventory$setTotalExperience(int experience);

    @Accessor("field_7510")
    float playerkeepinventory$getExperienceProgress();

    @Accessor("field_7510")
    void playerkeepinventory$setExperienceProgress(float progress);
}
