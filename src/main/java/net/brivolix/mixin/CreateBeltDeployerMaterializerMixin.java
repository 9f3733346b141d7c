/*
 * Lets a deployer holding a materializer transform the item it is working on from a belt or depot,
 * by rewriting the results of the deployer's item-received and item-held callbacks. When the
 * original result is PASS or HOLD, the deployer's state, player, level and stacks are resolved
 * through reflection into a context array. In WAITING the deployer is started and the item held;
 * in RETRACTING a per-deployer tick counter runs until a tier-adjusted delay is met, and then the
 * materialization runs once for that cycle and swaps the item through a transported result. Two
 * static weak-keyed collections, keyed by the deployer block entity, carry this per-cycle state
 * between ticks, and only the first reflection failure is logged.
 */
package net.brivolix.mixin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.brivolix.TestMod;
import net.brivolix.config.MaterializerFeeConfig;
import net.brivolix.item.MaterializerItem;
import net.brivolix.materialization.MaterializationManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a deployer holding a materializer process items held on a belt or depot,
 * hooking Create's belt deployer callbacks and reaching Create types via reflection.
 */
@Pseudo
@Mixin(targets = "com/simibubi/create/content/kinetics/deployer/BeltDeployerCallbacks", remap = false)
public abstract class CreateBeltDeployerMaterializerMixin {
    /**
     * Binary names with '$' for the nested types, as Class.forName needs, and as
     * isProcessingResult compares against getClass().getName().
     */
    @Unique
    private static final String PROCESSING_RESULT_CLASS =
            "com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour$ProcessingResult";
    @Unique
    private static final String TRANSPORTED_RESULT_CLASS =
            "com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour$TransportedResult";
    /**
     * Set on the first logged failure so that later failures stay silent for the rest of the run.
     */
    @Unique
    private static boolean testmod$loggedError = false;
    /**
     * Deployers whose materialization already ran in the current RETRACTING phase, so that later
     * ticks of that phase only hold the item. Weak keys let an entry go once the block entity is
     * no longer referenced elsewhere.
     */
    @Unique
    private static final Set<Object> testmod$processedThisCycle =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Counts RETRACTING ticks per deployer toward the required delay. An entry is removed after a
     * successful materialization or when a new item is received.
     */
    @Unique
    private static final Map<Object, Integer> testmod$retractingTicksProgressByCycle =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Indices into the array built by resolveContext, so they must match the order of its array
     * literal.
     */
    @Unique
    private static final int CTX_LEVEL = 0;
    @Unique
    private static final int CTX_PLAYER = 1;
    @Unique
    private static final int CTX_MATERIALIZER_STACK = 2;
    @Unique
    private static final int CTX_SOURCE_STACK = 3;
    @Unique
    private static final int CTX_STATE_NAME = 4;
    @Unique
    private static final int CTX_TIMER = 5;
    @Unique
    private static final int CTX_REDSTONE_LOCKED = 6;

