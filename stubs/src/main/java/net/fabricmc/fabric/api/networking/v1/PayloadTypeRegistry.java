// Stand-in for Fabric API 0.106.x+1.21.1: PayloadTypeRegistry: payload ids to their codecs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_8710.class_9155<? super B, ?>> types = new HashMap<>();

    /**
     * Only the play client-to-server registry exists here; Fabric API also offers play
     * server-to-client and configuration registries.
     */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (types.containsKey(id)) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered!");
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155(id, codec);
        types.put(id, type);
        return type;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<? super B, T> getCodec(class_8710.class_9154<T> id) {
        class_8710.class_9155<? super B, ?> type = types.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Unknown payload type " + id.comp_2242());
        }
        return (class_9139<? super B, T>) type.codec();
    }
}
