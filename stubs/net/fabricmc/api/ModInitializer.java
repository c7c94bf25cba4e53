// Stand-in for Fabric API's mod entrypoint, called by the stand-in loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
