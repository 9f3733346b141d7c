// Stand-in for Fabric API 0.106.x+1.21.1: KeyBindingHelper: registered bindings, which the stand-in client presses by key code.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static final List<class_304> BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        BINDINGS.add(keyBinding);
        return keyBinding;
    }
}
