// Stand-in for Create (Fabric): SequencedAssemblyRecipe.getRecipe: the first assembly step of the given class that matches.
package com.simibubi.create.content.processing.sequenced;

import java.util.Optional;

import com.simibubi.create.AllRecipeTypes;

import io.github.fabricators_of_create.porting_lib.transfer.item.RecipeWrapper;
import net.minecraft.class_1937;

public final class SequencedAssemblyRecipe {
    private SequencedAssemblyRecipe() {
    }

    public static <R> Optional<R> getRecipe(class_1937 level, RecipeWrapper inventory, AllRecipeTypes stepType, Class<R> recipeClass) {
        return AllRecipeTypes.SEQUENCED_ASSEMBLY.find(inventory).filter(recipeClass::isInstance).map(recipeClass::cast);
    }
}
