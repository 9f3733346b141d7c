/*
 * Runs timed, two-stage transformations of world blocks, dropped item entities and mobs, priced in
 * a per-player resonance balance. Each start method checks its inputs, resolves the acting player,
 * the materializer stack, a ReplacementPlan built from a stored template and the player who pays.
 * It then charges the cost, spawns a display entity and records a job in one of three static maps.
 * The END_SERVER_TICK handler registered by initialize advances those jobs, draws orbiting
 * particles and, when a stage's progress reaches 1, starts the next stage or delivers the result.
 * Jobs only advance once initialize has run. The depot methods settle a single conversion at once
 * and record no job.
 */
package net.brivolix.materialization;

import com.test.ItemValueManager;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.brivolix.config.MaterializerFeeConfig;
import net.brivolix.item.LinkerItem;
import net.brivolix.item.MaterializerItem;
import net.brivolix.item.ModItems;
import net.brivolix.materializerinventory.MaterializerInventoryHolder;
import net.brivolix.particle.ModParticles;
import net.brivolix.resonance.ResonanceManager;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_3966;
import net.minecraft.class_811;
import net.minecraft.class_8113;

/**
 * Holds only static state and helpers; the private constructor below keeps it from being
 * instantiated.
 */
public final class MaterializationManager {
    /**
     * Attached with method_5780 to every display built by createBlockDisplay; the item constant
     * below plays the same role for createItemDisplay.
     */
    public static final String MATERIALIZING_BLOCK_TAG = "testmod_materializing_block";
    public static final String MATERIALIZING_ITEM_TAG = "testmod_materializing_item";
    /**
     * The marker names are set as each display's custom name with method_5880(false); the mob
     * marker is the only one also put on a non-display entity.
     */
    public static final String MATERIALIZING_BLOCK_MARKER_NAME = "__testmod_materializing_block";
    public static final String DEMATERIALIZING_BLOCK_MARKER_NAME = "__testmod_dematerializing_block";
    public static final String MATERIALIZING_ITEM_MARKER_NAME = "__testmod_materializing_item";
    public static final String DEMATERIALIZING_ITEM_MARKER_NAME = "__testmod_dematerializing_item";
    public static final String MATERIALIZING_MOB_MARKER_NAME = "__testmod_materializing_mob";

    /**
     * Jobs are keyed first by level, then by block position, so one position holds at most one job
     * per level; tickBlocks drops a level's inner map once it empties.
     */
    private static final Map<class_3218, Map<class_2338, BlockMaterialization>> ACTIVE_BLOCKS = new HashMap<>();
    /**
     * Keyed by the display entity rather than by the item, so moving to the second stage means
     * removing this entry and adding a new one keyed by the replacement display.
     */
    private static final Map<class_8113.class_8122, ItemMaterialization> ACTIVE_ITEM_ENTITIES = new HashMap<>();
    /**
     * Each value keeps the mob's four properties as they were before the job, so restoreMobState
     * can put them back on completion, unload or server stop.
     */
    private static final Map<class_1308, MobMaterialization> ACTIVE_MOBS = new HashMap<>();
    private static boolean initialized;

    private MaterializationManager() {
    }

    /**
     * Guarded so the use, tick, unload and stop handlers are registered only once, even if
     * initialize is called again.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Handles a player using a held stack on an entity: starts a dropped-item job only when
        // the stack is a materializer, can be used without breaking and is not on cooldown.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_1799 held = player.method_5998(hand);
            if (!MaterializerItem.isMaterializer(held)) {
                return class_1269.field_5811;
            }
            if (!MaterializerItem.canUseWithoutBreaking(held)) {
                return class_1269.field_5814;
            }
            // The cooldown check runs before any world work, so a cooling-down materializer never
            // reaches the start methods.
            if (player.method_7357().method_7904(held.method_7909())) {
                return class_1269.field_5814;
            }
            // Only a class_3218 world starts work; on any other world the handler reports
            // field_5812 for class_1542 targets without doing anything, and field_5811 for
            // everything else.
            if (world instanceof class_3218 serverWorld) {
                if (entity instanceof class_1542 itemEntity) {
                    if (startItemEntityMaterialization(serverWorld, itemEntity, player, held)) {
                        // Cooldown and durability damage are applied only after
                        // startItemEntityMaterialization returns true, so a rejected attempt costs
                        // the player nothing.
                        player.method_7357().method_7906(held.method_7909(), MaterializerItem.getCooldownTicks(held));
                        MaterializerItem.damageMaterializer(player, hand, held);
                        return class_1269.field_5812;
                    }
                    return class_1269.field_5811;
                }
                return class_1269.field_5811;
            }
            return entity instanceof class_1542 ? class_1269.field_5812 : class_1269.field_5811;
        });

        // Blocks tick before items and mobs, so an item or mob job started from tickBlocks in this
        // tick is ticked again at once by tickItemEntities or tickMobs, with progress 0.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3218 level : server.method_3738()) {
                tickBlocks(level);
            }
            tickItemEntities();
            tickMobs();
        });

        // A living mob whose chunk unloads, or whose server stops, mid-job gets its saved state
        // back before it is saved, so it is never stored frozen, glowing and marked.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            // The entry is removed before its state is restored, so tickMobs will not touch the
            // mob again; a mob whose method_5805 check fails stays in the map until tickMobs drops
            // it, without a restore.
            if (entity instanceof class_1308 mob && mob.method_5805() && ACTIVE_MOBS.containsKey(mob)) {
                restoreMobState(mob, ACTIVE_MOBS.remove(mob));
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Restores every mob still in a job, then empties the map, so nothing survives into
            // the next server start.
            ACTIVE_MOBS.forEach(MaterializationManager::restoreMobState);
            ACTIVE_MOBS.clear();
        });
    }

    /**
     * Validates the target, plans the replacement, charges resonance, spawns the source display
     * and clears the position, in that order; each later failure undoes what the earlier steps
     * did, and true means a job was recorded.
     */
    public static boolean startBlockMaterialization(class_3218 level, class_2338 targetPos, class_1657 player, class_1799 materializerStack) {
        class_2680 targetState = level.method_8320(targetPos);
        // States for which method_26215 or method_31709 is true are rejected before anything else
        // runs.
        if (targetState.method_26215()) {
            return false;
        }
        if (targetState.method_31709()) {
            return false;
        }

        class_1657 actingPlayer = resolveActingPlayer(level, player);
        if (actingPlayer == null) {
            return false;
        }

        class_1799 resolvedMaterializerStack = resolveMaterializerStack(actingPlayer, materializerStack);
        if (!MaterializerItem.isMaterializer(resolvedMaterializerStack)) {
            return false;
        }
        MaterializerItem.Tier materializerTier = MaterializerItem.getTier(resolvedMaterializerStack);
        // One duration serves both stages: it is stored in the job and reused when the replacement
        // stage starts.
        int stageDurationTicks = materializerTier.adjustedDurationTicks(MaterializerFeeConfig.getBlockMaterializationTicks());

        // The map key is rebuilt from the coordinates, so it stays fixed even if the caller later
        // changes the object it passed as targetPos.
        class_2338 keyPos = new class_2338(targetPos.method_10263(), targetPos.method_10264(), targetPos.method_10260());
        // The plan is resolved while the source block is still in place, so canPlaceTemplateBlock
        // tests the position before it is cleared.
        ReplacementPlan replacementPlan = resolveReplacementPlan(level, keyPos, actingPlayer, resolvedMaterializerStack);
        if (replacementPlan == null) {
            return false;
        }

        // The value of the block being destroyed is taken from its state now, before the position
        // is cleared.
        float destroyedBlockResonance = calculateBlockResonanceValue(targetState);
        class_1657 resonanceCostPlayer = resolveResonancePlayer(level, actingPlayer, resolvedMaterializerStack);
        if (resonanceCostPlayer == null) {
            return false;
        }
        // Cost and credit go to the same player here; the two balance snapshots taken next are
        // what rollbackResonanceTransaction writes back if a later step fails.
        class_1657 resonanceCreditPlayer = resonanceCostPlayer;
        float resonanceCostBefore = ResonanceManager.get(resonanceCostPlayer);
        float resonanceCreditBefore = resonanceCostBefore;

        Map<class_2338, BlockMaterialization> levelEntries = ACTIVE_BLOCKS.computeIfAbsent(level, ignored -> new HashMap<>());
        // A position already holding a job is refused, so two jobs never run on one block.
        if (levelEntries.containsKey(keyPos)) {
            return false;
        }

        class_8113.class_8115 blockDisplay = createBlockDisplay(level, keyPos, targetState, DEMATERIALIZING_BLOCK_MARKER_NAME);
        if (blockDisplay == null) {
            return false;
        }

        // The balance is charged before the display is spawned or the block cleared; if the player
        // cannot pay, nothing has been changed in the world yet.
        if (!applyResonanceTransaction(resonanceCostPlayer, replacementPlan.resonanceCost, resonanceCreditPlayer, destroyedBlockResonance, materializerTier.efficiencyMultiplier())) {
            return false;
        }

        // A failed spawn returns the balance to the snapshot taken above.
        if (!level.method_8649(blockDisplay)) {
            rollbackResonanceTransaction(resonanceCostPlayer, resonanceCostBefore, resonanceCreditPlayer, resonanceCreditBefore);
            return false;
        }
        // If clearing the position fails, the display that was just spawned is discarded and the
        // balance restored, leaving the world and the balance as they were.
        if (!level.method_8652(keyPos, class_2246.field_10124.method_9564(), 3)) {
            blockDisplay.method_31472();
            rollbackResonanceTransaction(resonanceCostPlayer, resonanceCostBefore, resonanceCreditPlayer, resonanceCreditBefore);
            return false;
        }

        // The job starts in DEMATERIALIZING_SOURCE at the current game tick; tickBlocks compares
        // later ticks against this start.
        levelEntries.put(keyPos, new BlockMaterialization(
                targetState,
                replacementPlan,
                blockDisplay,
                BlockMaterializationStage.DEMATERIALIZING_SOURCE,
                level.method_8510(),
                stageDurationTicks
        ));
        return true;
    }

