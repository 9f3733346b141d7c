// Stand-in for Minecraft 1.21.1 net.minecraft.world.WorldView (intermediary class_4538).
package net.minecraft;

public interface class_4538 {
    class_2680 method_8320(class_2338 pos);

    class_2784 method_8621();

    class_5455 method_30349();
}
