// Stand-in for Minecraft 1.21.1 net.minecraft.command.argument.EntityArgumentType (intermediary class_2186), player forms.
package net.minecraft;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<class_2300> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND =
            new SimpleCommandExceptionType(class_2561.method_43470("No player was found"));

    private final boolean single;

    private class_2186(boolean single) {
        this.single = single;
    }

    public static class_2186 method_9305() {
        return new class_2186(true);
    }

    public static class_2186 method_9308() {
        return new class_2186(false);
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        // Only @s, @p and @a are accepted, with no bracketed arguments; Minecraft also accepts @e,
        // @r and @n and selector arguments.
        if (text.startsWith("@") && !List.of("@s", "@p", "@a").contains(text)) {
            throw new CommandSyntaxException("Unknown selector type '" + text + "'", start);
        }
        if (single && text.equals("@a")) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one", start);
        }
        return new class_2300(text);
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return method_9312(context, name).iterator().next();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).getPlayers(context.getSource());
        if (players.isEmpty()) {
            throw PLAYER_NOT_FOUND.create();
        }
        return players;
    }
}
