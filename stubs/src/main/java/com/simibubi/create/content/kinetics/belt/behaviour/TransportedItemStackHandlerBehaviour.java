// Stand-in for Create (Fabric): TransportedItemStackHandlerBehaviour: applies a processing result to the item it holds.
package com.simibubi.create.content.kinetics.belt.behaviour;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;

public abstract class TransportedItemStackHandlerBehaviour {
    public abstract void handleProcessingOnItem(TransportedItemStack item, TransportedResult processOutput);

    /**
     * Unlike Create, there is no doNothing, no list form of convertTo and no hasHeldOutput; only
     * these three factories exist.
     */
    public static class TransportedResult {
        private final List<TransportedItemStack> outputs;
        private final TransportedItemStack heldOutput;

        private TransportedResult(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            this.outputs = outputs;
            this.heldOutput = heldOutput;
        }

        public static TransportedResult removeItem() {
            return new TransportedResult(List.of(), null);
        }

        public static TransportedResult convertTo(TransportedItemStack output) {
            return new TransportedResult(List.of(output), null);
        }

        public static TransportedResult convertToAndLeaveHeld(List<TransportedItemStack> outputs, TransportedItemStack heldOutput) {
            return new TransportedResult(outputs, heldOutput);
        }

        public List<TransportedItemStack> getOutputs() {
            return outputs;
        }

        public TransportedItemStack getHeldOutput() {
            return heldOutput;
        }
    }
}
