// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.CommandManager (intermediary class_2170): builds the dispatcher
// (firing Fabric's CommandRegistrationCallback, as Fabric does) and runs typed commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_7157.INSTANCE, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (leading slash optional); errors go back to the source. Returns the result, 0 on failure. */
    public int executeWithPrefix(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException exception) {
            String where = exception.getCursor() < 0 ? "" : "\n" + line.substring(0, Math.min(exception.getCursor(), line.length())) + "<--[HERE]";
            source.sendError(class_2561.method_43470(exception.getMessage() + where));
            return 0;
        }
    }

    /** net.minecraft.server.command.CommandManager$RegistrationEnvironment */
    public enum class_5364 {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
