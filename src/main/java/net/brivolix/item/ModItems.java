/*
 * Registers the three materializer tiers and the linker as items under the mod's namespace and
 * adds them to one item group. Registration happens in the static field initializers when the
 * class first initializes, which TestMod triggers by calling registerModItems. That method itself
 * only hooks the group entries.
 */
package net.brivolix.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.brivolix.TestMod;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ModItems {

    /**
     * Each materializer receives its tier's maxDurability(), read through MaterializerFeeConfig
     * once during class initialization, so the value passed here is fixed from that point on.
     */
    public static final class_1792 MATERIALIZER = registerItem(
            "materializer",
            new MaterializerItem(
                    MaterializerItem.Tier.PROTOTYPE,
                    new class_1792.class_1793()
                            .method_7889(1)
                            .method_7895(MaterializerItem.Tier.PROTOTYPE.maxDurability())
            )
    );
    public static final class_1792 MATERIALIZER_ADVANCED = registerItem(
            "materializer_advanced",
            new MaterializerItem(
                    MaterializerItem.Tier.ADVANCED,
                    new class_1792.class_1793()
                            .method_7889(1)
                            .method_7895(MaterializerItem.Tier.ADVANCED.maxDurability())
            )
    );
    public static final class_1792 MATERIALIZER_SUPREME = registerItem(
            "materializer_supreme",
            new MaterializerItem(
                    MaterializerItem.Tier.SUPREME,
                    new class_1792.class_1793()
                            .method_7889(1)
                            .method_7895(MaterializerItem.Tier.SUPREME.maxDurability())
            )
    );
    /**
     * Unlike the materializers, the linker is given no tier durability.
     */
    public static final class_1792 LINKER = registerItem(
            "linker",
            new LinkerItem(
                    new class_1792.class_1793()
                            .method_7889(1)
            )
    );

    private ModItems() {
    }

    private static class_1792 registerItem(String name, class_1792 item) {
        // Ids are MOD_ID plus the name, for example brivolix:materializer_advanced.
        class_2960 itemId = class_2960.method_60655(TestMod.MOD_ID, name);
        return class_2378.method_10230(class_7923.field_41178, itemId, item);
    }

    public static void registerModItems() {
        // Entries are added in tier order from PROTOTYPE to SUPREME, followed by the linker.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(MATERIALIZER);
            entries.method_45421(MATERIALIZER_ADVANCED);
            entries.method_45421(MATERIALIZER_SUPREME);
            entries.method_45421(LINKER);
        });
    }
}
