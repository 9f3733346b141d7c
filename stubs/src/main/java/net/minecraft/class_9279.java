// Stand-in for Minecraft 1.21.1 net.minecraft.component.type.NbtComponent (intermediary class_9279): an immutable compound.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    private final class_2487 nbt;

    public class_9279(class_2487 nbt) {
        this.nbt = nbt.copy();
    }

    public class_2487 method_57461() {
        return nbt.copy();
    }

    /** Edits a copy of the stack's custom data; an empty result removes the component. */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> nbtSetter) {
        class_9279 current = stack.method_57824(type);
        class_2487 nbt = current == null ? new class_2487() : current.method_57461();
        nbtSetter.accept(nbt);
        stack.set(type, nbt.method_33133() ? null : new class_9279(nbt));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9279 component && component.nbt.equals(nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }
}
