// Stand-in for Create (Fabric): a depot under a deployer: the item lying on it is received once, then held each tick;
// processing results leave an item held and put outputs into its output buffer.
package com.simibubi.create.content.logistics.depot;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.deployer.BeltDeployerCallbacks;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;

import net.minecraft.class_1799;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

public class DepotBlockEntity extends class_2586 {
    private final DeployerBlockEntity deployer;
    private TransportedItemStack heldItem;
    public final List<class_1799> outputs = new ArrayList<>();
    private final TransportedItemStackHandlerBehaviour handler = new TransportedItemStackHandlerBehaviour() {
        @Override
        public void handleProcessingOnItem(TransportedItemStack item, TransportedResult result) {
            result.getOutputs().forEach(output -> outputs.add(output.stack));
            TransportedItemStack held = result.getHeldOutput();
            heldItem = held == null || held.stack.method_7960() ? null : held;
        }
    };

    public DepotBlockEntity(class_3218 world, DeployerBlockEntity deployer) {
        this.deployer = deployer;
        setWorld(world);
        world.addBlockEntity(this);
    }

    public class_1799 getHeldStack() {
        return heldItem == null ? class_1799.field_8037 : heldItem.stack;
    }

    /** An item is put on the depot; a PASS moves it straight to the output buffer. */
    public ProcessingResult insert(class_1799 stack) {
        heldItem = new TransportedItemStack(stack);
        ProcessingResult result = BeltDeployerCallbacks.onItemReceived(heldItem, handler, deployer);
        if (result == ProcessingResult.PASS) {
            outputs.add(heldItem.stack);
            heldItem = null;
        }
        return result;
    }

    @Override
    public void tick() {
        if (heldItem != null && BeltDeployerCallbacks.whenItemHeld(heldItem, handler, deployer) == ProcessingResult.PASS) {
            outputs.add(heldItem.stack);
            heldItem = null;
        }
    }
}
