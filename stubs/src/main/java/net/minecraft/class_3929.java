// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.ingame.HandledScreens (intermediary class_3929).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {
    }

    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Builds the client handler through the menu type and its screen through the registered provider. */
    @SuppressWarnings("unchecked")
    public static <M extends class_1703> class_437 open(class_3917<M> type, int syncId, class_1661 playerInventory, class_2561 title) {
        class_3930<M, ?> provider = (class_3930<M, ?>) PROVIDERS.get(type);
        if (provider == null) {
            // An unregistered menu type throws here, whereas Minecraft's HandledScreens only logs
            // a warning and opens no screen.
            throw new IllegalStateException("No screen registered for menu type " + class_7923.field_41187.getId(type));
        }
        return provider.create(type.create(syncId, playerInventory), playerInventory, title);
    }

    /** net.minecraft.client.gui.screen.ingame.HandledScreens$Provider */
    public interface class_3930<T extends class_1703, U extends class_437 & class_3936<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
