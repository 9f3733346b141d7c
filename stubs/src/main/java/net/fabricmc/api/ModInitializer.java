// Stand-in for Fabric Loader 0.16.5: net.fabricmc.api.ModInitializer.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
