// Stand-in for Create (Fabric): TransportedItemStack, an item moving on a belt or lying on a depot.
package com.simibubi.create.content.kinetics.belt.transport;

import net.minecraft.class_1799;

public class TransportedItemStack {
    public class_1799 stack;

    public TransportedItemStack(class_1799 stack) {
        this.stack = stack;
    }

    public TransportedItemStack copy() {
        return new TransportedItemStack(stack.method_7972());
    }

    /** A new transported stack in the same place, holding a copy of this one's stack. */
    public TransportedItemStack getSimilar() {
        return new TransportedItemStack(stack.method_7972());
    }
}
