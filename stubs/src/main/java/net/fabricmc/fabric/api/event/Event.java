// Stand-in for Fabric API 0.106.x+1.21.1: net.fabricmc.fabric.api.event.Event.
package net.fabricmc.fabric.api.event;

import net.minecraft.class_2960;

/**
 * Lacks Fabric API's addPhaseOrdering method.
 */
public abstract class Event<T> {
    public static final class_2960 DEFAULT_PHASE = class_2960.method_60655("fabric", "default");

    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);

    public void register(class_2960 phase, T listener) {
        register(listener);
    }
}