    /**
     * Public entry for a mob job: only the tier's duration is taken from the materializer stack,
     * and no resonance is charged and no player is needed.
     */
    public static boolean startMobMaterialization(class_3218 level, class_1308 mob, class_1799 materializerStack) {
        return startMobMaterialization(level, mob, getAdjustedDurationTicks(materializerStack, MaterializerFeeConfig.getMobMaterializationTicks()));
    }

    /**
     * Saves the mob's current values, overrides them for the job and records the saved values so
     * restoreMobState can reverse exactly these four setters.
     */
    private static boolean startMobMaterialization(class_3218 level, class_1308 mob, int durationTicks) {
        if (!mob.method_5805()) {
            return false;
        }
        // A mob already in a job is refused, so its saved values are never overwritten by the
        // job's own overrides.
        if (ACTIVE_MOBS.containsKey(mob)) {
            return false;
        }

        // These must be read before the setters below run; reading them afterwards would save the
        // job's values as the originals.
        boolean originalNoAi = mob.method_5987();
        boolean originalGlowing = mob.method_5851();
        class_2561 originalCustomName = mob.method_5797();
        boolean originalCustomNameVisible = mob.method_5807();

        mob.method_5977(true);
        mob.method_5834(true);
        mob.method_5665(class_2561.method_43470(MATERIALIZING_MOB_MARKER_NAME));
        mob.method_5880(false);

        ACTIVE_MOBS.put(mob, new MobMaterialization(
                level,
                originalNoAi,
                originalGlowing,
                originalCustomName,
                originalCustomNameVisible,
                level.method_8510(),
                durationTicks
        ));
        return true;
    }

    /**
     * Finds the class_1542 the player is looking at and hands it to
     * startItemEntityMaterialization; if no target is found, nothing is started.
     */
    public static boolean startLookedAtItemEntityMaterialization(class_3218 level, class_1657 player, class_1799 materializerStack) {
        class_1542 targetItemEntity = findLookedAtItemEntity(player);
        if (targetItemEntity == null) {
            return false;
        }
        return startItemEntityMaterialization(level, targetItemEntity, player, materializerStack);
    }

    /**
     * Converts a whole dropped stack: the plan's output count equals the source stack's count. The
     * source entity is discarded only after the charge and the display spawn have both succeeded.
     */
    public static boolean startItemEntityMaterialization(class_3218 level, class_1542 itemEntity, class_1657 sourcePlayer, class_1799 materializerStack) {
        if (!itemEntity.method_5805()) {
            return false;
        }
        // A copy of the stack is used, so discarding the entity later does not change the stack
        // the job and the display work from.
        class_1799 sourceStack = itemEntity.method_6983().method_7972();
        if (sourceStack.method_7960()) {
            return false;
        }

        class_1657 actingPlayer = resolveActingPlayer(level, sourcePlayer);
        if (actingPlayer == null) {
            return false;
        }

        class_1799 resolvedMaterializerStack = resolveMaterializerStack(actingPlayer, materializerStack);
        if (!MaterializerItem.isMaterializer(resolvedMaterializerStack)) {
            return false;
        }
        MaterializerItem.Tier materializerTier = MaterializerItem.getTier(resolvedMaterializerStack);
        int stageDurationTicks = materializerTier.adjustedDurationTicks(MaterializerFeeConfig.getItemMaterializationTicks());

        ReplacementPlan replacementPlan = resolveItemEntityReplacementPlan(level, actingPlayer, resolvedMaterializerStack, sourceStack);
        if (replacementPlan == null) {
            return false;
        }
        float dissolvedItemResonance = calculateItemStackResonanceValue(sourceStack);
        class_1657 resonanceCostPlayer = resolveResonancePlayer(level, actingPlayer, resolvedMaterializerStack);
        if (resonanceCostPlayer == null) {
            return false;
        }
        class_1657 resonanceCreditPlayer = resonanceCostPlayer;
        float resonanceCostBefore = ResonanceManager.get(resonanceCostPlayer);
        float resonanceCreditBefore = resonanceCostBefore;

        // Position and velocity are captured before the entity is discarded; the second stage and
        // the final output are placed with these values.
        class_243 sourcePosition = itemEntity.method_19538();
        class_243 sourceVelocity = itemEntity.method_18798();
        class_8113.class_8122 sourceDisplay = createItemDisplay(level, sourcePosition, sourceStack, DEMATERIALIZING_ITEM_MARKER_NAME);
        if (sourceDisplay == null) {
            return false;
        }

        if (!applyResonanceTransaction(resonanceCostPlayer, replacementPlan.resonanceCost, resonanceCreditPlayer, dissolvedItemResonance, materializerTier.efficiencyMultiplier())) {
            return false;
        }

        if (!level.method_8649(sourceDisplay)) {
            rollbackResonanceTransaction(resonanceCostPlayer, resonanceCostBefore, resonanceCreditPlayer, resonanceCreditBefore);
            return false;
        }

        // The source entity is discarded only after the display is in the world, so an earlier
        // failure leaves the dropped item untouched.
        itemEntity.method_31472();
        ACTIVE_ITEM_ENTITIES.put(sourceDisplay, new ItemMaterialization(
                level,
                sourcePosition,
                sourceVelocity,
                replacementPlan,
                ItemMaterializationStage.DEMATERIALIZING_SOURCE,
                level.method_8510(),
                stageDurationTicks
        ));
        return true;
    }

