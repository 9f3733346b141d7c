// Stand-in for Create (Fabric): DeployerRecipeSearchEvent: recipe suppliers by priority.
package com.simibubi.create.content.kinetics.deployer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import io.github.fabricators_of_create.porting_lib.transfer.item.ItemStackHandler;

public class DeployerRecipeSearchEvent {
    private final ItemStackHandler inventory;
    private final List<Object[]> suppliers = new ArrayList<>();

    /**
     * The block entity argument is dropped here, while Create's event keeps it and hands it out
     * through getBlockEntity.
     */
    public DeployerRecipeSearchEvent(DeployerBlockEntity blockEntity, ItemStackHandler inventory) {
        this.inventory = inventory;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public void addRecipe(Supplier<Optional<?>> recipe, int priority) {
        suppliers.add(new Object[] {recipe, priority});
    }

    /** The highest-priority supplier that finds a recipe. */
    @SuppressWarnings("unchecked")
    public Optional<?> getRecipe() {
        return suppliers.stream().sorted(Comparator.comparingInt(entry -> -(Integer) entry[1]))
                .map(entry -> ((Supplier<Optional<?>>) entry[0]).get()).filter(Optional::isPresent).findFirst().orElse(Optional.empty());
    }
}
