/*
 * Replaces three recipe-search lambdas in Create's deployer block entity with reflective lookups,
 * but only when Porting Lib's RecipeWrapper has no public constructor taking SlottedStackStorage.
 * testmod$needsRecipeWrapperCompat probes for that constructor once and caches the answer. While
 * the answer is false, every handler returns at once and the original lambda runs. Otherwise each
 * handler gets the level, takes the inventory from the search event, wraps it with
 * testmod$createRecipeWrapper, reads a recipe type from AllRecipeTypes and calls a getRecipe
 * method found by testmod$findMethod. Reflective failures are logged once and become
 * Optional.empty(), so once compatibility is on the original lambda body does not run.
 */
package net.brivolix.mixin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Optional;
import java.util.function.Predicate;

import net.brivolix.TestMod;
import net.minecraft.class_1937;
import net.minecraft.class_2586;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reroutes the Create deployer recipe searches through reflection when the Porting Lib
 * RecipeWrapper lacks a SlottedStackStorage constructor, building the wrapper from whichever
 * inventory type is available at runtime.
 */
@Pseudo
@Mixin(targets = "com/simibubi/create/content/kinetics/deployer/DeployerBlockEntity", remap = false)
public abstract class CreateDeployerRecipeWrapperCompatMixin {
    /**
     * Class names are resolved with Class.forName on each use, so a missing class shows up as
     * ClassNotFoundException, which the handlers catch as a ReflectiveOperationException.
     */
    @Unique
    private static final String RECIPE_WRAPPER_CLASS =
            "io.github.fabricators_of_create.porting_lib.transfer.item.RecipeWrapper";
    @Unique
    private static final String SLOTTED_STACK_STORAGE_CLASS =
            "io.github.fabricators_of_create.porting_lib.transfer.item.SlottedStackStorage";
    @Unique
    private static final String ITEM_STACK_HANDLER_CLASS =
            "io.github.fabricators_of_create.porting_lib.transfer.item.ItemStackHandler";
    @Unique
    private static final String ALL_RECIPE_TYPES_CLASS = "com.simibubi.create.AllRecipeTypes";
    @Unique
    private static final String SEQUENCED_ASSEMBLY_RECIPE_CLASS =
            "com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe";
    @Unique
    private static final String DEPLOYER_APPLICATION_RECIPE_CLASS =
            "com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe";

    /**
     * Null until the first probe and the cached probe result after it; volatile so that the
     * unlocked read in testmod$needsRecipeWrapperCompat sees a value written inside the lock.
     */
    @Unique
    private static volatile Boolean testmod$needsCompat;
    /**
     * Set once the enable warning has been written, so the warning appears at most once; it is
     * only touched while the class lock is held.
     */
    @Unique
    private static boolean testmod$loggedCompatEnable;
    /**
     * Set by the first logged lookup failure, so later failures skip logging.
     */
    @Unique
    private static boolean testmod$loggedCompatFailure;

