/*
 * Registers the mod's command at startup by hooking the Fabric command registration event, so each
 * time commands are registered KeepInventoryCommand adds its keepinventory tree to the dispatcher.
 */
package com.belrivio.playerkeepinventory;

import com.belrivio.playerkeepinventory.command.KeepInventoryCommand;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PlayerKeepInventoryMod implements ModInitializer {
    public static final String MOD_ID = "playerkeepinventory";
    /**
     * Shared logger named after MOD_ID; KeepInventoryState reports load and save failures and
     * skipped entries through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Register the per-player keepInventory command.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            KeepInventoryCommand.register(dispatcher));
    }
}
