// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.ServerCommandSource (intermediary class_2168).
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(class_2561.method_43470("A player is required to run this command here"));

    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final Consumer<class_2561> output;

    /** The source of a player (player set) or of the console (player null, output printed). */
    public class_2168(MinecraftServer server, class_3222 player, int level, Consumer<class_2561> output) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.output = output;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public class_243 getPosition() {
        return player != null ? player.method_19538() : class_243.field_1353;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw REQUIRES_PLAYER.create();
        }
        return player;
    }

    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        // broadcastToOps is ignored here; Minecraft also relays such feedback to operators.
        output.accept(feedbackSupplier.get());
    }

    public void sendError(class_2561 message) {
        output.accept(message);
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }
}