    @Inject(
            method = "lambda$getRecipe$4(Lcom/simibubi/create/content/kinetics/deployer/DeployerRecipeSearchEvent;)Ljava/util/Optional;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void testmod$compatSequencedRecipeLookup(
            @Coerce Object searchEvent,
            CallbackInfoReturnable<Optional<?>> cir
    ) {
        // Returning without touching cir leaves the original lambda to run.
        if (!testmod$needsRecipeWrapperCompat()) {
            return;
        }

        try {
            class_1937 level = testmod$getLevel();
            // With no level there is nothing to search, so the lambda is cancelled with an empty
            // result.
            if (level == null) {
                cir.setReturnValue(Optional.empty());
                return;
            }

            Object inventory = testmod$invokeNoArgs(searchEvent, "getInventory");
            Object recipeWrapper = testmod$createRecipeWrapper(inventory);
            // Unlike the direct lookups, the sequenced path passes the result of
            // DEPLOYING.getType() rather than the AllRecipeTypes entry itself, and it passes the
            // DeployerApplicationRecipe class as the fourth argument.
            Object deploying = testmod$readStaticField(ALL_RECIPE_TYPES_CLASS, "DEPLOYING");
            Object recipeType = testmod$invokeNoArgs(deploying, "getType");
            Class<?> deployerApplicationRecipeClass = Class.forName(DEPLOYER_APPLICATION_RECIPE_CLASS);
            Optional<?> result = testmod$invokeStaticOptional(
                    SEQUENCED_ASSEMBLY_RECIPE_CLASS,
                    "getRecipe",
                    level,
                    recipeWrapper,
                    recipeType,
                    deployerApplicationRecipeClass
            );
            cir.setReturnValue(result);
        } catch (ReflectiveOperationException exception) {
            // InvocationTargetException is a ReflectiveOperationException, so exceptions thrown
            // inside getRecipe also end up here; the IllegalArgumentException from
            // testmod$createRecipeWrapper is not one, so it is not caught here.
            testmod$logCompatFailure("sequenced", exception);
            cir.setReturnValue(Optional.empty());
        }
    }

    @Inject(
            method = "lambda$getRecipe$5(Lcom/simibubi/create/content/kinetics/deployer/DeployerRecipeSearchEvent;)Ljava/util/Optional;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void testmod$compatDeployingRecipeLookup(
            @Coerce Object searchEvent,
            CallbackInfoReturnable<Optional<?>> cir
    ) {
        // Same lookup as the item-application handler; the two differ only in the AllRecipeTypes
        // field name.
        testmod$compatDirectRecipeLookup(searchEvent, "DEPLOYING", cir);
    }

    @Inject(
            method = "lambda$getRecipe$6(Lcom/simibubi/create/content/kinetics/deployer/DeployerRecipeSearchEvent;)Ljava/util/Optional;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void testmod$compatItemApplicationRecipeLookup(
            @Coerce Object searchEvent,
            CallbackInfoReturnable<Optional<?>> cir
    ) {
        testmod$compatDirectRecipeLookup(searchEvent, "ITEM_APPLICATION", cir);
    }

    /**
     * Shared body of the two direct handlers. It uses the same gating and null-level handling as
     * the sequenced handler, but it passes the AllRecipeTypes entry unchanged to an instance
     * getRecipe on the target object.
     */
    @Unique
    private void testmod$compatDirectRecipeLookup(
            Object searchEvent,
            String recipeTypeField,
            CallbackInfoReturnable<Optional<?>> cir
    ) {
        if (!testmod$needsRecipeWrapperCompat()) {
            return;
        }

        try {
            class_1937 level = testmod$getLevel();
            if (level == null) {
                cir.setReturnValue(Optional.empty());
                return;
            }

            Object inventory = testmod$invokeNoArgs(searchEvent, "getInventory");
            Object recipeWrapper = testmod$createRecipeWrapper(inventory);
            Object recipeTypeEntry = testmod$readStaticField(ALL_RECIPE_TYPES_CLASS, recipeTypeField);
            Optional<?> result = testmod$invokeDirectRecipeLookup(recipeTypeEntry, recipeWrapper, level);
            cir.setReturnValue(result);
        } catch (ReflectiveOperationException exception) {
            // The phase label is the field name in lower case; for example, ITEM_APPLICATION is
            // logged as item_application.
            testmod$logCompatFailure(recipeTypeField.toLowerCase(), exception);
            cir.setReturnValue(Optional.empty());
        }
    }

