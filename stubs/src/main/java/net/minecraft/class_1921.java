// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderLayer (intermediary class_1921): a named layer.
package net.minecraft;

public abstract class class_1921 extends class_4668 {
    private final class_4668.class_5942 program;

    protected class_1921(String name, class_4668.class_5942 program) {
        super(name);
        this.program = program;
    }

    /**
     * Keeps only the name and shader program; vanilla also keeps the vertex format, draw mode,
     * buffer size and the other phases.
     */
    public static class_4687 method_24049(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize, boolean hasCrumbling, boolean translucent, class_4688 phases) {
        return new class_4687(name, phases.program);
    }

    /**
     * These glint layers carry no shader program here, so getShader gives null, unlike vanilla's,
     * which draw with glint shaders.
     */
    private static final class_1921 GLINT = named("glint");
    private static final class_1921 ENTITY_GLINT = named("entity_glint");
    private static final class_1921 GLINT_TRANSLUCENT = named("glint_translucent");
    private static final class_1921 DIRECT_ENTITY_GLINT = named("entity_glint_direct");
    private static final class_1921 ARMOR_ENTITY_GLINT = named("armor_entity_glint");

    public static class_1921 method_23590() {
        return GLINT;
    }

    public static class_1921 method_23591() {
        return ENTITY_GLINT;
    }

    public static class_1921 method_30676() {
        return GLINT_TRANSLUCENT;
    }

    public static class_1921 method_29707() {
        return DIRECT_ENTITY_GLINT;
    }

    public static class_1921 method_27949() {
        return ARMOR_ENTITY_GLINT;
    }

    /** A layer of its own name, for the stand-in renderers. */
    public static class_1921 named(String name) {
        return new class_4687(name, null);
    }

    /** The shader program this layer draws with, or null. */
    public class_5944 getShader() {
        return program != null ? program.supplier.get() : null;
    }

    /** net.minecraft.client.render.RenderLayer$MultiPhase */
    public static final class class_4687 extends class_1921 {
        class_4687(String name, class_5942 program) {
            super(name, program);
        }

    }

    /** net.minecraft.client.render.RenderLayer$MultiPhaseParameters */
    public static final class class_4688 {
        private final class_5942 program;

        private class_4688(class_5942 program) {
            this.program = program;
        }

        public static class_4689 method_23598() {
            return new class_4689();
        }

        /** net.minecraft.client.render.RenderLayer$MultiPhaseParameters$Builder */
        public static final class class_4689 {
            private class_5942 program;

            public class_4689 method_34578(class_5942 program) {
                this.program = program;
                return this;
            }

            /**
             * Texture, transparency, cull, lightmap, overlay and target settings are ignored here;
             * only the program is kept.
             */
            public class_4689 method_34577(class_5939 texture) {
                return this;
            }

            public class_4689 method_23615(class_4685 transparency) {
                return this;
            }

            public class_4689 method_23603(class_4671 cull) {
                return this;
            }

            public class_4689 method_23608(class_4676 lightmap) {
                return this;
            }

            public class_4689 method_23611(class_4679 overlay) {
                return this;
            }

            public class_4689 method_23610(class_4678 target) {
                return this;
            }

            /**
             * The outline flag is ignored.
             */
            public class_4688 method_23617(boolean affectsOutline) {
                return new class_4688(program);
            }
        }
    }
}
