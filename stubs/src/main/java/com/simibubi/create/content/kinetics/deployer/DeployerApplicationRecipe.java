// Stand-in for Create (Fabric): DeployerApplicationRecipe: the item on the belt, the item the deployer holds, the output.
package com.simibubi.create.content.kinetics.deployer;

import io.github.fabricators_of_create.porting_lib.transfer.item.RecipeWrapper;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public record DeployerApplicationRecipe(class_1792 input, class_1792 heldItem, class_1799 output) {
    /** Slot 0 holds the processed item, slot 1 the deployer's held item. */
    public boolean matches(RecipeWrapper inventory) {
        return inventory.getStack(0).method_31574(input) && inventory.getStack(1).method_31574(heldItem);
    }
}
