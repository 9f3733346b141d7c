// Stand-in for Fabric API 0.106.x+1.21.1: ParticleFactoryRegistry: factories by particle type; pending ones are built when the
// client loads its particle sprites.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

public interface ParticleFactoryRegistry {
    static ParticleFactoryRegistry getInstance() {
        return Registry.INSTANCE;
    }

    <T extends class_2394> void register(class_2396<T> type, class_707<T> factory);

    <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> constructor);

    @FunctionalInterface
    interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }

    /**
     * Unlike Fabric API's implementation, this only records factories in public maps; nothing here
     * hands them to the particle manager.
     */
    final class Registry implements ParticleFactoryRegistry {
        static final Registry INSTANCE = new Registry();
        public final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
        public final Map<class_2396<?>, PendingParticleFactory<?>> pending = new HashMap<>();

        @Override
        public <T extends class_2394> void register(class_2396<T> type, class_707<T> factory) {
            factories.put(type, factory);
        }

        @Override
        public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> constructor) {
            pending.put(type, constructor);
        }
    }
}
