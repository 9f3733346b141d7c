// Stand-in for Create (Fabric): DeployerFakePlayer, the player a deployer acts as; it carries its owner's UUID.
package com.simibubi.create.content.kinetics.deployer;

import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class DeployerFakePlayer extends class_3222 {
    public DeployerFakePlayer(class_3218 world, UUID owner) {
        super(world.method_8503(), world, "[Deployer]");
        this.uuid = owner;
    }
}
