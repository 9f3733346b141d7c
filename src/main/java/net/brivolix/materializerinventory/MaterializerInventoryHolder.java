package net.brivolix.materializerinventory;

import net.minecraft.class_1799;

/**
 * Exposes storage hooks for the canonical materializer inventory item stored
 * on each player.
 */
public interface MaterializerInventoryHolder {

    /**
     * Template slot (index 0) contents. The networking code casts the player to this interface.
     */
    class_1799 testmod$getMaterializerInventoryStack();

    void testmod$setMaterializerInventoryStack(class_1799 stack);

    /**
     * Linker slot (index 1) contents.
     */
    class_1799 testmod$getMaterializerLinkerStack();

    void testmod$setMaterializerLinkerStack(class_1799 stack);

}