    /**
     * Dry run of processDepotItemMaterialization: it runs the same checks and cost formula but
     * never changes a balance, and it does not consider the resonance gain. Example: raw cost 10,
     * global cost multiplier 1, efficiency 0.5 gives a cost of 20, so a balance of 15 returns
     * false.
     */
    public static boolean canProcessDepotItemMaterialization(class_3218 level, class_1657 sourcePlayer, class_1799 materializerStack, class_1799 sourceStack) {
        if (sourceStack.method_7960()) {
            return false;
        }
        if (!MaterializerItem.canUseWithoutBreaking(materializerStack)) {
            return false;
        }

        class_1657 actingPlayer = resolveActingPlayer(level, sourcePlayer);
        if (actingPlayer == null) {
            return false;
        }

        class_1799 resolvedMaterializerStack = resolveMaterializerStack(actingPlayer, materializerStack);
        if (!MaterializerItem.isMaterializer(resolvedMaterializerStack)) {
            return false;
        }
        MaterializerItem.Tier materializerTier = MaterializerItem.getTier(resolvedMaterializerStack);

        // The plan is built from singleSourceStack (method_46651(1)), so its output count follows
        // that stack rather than the full count of sourceStack.
        class_1799 singleSourceStack = sourceStack.method_46651(1);
        ReplacementPlan replacementPlan = resolveItemEntityReplacementPlan(level, actingPlayer, resolvedMaterializerStack, singleSourceStack);
        if (replacementPlan == null) {
            return false;
        }

        // Depot conversions may only yield an item or nothing; block and mob plans are refused
        // here and in processDepotItemMaterialization.
        if (replacementPlan.kind != ReplacementKind.NONE && replacementPlan.kind != ReplacementKind.ITEM) {
            return false;
        }
        if (replacementPlan.kind == ReplacementKind.ITEM && replacementPlan.itemStack.method_7960()) {
            return false;
        }

        class_1657 resonanceCostPlayer = resolveResonancePlayer(level, actingPlayer, resolvedMaterializerStack);
        if (resonanceCostPlayer == null) {
            return false;
        }

        float adjustedCost = getAdjustedResonanceCost(replacementPlan.resonanceCost, materializerTier.efficiencyMultiplier());
        // A cost of zero or less passes even with an empty balance.
        return adjustedCost <= 0.0f || ResonanceManager.get(resonanceCostPlayer) >= adjustedCost;
    }

    /**
     * Performs one depot conversion at once: it charges the cost, credits the value of one source
     * unit and returns the output. sourceStack itself is not changed here; the result reports only
     * the output.
     */
    public static DepotItemMaterializationResult processDepotItemMaterialization(class_3218 level, class_1657 sourcePlayer, class_1799 materializerStack, class_1799 sourceStack) {
        if (sourceStack.method_7960()) {
            return DepotItemMaterializationResult.failed();
        }
        if (!MaterializerItem.canUseWithoutBreaking(materializerStack)) {
            return DepotItemMaterializationResult.failed();
        }

        class_1657 actingPlayer = resolveActingPlayer(level, sourcePlayer);
        if (actingPlayer == null) {
            return DepotItemMaterializationResult.failed();
        }

        class_1799 resolvedMaterializerStack = resolveMaterializerStack(actingPlayer, materializerStack);
        if (!MaterializerItem.isMaterializer(resolvedMaterializerStack)) {
            return DepotItemMaterializationResult.failed();
        }
        MaterializerItem.Tier materializerTier = MaterializerItem.getTier(resolvedMaterializerStack);

        class_1799 singleSourceStack = sourceStack.method_46651(1);
        ReplacementPlan replacementPlan = resolveItemEntityReplacementPlan(level, actingPlayer, resolvedMaterializerStack, singleSourceStack);
        if (replacementPlan == null) {
            return DepotItemMaterializationResult.failed();
        }

        if (replacementPlan.kind != ReplacementKind.NONE && replacementPlan.kind != ReplacementKind.ITEM) {
            return DepotItemMaterializationResult.failed();
        }
        if (replacementPlan.kind == ReplacementKind.ITEM && replacementPlan.itemStack.method_7960()) {
            return DepotItemMaterializationResult.failed();
        }

        class_1657 resonanceCostPlayer = resolveResonancePlayer(level, actingPlayer, resolvedMaterializerStack);
        if (resonanceCostPlayer == null) {
            return DepotItemMaterializationResult.failed();
        }

        float dissolvedItemResonance = calculateItemStackResonanceValue(singleSourceStack);
        // The paying player also receives the credit for the dissolved unit.
        if (!applyResonanceTransaction(resonanceCostPlayer, replacementPlan.resonanceCost, resonanceCostPlayer, dissolvedItemResonance, materializerTier.efficiencyMultiplier())) {
            return DepotItemMaterializationResult.failed();
        }

        // A NONE plan still charges and credits, but the result reports success with an empty
        // output.
        if (replacementPlan.kind == ReplacementKind.NONE) {
            return DepotItemMaterializationResult.success(class_1799.field_8037);
        }
        return DepotItemMaterializationResult.success(replacementPlan.itemStack.method_7972());
    }

