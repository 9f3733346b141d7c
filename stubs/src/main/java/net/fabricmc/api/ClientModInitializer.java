// Stand-in for Fabric Loader 0.16.5: net.fabricmc.api.ClientModInitializer.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
