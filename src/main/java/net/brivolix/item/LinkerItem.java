/*
 * Item that records one player's UUID and name in a compound stored under "testmod_linker" in the
 * stack's class_9279 data. method_7836 links the stack to the player holding it, and method_7847
 * links it to a class_1657 target; method_7851 shows the stored name. The static getters read that
 * compound back and return empty Optionals whenever any level is missing, so MaterializerItem can
 * copy the link without checking the tag layout itself.
 */
package net.brivolix.item;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class LinkerItem extends class_1792 {

    /**
     * Both link entries live in this nested compound; MaterializerItem keeps its own copies under
     * the same two inner key names.
     */
    private static final String LINKER_DATA_KEY = "testmod_linker";
    private static final String LINKED_PLAYER_UUID_KEY = "linked_player_uuid";
    private static final String LINKED_PLAYER_NAME_KEY = "linked_player_name";

    public LinkerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 usedHand) {
        class_1799 linkerStack = player.method_5998(usedHand);

        // The stack is written and the message sent only when field_9236 is false; the returned
        // result passes field_9236 through as its flag either way.
        if (!level.field_9236) {
            setLinkedPlayer(linkerStack, player);
            player.method_7353(
                    class_2561.method_43470("Linked to " + player.method_5477().getString()).method_27692(class_124.field_1075),
                    true
            );
        }

        return class_1271.method_29237(linkerStack, level.field_9236);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 interactionTarget, class_1268 usedHand) {
        // A target that is not a class_1657 returns field_5811 before anything is written, so only
        // players can be linked this way.
        if (!(interactionTarget instanceof class_1657 targetPlayer)) {
            return class_1269.field_5811;
        }

        if (!player.method_37908().field_9236) {
            setLinkedPlayer(stack, targetPlayer);
            player.method_7353(
                    class_2561.method_43470("Linked to " + targetPlayer.method_5477().getString()).method_27692(class_124.field_1075),
                    true
            );
        }

        return class_1269.field_5812;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // An unlinked stack shows "None", and the name shown is the one saved at link time, not
        // looked up again.
        String linkedName = getLinkedPlayerName(stack).orElse("None");
        tooltipComponents.add(class_2561.method_43470("Linked Player: " + linkedName).method_27692(class_124.field_1080));
    }

    /**
     * Each missing level returns empty instead of failing: no data, no compound under
     * LINKER_DATA_KEY, or no UUID entry.
     */
    public static Optional<UUID> getLinkedPlayerUuid(class_1799 stack) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return Optional.empty();
        }

        class_2487 rootTag = customData.method_57461();
        // 10 = compound tag type
        if (!rootTag.method_10573(LINKER_DATA_KEY, 10)) {
            return Optional.empty();
        }

        class_2487 linkerData = rootTag.method_10562(LINKER_DATA_KEY);
        if (!linkerData.method_25928(LINKED_PLAYER_UUID_KEY)) {
            return Optional.empty();
        }

        return Optional.of(linkerData.method_25926(LINKED_PLAYER_UUID_KEY));
    }

    public static Optional<String> getLinkedPlayerName(class_1799 stack) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return Optional.empty();
        }

        class_2487 rootTag = customData.method_57461();
        if (!rootTag.method_10573(LINKER_DATA_KEY, 10)) {
            return Optional.empty();
        }

        class_2487 linkerData = rootTag.method_10562(LINKER_DATA_KEY);
        // 8 = string tag type
        if (!linkerData.method_10573(LINKED_PLAYER_NAME_KEY, 8)) {
            return Optional.empty();
        }

        return Optional.of(linkerData.method_10558(LINKED_PLAYER_NAME_KEY));
    }

    private static void setLinkedPlayer(class_1799 stack, class_1657 targetPlayer) {
        // Reads the current linker compound, overwrites both entries and puts it back under
        // LINKER_DATA_KEY, so relinking replaces the previous player; the lambda touches no other
        // root keys.
        class_9279.method_57452(class_9334.field_49628, stack, rootTag -> {
            class_2487 linkerData = rootTag.method_10562(LINKER_DATA_KEY);
            linkerData.method_25927(LINKED_PLAYER_UUID_KEY, targetPlayer.method_5667());
            linkerData.method_10582(LINKED_PLAYER_NAME_KEY, targetPlayer.method_5477().getString());
            rootTag.method_10566(LINKER_DATA_KEY, linkerData);
        });
    }
}
