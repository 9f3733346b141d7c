// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderPhase (intermediary class_4668) and the phases the mod names.
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_4668 {
    public static final class_4685 field_21370 = new class_4685("translucent_transparency");
    public static final class_4671 field_21345 = new class_4671("no_cull");
    public static final class_4676 field_21383 = new class_4676("lightmap");
    public static final class_4679 field_21385 = new class_4679("overlay");
    public static final class_4678 field_25643 = new class_4678("item_entity_target");

    protected final String name;

    protected class_4668(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class class_4685 extends class_4668 {
        public class_4685(String name) {
            super(name);
        }
    }

    public static class class_4671 extends class_4668 {
        public class_4671(String name) {
            super(name);
        }
    }

    public static class class_4676 extends class_4668 {
        public class_4676(String name) {
            super(name);
        }
    }

    public static class class_4679 extends class_4668 {
        public class_4679(String name) {
            super(name);
        }
    }

    public static class class_4678 extends class_4668 {
        public class_4678(String name) {
            super(name);
        }
    }

    /** net.minecraft.client.render.RenderPhase$TextureBase */
    public static class class_5939 extends class_4668 {
        public class_5939(String name) {
            super(name);
        }
    }

    /** net.minecraft.client.render.RenderPhase$Texture */
    public static class class_4683 extends class_5939 {
        public class_4683(class_2960 id, boolean blur, boolean mipmap) {
            // Blur and mipmap are ignored and no texture is bound; Minecraft's Texture phase binds
            // this texture with those filter settings.
            super("texture[" + id + "]");
        }

    }

    /** net.minecraft.client.render.RenderPhase$ShaderProgram */
    public static class class_5942 extends class_4668 {
        final Supplier<class_5944> supplier;

        public class_5942(Supplier<class_5944> supplier) {
            // The supplier is only kept; Minecraft's phase passes it to RenderSystem.setShader
            // when the layer is set up.
            super("shader");
            this.supplier = supplier;
        }

    }
}
