// Stand-in for Fabric Loader 0.16.5: net.fabricmc.api.EnvType.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
