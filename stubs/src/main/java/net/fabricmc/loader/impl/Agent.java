// Stand-in for Fabric Loader, as a Java agent: applies the mixin configs that every fabric.mod.json
// on the class path names, with Mixin itself, and runs the mods' entrypoints when the game asks.
// A class that a mixin fails on stops the JVM, so a broken mixin never passes unseen.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Agent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/",
        "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "org/slf4j/", "org/joml/",
        "net/fabricmc/loader/impl/"
    };

    private Agent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        // The side is always client, even for a server run; Fabric Loader sets it from the
        // environment it starts in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : readModFiles()) {
            if (mod.has("mixins")) {
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    // Only the config name is read, and an entry's "environment" field is ignored,
                    // so every listed config is applied; Fabric Loader uses that field to skip
                    // client-only configs on a server.
                    Mixins.addConfiguration(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                }
            }
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.INIT);
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (className == null || redefined != null) {
                    return null;
                }
                for (String prefix : SKIPPED) {
                    if (className.startsWith(prefix)) {
                        return null;
                    }
                }
                String name = className.replace('/', '.');
                try {
                    return MixinService.transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable failure) {
                    System.err.println("[Loader] Mixin failed on " + name + ": stopping");
                    failure.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(70);
                    return null;
                }
            }
        });
    }

    /** Creates every entrypoint of the given key ("main" or "client") and hands it to the caller, in file order. */
    public static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> instances = new ArrayList<>();
        try {
            for (JsonObject mod : readModFiles()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(key)) {
                    continue;
                }
                for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                    // The class is built through its no-argument constructor, and the "adapter"
                    // field is ignored, so the "Class::member" references that Fabric's default
                    // adapter accepts do not work here.
                    String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    instances.add(type.cast(Class.forName(className).getConstructor().newInstance()));
                }
            }
        } catch (ReflectiveOperationException | IOException exception) {
            throw new IllegalStateException("Could not create the " + key + " entrypoints", exception);
        }
        return instances;
    }

    private static List<JsonObject> readModFiles() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> files = ClassLoader.getSystemResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }
}
