/*
 * Exposes a float resonance value through get and set accessors, with add built as
 * read-modify-write.
 */
package net.brivolix.resonance;

public interface ResonanceHolder {
    float testmod$getResonance();

    void testmod$setResonance(float value);

    default float testmod$addResonance(float amount) {
        float newValue = testmod$getResonance() + amount;
        testmod$setResonance(newValue);
        return newValue;
    }
}
