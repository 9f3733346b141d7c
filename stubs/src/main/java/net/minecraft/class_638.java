// Stand-in for Minecraft 1.21.1 net.minecraft.client.world.ClientWorld (intermediary class_638): the integrated client's
// view of the server world in the same JVM (blocks, entities and time read through).
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        super(true);
        this.serverWorld = serverWorld;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return serverWorld.method_8320(pos);
    }

    @Override
    public List<class_1297> getEntities() {
        return serverWorld.getEntities();
    }

    @Override
    public long method_8510() {
        return serverWorld.method_8510();
    }
}
