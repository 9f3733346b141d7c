// Stand-in for Create (Fabric): AllRecipeTypes, with the few recipes this stand-in holds.
package com.simibubi.create;

import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;

import io.github.fabricators_of_create.porting_lib.transfer.item.RecipeWrapper;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public enum AllRecipeTypes {
    /**
     * Each type holds one fixed recipe, where Create searches the world's loaded recipes of that
     * type.
     */
    DEPLOYING(List.of(new DeployerApplicationRecipe(class_1802.DIRT, class_1802.DIAMOND, new class_1799(class_1802.STONE)))),
    ITEM_APPLICATION(List.of(new DeployerApplicationRecipe(class_1802.STONE, class_1802.DIRT, new class_1799(class_1802.DIRT)))),
    SEQUENCED_ASSEMBLY(List.of(new DeployerApplicationRecipe(class_1802.CHEST, class_1802.DIAMOND, new class_1799(class_1802.DIAMOND, 2))));

    private final List<DeployerApplicationRecipe> recipes;

    AllRecipeTypes(List<DeployerApplicationRecipe> recipes) {
        this.recipes = recipes;
    }

    /** The recipe type (this stand-in uses the entry itself). */
    public AllRecipeTypes getType() {
        return this;
    }

    public Optional<DeployerApplicationRecipe> find(RecipeWrapper inventory) {
        return recipes.stream().filter(recipe -> recipe.matches(inventory)).findFirst();
    }
}
