// Stand-in for Minecraft 1.21.1 net.minecraft.registry.RegistryWrapper (intermediary class_7225).
package net.minecraft;

public interface class_7225<T> {
    /** net.minecraft.registry.RegistryWrapper$WrapperLookup; this stand-in's registries are global. */
    interface class_7874 {
    }
}
