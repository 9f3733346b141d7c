// Stand-in for Create (Fabric): BeltDeployerCallbacks, called by a belt or depot under a deployer: an item arrives, an item
// stays. Without a recipe for the item and the held item they pass; with one, the deployer starts and
// the recipe's output replaces one item when the deployer retracts.
package com.simibubi.create.content.kinetics.deployer;

import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

public final class BeltDeployerCallbacks {
    private BeltDeployerCallbacks() {
    }

    public static ProcessingResult onItemReceived(TransportedItemStack s, TransportedItemStackHandlerBehaviour i, DeployerBlockEntity deployer) {
        if (deployer.getSpeed() == 0 || deployer.mode == DeployerBlockEntity.Mode.PUNCH || deployer.getRecipe(s.stack).isEmpty()) {
            return ProcessingResult.PASS;
        }
        if (deployer.state != DeployerBlockEntity.State.WAITING) {
            return ProcessingResult.HOLD;
        }
        if (deployer.redstoneLocked) {
            return ProcessingResult.PASS;
        }
        deployer.start();
        return ProcessingResult.HOLD;
    }

    public static ProcessingResult whenItemHeld(TransportedItemStack s, TransportedItemStackHandlerBehaviour i, DeployerBlockEntity deployer) {
        if (deployer.getSpeed() == 0 || deployer.mode == DeployerBlockEntity.Mode.PUNCH) {
            return ProcessingResult.PASS;
        }
        Optional<?> recipe = deployer.getRecipe(s.stack);
        if (recipe.isEmpty()) {
            return ProcessingResult.PASS;
        }
        if (deployer.state == DeployerBlockEntity.State.RETRACTING && deployer.timer == 1000) {
            TransportedItemStack output = s.getSimilar();
            // Only the recipe's single output is copied and the deployer's held item is neither
            // used up nor damaged, unlike Create, which applies every result and can wear down or
            // use up the held item.
            output.stack = ((DeployerApplicationRecipe) recipe.get()).output().method_7972();
            TransportedItemStack held = s.copy();
            held.stack.method_7934(1);
            i.handleProcessingOnItem(s, TransportedResult.convertToAndLeaveHeld(List.of(output), held));
            return ProcessingResult.HOLD;
        }
        if (deployer.state == DeployerBlockEntity.State.WAITING) {
            if (deployer.redstoneLocked) {
                return ProcessingResult.PASS;
            }
            deployer.start();
        }
        return ProcessingResult.HOLD;
    }
}
