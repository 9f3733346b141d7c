/*
 * Registers the server command tree resonance get, set and add, and sends each branch to a handler
 * that reads or writes values through ResonanceManager and reports back to the command source.
 * Reading your own value has no gate. Reading another player's value, and both write branches, are
 * gated by a predicate that fetches the level from
 * MaterializerFeeConfig.getResonanceCommandPermissionLevel() each time it runs. Write handlers
 * return the number of affected players as the Brigadier result.
 */
package net.brivolix.resonance;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.brivolix.config.MaterializerFeeConfig;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ResonanceCommands {
    /**
     * Shared by set and add when the selector resolves to no players, so the command fails instead
     * of reporting 0 player(s).
     */
    private static final SimpleCommandExceptionType PLAYER_REQUIRED_ERROR = new SimpleCommandExceptionType(
            class_2561.method_43470("This command requires a player.")
    );

    private ResonanceCommands() {
    }

    /**
     * Adds a listener to CommandRegistrationCallback.EVENT, so it must run before that event fires
     * or the command tree is never built.
     */
    public static void initialize() {
        // The single-player argument is built with class_2186.method_9305 and read with
        // method_9315, while set and add use method_9308 and method_9312; value and amount are
        // unbounded floats, so negatives and zero are accepted.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("resonance")
                        .then(class_2170.method_9247("get").executes(ResonanceCommands::executeGetSelf)
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .requires(source -> source.method_9259(MaterializerFeeConfig.getResonanceCommandPermissionLevel()))
                                        .executes(context -> executeGetTarget(context, class_2186.method_9315(context, "target")))
                                )
                        )
                        .then(class_2170.method_9247("set")
                                .requires(source -> source.method_9259(MaterializerFeeConfig.getResonanceCommandPermissionLevel()))
                                .then(class_2170.method_9244("targets", class_2186.method_9308())
                                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg())
                                                .executes(context -> executeSet(
                                                        context,
                                                        class_2186.method_9312(context, "targets"),
                                                        FloatArgumentType.getFloat(context, "value")
                                                ))
                                        )
                                )
                        )
                        .then(class_2170.method_9247("add")
                                .requires(source -> source.method_9259(MaterializerFeeConfig.getResonanceCommandPermissionLevel()))
                                .then(class_2170.method_9244("targets", class_2186.method_9308())
                                        .then(class_2170.method_9244("amount", FloatArgumentType.floatArg())
                                                .executes(context -> executeAdd(
                                                        context,
                                                        class_2186.method_9312(context, "targets"),
                                                        FloatArgumentType.getFloat(context, "amount")
                                                ))
                                        )
                                )
                        )
        ));
    }

    /**
     * Resolves the caller through method_9207 and reuses the target path; any
     * CommandSyntaxException from that call propagates as the command failure.
     */
    private static int executeGetSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        return executeGetTarget(context, context.getSource().method_9207());
    }

    /**
     * Returns 1 as the success count for the single player read; the message pairs the player's
     * name with the value at two decimals.
     */
    private static int executeGetTarget(CommandContext<class_2168> context, class_3222 player) {
        float value = ResonanceManager.get(player);
        context.getSource().method_9226(
                () -> class_2561.method_43470(player.method_5477().getString() + " resonance: " + formatValue(value)),
                false
        );
        return 1;
    }

    /**
     * Writes the same absolute value to every resolved player, e.g. three targets set to 10 all
     * hold 10.00 and the command returns 3.
     */
    private static int executeSet(CommandContext<class_2168> context, Collection<class_3222> players, float value)
            throws CommandSyntaxException {
        if (players.isEmpty()) {
            throw PLAYER_REQUIRED_ERROR.create();
        }

        for (class_3222 player : players) {
            ResonanceManager.set(player, value);
        }

        // One summary line covers all targets rather than one message per player.
        context.getSource().method_9226(
                () -> class_2561.method_43470("Set resonance to " + formatValue(value) + " for "
                        + players.size() + " player(s)."),
                true
        );
        return players.size();
    }

    /**
     * Unlike set, each player's own current value is shifted: players at 1 and 4 with amount 2 end
     * at 3 and 6. The new values that ResonanceManager.add returns are discarded here.
     */
    private static int executeAdd(CommandContext<class_2168> context, Collection<class_3222> players, float amount)
            throws CommandSyntaxException {
        if (players.isEmpty()) {
            throw PLAYER_REQUIRED_ERROR.create();
        }

        for (class_3222 player : players) {
            ResonanceManager.add(player, amount);
        }

        context.getSource().method_9226(
                () -> class_2561.method_43470("Added " + formatValue(amount) + " resonance for "
                        + players.size() + " player(s)."),
                true
        );
        return players.size();
    }

    /**
     * Locale.ROOT keeps '.' as the decimal separator whatever the default locale; %.2f rounds to
     * two places, e.g. 2.5 prints 2.50 and -1.239 prints -1.24.
     */
    private static String formatValue(float value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
