// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemUsageContext (intermediary class_1838).
package net.minecraft;

public class class_1838 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_2338 blockPos;
    private final class_1937 world;

    /**
     * A position replaces vanilla's block hit result, so there is no side or hit point.
     */
    public class_1838(class_1657 player, class_1268 hand, class_2338 blockPos) {
        this.player = player;
        this.hand = hand;
        this.blockPos = blockPos;
        this.world = player.method_37908();
    }

    public class_1657 method_8036() {
        return player;
    }

    public class_1799 method_8041() {
        return player.method_5998(hand);
    }

    public class_1937 method_8045() {
        return world;
    }

    public class_2338 method_8037() {
        return blockPos;
    }

    public class_1268 method_20287() {
        return hand;
    }
}
