// Stand-in for Minecraft 1.21.1 net.minecraft.text.MutableText (intermediary class_5250): literal or translatable,
// translated through the en_us.json files on the class path.
package net.minecraft;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        // The formatting is ignored and the text comes back unchanged; Minecraft adds it to the
        // text's style.
        return this;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String pattern = language().getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        // Java's String.format fills the pattern, so every Java format specifier applies here;
        // Minecraft's translatable text expands only %s, positional %n$s and %%.
        return String.format(pattern, shown);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/<namespace>/lang/en_us.json on the class path, for the two namespaces in play. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String namespace : new String[] {"minecraft", "brivolix"}) {
                try {
                    Enumeration<URL> files = class_5250.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                } catch (java.io.IOException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return language;
    }
}
