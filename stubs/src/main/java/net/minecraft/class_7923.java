// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registries (intermediary class_7923).
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_2370<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2370<>();
    public static final class_2378<class_3917<?>> field_41187 = new class_2370<>();
    public static final class_2378<class_2248> BLOCK = new class_2370<>();
    public static final class_2378<class_1299<?>> ENTITY_TYPE = new class_2370<>();

    static {
        // vanilla content registers itself once the registries exist
        class_1802.bootstrap();
    }

    private class_7923() {
    }
}
