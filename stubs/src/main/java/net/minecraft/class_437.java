// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.Screen (intermediary class_437).
package net.minecraft;

public abstract class class_437 implements class_4068 {
    protected final class_2561 title;
    protected class_327 field_22793 = new class_327();
    public int width;
    public int height;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Sizes the screen to the window. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
