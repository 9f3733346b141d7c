/*
 * Defines the empty request the client sends to ask the server for the materializer menu. It has
 * no fields, so CODEC writes nothing and decodes to one shared instance. TYPE names the packet for
 * registration and dispatch.
 */
package net.brivolix.materializerinventory;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenMaterializerInventoryPayload()
    implements class_8710 {

    public static final class_8710.class_9154<OpenMaterializerInventoryPayload> TYPE =
        new class_8710.class_9154<>(
            class_2960.method_60655("brivolix", "open_materializer_inventory")
        );

    public static final class_9139<class_9129, OpenMaterializerInventoryPayload> CODEC =
        class_9139.method_56431(new OpenMaterializerInventoryPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

}
