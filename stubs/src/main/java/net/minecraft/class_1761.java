// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemGroup (intermediary class_1761).
package net.minecraft;

public class class_1761 {
    /** net.minecraft.item.ItemGroup$Entries */
    public interface class_7704 {
        void method_45417(class_1799 stack, class_7705 visibility);

        default void method_45421(class_1935 item) {
            method_45417(new class_1799(item), class_7705.field_40191);
        }
    }

    /** net.minecraft.item.ItemGroup$StackVisibility */
    public enum class_7705 {
        /**
         * Vanilla defines three visibilities; this keeps one.
         */
        field_40191
    }
}
