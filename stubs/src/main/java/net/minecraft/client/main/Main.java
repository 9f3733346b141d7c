// Stand-in for Minecraft 1.21.1 net.minecraft.client.main.Main: starts the client with its integrated
// server through the loader stand-in, joins one player (name from the first argument), ticks 20 times
// a second and runs each line typed on standard input as that player's chat command, printing what
// the player is told. End of input stops it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.Agent;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class Main {
    private static boolean modsInitialized;

    public final class_1132 server;
    public final class_310 client;
    public final class_3222 player;
    private int printedMessages;

    private Main(String playerName) {
        server = new class_1132();
        client = new class_310(server);
        initializeMods();
        server.start();
        client.method_1514();
        player = server.method_3760().join(playerName, 4);
        client.joinWorld(player);
    }

    /** Runs the mods' main, then client entrypoints, once per JVM, as Fabric does at client start. */
    private static synchronized void initializeMods() {
        if (!modsInitialized) {
            modsInitialized = true;
            Agent.entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            Agent.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
    }

    public static Main start(String playerName) {
        return new Main(playerName);
    }

    public void tick() {
        server.tick();
        client.tick();
    }

    /** The player types a chat command; returns the command's result. */
    public int command(String line) {
        return server.getCommandManager().executeWithPrefix(server.method_3760().getCommandSource(player), line);
    }

    private void printNewMessages() {
        while (printedMessages < player.messages.size()) {
            System.out.println(player.messages.get(printedMessages++).getString());
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Main game = start(args.length > 0 ? args[0] : "Player");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String endOfInput = new String("<end>");
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = input.readLine(); line != null; line = input.readLine()) {
                    lines.add(line);
                }
            } catch (java.io.IOException exception) {
                exception.printStackTrace();
            }
            lines.add(endOfInput);
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Started; " + game.player.method_5477().getString() + " joined. Type commands, end input to stop.");
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == endOfInput) {
                break;
            }
            if (line != null && !line.isBlank()) {
                game.command(line.strip());
            }
            game.tick();
            game.printNewMessages();
        }
        game.printNewMessages();
        System.out.println("Stopped.");
    }
}
