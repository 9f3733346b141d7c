// Stand-in for Minecraft 1.21.1 net.minecraft.screen.ScreenHandlerType (intermediary class_3917).
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** The client side builds its handler through this. */
    public T create(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    /** net.minecraft.screen.ScreenHandlerType$Factory */
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
