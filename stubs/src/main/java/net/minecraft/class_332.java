// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.DrawContext (intermediary class_332): not a renderer; it paints fills,
// text and item placeholders onto an image, and records the texts drawn, so a screen can be saved and read.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private int offsetX;
    private int offsetY;
    /** Every text drawn, tooltips included, in order. */
    public final List<String> texts = new ArrayList<>();
    /** Every item drawn as "id@x,y". */
    public final List<String> items = new ArrayList<>();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
    }

    public BufferedImage getImage() {
        return image;
    }

    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(offsetX + Math.min(x1, x2), offsetY + Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A 16 px square coloured from the item's id. */
    public void method_51427(class_1799 item, int x, int y) {
        if (item.method_7960()) {
            return;
        }
        String id = String.valueOf(class_7923.field_41178.getId(item.method_7909()));
        items.add(id + "@" + x + "," + y);
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | id.hashCode() & 0xFFFFFF);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        String string = text.getString();
        method_25294(x + 12, y - 12, x + 16 + textRenderer.getWidth(string), y, 0xF0100010);
        method_51439(textRenderer, text, x + 14, y - 10, 0xFFFFFF, false);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String string = text.getString();
        texts.add(string);
        graphics.setColor(new Color(0xFF000000 | color, true));
        graphics.drawString(string, offsetX + x, offsetY + y + 8);
        return x + textRenderer.getWidth(string);
    }
}
