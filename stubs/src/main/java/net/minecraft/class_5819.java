// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.random.Random (intermediary class_5819).
package net.minecraft;

public interface class_5819 {
    float method_43057();

    int method_43048(int bound);

    /**
     * Wraps java.util.Random, unlike Minecraft, whose create() returns a CheckedRandom.
     */
    static class_5819 create() {
        java.util.Random random = new java.util.Random();
        return new class_5819() {
            @Override
            public float method_43057() {
                return random.nextFloat();
            }

            @Override
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
