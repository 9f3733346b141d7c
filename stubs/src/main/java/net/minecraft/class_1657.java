// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerEntity (intermediary class_1657).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 itemCooldownManager = new class_1796();
    /** Every message sent to this player, in order (overlay ones too). */
    public final List<class_2561> messages = new ArrayList<>();
    public class_1703 currentScreenHandler;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public class_1661 getInventory() {
        return inventory;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    public float getEyeHeight() {
        // Fixed; vanilla's player eye height drops when sneaking or swimming.
        return 1.62F;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selectedSlot);
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    @Override
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        inventory.method_5447(hand == class_1268.field_5808 ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT, stack);
    }

    @Override
    public void tick() {
        super.tick();
        itemCooldownManager.update();
        if (currentScreenHandler != null && !currentScreenHandler.method_7597(this)) {
            closeHandledScreen();
        }
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }

    public void closeHandledScreen() {
        if (currentScreenHandler != null) {
            currentScreenHandler.method_7595(this);
            // Vanilla falls back to the player's own inventory handler instead of null.
            currentScreenHandler = null;
        }
    }

    public double method_55755() {
        // Fixed; vanilla reads the block interaction range attribute, 4.5 by default.
        return 3.0;
    }

    /**
     * The entity's own interaction first; then, for living targets, the held item's useOnEntity.
     * A stack used up by it leaves the hand empty.
     */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        // No spectator or creative-mode branches, which vanilla has here.
        class_1799 stack = method_5998(hand);
        class_1269 result = entity.interact(this, hand);
        if (result.isAccepted()) {
            return result;
        }
        if (!stack.method_7960() && entity instanceof class_1309 living) {
            class_1269 itemResult = stack.method_7909().method_7847(stack, this, living, hand);
            if (itemResult.isAccepted()) {
                if (stack.method_7960()) {
                    setStackInHand(hand, class_1799.field_8037);
                }
                return itemResult;
            }
        }
        return class_1269.field_5811;
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        inventory.selectedSlot = nbt.getInt("SelectedItemSlot");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.putInt("SelectedItemSlot", inventory.selectedSlot);
    }
}
