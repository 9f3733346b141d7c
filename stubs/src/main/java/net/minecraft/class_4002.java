// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.SpriteProvider (intermediary class_4002): sprites by age.
package net.minecraft;

public interface class_4002 {
    class_2960 getSprite(int age, int maxAge);
}
