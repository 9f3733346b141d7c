/*
 * Registers the materializer menu type so that server and client can both create
 * MaterializerInventoryMenu by that type.
 */
package net.brivolix.materializerinventory;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class ModMenus {

    /**
     * Registered as brivolix:materializer_inventory when this class loads. The factory
     * is the two-argument constructor.
     */
    public static final class_3917<MaterializerInventoryMenu> MATERIALIZER_INVENTORY =
        class_2378.method_10230(
            class_7923.field_41187,
            class_2960.method_60655(
                "brivolix",
                "materializer_inventory"
            ),
            new class_3917<>(
                MaterializerInventoryMenu::new,
                class_7701.field_40182
            )
        );

    private ModMenus() {
    }

    /**
     * The body is empty. Calling it only forces the class to initialize, which runs the
     * registration above.
     */
    public static void registerModMenus() {
    }

}
