// Stand-in for Fabric API 0.106.x+1.21.1: FabricSpriteProvider: the sprites a particle JSON names, chosen by age.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.List;

import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_4002;

public interface FabricSpriteProvider extends class_4002 {
    class_1059 getAtlas();

    List<class_2960> getSprites();

    @Override
    default class_2960 getSprite(int age, int maxAge) {
        List<class_2960> sprites = getSprites();
        return sprites.get(maxAge <= 0 ? 0 : Math.min(sprites.size() - 1, age * sprites.size() / maxAge));
    }
}
