// Stand-in for Minecraft 1.21.1 net.minecraft.network.codec.PacketCodec (intermediary class_9139).
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** Writes nothing and always decodes to the given value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return value;
            }

            @Override
            public void encode(B buf, V written) {
                if (!value.equals(written)) {
                    throw new IllegalStateException("Can't encode '" + written + "', expected '" + value + "'");
                }
            }
        };
    }
}
