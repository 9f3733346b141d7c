// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310): the
// integrated client - its world view and player, key presses, the open screen, the creative tabs, the
// resources it loads (core shaders from their JSON, particle sprites), its particles and a render pass.
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 world;
    public class_437 currentScreen;
    private final class_1132 server;
    private class_1703 serverScreenHandler;
    public final List<class_703> particles = new ArrayList<>();
    public final Map<class_2960, class_5944> shaders = new HashMap<>();
    public final List<Float> drawnProgress = new ArrayList<>();
    private final class_8138.class_8139 blockDisplayRenderer = new class_8138.class_8139(new class_776());
    private final class_8138.class_8140 itemDisplayRenderer = new class_8138.class_8140(new class_918());
    private final class_922<class_1308, class_583<class_1308>> mobRenderer = new class_922<>() {
        @Override
        public class_2960 method_3931(class_1308 entity) {
            class_2960 type = class_7923.ENTITY_TYPE.getId(entity.getType());
            return class_2960.method_60655(type.getNamespace(), "textures/entity/" + type.getPath() + "/" + type.getPath() + ".png");
        }
    };

    public class_310(class_1132 server) {
        this.server = server;
        instance = this;
    }

    public static class_310 getInstance() {
        return instance;
    }

    public class_1132 getServer() {
        return server;
    }

    /** Starts the client: its view of the overworld, its resources (core shaders, particle sprites), its particle feed. */
    public void method_1514() {
        world = new class_638(server.getOverworld());
        try {
            CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, vertexFormat, loadCallback) -> {
                shaders.put(id, loadShader(id, vertexFormat));
                loadCallback.accept(shaders.get(id));
            });
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        ParticleFactoryRegistry.Registry particleRegistry = (ParticleFactoryRegistry.Registry) ParticleFactoryRegistry.getInstance();
        particleRegistry.pending.forEach((type, pending) -> particleRegistry.factories.put(type, pending.create(loadSprites(class_7923.field_41180.getId(type)))));
        server.getOverworld().particleListeners.add(this::addParticles);
    }

    private static JsonObject readJson(String path) throws IOException {
        try (InputStream input = resource(path)) {
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static InputStream resource(String path) throws IOException {
        InputStream input = class_310.class.getClassLoader().getResourceAsStream(path);
        if (input == null) {
            throw new FileNotFoundException(path);
        }
        return input;
    }

    /** Reads assets/<ns>/shaders/core/<path>.json: its programs must exist, its attributes fit the format; its uniforms get their defaults. */
    private static class_5944 loadShader(class_2960 id, class_293 vertexFormat) throws IOException {
        JsonObject json = readJson("assets/" + id.getNamespace() + "/shaders/core/" + id.getPath() + ".json");
        for (String program : new String[] {"vertex", "fragment"}) {
            class_2960 programId = class_2960.parse(json.get(program).getAsString());
            resource("assets/" + programId.getNamespace() + "/shaders/core/" + programId.getPath() + (program.equals("vertex") ? ".vsh" : ".fsh")).close();
        }
        List<String> attributes = new ArrayList<>();
        json.getAsJsonArray("attributes").forEach(attribute -> attributes.add(attribute.getAsString()));
        if (!attributes.equals(vertexFormat.getAttributeNames())) {
            throw new IOException("Shader " + id + " declares " + attributes + " for the format " + vertexFormat.getAttributeNames());
        }
        Map<String, class_278> uniforms = new HashMap<>();
        for (JsonElement element : json.getAsJsonArray("uniforms")) {
            JsonObject uniform = element.getAsJsonObject();
            class_278 value = new class_278(uniform.get("name").getAsString());
            value.method_1251(uniform.getAsJsonArray("values").get(0).getAsFloat());
            uniforms.put(value.getName(), value);
        }
        return new class_5944(id, uniforms);
    }

    /** The sprites that assets/<ns>/particles/<path>.json names; each texture must exist. */
    private static FabricSpriteProvider loadSprites(class_2960 particleId) {
        try {
            List<class_2960> sprites = new ArrayList<>();
            for (JsonElement texture : readJson("assets/" + particleId.getNamespace() + "/particles/" + particleId.getPath() + ".json").getAsJsonArray("textures")) {
                class_2960 sprite = class_2960.parse(texture.getAsString());
                resource("assets/" + sprite.getNamespace() + "/textures/particle/" + sprite.getPath() + ".png").close();
                sprites.add(sprite);
            }
            return new FabricSpriteProvider() {
                @Override
                public class_1059 getAtlas() {
                    return new class_1059();
                }

                @Override
                public List<class_2960> getSprites() {
                    return sprites;
                }
            };
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Particles sent by the server: built by the factory registered for their type (as vanilla's particle manager, count 0 or 1 at the exact spot). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addParticles(class_2394 effect, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        class_707 factory = ((ParticleFactoryRegistry.Registry) ParticleFactoryRegistry.getInstance()).factories.get(effect.getParticleType());
        for (int index = 0; index < Math.max(1, count); index++) {
            class_703 particle = factory.method_3090(effect, world, x, y, z, deltaX * speed, deltaY * speed, deltaZ * speed);
            if (particle != null) {
                particles.add(particle);
            }
        }
    }

    /**
     * One frame: every entity of the world through its renderer (block and item displays, living
     * mobs), into batching buffers drawn at the end of the frame unless a renderer draws a layer
     * sooner. Returns the vertices drawn per render layer name; drawnProgress gets, per draw of a
     * layer with a shader, that shader's MaterializeProgress at the moment of the draw.
     */
    public Map<String, Integer> renderWorld(float tickDelta) {
        Map<String, Integer> drawn = new LinkedHashMap<>();
        drawnProgress.clear();
        class_4597.class_4598 buffers = new class_4597.class_4598((layer, vertices) -> {
            drawn.merge(layer.toString(), vertices, Integer::sum);
            if (layer.getShader() != null) {
                drawnProgress.add(layer.getShader().method_35785("MaterializeProgress").getValue());
            }
        });
        for (class_1297 entity : world.getEntities()) {
            if (entity instanceof class_8113.class_8115 display) {
                blockDisplayRenderer.method_3936(display, 0.0F, tickDelta, new class_4587(), buffers, 0xF000F0);
            } else if (entity instanceof class_8113.class_8122 display) {
                itemDisplayRenderer.method_3936(display, 0.0F, tickDelta, new class_4587(), buffers, 0xF000F0);
            } else if (entity instanceof class_1308 mob) {
                mobRenderer.method_3936(mob, 0.0F, tickDelta, new class_4587(), buffers, 0xF000F0);
            }
        }
        buffers.method_22993();
        return drawn;
    }

    /** The client's copy of a player that joined the integrated server. */
    public void joinWorld(class_3222 serverPlayer) {
        field_1724 = new class_746(world, serverPlayer);
    }

    /** A key pressed in the game window: every binding on that key counts a press. */
    public void pressKey(int code) {
        for (class_304 binding : KeyBindingHelper.BINDINGS) {
            if (binding.getCode() == code) {
                binding.press();
            }
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        syncScreen();
        for (class_703 particle : List.copyOf(particles)) {
            particle.method_3070();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    /** The server opened a screen for this client's player: the client handler and screen come from the menu type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openScreen(class_3222 player, class_1703 handler, class_2561 title) {
        if (field_1724 == null || field_1724.getServerPlayer() != player) {
            return;
        }
        serverScreenHandler = handler;
        currentScreen = class_3929.open((class_3917) handler.getType(), handler.syncId, field_1724.getInventory(), title);
        syncScreen();
    }

    /** Slot contents and properties of the server handler go to the client's; a handler the server closed closes the screen. */
    private void syncScreen() {
        if (!(currentScreen instanceof class_3936<?> provider)) {
            return;
        }
        if (field_1724.getServerPlayer().currentScreenHandler != serverScreenHandler) {
            currentScreen = null;
            return;
        }
        class_1703 handler = provider.getScreenHandler();
        for (int index = 0; index < handler.field_7761.size(); index++) {
            class_1735 from = serverScreenHandler.field_7761.get(index);
            class_1735 to = handler.field_7761.get(index);
            if (to.inventory != from.inventory) {
                to.inventory.method_5447(to.getIndex(), from.method_7677().method_7972());
            }
        }
        for (int index = 0; index < handler.getProperties().size(); index++) {
            handler.setProperty(index, serverScreenHandler.getProperties().get(index).method_17407());
        }
    }

    /** A left click (or shift-click) in the open screen, applied by the server's handler. */
    public void clickSlot(int slot, boolean shift) {
        serverScreenHandler.clickSlot(slot, shift, field_1724.getServerPlayer());
        syncScreen();
    }

    public void closeScreen() {
        field_1724.getServerPlayer().closeHandledScreen();
        currentScreen = null;
    }

    /** Draws the open screen into a window of the given size, with the mouse at mouseX, mouseY. */
    public class_332 renderScreen(int width, int height, int mouseX, int mouseY) {
        class_332 context = new class_332(width, height);
        currentScreen.init(width, height);
        currentScreen.method_25394(context, mouseX, mouseY, 0.0F);
        return context;
    }

    /** Builds a creative tab's entries: Fabric's modify-entries event for that tab. */
    public List<class_1799> openItemGroup(class_5321<class_1761> key) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }
}
