/*
 * Tiered materializer item that starts materializations through MaterializationManager and also
 * carries a stored template stack and linker stack in its data. Each use path checks
 * canUseWithoutBreaking and the item cooldown first and starts work only on a class_3218 level.
 * After a successful start it applies the tier cooldown and one point of damage. method_7884 tries
 * a looked-at item entity before the clicked block, and method_7847 handles class_1308 targets.
 * Tier values come from MaterializerFeeConfig with the enum constants as defaults.
 */
package net.brivolix.item;

import java.util.Optional;
import java.util.UUID;

import net.brivolix.config.MaterializerFeeConfig;
import net.brivolix.materialization.MaterializationManager;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class MaterializerItem extends class_1792 {

    /**
     * Root key of the compound that holds the stored template, the linker and the copied link
     * data; hasStoredInventory only tests that this key exists.
     */
    private static final String MATERIALIZER_DATA_KEY = "testmod_materializer";
    private static final String TEMPLATE_STACK_KEY = "template_stack";
    private static final String LINKER_STACK_KEY = "linker_stack";
    /**
     * Same inner key names as LinkerItem uses; values are copied from the linker at store time so
     * the link can be read without decoding the stored linker stack.
     */
    private static final String LINKED_PLAYER_UUID_KEY = "linked_player_uuid";
    private static final String LINKED_PLAYER_NAME_KEY = "linked_player_name";

    /**
     * Fixed per item instance; ModItems creates one item for each Tier.
     */
    private final Tier tier;

    public MaterializerItem(Tier tier, class_1792.class_1793 properties) {
        super(properties);
        this.tier = tier;
    }

    public Tier getTier() {
        return tier;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 usedHand) {
        class_1799 materializerStack = player.method_5998(usedHand);
        // These checks run before the class_3218 test, so they apply on every level, while only a
        // class_3218 level reaches MaterializationManager.
        if (!canUseWithoutBreaking(materializerStack)) {
            return class_1271.method_22431(materializerStack);
        }

        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22431(materializerStack);
        }

        // On any other level, method_22430 is returned without starting anything or spending
        // cooldown or durability.
        if (!(level instanceof class_3218 serverLevel)) {
            return class_1271.method_22430(materializerStack);
        }

        // Cooldown and damage follow only a reported start, so a failed attempt costs nothing.
        if (MaterializationManager.startLookedAtItemEntityMaterialization(serverLevel, player, materializerStack)) {
            player.method_7357().method_7906(this, this.tier.cooldownTicks());
            damageMaterializer(player, usedHand, materializerStack);
            return class_1271.method_22427(materializerStack);
        }

        return class_1271.method_22430(materializerStack);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        class_1799 materializerStack = context.method_8041();
        // With no player there is no one to apply cooldown or damage to, so field_5811 is returned
        // before any other check.
        if (player == null) {
            return class_1269.field_5811;
        }

        if (!canUseWithoutBreaking(materializerStack)) {
            return class_1269.field_5814;
        }

        if (player.method_7357().method_7904(this)) {
            return class_1269.field_5814;
        }

        if (!(context.method_8045() instanceof class_3218 serverLevel)) {
            return class_1269.field_5812;
        }

        // When the looked-at item entity materialization starts, the clicked block at method_8037
        // is never tried; the block gets a chance only if that call returns false.
        if (MaterializationManager.startLookedAtItemEntityMaterialization(serverLevel, player, materializerStack)) {
            player.method_7357().method_7906(this, this.tier.cooldownTicks());
            damageMaterializer(player, context.method_20287(), materializerStack);
            return class_1269.field_5812;
        }

        if (MaterializationManager.startBlockMaterialization(serverLevel, context.method_8037(), player, materializerStack)) {
            player.method_7357().method_7906(this, this.tier.cooldownTicks());
            damageMaterializer(player, context.method_20287(), materializerStack);
            return class_1269.field_5812;
        }

        return class_1269.field_5811;
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 interactionTarget, class_1268 usedHand) {
        if (!canUseWithoutBreaking(stack)) {
            return class_1269.field_5814;
        }

        if (player.method_7357().method_7904(this)) {
            return class_1269.field_5814;
        }

        // Only class_1308 targets qualify; any other target returns field_5811 after the
        // durability and cooldown checks have passed.
        if (!(interactionTarget instanceof class_1308 mob)) {
            return class_1269.field_5811;
        }

        if (player.method_37908() instanceof class_3218 serverLevel) {
            if (MaterializationManager.startMobMaterialization(serverLevel, mob, stack)) {
                player.method_7357().method_7906(this, this.tier.cooldownTicks());
                damageMaterializer(player, usedHand, stack);
                return class_1269.field_5812;
            }

            return class_1269.field_5811;
        }

        // On a level that is not a class_3218, field_5812 is returned without calling the manager
        // or spending cooldown and durability.
        return class_1269.field_5812;
    }

    public static void damageMaterializer(class_1657 player, class_1268 hand, class_1799 stack) {
        // Every successful start in this class costs exactly one point, and the hand is converted
        // through class_1309.method_56079 for the call.
        stack.method_7970(1, player, class_1309.method_56079(hand));
    }

    public static boolean isMaterializer(class_1799 stack) {
        // The empty test runs first, so an empty stack never counts as a materializer whatever its
        // item.
        return !stack.method_7960() && stack.method_7909() instanceof MaterializerItem;
    }

    public static boolean canUseWithoutBreaking(class_1799 stack) {
        if (!isMaterializer(stack)) {
            return false;
        }

        // When method_7963 is false the durability test is skipped. Otherwise the remaining
        // durability must reach the configured minimum; for example, 512 and 510 leave 2, which
        // passes only if the minimum is 2 or less.
        if (!stack.method_7963()) {
            return true;
        }

        return getRemainingDurability(stack) >= MaterializerFeeConfig.getMinimumRemainingDurabilityToUse();
    }

    public static Tier getTier(class_1799 stack) {
        if (stack.method_7909() instanceof MaterializerItem materializerItem) {
            return materializerItem.getTier();
        }

        // Non-materializer stacks, empty ones included, fall back to PROTOTYPE, so the tier
        // getters below return values for any stack.
        return Tier.PROTOTYPE;
    }

    public static int getCooldownTicks(class_1799 stack) {
        return getTier(stack).cooldownTicks();
    }

    public static float getProcessingSpeedMultiplier(class_1799 stack) {
        return getTier(stack).processingSpeedMultiplier();
    }

    public static float getEfficiencyMultiplier(class_1799 stack) {
        return getTier(stack).efficiencyMultiplier();
    }

    public static int getRemainingDurability(class_1799 stack) {
        if (!stack.method_7963()) {
            return Integer.MAX_VALUE;
        }

        // method_7936 minus method_7919, floored at 0: 512 and 500 give 12. Stacks with
        // method_7963 false report Integer.MAX_VALUE above, so any minimum check passes.
        return Math.max(0, stack.method_7936() - stack.method_7919());
    }

    public static class_1799 getHeldMaterializerStack(class_1657 player) {
        // The main hand is checked before the off hand, so when both hold materializers the
        // main-hand stack wins; with neither, class_1799.field_8037 is returned.
        class_1799 mainHandStack = player.method_6047();
        if (isMaterializer(mainHandStack)) {
            return mainHandStack;
        }

        class_1799 offHandStack = player.method_6079();
        if (isMaterializer(offHandStack)) {
            return offHandStack;
        }

        return class_1799.field_8037;
    }

    public static boolean hasStoredInventory(class_1799 materializerStack) {
        if (!isMaterializer(materializerStack)) {
            return false;
        }

        class_9279 customData = materializerStack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return false;
        }

        class_2487 rootTag = customData.method_57461();
        // 10 = compound tag type
        return rootTag.method_10573(MATERIALIZER_DATA_KEY, 10);
    }

    public static class_1799 getStoredTemplateStack(class_1799 materializerStack, class_7225.class_7874 registries) {
        return readStoredStack(materializerStack, registries, TEMPLATE_STACK_KEY, false);
    }

    public static class_1799 getStoredLinkerStack(class_1799 materializerStack, class_7225.class_7874 registries) {
        // With linkerOnly set, a stored stack that is not a LINKER reads back as empty.
        return readStoredStack(materializerStack, registries, LINKER_STACK_KEY, true);
    }

    public static Optional<UUID> getStoredLinkedPlayerUuid(class_1799 materializerStack) {
        if (!isMaterializer(materializerStack)) {
            return Optional.empty();
        }

        class_9279 customData = materializerStack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return Optional.empty();
        }

        class_2487 rootTag = customData.method_57461();
        if (!rootTag.method_10573(MATERIALIZER_DATA_KEY, 10)) {
            return Optional.empty();
        }

        class_2487 materializerData = rootTag.method_10562(MATERIALIZER_DATA_KEY);
        // Reads the UUID copied at store time, not the one inside the stored linker stack.
        if (!materializerData.method_25928(LINKED_PLAYER_UUID_KEY)) {
            return Optional.empty();
        }

        return Optional.of(materializerData.method_25926(LINKED_PLAYER_UUID_KEY));
    }

    public static void setStoredInventory(class_1799 materializerStack, class_1799 templateStack, class_1799 linkerStack, class_7225.class_7874 registries) {
        if (!isMaterializer(materializerStack)) {
            return;
        }

        // Both inputs are normalized before writing, so a linker argument that is not a LINKER is
        // stored as if empty, which also clears the copied link entries below.
        class_1799 normalizedTemplate = normalizeTemplateStack(templateStack);
        class_1799 normalizedLinker = normalizeLinkerStack(linkerStack);

        class_9279.method_57452(class_9334.field_49628, materializerStack, rootTag -> {
            class_2487 materializerData = rootTag.method_10562(MATERIALIZER_DATA_KEY);

            // An empty template removes its entry instead of writing an empty stack.
            if (normalizedTemplate.method_7960()) {
                materializerData.method_10551(TEMPLATE_STACK_KEY);
            } else {
                materializerData.method_10566(TEMPLATE_STACK_KEY, normalizedTemplate.method_57375(registries));
            }

            // Clearing the linker also clears the copied UUID and name, so no stale link outlives
            // its linker.
            if (normalizedLinker.method_7960()) {
                materializerData.method_10551(LINKER_STACK_KEY);
                materializerData.method_10551(LINKED_PLAYER_UUID_KEY);
                materializerData.method_10551(LINKED_PLAYER_NAME_KEY);
            } else {
                materializerData.method_10566(LINKER_STACK_KEY, normalizedLinker.method_57375(registries));

                Optional<UUID> linkedPlayerUuid = LinkerItem.getLinkedPlayerUuid(normalizedLinker);
                // A linker with no link data removes the copied entries, so nothing is left over
                // from a previously stored linker.
                if (linkedPlayerUuid.isPresent()) {
                    materializerData.method_25927(LINKED_PLAYER_UUID_KEY, linkedPlayerUuid.get());
                } else {
                    materializerData.method_10551(LINKED_PLAYER_UUID_KEY);
                }

                Optional<String> linkedPlayerName = LinkerItem.getLinkedPlayerName(normalizedLinker);
                if (linkedPlayerName.isPresent()) {
                    materializerData.method_10582(LINKED_PLAYER_NAME_KEY, linkedPlayerName.get());
                } else {
                    materializerData.method_10551(LINKED_PLAYER_NAME_KEY);
                }
            }

            // An empty compound is dropped entirely, so hasStoredInventory turns false once both
            // slots are cleared.
            if (materializerData.method_33133()) {
                rootTag.method_10551(MATERIALIZER_DATA_KEY);
            } else {
                rootTag.method_10566(MATERIALIZER_DATA_KEY, materializerData);
            }
        });
    }

    private static class_1799 readStoredStack(class_1799 materializerStack, class_7225.class_7874 registries, String key, boolean linkerOnly) {
        if (!isMaterializer(materializerStack)) {
            return class_1799.field_8037;
        }

        class_9279 customData = materializerStack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return class_1799.field_8037;
        }

        class_2487 rootTag = customData.method_57461();
        if (!rootTag.method_10573(MATERIALIZER_DATA_KEY, 10)) {
            return class_1799.field_8037;
        }

        class_2487 materializerData = rootTag.method_10562(MATERIALIZER_DATA_KEY);
        if (!materializerData.method_10573(key, 10)) {
            return class_1799.field_8037;
        }

        class_1799 storedStack = class_1799.method_57359(registries, materializerData.method_10562(key));
        // An empty decoded stack is treated as absent, the same as a missing key.
        if (storedStack.method_7960()) {
            return class_1799.field_8037;
        }

        if (linkerOnly && !storedStack.method_31574(ModItems.LINKER)) {
            return class_1799.field_8037;
        }

        // The same method_46651(1) step used by the normalize helpers is applied on read, so reads
        // and writes produce stacks in matching form.
        return storedStack.method_46651(1);
    }

    private static class_1799 normalizeTemplateStack(class_1799 stack) {
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }

        return stack.method_46651(1);
    }

    private static class_1799 normalizeLinkerStack(class_1799 stack) {
        if (stack.method_7960() || !stack.method_31574(ModItems.LINKER)) {
            return class_1799.field_8037;
        }

        return stack.method_46651(1);
    }

    /**
     * Per-tier defaults: config id, cooldown ticks, processing speed multiplier, efficiency
     * multiplier and max durability. Each accessor passes its default and the config id to
     * MaterializerFeeConfig and returns what it gives back.
     */
    public enum Tier {
        PROTOTYPE("prototype", 20, 1.0F, 0.8F, 512),
        ADVANCED("advanced", 14, 1.35F, 0.9F, 768),
        SUPREME("supreme", 8, 1.8F, 1.0F, 1024);

        private final String configId;
        private final int cooldownTicks;
        private final float processingSpeedMultiplier;
        private final float efficiencyMultiplier;
        private final int maxDurability;

        Tier(String configId, int cooldownTicks, float processingSpeedMultiplier, float efficiencyMultiplier, int maxDurability) {
            this.configId = configId;
            this.cooldownTicks = cooldownTicks;
            this.processingSpeedMultiplier = processingSpeedMultiplier;
            this.efficiencyMultiplier = efficiencyMultiplier;
            this.maxDurability = maxDurability;
        }

        public int cooldownTicks() {
            return MaterializerFeeConfig.getTierCooldownTicks(this.configId, this.cooldownTicks);
        }

        public float processingSpeedMultiplier() {
            return MaterializerFeeConfig.getTierProcessingSpeedMultiplier(this.configId, this.processingSpeedMultiplier);
        }

        public float efficiencyMultiplier() {
            return MaterializerFeeConfig.getTierEfficiencyMultiplier(this.configId, this.efficiencyMultiplier);
        }

        public int maxDurability() {
            return MaterializerFeeConfig.getTierMaxDurability(this.configId, this.maxDurability);
        }

        /**
         * Divides the base time by the tier speed, with the speed first raised to the configured
         * minimum so it cannot shrink toward zero. For example, a base of 100 at SUPREME's default
         * 1.8 gives round(55.6) = 56 ticks. A non-positive base, or a result below 1, becomes 1.
         */
        public int adjustedDurationTicks(int baseDurationTicks) {
            if (baseDurationTicks <= 0) {
                return 1;
            }

            float safeSpeed = Math.max(
                    MaterializerFeeConfig.getMinimumProcessingSpeedMultiplier(),
                    this.processingSpeedMultiplier()
            );
            return Math.max(1, Math.round(baseDurationTicks / safeSpeed));
        }
    }
}
