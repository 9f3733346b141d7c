// Stand-in for Create (Fabric): BeltProcessingBehaviour and its ProcessingResult.
package com.simibubi.create.content.kinetics.belt.behaviour;

public class BeltProcessingBehaviour {
    public enum ProcessingResult {
        PASS,
        HOLD,
        REMOVE
    }
}
