// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.ingame.HandledScreen (intermediary class_465).
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25270;
    protected int field_2776;
    protected int field_2800;
    protected final T field_2797;
    protected final class_1661 playerInventory;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.playerInventory = inventory;
        this.field_25270 = field_2779 - 94;
    }

    @Override
    public T getScreenHandler() {
        return field_2797;
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        field_2776 = (width - field_2792) / 2;
        field_2800 = (height - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Only the title is drawn; Minecraft's HandledScreen also draws the player inventory title
        // in its foreground.
        context.method_51439(field_22793, title, 8, 6, 0x404040, false);
    }

    /** Background, then the slots' items, then the foreground in panel coordinates. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
        context.translate(field_2776, field_2800);
        method_2388(context, mouseX, mouseY);
        context.translate(-field_2776, -field_2800);
    }

    protected boolean method_2378(int x, int y, int width, int height, double pointX, double pointY) {
        double relativeX = pointX - field_2776;
        double relativeY = pointY - field_2800;
        return relativeX >= x - 1 && relativeX < x + width + 1 && relativeY >= y - 1 && relativeY < y + height + 1;
    }

    /** The name of the item under the mouse. */
    protected void method_2380(class_332 context, int x, int y) {
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681() && method_2378(slot.field_7873, slot.field_7872, 16, 16, x, y)) {
                class_2960 id = class_7923.field_41178.getId(slot.method_7677().method_7909());
                // The name always comes from an item. key, while Minecraft shows the hovered
                // slot's full item tooltip, where block items are named under block. keys.
                context.method_51438(field_22793, class_2561.method_43471("item." + id.getNamespace() + "." + id.getPath()), x, y);
            }
        }
    }
}