    /**
     * getClass() here is the runtime class of the mixed-in target, so the search starts there and
     * walks up its superclasses. It looks for an instance getRecipe whose three parameter types
     * accept the entry, the wrapper and the level, and whose return type is an Optional. A result
     * that is not an Optional, including null, becomes Optional.empty().
     */
    @Unique
    private Optional<?> testmod$invokeDirectRecipeLookup(
            Object recipeTypeEntry,
            Object recipeWrapper,
            class_1937 level
    ) throws ReflectiveOperationException {
        Method lookupMethod = testmod$findMethod(
                getClass(),
                "getRecipe",
                false,
                3,
                method -> method.getParameterTypes()[0].isInstance(recipeTypeEntry)
                        && method.getParameterTypes()[1].isInstance(recipeWrapper)
                        && method.getParameterTypes()[2].isAssignableFrom(level.getClass())
                        && Optional.class.isAssignableFrom(method.getReturnType())
        );
        Object result = lookupMethod.invoke(this, recipeTypeEntry, recipeWrapper, level);
        return result instanceof Optional<?> optional ? optional : Optional.empty();
    }

    /**
     * Static counterpart taking four arguments. The matcher calls arg0.getClass(), so arg0 must be
     * non-null; the only caller passes the level after its null check. As in the instance variant,
     * a result that is not an Optional becomes Optional.empty().
     */
    @Unique
    private static Optional<?> testmod$invokeStaticOptional(
            String className,
            String methodName,
            Object arg0,
            Object arg1,
            Object arg2,
            Object arg3
    ) throws ReflectiveOperationException {
        Class<?> ownerClass = Class.forName(className);
        Method method = testmod$findMethod(
                ownerClass,
                methodName,
                true,
                4,
                candidate -> candidate.getParameterTypes()[0].isAssignableFrom(arg0.getClass())
                        && candidate.getParameterTypes()[1].isInstance(arg1)
                        && candidate.getParameterTypes()[2].isInstance(arg2)
                        && candidate.getParameterTypes()[3].isInstance(arg3)
                        && Optional.class.isAssignableFrom(candidate.getReturnType())
        );
        Object result = method.invoke(null, arg0, arg1, arg2, arg3);
        return result instanceof Optional<?> optional ? optional : Optional.empty();
    }