    /**
     * Runs when an item first reaches the deployer. require = 0 lets the mod load even when this
     * target method cannot be found.
     */
    @Inject(method = "onItemReceived(Lcom/simibubi/create/content/kinetics/belt/transport/TransportedItemStack;Lcom/simibubi/create/content/kinetics/belt/behaviour/TransportedItemStackHandlerBehaviour;Lcom/simibubi/create/content/kinetics/deployer/DeployerBlockEntity;)Lcom/simibubi/create/content/kinetics/belt/behaviour/BeltProcessingBehaviour$ProcessingResult;",
            at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private static void testmod$queueMaterializerDepotAction(@Coerce Object transportedStack,
                                                             @Coerce Object transportedHandler,
                                                             @Coerce Object deployerBlockEntity,
                                                             CallbackInfoReturnable<Object> cir) {
        // Only PASS and HOLD from the original callback are overridden, and every other result is
        // returned untouched.
        if (!testmod$isProcessingResult(cir.getReturnValue(), "PASS")
                && !testmod$isProcessingResult(cir.getReturnValue(), "HOLD")) {
            return;
        }

        try {
            Object[] context = testmod$resolveContext(transportedStack, deployerBlockEntity);
            if (context == null) {
                return;
            }

            // Cleared before the state check, so a newly received item never inherits the previous
            // item's processed flag or tick count, even when the deployer is not waiting.
            testmod$processedThisCycle.remove(deployerBlockEntity);
            testmod$retractingTicksProgressByCycle.remove(deployerBlockEntity);
            String state = (String) context[CTX_STATE_NAME];
            boolean redstoneLocked = (Boolean) context[CTX_REDSTONE_LOCKED];
            if (!"WAITING".equals(state) || redstoneLocked) {
                return;
            }

            var level = (net.minecraft.class_3218) context[CTX_LEVEL];
            var player = (net.minecraft.class_1657) context[CTX_PLAYER];
            var materializerStack = (net.minecraft.class_1799) context[CTX_MATERIALIZER_STACK];
            var sourceStack = (net.minecraft.class_1799) context[CTX_SOURCE_STACK];
            if (!MaterializationManager.canProcessDepotItemMaterialization(level, player, materializerStack, sourceStack)) {
                return;
            }

            // Starting the deployer and answering HOLD keeps the item in place while the deployer
            // extends toward it.
            testmod$invokeNoArgs(deployerBlockEntity, "start");
            cir.setReturnValue(testmod$getProcessingResult("HOLD"));
        } catch (ReflectiveOperationException exception) {
            testmod$logCompatFailure(exception);
        }
    }

    /**
     * Runs on each tick while the item is held, and branches on the deployer's state name.
     */
    @Inject(method = "whenItemHeld(Lcom/simibubi/create/content/kinetics/belt/transport/TransportedItemStack;Lcom/simibubi/create/content/kinetics/belt/behaviour/TransportedItemStackHandlerBehaviour;Lcom/simibubi/create/content/kinetics/deployer/DeployerBlockEntity;)Lcom/simibubi/create/content/kinetics/belt/behaviour/BeltProcessingBehaviour$ProcessingResult;",
            at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private static void testmod$processMaterializerDepotAction(@Coerce Object transportedStack,
                                                               @Coerce Object transportedHandler,
                                                               @Coerce Object deployerBlockEntity,
                                                               CallbackInfoReturnable<Object> cir) {
        if (!testmod$isProcessingResult(cir.getReturnValue(), "PASS")
                && !testmod$isProcessingResult(cir.getReturnValue(), "HOLD")) {
            return;
        }

        try {
            Object[] context = testmod$resolveContext(transportedStack, deployerBlockEntity);
            if (context == null) {
                return;
            }

            String state = (String) context[CTX_STATE_NAME];
            if ("WAITING".equals(state)) {
                // A WAITING deployer begins a new cycle, so the processed flag is cleared here.
                // The tick count is left as it is.
                testmod$processedThisCycle.remove(deployerBlockEntity);
                boolean redstoneLocked = (Boolean) context[CTX_REDSTONE_LOCKED];
                if (redstoneLocked) {
                    return;
                }

                var level = (net.minecraft.class_3218) context[CTX_LEVEL];
                var player = (net.minecraft.class_1657) context[CTX_PLAYER];
                var materializerStack = (net.minecraft.class_1799) context[CTX_MATERIALIZER_STACK];
                var sourceStack = (net.minecraft.class_1799) context[CTX_SOURCE_STACK];
                if (!MaterializationManager.canProcessDepotItemMaterialization(level, player, materializerStack, sourceStack)) {
                    return;
                }

                testmod$invokeNoArgs(deployerBlockEntity, "start");
                cir.setReturnValue(testmod$getProcessingResult("HOLD"));
                return;
            }

            if ("RETRACTING".equals(state)) {
                // Once this cycle has processed the item, HOLD is returned for the rest of
                // RETRACTING, so the materialization does not repeat.
                if (testmod$processedThisCycle.contains(deployerBlockEntity)) {
                    cir.setReturnValue(testmod$getProcessingResult("HOLD"));
                    return;
                }

                var materializerStack = (net.minecraft.class_1799) context[CTX_MATERIALIZER_STACK];
                // Recomputed on every tick, so a change to the config or to the deployer's timer
                // speed takes effect at once.
                int requiredDelayTicks = testmod$getTierAdjustedDeployerDelayTicks(
                        materializerStack,
                        deployerBlockEntity
                );
                if (requiredDelayTicks > 0) {
                    // merge stores 1 on the first tick and adds 1 on each later one. For a
                    // required delay of 40, ticks 1 to 39 return HOLD and tick 40 attempts the
                    // materialization.
                    int ticksElapsed = testmod$retractingTicksProgressByCycle.merge(deployerBlockEntity, 1, Integer::sum);
                    if (ticksElapsed < requiredDelayTicks) {
                        cir.setReturnValue(testmod$getProcessingResult("HOLD"));
                        return;
                    }
                }

                // On failure the original result stands and the counter stays at or above the
                // delay, so the attempt is made again on the next RETRACTING tick without waiting.
                if (!testmod$activateMaterializerOnHeldItem(
                        transportedStack,
                        transportedHandler,
                        deployerBlockEntity,
                        context
                )) {
                    return;
                }
                testmod$processedThisCycle.add(deployerBlockEntity);
                testmod$retractingTicksProgressByCycle.remove(deployerBlockEntity);
                cir.setReturnValue(testmod$getProcessingResult("HOLD"));
                return;
            }

            // While the deployer extends or dumps, the item is held and the processed flag is
            // cleared for the next retract.
            if ("EXPANDING".equals(state) || "DUMPING".equals(state)) {
                testmod$processedThisCycle.remove(deployerBlockEntity);
                cir.setReturnValue(testmod$getProcessingResult("HOLD"));
            }
        } catch (ReflectiveOperationException exception) {
            testmod$logCompatFailure(exception);
        }
    }

    /**
     * Runs the materialization and, if it succeeds, builds a transported result and applies it
     * through handleProcessingOnItem. Then it damages the materializer and calls notifyUpdate.
     * Returns false, with nothing changed on the belt, when the manager reports no success.
     */
    @Unique
    private static boolean testmod$activateMaterializerOnHeldItem(Object transportedStack,
                                                                  Object transportedHandler,
                                                                  Object deployerBlockEntity,
                                                                  Object[] context) throws ReflectiveOperationException {
        var level = (net.minecraft.class_3218) context[CTX_LEVEL];
        var player = (net.minecraft.class_1657) context[CTX_PLAYER];
        var materializerStack = (net.minecraft.class_1799) context[CTX_MATERIALIZER_STACK];
        var sourceStack = (net.minecraft.class_1799) context[CTX_SOURCE_STACK];
        var result = MaterializationManager.processDepotItemMaterialization(level, player, materializerStack, sourceStack);
        if (!result.successful()) {
            return false;
        }

        // heldOutputStack is the object held in heldOutput's stack field, so the method_7934(1)
        // call acts on what heldOutput carries into the result below.
        Object heldOutput = testmod$invokeNoArgs(transportedStack, "copy");
        var heldOutputStack = (net.minecraft.class_1799) testmod$readField(heldOutput, "stack");
        heldOutputStack.method_7934(1);

        Object transportedResult;
        // With an output, a sibling from getSimilar receives a method_7972 copy of the output
        // stack, and convertToAndLeaveHeld passes it on while heldOutput stays behind. Without
        // one, the choice between removeItem and convertTo depends on whether method_7960 holds
        // for heldOutput's stack.
        if (result.hasOutput()) {
            Object newOutput = testmod$invokeNoArgs(transportedStack, "getSimilar");
            testmod$writeField(newOutput, "stack", result.outputStack().method_7972());
            // Overloads are told apart only by parameter count and staticness. The first matching
            // method found in declaration order is used.
            transportedResult = testmod$invokeStaticMethod(
                    Class.forName(TRANSPORTED_RESULT_CLASS),
                    "convertToAndLeaveHeld",
                    method -> method.getParameterCount() == 2 && java.lang.reflect.Modifier.isStatic(method.getModifiers()),
                    List.of(newOutput),
                    heldOutput
            );
        } else {
            if (heldOutputStack.method_7960()) {
                transportedResult = testmod$invokeStaticMethod(
                        Class.forName(TRANSPORTED_RESULT_CLASS),
                        "removeItem",
                        method -> method.getParameterCount() == 0 && java.lang.reflect.Modifier.isStatic(method.getModifiers())
                );
            } else {
                transportedResult = testmod$invokeStaticMethod(
                        Class.forName(TRANSPORTED_RESULT_CLASS),
                        "convertTo",
                        method -> method.getParameterCount() == 1 && java.lang.reflect.Modifier.isStatic(method.getModifiers()),
                        heldOutput
                );
            }
        }

        testmod$invokeMethod(
                transportedHandler,
                "handleProcessingOnItem",
                method -> method.getParameterCount() == 2,
                transportedStack,
                transportedResult
        );

        // Damage is applied only after the result has been handed to the handler, so a reflection
        // failure above leaves the materializer untouched.
        MaterializerItem.damageMaterializer(player, net.minecraft.class_1268.field_5808, materializerStack);
        testmod$invokeNoArgs(deployerBlockEntity, "notifyUpdate");
        return true;
    }

    /**
     * Returns null, which makes both callbacks leave the original result alone, when the deployer
     * is not turning or is in PUNCH mode. It also returns null when the player is not a
     * class_1657, the level is not a class_3218, the main stack is not a usable materializer, or
     * the source derived from the belt stack is empty.
     */
    @Unique
    private static Object[] testmod$resolveContext(Object transportedStack, Object deployerBlockEntity)
            throws ReflectiveOperationException {
        float speed = ((Number) testmod$invokeNoArgs(deployerBlockEntity, "getSpeed")).floatValue();
        if (speed == 0) {
            return null;
        }

        Object mode = testmod$readField(deployerBlockEntity, "mode");
        if (mode instanceof Enum<?> enumMode && "PUNCH".equals(enumMode.name())) {
            return null;
        }

        Object playerObject = testmod$invokeNoArgs(deployerBlockEntity, "getPlayer");
        if (!(playerObject instanceof net.minecraft.class_1657 player)) {
            return null;
        }

        var level = player.method_37908();
        if (!(level instanceof net.minecraft.class_3218 serverLevel)) {
            return null;
        }

        var materializerStack = player.method_6047();
        if (!MaterializerItem.isMaterializer(materializerStack)) {
            return null;
        }
        if (!MaterializerItem.canUseWithoutBreaking(materializerStack)) {
            return null;
        }

        var itemStack = (net.minecraft.class_1799) testmod$readField(transportedStack, "stack");
        // The source passed to the manager is the value derived by method_46651(1), not the belt
        // stack itself.
        var sourceStack = itemStack.method_46651(1);
        if (sourceStack.method_7960()) {
            return null;
        }

        Object state = testmod$readField(deployerBlockEntity, "state");
        // A state that is not an enum becomes "", which matches none of the state names checked by
        // the callbacks, so they do nothing.
        String stateName = state instanceof Enum<?> enumState ? enumState.name() : "";
        int timer = ((Number) testmod$readField(deployerBlockEntity, "timer")).intValue();
        boolean redstoneLocked = (Boolean) testmod$readField(deployerBlockEntity, "redstoneLocked");
        return new Object[]{serverLevel, player, materializerStack, sourceStack, stateName, timer, redstoneLocked};
    }

    /**
     * A configured delay of zero or less disables the wait entirely, and the tick counter is never
     * touched. Otherwise the result is the larger of the tier-adjusted delay and the retract
     * estimate times the tier's cycle multiplier. For example, if the tier adjustment gives 30,
     * the retract estimate is 20 and the multiplier is 2, the delay is max(30, 40) = 40.
     */
    @Unique
    private static int testmod$getTierAdjustedDeployerDelayTicks(net.minecraft.class_1799 materializerStack,
                                                                 Object deployerBlockEntity)
            throws ReflectiveOperationException {
        int configuredDelayTicks = MaterializerFeeConfig.getDeployerTransformDelayTicks();
        if (configuredDelayTicks <= 0) {
            return 0;
        }

        var tier = MaterializerItem.getTier(materializerStack);
        int tierAdjustedDelayTicks = tier.adjustedDurationTicks(configuredDelayTicks);
        int retractingDurationTicks = testmod$estimateRetractingDurationTicks(deployerBlockEntity);
        int tierCycleMultiplier = MaterializerFeeConfig.getDeployerTierCycleMultiplier(tier.name());
        int cycleBasedDelayTicks = retractingDurationTicks * tierCycleMultiplier;
        return Math.max(tierAdjustedDelayTicks, cycleBasedDelayTicks);
    }

    @Unique
    private static int testmod$estimateRetractingDurationTicks(Object deployerBlockEntity)
            throws ReflectiveOperationException {
        // A non-positive timer speed gives 1 and so avoids dividing by zero. Otherwise the
        // estimate is ceil(1000 / timerSpeed) with a floor of 1; for example, a timer speed of 64
        // gives 15.625, which rounds up to 16.
        int timerSpeed = ((Number) testmod$invokeNoArgs(deployerBlockEntity, "getTimerSpeed")).intValue();
        if (timerSpeed <= 0) {
            return 1;
        }

        return Math.max(1, (int) Math.ceil(1000.0 / timerSpeed));
    }

    /**
     * getField only finds public fields, and passing null to get works because the enum constant
     * is static.
     */
    @Unique
    private static Object testmod$getProcessingResult(String constantName) throws ReflectiveOperationException {
        Class<?> resultClass = Class.forName(PROCESSING_RESULT_CLASS);
        Field constant = resultClass.getField(constantName);
        constant.setAccessible(true);
        return constant.get(null);
    }

    @Unique
    private static boolean testmod$isProcessingResult(Object value, String constantName) {
        // Compares by class name and constant name rather than by identity, so no compile-time
        // reference to the result type is needed, and a null value simply gives false.
        return value instanceof Enum<?> enumValue
                && PROCESSING_RESULT_CLASS.equals(value.getClass().getName())
                && constantName.equals(enumValue.name());
    }

    @Unique
    private static Object testmod$invokeNoArgs(Object target, String methodName) throws ReflectiveOperationException {
        return testmod$invokeMethod(target, methodName, method -> method.getParameterCount() == 0);
    }

    @Unique
    private static Object testmod$invokeMethod(Object target,
                                               String methodName,
                                               Predicate<Method> predicate,
                                               Object... args) throws ReflectiveOperationException {
        Method method = testmod$findMethod(target.getClass(), methodName, predicate);
        return method.invoke(target, args);
    }

    @Unique
    private static Object testmod$invokeStaticMethod(Class<?> owner,
                                                     String methodName,
                                                     Predicate<Method> predicate,
                                                     Object... args) throws ReflectiveOperationException {
        Method method = testmod$findMethod(owner, methodName, predicate);
        return method.invoke(null, args);
    }

    /**
     * Searches declared methods, private ones included, first on the class and then up its
     * superclass chain, and returns the first method whose name and predicate both match.
     * Interfaces are not searched. If nothing matches, it throws NoSuchMethodException naming the
     * starting class.
     */
    @Unique
    private static Method testmod$findMethod(Class<?> ownerClass, String methodName, Predicate<Method> predicate)
            throws ReflectiveOperationException {
        Class<?> current = ownerClass;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && predicate.test(method)) {
                    method.setAccessible(true);
                    return method;
                }
            }
            current = current.getSuperclass();
        }

