// Stand-in for Minecraft 1.21.1 net.minecraft.client.font.TextRenderer (intermediary class_327): a fixed 6 px advance.
package net.minecraft;

public class class_327 {
    public int getWidth(String text) {
        return text.length() * 6;
    }
}