    /**
     * Walks ownerClass and then each superclass; interfaces are not searched. It scans declared
     * methods of any visibility and returns the first whose name, parameter count, static-ness and
     * matcher all agree. With staticOnly true it accepts only static methods, and with false only
     * instance methods. Subclass methods win over superclass ones, but among matching overloads in
     * one class the winner follows getDeclaredMethods order, which is not fixed. If nothing
     * matches, it throws NoSuchMethodException naming the method and the starting class.
     */
    @Unique
    private static Method testmod$findMethod(
            Class<?> ownerClass,
            String methodName,
            boolean staticOnly,
            int parameterCount,
            Predicate<Method> matcher
    ) throws ReflectiveOperationException {
        for (Class<?> current = ownerClass; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (!method.getName().equals(methodName)) {
                    continue;
                }
                if (method.getParameterCount() != parameterCount) {
                    continue;
                }
                if (staticOnly && !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                if (!staticOnly && Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                if (!matcher.test(method)) {
                    continue;
                }
                // Needed because declared methods may be private or package-private.
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(methodName + " in " + ownerClass.getName());
    }

    @Unique
    private static Object testmod$invokeNoArgs(Object target, String methodName)
            throws ReflectiveOperationException {
        // getMethod finds only public methods, inherited ones included; setAccessible still
        // matters when the public method belongs to a class that is not public.
        Method method = target.getClass().getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(target);
    }

    @Unique
    private static Object testmod$readStaticField(String className, String fieldName)
            throws ReflectiveOperationException {
        Class<?> targetClass = Class.forName(className);
        // getDeclaredField checks only targetClass itself, not its superclasses, and get(null)
        // works only for a static field.
        Field field = targetClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Prefers a constructor taking SlottedStackStorage when one exists and the inventory is one,
     * and otherwise uses the public constructor taking ItemStackHandler. Handlers reach this only
     * when the probe found no SlottedStackStorage constructor, so in practice the second branch is
     * the one that can succeed. A missing ItemStackHandler constructor throws
     * NoSuchMethodException.
     */
    @Unique
    private static Object testmod$createRecipeWrapper(Object inventory)
            throws ReflectiveOperationException {
        Class<?> recipeWrapperClass = Class.forName(RECIPE_WRAPPER_CLASS);
        Class<?> slottedStorageClass = Class.forName(SLOTTED_STACK_STORAGE_CLASS);
        Class<?> itemStackHandlerClass = Class.forName(ITEM_STACK_HANDLER_CLASS);

        if (testmod$hasConstructor(recipeWrapperClass, slottedStorageClass)
                && slottedStorageClass.isInstance(inventory)) {
            Constructor<?> constructor = recipeWrapperClass.getConstructor(slottedStorageClass);
            constructor.setAccessible(true);
            return constructor.newInstance(inventory);
        }

        if (itemStackHandlerClass.isInstance(inventory)) {
            Constructor<?> constructor = recipeWrapperClass.getConstructor(itemStackHandlerClass);
            constructor.setAccessible(true);
            return constructor.newInstance(inventory);
        }

        // Neither type matches, so no wrapper can be built for this inventory.
        throw new IllegalArgumentException("Inventory is not compatible with ItemStackHandler: "
                + inventory.getClass().getName());
    }

    /**
     * Double-checked lazy probe: the volatile field is read once into a local, and only a null
     * value takes the lock and checks again before probing.
     */
    @Unique
    private static boolean testmod$needsRecipeWrapperCompat() {
        Boolean cached = testmod$needsCompat;
        if (cached != null) {
            return cached;
        }

        synchronized (CreateDeployerRecipeWrapperCompatMixin.class) {
            if (testmod$needsCompat != null) {
                return testmod$needsCompat;
            }

            boolean needsCompat = false;
            try {
                Class<?> recipeWrapperClass = Class.forName(RECIPE_WRAPPER_CLASS);
                Class<?> slottedStorageClass = Class.forName(SLOTTED_STACK_STORAGE_CLASS);
                // Compatibility is needed exactly when RecipeWrapper lacks a public
                // SlottedStackStorage constructor; if either class cannot be loaded, the result
                // stays false.
                needsCompat = !testmod$hasConstructor(recipeWrapperClass, slottedStorageClass);
            } catch (ReflectiveOperationException ignored) {
                // Leave compatibility disabled if the reflective probe itself fails.
            }

            // Stored before returning so that later calls take the unlocked fast path; the value
            // is never recomputed.
            testmod$needsCompat = needsCompat;
            if (needsCompat && !testmod$loggedCompatEnable) {
                testmod$loggedCompatEnable = true;
                TestMod.LOGGER.warn(
                        "Enabled Create deployer recipe wrapper compatibility for mixed Porting Lib classes."
                );
            }
            return testmod$needsCompat;
        }
    }

    /**
     * getConstructor matches only a public constructor whose single parameter type is exactly
     * parameterClass, not a subtype or a supertype.
     */
    @Unique
    private static boolean testmod$hasConstructor(Class<?> ownerClass, Class<?> parameterClass) {
        try {
            ownerClass.getConstructor(parameterClass);
            return true;
        } catch (NoSuchMethodException exception) {
            return false;
        }
    }

    @Unique
    private class_1937 testmod$getLevel() {
        // The cast goes through Object because the mixin class does not itself extend class_2586;
        // the handlers treat a null result as having no level.
        return ((class_2586) (Object) this).method_10997();
    }

    @Unique
    private static void testmod$logCompatFailure(String phase, Exception exception) {
        // Only the first failure is logged, with its phase and stack trace; later failures return
        // quietly, though every failure still yields an empty result.
        if (testmod$loggedCompatFailure) {
            return;
        }
        testmod$loggedCompatFailure = true;
        TestMod.LOGGER.error(
                "Failed Create deployer compatibility lookup during {} recipe search. Falling back to no matching recipe.",
                phase,
                exception
        );
    }
}