        throw new NoSuchMethodException(methodName + " in " + ownerClass.getName());
    }

    @Unique
    private static Object testmod$readField(Object target, String fieldName) throws ReflectiveOperationException {
        Field field = testmod$findField(target.getClass(), fieldName);
        return field.get(target);
    }

    @Unique
    private static void testmod$writeField(Object target, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = testmod$findField(target.getClass(), fieldName);
        field.set(target, value);
    }

    /**
     * Walks from the class up through its superclasses, treating each NoSuchFieldException from
     * getDeclaredField as a signal to move one level up. If no class declares the field, it throws
     * NoSuchFieldException naming the starting class.
     */
    @Unique
    private static Field testmod$findField(Class<?> ownerClass, String fieldName) throws ReflectiveOperationException {
        Class<?> current = ownerClass;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }

        throw new NoSuchFieldException(fieldName + " in " + ownerClass.getName());
    }

    /**
     * Both callbacks call this on any reflective failure, but only the first failure is written,
     * so a repeated failure on every tick does not flood the log.
     */
    @Unique
    private static void testmod$logCompatFailure(Exception exception) {
        if (testmod$loggedError) {
            return;
        }

        testmod$loggedError = true;
        TestMod.LOGGER.error("Failed to process materializer deployer depot action through Create compat layer.", exception);
    }

}
