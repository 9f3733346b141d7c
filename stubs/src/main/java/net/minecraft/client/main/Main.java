// Stand-in for Minecraft 1.21.1 net.minecraft.client.main.Main: starts the client with its integrated
// server through the loader stand-in, joins one player (name from the first argument), ticks 20 times
// a second and runs each line typed on standard input as that player's chat command, printing what
// the player is told. End of input stops the server, which saves its entities.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.impl.Agent;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class Main {
    private static boolean modsInitialized;

    public final class_1132 server;
    public final class_310 client;
    public final class_3222 player;
    private int printedMessages;
    private DeployerBlockEntity deployer;
    private DepotBlockEntity depot;

    /**
     * Starts the integrated server and joins the player as soon as the object is built, where
     * Minecraft's client opens its title screen first and starts an integrated server only when a
     * singleplayer world is loaded.
     */
    private Main(String playerName) {
        server = new class_1132();
        client = new class_310(server);
        initializeMods();
        server.start();
        client.method_1514();
        player = server.method_3760().join(playerName, 4);
        client.joinWorld(player);
        server.screenListener = client::openScreen;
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

    /** Right-click in air, as vanilla's interactItem: nothing while the item cools down. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) {
            return class_1269.field_5811;
        }
        class_1271<class_1799> result = stack.method_7909().method_7836(player.method_37908(), player, hand);
        // Swaps the held stack only when use returned a different stack or emptied this one, while
        // Minecraft also compares count, damage and use time, skips spectators and keeps creative
        // stacks unchanged.
        if (result.getValue() != stack || stack.method_7960()) {
            player.setStackInHand(hand, result.getValue().method_7960() ? class_1799.field_8037 : result.getValue());
        }
        return result.getResult();
    }

    /** Right-click on a block with the held item. */
    public class_1269 useItemOn(class_2338 pos, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) {
            return class_1269.field_5811;
        }
        // Goes straight to the item, where Minecraft first lets the clicked block handle the click
        // (unless the player sneaks holding something) and only then checks the cooldown and uses
        // the item.
        return stack.method_7909().method_7884(new class_1838(player, hand, pos));
    }

    /** Right-click on an entity: Fabric's UseEntityCallback first, then PlayerEntity.interact. */
    public class_1269 interact(class_1297 entity, class_1268 hand) {
        class_1269 result = UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, entity, new class_3966(entity, entity.method_19538()));
        return result != class_1269.field_5811 ? result : player.method_7287(entity, hand);
    }

    /** The lines a stack's tooltip shows: its name, then what the item adds. */
    public static List<String> tooltip(class_1799 stack) {
        class_2960 id = class_7923.field_41178.getId(stack.method_7909());
        // Every item gets an item.namespace.path key, while Minecraft gives block items their
        // block key, shows a stack's custom name, and also lists enchantments, attributes and
        // other components.
        List<class_2561> lines = new ArrayList<>(List.of(class_2561.method_43471("item." + id.getNamespace() + "." + id.getPath())));
        stack.method_7909().method_7851(stack, class_1792.class_9635.DEFAULT, lines, class_1836.BASIC);
        return lines.stream().map(class_2561::getString).toList();
    }

    /** A line typed at the start that is not a chat command: a player action (see README). */
    private void act(String[] words) {
        class_3218 world = server.getOverworld();
        switch (words[0]) {
            case "give" -> {
                class_1799 stack = new class_1799(class_7923.field_41178.get(class_2960.parse(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                if (player.method_6047().method_7960()) {
                    player.setStackInHand(class_1268.field_5808, stack);
                } else {
                    player.getInventory().insertStack(stack);
                }
            }
            case "setblock" -> world.method_8652(pos(words, 1), class_7923.BLOCK.get(class_2960.parse(words[4])).method_9564(), 3);
            case "tp" -> player.method_5814(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "look" -> player.setRotation(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "use" -> System.out.println(useItem(class_1268.field_5808));
            case "useon" -> System.out.println(useItemOn(pos(words, 1), class_1268.field_5808));
            case "interact" -> world.getEntities().stream().filter(entity -> entity.method_5628() == Integer.parseInt(words[1])).findFirst()
                    .ifPresent(entity -> System.out.println(interact(entity, class_1268.field_5808)));
            case "summon" -> {
                class_1297 entity = class_7923.ENTITY_TYPE.get(class_2960.parse(words[1])).method_5883(world);
                entity.method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                world.method_8649(entity);
            }
            case "unload" -> world.getEntities().stream().filter(entity -> entity.method_5628() == Integer.parseInt(words[1])).findFirst()
                    .ifPresent(entity -> System.out.println("saved " + world.unloadEntity(entity)));
            case "drop" -> world.method_8649(new class_1542(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]),
                    new class_1799(class_7923.field_41178.get(class_2960.parse(words[1])), Integer.parseInt(words[2]))));
            case "wait" -> {
                for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                    tick();
                }
            }
            case "key" -> client.pressKey(words[1].length() == 1 ? words[1].toUpperCase().charAt(0) : Integer.parseInt(words[1]));
            case "click" -> client.clickSlot(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("shift"));
            case "close" -> client.closeScreen();
            case "screen" -> {
                class_332 context = client.renderScreen(256, 200, words.length > 3 ? Integer.parseInt(words[2]) : 0, words.length > 3 ? Integer.parseInt(words[3]) : 0);
                try {
                    ImageIO.write(context.getImage(), "png", new File(words[1]));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
                System.out.println("screen " + words[1] + ": " + context.texts + " items " + context.items);
            }
            case "deployer" -> {
                deployer = new DeployerBlockEntity(world, player.method_5667());
                deployer.setHeldItem(player.method_6047());
                player.setStackInHand(class_1268.field_5808, class_1799.field_8037);
                deployer.setSpeed(Float.parseFloat(words[1]));
                deployer.setMode(List.of(words).contains("punch") ? DeployerBlockEntity.Mode.PUNCH : DeployerBlockEntity.Mode.USE);
                deployer.setRedstoneLocked(List.of(words).contains("locked"));
                depot = new DepotBlockEntity(world, deployer);
            }
            case "depot" -> System.out.println(depot.insert(new class_1799(class_7923.field_41178.get(class_2960.parse(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1)));
            case "recipe" -> System.out.println(deployer.getRecipe(new class_1799(class_7923.field_41178.get(class_2960.parse(words[1])))));
            case "render" -> {
                System.out.println("drawn " + client.renderWorld(0.0F) + " at MaterializeProgress " + client.drawnProgress + "; particles " + client.particles.size());
                client.shaders.forEach((id, shader) -> System.out.println(id + " MaterializeProgress " + shader.method_35785("MaterializeProgress").getValue()));
            }
            case "info" -> {
                if (depot != null) {
                    System.out.println("depot holds " + depot.getHeldStack() + ", outputs " + depot.outputs + "; deployer " + deployer.getState() + " " + deployer.events);
                }
                System.out.println("held: " + player.method_6047() + " damage " + player.method_6047().method_7919() + " " + tooltip(player.method_6047()));
                for (class_1297 entity : world.getEntities()) {
                    System.out.println("entity " + entity.method_5628() + " " + class_7923.ENTITY_TYPE.getId(entity.getType()) + " at " + entity.method_19538()
                            + (entity.method_5797() != null ? " named " + entity.method_5797().getString() : "")
                            + (entity instanceof class_1542 item ? " holding " + item.method_6983() : ""));
                }
                if (words.length > 3) {
                    System.out.println("block " + world.method_8320(pos(words, 1)));
                }
            }
            default -> System.out.println("Unknown action: " + words[0]);
        }
    }

    private static class_2338 pos(String[] words, int start) {
        return new class_2338(Integer.parseInt(words[start]), Integer.parseInt(words[start + 1]), Integer.parseInt(words[start + 2]));
    }

    private void printNewMessages() {
        while (printedMessages < player.messages.size()) {
            System.out.println(player.messages.get(printedMessages++).getString());
        }
    }

    public static void main(String[] args) throws InterruptedException {
        // Takes the player name from the first bare argument, where Minecraft's client main parses
        // named options such as --username.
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
            // Each pass ticks once after waiting at most 50 ms for a line, so lines that arrive
            // together tick faster than Minecraft's fixed 20 ticks a second.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == endOfInput) {
                break;
            }
            if (line != null && line.startsWith("/")) {
                game.command(line.strip());
            } else if (line != null && !line.isBlank()) {
                try {
                    game.act(line.strip().split("\\s+"));
                } catch (RuntimeException exception) {
                    System.out.println("Could not do '" + line + "': " + exception);
                }
            }
            game.tick();
            game.printNewMessages();
        }
        game.printNewMessages();
        System.out.println("Stopped; saved " + game.server.stop());
    }
}