    /**
     * Casts a ray from the eye for the player's reach. A block hit shortens the ray, so item
     * entities behind the block are not found. Example: reach 4.5 and a block hit at distance 3
     * give maxDistanceSqr 9 instead of 20.25.
     */
    private static class_1542 findLookedAtItemEntity(class_1657 player) {
        double reach = player.method_55755();
        // A reach of zero or less finds nothing, without casting any ray.
        if (reach <= 0.0) {
            return null;
        }

        class_243 eyePosition = player.method_5836(1.0f);
        class_243 lookDirection = player.method_5828(1.0f);
        class_243 endPosition = eyePosition.method_1019(lookDirection.method_1021(reach));
        double maxDistanceSqr = reach * reach;

        class_239 blockHit = player.method_5745(reach, 1.0f, false);
        // When the block ray's type is not field_1333, its hit point becomes the end of the entity
        // search and its squared distance the limit.
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            endPosition = blockHit.method_17784();
            maxDistanceSqr = eyePosition.method_1025(endPosition);
        }

        // The search box is the player's box stretched along the look vector and grown by 1 on
        // each side, so entities near the ray's edge are still tested.
        class_238 searchBox = player.method_5829().method_18804(lookDirection.method_1021(reach)).method_1014(1.0);
        class_3966 entityHit = class_1675.method_18075(
                player,
                eyePosition,
                endPosition,
                searchBox,
                entity -> entity instanceof class_1542 itemEntity && itemEntity.method_5805(),
                maxDistanceSqr
        );
        if (entityHit == null) {
            return null;
        }
        if (entityHit.method_17782() instanceof class_1542 itemEntity) {
            return itemEntity;
        }
        return null;
    }

    /**
     * Template precedence: the materializer's stored template, then the holder's materializer
     * inventory stack. This never returns null: an empty template gives a NONE plan with cost 0,
     * otherwise an ITEM plan.
     */
    private static ReplacementPlan resolveItemEntityReplacementPlan(class_3218 level, class_1657 player, class_1799 materializerStack, class_1799 sourceStack) {
        class_1799 resolvedMaterializerStack = resolveMaterializerStack(player, materializerStack);
        class_1799 templateStack = MaterializerItem.getStoredTemplateStack(resolvedMaterializerStack, level.method_30349());
        if (templateStack.method_7960() && player instanceof MaterializerInventoryHolder holder) {
            templateStack = holder.testmod$getMaterializerInventoryStack();
        }
        if (templateStack.method_7960()) {
            return ReplacementPlan.forNone();
        }

        // Output count matches the source count, at least 1. Example: 16 source items with a
        // template produce 16 template items, and the cost is the value of that whole 16-item
        // stack.
        int outputCount = Math.max(1, sourceStack.method_7947());
        class_1799 replacementStack = templateStack.method_46651(outputCount);
        float resonanceCost = calculateItemStackResonanceValue(replacementStack);
        return ReplacementPlan.forItem(replacementStack, resonanceCost);
    }

    /**
     * Second stage for a block job whose plan is ITEM: the job enters the item map directly in
     * MATERIALIZING_TARGET_ITEM. Its plan cost is 0 because the block job has already charged.
     * Returning false makes tickBlocks put back the original block.
     */
    private static boolean startItemMaterialization(
            class_3218 level,
            class_243 sourcePosition,
            class_243 sourceVelocity,
            class_1799 itemStack,
            int stageDurationTicks
    ) {
        class_8113.class_8122 itemDisplay = createItemDisplay(level, sourcePosition, itemStack, MATERIALIZING_ITEM_MARKER_NAME);
        if (itemDisplay == null) {
            return false;
        }
        if (!level.method_8649(itemDisplay)) {
            return false;
        }

        ACTIVE_ITEM_ENTITIES.put(itemDisplay, new ItemMaterialization(
                level,
                sourcePosition,
                sourceVelocity,
                ReplacementPlan.forItem(itemStack.method_7972(), 0.0f),
                ItemMaterializationStage.MATERIALIZING_TARGET_ITEM,
                level.method_8510(),
                stageDurationTicks
        ));
        return true;
    }

    /**
     * Builds and configures a display but does not add it to the world; each caller spawns it and
     * handles a failed spawn. The stack is copied into the display.
     */
    private static class_8113.class_8122 createItemDisplay(class_3218 level, class_243 sourcePosition, class_1799 itemStack, String markerName) {
        class_8113.class_8122 itemDisplay = class_1299.field_42456.method_5883(level);
        if (itemDisplay == null) {
            return null;
        }
        itemDisplay.method_5814(sourcePosition.field_1352, sourcePosition.field_1351, sourcePosition.field_1350);
        itemDisplay.method_48897(itemStack.method_7972());
        itemDisplay.method_48896(class_811.field_4318);
        itemDisplay.method_48847(class_8113.class_8114.field_42406);
        itemDisplay.method_52524(MaterializerFeeConfig.getDisplayInterpolationTicks());
        itemDisplay.method_5780(MATERIALIZING_ITEM_TAG);
        itemDisplay.method_5665(class_2561.method_43470(markerName));
        itemDisplay.method_5880(false);
        return itemDisplay;
    }

    /**
     * Advances every block job in one level: it handles lost displays, draws particles and, once a
     * stage's progress reaches 1, discards that stage's display and moves on.
     */
    private static void tickBlocks(class_3218 level) {
        Map<class_2338, BlockMaterialization> levelEntries = ACTIVE_BLOCKS.get(level);
        if (levelEntries == null || levelEntries.isEmpty()) {
            return;
        }

        var iterator = levelEntries.entrySet().iterator();
        while (iterator.hasNext()) {
            var mapEntry = iterator.next();
            class_2338 pos = mapEntry.getKey();
            BlockMaterialization data = mapEntry.getValue();

            // A display that fails its method_5805 check ends the job at once, in whichever way
            // handleMissingBlockDisplay chooses for the current stage.
            if (!data.display.method_5805()) {
                handleMissingBlockDisplay(level, pos, data);
                iterator.remove();
                continue;
            }

            // Particles are centred on the block, half a unit in on each axis, with radius 0.7 and
            // vertical swing 0.2.
            float progress = getProgress(level.method_8510(), data.stageStartTick, data.stageDurationTicks);
            spawnRotatingParticles(
                    level,
                    new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5),
                    0.7,
                    0.2,
                    data.stageStartTick,
                    data.stageDurationTicks
            );

            if (progress < 1.0f) {
                continue;
            }

            // The finished stage's display is discarded before the next stage may create its own.
            data.display.method_31472();
            if (data.stage == BlockMaterializationStage.DEMATERIALIZING_SOURCE) {
                // If the handoff fails, the original state is put back at the cleared position.
                if (!beginReplacementStage(level, pos, data)) {
                    restoreBlock(level, pos, data.originalState);
                    iterator.remove();
                    continue;
                }
                // Only a BLOCK plan moves the job to MATERIALIZING_TARGET_BLOCK and keeps it here.
                // NONE leaves the position cleared and ends; ITEM and MOB hand off to the item or
                // mob map, so the block job ends.
                if (data.stage != BlockMaterializationStage.MATERIALIZING_TARGET_BLOCK) {
                    iterator.remove();
                }
                continue;
            }

            if (data.stage == BlockMaterializationStage.MATERIALIZING_TARGET_BLOCK) {
                // When the replacement cannot be placed, the original state is put back instead.
                if (!placeReplacementBlock(level, pos, data.replacementPlan)) {
                    restoreBlock(level, pos, data.originalState);
                }
                iterator.remove();
            }
        }

        // Empty level maps are dropped so tickBlocks does not keep revisiting them.
        if (levelEntries.isEmpty()) {
            ACTIVE_BLOCKS.remove(level);
        }
    }

    /**
     * Advances item jobs: when a stage finishes it discards its display, then either starts the
     * replacement display or spawns the output entities.
     */
    private static void tickItemEntities() {
        // New second-stage jobs are collected here and merged after the loop, because adding to
        // ACTIVE_ITEM_ENTITIES while iterating it would throw ConcurrentModificationException.
        Map<class_8113.class_8122, ItemMaterialization> pendingAdditions = new HashMap<>();
        var iterator = ACTIVE_ITEM_ENTITIES.entrySet().iterator();
        while (iterator.hasNext()) {
            var mapEntry = iterator.next();
            class_8113.class_8122 itemDisplay = mapEntry.getKey();
            ItemMaterialization data = mapEntry.getValue();

            // A display that fails its method_5805 check drops the job with no output; the source
            // item entity is already gone by then.
            if (!itemDisplay.method_5805()) {
                iterator.remove();
                continue;
            }

            // Uses the job's stored level, since item jobs from every level share one map.
            float progress = getProgress(data.level.method_8510(), data.stageStartTick, data.stageDurationTicks);
            spawnRotatingParticles(
                    data.level,
                    itemDisplay.method_19538().method_1031(0.0, 0.15, 0.0),
                    0.35,
                    0.10,
                    data.stageStartTick,
                    data.stageDurationTicks
            );

            if (progress >= 1.0f) {
                itemDisplay.method_31472();
                iterator.remove();

                // When the source stage ends, an ITEM plan gets a new display at the stored
                // position with a fresh start tick and the same duration. A NONE plan, or a
                // display that cannot be created or spawned, ends the job with no output.
                if (data.stage == ItemMaterializationStage.DEMATERIALIZING_SOURCE) {
                    if (data.replacementPlan.kind == ReplacementKind.ITEM) {
                        class_8113.class_8122 replacementDisplay = createItemDisplay(
                                data.level,
                                data.position,
                                data.replacementPlan.itemStack.method_7972(),
                                MATERIALIZING_ITEM_MARKER_NAME
                        );
                        if (replacementDisplay != null) {
                            if (data.level.method_8649(replacementDisplay)) {
                                pendingAdditions.put(replacementDisplay, new ItemMaterialization(
                                        data.level,
                                        data.position,
                                        data.velocity,
                                        data.replacementPlan,
                                        ItemMaterializationStage.MATERIALIZING_TARGET_ITEM,
                                        data.level.method_8510(),
                                        data.stageDurationTicks
                                ));
                            }
                        }
                    }
                    continue;
                }

                // Hands out a copy of the planned stack, carrying the velocity the source entity
                // had.
                if (data.stage == ItemMaterializationStage.MATERIALIZING_TARGET_ITEM) {
                    spawnReplacementItemEntities(
                            data.level,
                            data.position,
                            data.velocity,
                            data.replacementPlan.itemStack.method_7972()
                    );
                }
            }
        }

        if (!pendingAdditions.isEmpty()) {
            ACTIVE_ITEM_ENTITIES.putAll(pendingAdditions);
        }
    }

    /**
     * Advances mob jobs, restoring each mob's saved state once its time is up.
     */
    private static void tickMobs() {
        var iterator = ACTIVE_MOBS.entrySet().iterator();
        while (iterator.hasNext()) {
            var mapEntry = iterator.next();
            class_1308 mob = mapEntry.getKey();
            MobMaterialization data = mapEntry.getValue();

            // A mob failing its method_5805 check is dropped without restoring its state.
            if (!mob.method_5805()) {
                iterator.remove();
                continue;
            }

            float progress = getProgress(data.level.method_8510(), data.startTick, data.durationTicks);
            // The ring sits at 0.55 of the height given by method_17682. Its radius is 0.9 of
            // method_17681, at least 0.5, and its swing 0.18 of the height, at least 0.14.
            spawnRotatingParticles(
                    data.level,
                    new class_243(mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.55, mob.method_23321()),
                    Math.max(0.5, mob.method_17681() * 0.9),
                    Math.max(0.14, mob.method_17682() * 0.18),
                    data.startTick,
                    data.durationTicks
            );

            if (progress >= 1.0f) {
                restoreMobState(mob, data);
                iterator.remove();
            }
        }
    }

    /**
     * Fraction of a stage elapsed, clamped to 0..1. Example: start tick 100, duration 40, current
     * tick 120 gives 0.5. A duration of zero or less counts as finished immediately, and a current
     * tick before the start gives 0.
     */
    private static float getProgress(long currentTick, long startTick, int durationTicks) {
        if (durationTicks <= 0) {
            return 1.0f;
        }
        float raw = (float) (currentTick - startTick) / durationTicks;
        return class_3532.method_15363(raw, 0.0f, 1.0f);
    }

    /**
     * Eases the fraction: 0, 0.5 and 1 map to themselves, while 0.25 becomes 0.0625 × 2.5 =
     * 0.15625, so change is slow at both ends.
     */
    private static float smoothstep(float progress) {
        float t = class_3532.method_15363(progress, 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Chooses the replacement for a block from a single unit of the template. A class_1826
     * template yields a MOB plan, or null when it names no type, which refuses the start. A
     * class_1747 template becomes a BLOCK plan if its default state passes canPlaceTemplateBlock,
     * otherwise an ITEM plan; anything else becomes an ITEM plan.
     */
    private static ReplacementPlan resolveReplacementPlan(class_3218 level, class_2338 targetPos, class_1657 player, class_1799 materializerStack) {
        class_1799 resolvedMaterializerStack = resolveMaterializerStack(player, materializerStack);
        class_1799 templateStack = MaterializerItem.getStoredTemplateStack(resolvedMaterializerStack, level.method_30349());
        if (templateStack.method_7960() && player instanceof MaterializerInventoryHolder holder) {
            templateStack = holder.testmod$getMaterializerInventoryStack();
        }
        if (templateStack.method_7960()) {
            return ReplacementPlan.forNone();
        }

        class_1799 templateCopy = templateStack.method_46651(1);
        // The cost is the value of one template unit, whichever kind of plan follows.
        float resonanceCost = calculateTemplateResonanceCost(templateCopy);

        if (templateCopy.method_7909() instanceof class_1826 spawnEggItem) {
            class_1299<?> spawnType = spawnEggItem.method_8015(templateCopy);
            if (spawnType == null) {
                return null;
            }
            return ReplacementPlan.forMob(spawnType, templateCopy, resonanceCost);
        }

        if (templateCopy.method_7909() instanceof class_1747 blockItem) {
            class_2680 replacementState = blockItem.method_7711().method_9564();
            if (canPlaceTemplateBlock(level, targetPos, replacementState)) {
                return ReplacementPlan.forBlock(replacementState, resonanceCost);
            }
            return ReplacementPlan.forItem(templateCopy, resonanceCost);
        }

        return ReplacementPlan.forItem(templateCopy, resonanceCost);
    }

    /**
     * Looks up the player by the id from method_5667 in the server's player list and falls back to
     * the given player, so sourcePlayer must not be null.
     */
    private static class_1657 resolveActingPlayer(class_3218 level, class_1657 sourcePlayer) {
        class_1657 onlinePlayer = level.method_8503().method_3760().method_14602(sourcePlayer.method_5667());
        if (onlinePlayer != null) {
            return onlinePlayer;
        }
        return sourcePlayer;
    }

    /**
     * Picks who pays. The linker stack comes from the materializer or else the holder's linker
     * slot; a ModItems.LINKER takes the linker's player id, else the materializer's stored id.
     * Without a linker, the stored id is used. An id whose player is not in the list, or no id at
     * all, falls back to sourcePlayer.
     */
    private static class_1657 resolveResonancePlayer(class_3218 level, class_1657 sourcePlayer, class_1799 materializerStack) {
        class_1799 resolvedMaterializerStack = resolveMaterializerStack(sourcePlayer, materializerStack);
        class_1799 linkerStack = MaterializerItem.getStoredLinkerStack(resolvedMaterializerStack, level.method_30349());
        if (linkerStack.method_7960() && sourcePlayer instanceof MaterializerInventoryHolder holder) {
            linkerStack = holder.testmod$getMaterializerLinkerStack();
        }
        if (!linkerStack.method_7960() && linkerStack.method_31574(ModItems.LINKER)) {
            var linkedPlayerUuid = LinkerItem.getLinkedPlayerUuid(linkerStack);
            if (linkedPlayerUuid.isEmpty()) {
                linkedPlayerUuid = MaterializerItem.getStoredLinkedPlayerUuid(resolvedMaterializerStack);
            }
            // method_14602 returning null turns the Optional empty, so orElse applies and the
            // result stays non-null.
            return linkedPlayerUuid
                    .<class_1657>map(level.method_8503().method_3760()::method_14602)
                    .orElse(sourcePlayer);
        }
        return MaterializerItem.getStoredLinkedPlayerUuid(resolvedMaterializerStack)
                .<class_1657>map(level.method_8503().method_3760()::method_14602)
                .orElse(sourcePlayer);
    }

    /**
     * A valid context stack wins; otherwise the materializer the player is holding is used, which
     * may fail the later isMaterializer checks.
     */
    private static class_1799 resolveMaterializerStack(class_1657 player, class_1799 stackFromContext) {
        if (MaterializerItem.isMaterializer(stackFromContext)) {
            return stackFromContext;
        }
        return MaterializerItem.getHeldMaterializerStack(player);
    }

    private static int getAdjustedDurationTicks(class_1799 materializerStack, int baseDurationTicks) {
        return MaterializerItem.getTier(materializerStack).adjustedDurationTicks(baseDurationTicks);
    }

    /**
     * A replacement state must pass all three checks: method_26215 false, the position passing
     * method_11952 on method_8621, and method_26184 at the target.
     */
    private static boolean canPlaceTemplateBlock(class_3218 level, class_2338 targetPos, class_2680 replacementState) {
        if (replacementState.method_26215()) {
            return false;
        }
        if (!level.method_8621().method_11952(targetPos)) {
            return false;
        }
        return replacementState.method_26184(level, targetPos);
    }

    /**
     * Values exactly one unit, whatever count the template stack has.
     */
    private static float calculateTemplateResonanceCost(class_1799 templateStack) {
        double totalValue = ItemValueManager.INSTANCE.calculate(templateStack.method_46651(1)).totalValue();
        return sanitizeResonanceValue(totalValue);
    }

    private static float calculateItemStackResonanceValue(class_1799 itemStack) {
        if (itemStack.method_7960()) {
            return 0.0f;
        }
        double totalValue = ItemValueManager.INSTANCE.calculate(itemStack.method_7972()).totalValue();
        return sanitizeResonanceValue(totalValue);
    }

    /**
     * A block is valued through a stack of its block's item; if that stack is empty, the value is
     * 0.
     */
    private static float calculateBlockResonanceValue(class_2680 blockState) {
        class_1799 blockStack = new class_1799(blockState.method_26204());
        if (blockStack.method_7960()) {
            return 0.0f;
        }
        double totalValue = ItemValueManager.INSTANCE.calculate(blockStack).totalValue();
        return sanitizeResonanceValue(totalValue);
    }

    /**
     * Keeps values finite and non-negative: NaN or infinite gives 0, and negative values are
     * raised to 0.
     */
    private static float sanitizeResonanceValue(double rawValue) {
        if (Double.isNaN(rawValue) || Double.isInfinite(rawValue)) {
            return 0.0f;
        }
        return (float) Math.max(0.0, rawValue);
    }

    /**
     * Lower efficiency raises the cost by division. The multiplier is clamped between the
     * configured minimum and 1. Example: cost 10 at efficiency 0.5 gives 20; an efficiency above 1
     * is treated as 1.
     */
    private static float applyEfficiencyToCost(float rawCost, float efficiencyMultiplier) {
        if (rawCost <= 0.0f) {
            return 0.0f;
        }
        float safeEfficiency = class_3532.method_15363(
                efficiencyMultiplier,
                MaterializerFeeConfig.getMinimumEfficiencyCostMultiplier(),
                1.0f
        );
        return rawCost / safeEfficiency;
    }

    /**
     * Lower efficiency shrinks the gain, with the multiplier clamped to 0..1. Example: a gain of 8
     * at efficiency 0.5 gives 4 before the fee is applied.
     */
    private static float applyEfficiencyToGain(float rawGain, float efficiencyMultiplier) {
        if (rawGain <= 0.0f) {
            return 0.0f;
        }
        float safeEfficiency = class_3532.method_15363(efficiencyMultiplier, 0.0f, 1.0f);
        return rawGain * safeEfficiency;
    }

    /**
     * Charges first and credits only after the charge succeeds, so a failed consume changes no
     * balance. Example: raw cost 10, global multiplier 1, efficiency 0.5 consumes 20. A gain of 6
     * becomes 3 and then passes through applyFeeToGain before it is added.
     */
    private static boolean applyResonanceTransaction(
            class_1657 resonanceCostPlayer,
            float resonanceCost,
            class_1657 resonanceCreditPlayer,
            float resonanceGain,
            float efficiencyMultiplier
    ) {
        float adjustedCost = getAdjustedResonanceCost(resonanceCost, efficiencyMultiplier);
        // A cost of zero or less skips the consume call entirely.
        if (adjustedCost > 0.0f && !ResonanceManager.consume(resonanceCostPlayer, adjustedCost)) {
            return false;
        }
        float scaledGain = resonanceGain * MaterializerFeeConfig.getGlobalResonanceGainMultiplier();
        float adjustedGain = MaterializerFeeConfig.applyFeeToGain(applyEfficiencyToGain(scaledGain, efficiencyMultiplier));
        if (adjustedGain > 0.0f) {
            ResonanceManager.add(resonanceCreditPlayer, adjustedGain);
        }
        return true;
    }

    private static float getAdjustedResonanceCost(float rawCost, float efficiencyMultiplier) {
        float scaledCost = rawCost * MaterializerFeeConfig.getGlobalResonanceCostMultiplier();
        return applyEfficiencyToCost(scaledCost, efficiencyMultiplier);
    }

    /**
     * Writes the snapshot values back instead of subtracting, and when payer and receiver are the
     * same player their balance is written only once.
     */
    private static void rollbackResonanceTransaction(class_1657 resonanceCostPlayer, float resonanceCostBefore, class_1657 resonanceCreditPlayer, float resonanceCreditBefore) {
        ResonanceManager.set(resonanceCostPlayer, resonanceCostBefore);
        if (resonanceCostPlayer != resonanceCreditPlayer) {
            ResonanceManager.set(resonanceCreditPlayer, resonanceCreditBefore);
        }
    }

    /**
     * Splits the stack into entities no larger than method_7914. Example: 100 items with a limit
     * of 64 spawn 64 and then 36. Each entity gets the given velocity and the configured pickup
     * delay.
     */
    private static void spawnReplacementItemEntities(class_3218 level, class_243 position, class_243 velocity, class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }
        // Both counts are at least 1, so the loop always ends and spawns at least one entity.
        int remainingCount = Math.max(1, stack.method_7947());
        int maxPerEntity = Math.max(1, stack.method_7914());
        while (remainingCount > 0) {
            int spawnCount = Math.min(remainingCount, maxPerEntity);
            class_1542 resultEntity = new class_1542(level, position.field_1352, position.field_1351, position.field_1350, stack.method_46651(spawnCount));
            resultEntity.method_18799(velocity);
            resultEntity.method_6982(MaterializerFeeConfig.getOutputItemPickupDelayTicks());
            level.method_8649(resultEntity);
            remainingCount -= spawnCount;
        }
    }

    /**
     * Builds an unspawned display at the block position's integer coordinates, unlike the particle
     * ring, which is centred at +0.5.
     */
    private static class_8113.class_8115 createBlockDisplay(class_3218 level, class_2338 pos, class_2680 blockState, String markerName) {
        class_8113.class_8115 blockDisplay = class_1299.field_42460.method_5883(level);
        if (blockDisplay == null) {
            return null;
        }
        blockDisplay.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());
        blockDisplay.method_48883(blockState);
        blockDisplay.method_5780(MATERIALIZING_BLOCK_TAG);
        blockDisplay.method_5665(class_2561.method_43470(markerName));
        blockDisplay.method_5880(false);
        blockDisplay.method_48847(class_8113.class_8114.field_42406);
        blockDisplay.method_52524(MaterializerFeeConfig.getDisplayInterpolationTicks());
        return blockDisplay;
    }

    /**
     * Starts the second stage for a finished source stage. It returns false when the hand-off
     * fails, which makes tickBlocks put back the original block.
     */
    private static boolean beginReplacementStage(class_3218 level, class_2338 pos, BlockMaterialization data) {
        switch (data.replacementPlan.kind) {
            case NONE:
                return true;
            case BLOCK: {
                class_8113.class_8115 replacementDisplay = createBlockDisplay(level, pos, data.replacementPlan.blockState, MATERIALIZING_BLOCK_MARKER_NAME);
                if (replacementDisplay == null) {
                    return false;
                }
                // A display that fails to spawn is discarded before returning false.
                if (!level.method_8649(replacementDisplay)) {
                    replacementDisplay.method_31472();
                    return false;
                }
                // Only this branch changes the job in place; the new display, stage and start tick
                // make tickBlocks time the second stage from now.
                data.display = replacementDisplay;
                data.stage = BlockMaterializationStage.MATERIALIZING_TARGET_BLOCK;
                data.stageStartTick = level.method_8510();
                return true;
            }
            case ITEM: {
                // Items appear centred over the block, 0.15 above its base, with zero velocity.
                class_243 spawnPosition = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.15, pos.method_10260() + 0.5);
                return startItemMaterialization(level, spawnPosition, class_243.field_1353, data.replacementPlan.itemStack.method_7972(), data.stageDurationTicks);
            }
            case MOB: {
                class_1297 spawnedEntity = data.replacementPlan.mobType.method_5894(
                        level,
                        data.replacementPlan.mobTemplateStack.method_7972(),
                        null,
                        pos,
                        class_3730.field_16465,
                        true,
                        false
                );
                // Only a class_1308 result can be frozen as a mob job; if starting that job fails,
                // or the result is any other entity, the spawned entity is discarded and the
                // original block comes back.
                if (spawnedEntity instanceof class_1308 mob) {
                    if (!startMobMaterialization(level, mob, data.stageDurationTicks)) {
                        mob.method_31472();
                        return false;
                    }
                    return true;
                }
                if (spawnedEntity != null) {
                    spawnedEntity.method_31472();
                }
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * Places the planned state for a BLOCK plan only; any other kind returns false.
     */
    private static boolean placeReplacementBlock(class_3218 level, class_2338 pos, ReplacementPlan replacementPlan) {
        if (replacementPlan.kind != ReplacementKind.BLOCK) {
            return false;
        }
        return level.method_8652(pos, replacementPlan.blockState, 3);
    }

    /**
     * If the display is lost during the target stage, the replacement is placed early. If it is
     * lost during the source stage, the original is put back and the charge stays paid.
     */
    private static void handleMissingBlockDisplay(class_3218 level, class_2338 pos, BlockMaterialization data) {
        if (data.stage == BlockMaterializationStage.MATERIALIZING_TARGET_BLOCK) {
            if (!placeReplacementBlock(level, pos, data.replacementPlan)) {
                restoreBlock(level, pos, data.originalState);
            }
            return;
        }
        restoreBlock(level, pos, data.originalState);
    }

    /**
     * Writes the state only when the position currently reports method_26215, so whatever was
     * placed there in the meantime is never overwritten.
     */
    private static void restoreBlock(class_3218 level, class_2338 pos, class_2680 state) {
        if (level.method_8320(pos).method_26215()) {
            level.method_8652(pos, state, 3);
        }
    }

    private static void restoreMobState(class_1308 mob, MobMaterialization data) {
        mob.method_5977(data.originalNoAi);
        mob.method_5834(data.originalGlowing);
        mob.method_5665(data.originalCustomName);
        mob.method_5880(data.originalCustomNameVisible);
    }

    /**
     * Spaces the configured number of particles evenly on a ring that turns with elapsed ticks.
     * Example: 4 particles sit 90 degrees apart. The radius grows from 60% to 100% as the eased
     * progress goes from 0 to 1, and a count of zero or less draws nothing.
     */
    private static void spawnRotatingParticles(class_3218 level, class_243 center, double radius, double verticalAmplitude, long startTick, int durationTicks) {
        float progress = getProgress(level.method_8510(), startTick, durationTicks);
        int orbitParticleCount = MaterializerFeeConfig.getOrbitParticlesPerTarget();
        if (orbitParticleCount <= 0) {
            return;
        }

        double baseAngle = (level.method_8510() - startTick) * MaterializerFeeConfig.getOrbitAngularSpeed();
        double orbitRadius = radius * (0.60 + smoothstep(progress) * 0.40);
        for (int index = 0; index < orbitParticleCount; index++) {
            double angle = baseAngle + (Math.PI * 2.0 * index / orbitParticleCount);
            // Each particle bobs on its own phase, offset by its index, with the given vertical
            // amplitude.
            double waveOffset = Math.sin(baseAngle * 1.5 + index) * verticalAmplitude;
            double particleX = center.field_1352 + Math.cos(angle) * orbitRadius;
            double particleY = center.field_1351 + waveOffset;
            double particleZ = center.field_1350 + Math.sin(angle) * orbitRadius;
            level.method_14199(ModParticles.MATERIALIZATION_PARTICLE, particleX, particleY, particleZ, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private enum BlockMaterializationStage {
        DEMATERIALIZING_SOURCE,
        MATERIALIZING_TARGET_BLOCK
    }

    private enum ItemMaterializationStage {
        DEMATERIALIZING_SOURCE,
        MATERIALIZING_TARGET_ITEM
    }

    private enum ReplacementKind {
        NONE,
        BLOCK,
        ITEM,
        MOB
    }

    /**
     * Holds the chosen replacement. Fields that do not apply to its kind are null or empty, and
     * the cost is never negative.
     */
    private static final class ReplacementPlan {
        private final ReplacementKind kind;
        private final class_2680 blockState;
        private final class_1799 itemStack;
        private final class_1299<?> mobType;
        private final class_1799 mobTemplateStack;
        private final float resonanceCost;

        private ReplacementPlan(
                ReplacementKind kind,
                class_2680 blockState,
                class_1799 itemStack,
                class_1299<?> mobType,
                class_1799 mobTemplateStack,
                float resonanceCost
        ) {
            this.kind = kind;
            this.blockState = blockState;
            this.itemStack = itemStack;
            this.mobType = mobType;
            this.mobTemplateStack = mobTemplateStack;
            this.resonanceCost = Math.max(0.0f, resonanceCost);
        }

        private static ReplacementPlan forBlock(class_2680 blockState, float resonanceCost) {
            return new ReplacementPlan(ReplacementKind.BLOCK, blockState, class_1799.field_8037, null, class_1799.field_8037, resonanceCost);
        }

        private static ReplacementPlan forNone() {
            return new ReplacementPlan(ReplacementKind.NONE, null, class_1799.field_8037, null, class_1799.field_8037, 0.0f);
        }

        private static ReplacementPlan forItem(class_1799 itemStack, float resonanceCost) {
            // The stack is copied, so later changes to the caller's stack do not reach the plan.
            return new ReplacementPlan(ReplacementKind.ITEM, null, itemStack.method_7972(), null, class_1799.field_8037, resonanceCost);
        }

        private static ReplacementPlan forMob(class_1299<?> mobType, class_1799 mobTemplateStack, float resonanceCost) {
            return new ReplacementPlan(ReplacementKind.MOB, null, class_1799.field_8037, mobType, mobTemplateStack.method_7972(), resonanceCost);
        }
    }

    /**
     * display, stage and stageStartTick are mutable because a BLOCK plan switches them in place
     * when the target stage starts.
     */
    private static final class BlockMaterialization {
        private final class_2680 originalState;
        private final ReplacementPlan replacementPlan;
        private class_8113.class_8115 display;
        private BlockMaterializationStage stage;
        private long stageStartTick;
        private int stageDurationTicks;

        private BlockMaterialization(
                class_2680 originalState,
                ReplacementPlan replacementPlan,
                class_8113.class_8115 display,
                BlockMaterializationStage stage,
                long stageStartTick,
                int stageDurationTicks
        ) {
            this.originalState = originalState;
            this.replacementPlan = replacementPlan;
            this.display = display;
            this.stage = stage;
            this.stageStartTick = stageStartTick;
            // The duration is at least 1 tick, so getProgress always divides here rather than
            // returning 1 at once.
            this.stageDurationTicks = Math.max(1, stageDurationTicks);
        }
    }

    private static final class MobMaterialization {
        private final class_3218 level;
        private final boolean originalNoAi;
        private final boolean originalGlowing;
        private final class_2561 originalCustomName;
        private final boolean originalCustomNameVisible;
        private final long startTick;
        private final int durationTicks;

        private MobMaterialization(
                class_3218 level,
                boolean originalNoAi,
                boolean originalGlowing,
                class_2561 originalCustomName,
                boolean originalCustomNameVisible,
                long startTick,
                int durationTicks
        ) {
            this.level = level;
            this.originalNoAi = originalNoAi;
            this.originalGlowing = originalGlowing;
            this.originalCustomName = originalCustomName;
            this.originalCustomNameVisible = originalCustomNameVisible;
            this.startTick = startTick;
            // Not clamped; getProgress treats a value of zero or less as finished, so such a job
            // restores its mob on its first tick.
            this.durationTicks = durationTicks;
        }
    }

    /**
     * Immutable: moving to the next stage creates a new instance under a new display key.
     */
    private static final class ItemMaterialization {
        private final class_3218 level;
        private final class_243 position;
        private final class_243 velocity;
        private final ReplacementPlan replacementPlan;
        private final ItemMaterializationStage stage;
        private final long stageStartTick;
        private final int stageDurationTicks;

        private ItemMaterialization(
                class_3218 level,
                class_243 position,
                class_243 velocity,
                ReplacementPlan replacementPlan,
                ItemMaterializationStage stage,
                long stageStartTick,
                int stageDurationTicks
        ) {
            this.level = level;
            this.position = position;
            this.velocity = velocity;
            this.replacementPlan = replacementPlan;
            this.stage = stage;
            this.stageStartTick = stageStartTick;
            this.stageDurationTicks = stageDurationTicks;
        }
    }

    /**
     * Result of a depot conversion: a success can still carry an empty output (a NONE plan), so
     * callers check hasOutput as well as successful.
     */
    public record DepotItemMaterializationResult(boolean successful, class_1799 outputStack) {
        public static DepotItemMaterializationResult failed() {
            return new DepotItemMaterializationResult(false, class_1799.field_8037);
        }

        public static DepotItemMaterializationResult success(class_1799 outputStack) {
            if (outputStack.method_7960()) {
                return new DepotItemMaterializationResult(true, class_1799.field_8037);
            }
            // The output is copied, so the result does not share a stack with the plan.
            return new DepotItemMaterializationResult(true, outputStack.method_7972());
        }

        public boolean hasOutput() {
            return !this.outputStack.method_7960();
        }
    }
}
