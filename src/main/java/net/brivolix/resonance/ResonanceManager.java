/*
 * Static entry points that reach a player's resonance by casting the player to ResonanceHolder;
 * consume adds a balance check before subtracting.
 */
package net.brivolix.resonance;

import net.minecraft.class_1657;

public final class ResonanceManager {
    private ResonanceManager() {
    }

    public static float get(class_1657 player) {
        return asHolder(player).testmod$getResonance();
    }

    public static void set(class_1657 player, float value) {
        asHolder(player).testmod$setResonance(value);
    }

    public static float add(class_1657 player, float amount) {
        return asHolder(player).testmod$addResonance(amount);
    }

    /**
     * Non-positive amounts succeed with no change; otherwise it deducts only when the balance
     * covers it, e.g. 5 minus 3 leaves 2, while 2 against 3 returns false and leaves the value
     * untouched.
     */
    public static boolean consume(class_1657 player, float amount) {
        if (amount <= 0.0F) {
            return true;
        }

        float current = get(player);
        if (current < amount) {
            return false;
        }

        set(player, current - amount);
        return true;
    }

    /**
     * Throws ClassCastException for any player object that does not implement ResonanceHolder.
     */
    private static ResonanceHolder asHolder(class_1657 player) {
        return (ResonanceHolder) player;
    }
}
