// Stand-in for Minecraft 1.21.1 net.minecraft.util.collection.DefaultedList (intermediary class_2371).
package net.minecraft;

import java.util.ArrayList;

public class class_2371<E> extends ArrayList<E> {
    public static <E> class_2371<E> of() {
        return new class_2371<>();
    }
}
