// Stand-in for Minecraft 1.21.1 net.minecraft.screen.Property (intermediary class_3915).
package net.minecraft;

public abstract class class_3915 {
    public class_3915() {
    }

    public abstract int method_17407();

    public abstract void method_17404(int value);

}
