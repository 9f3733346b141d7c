// Stand-in for com.test.ItemValueManager (from another mod): an item stack's value is its count
// times its item's value in item_values.properties beside this class; unknown items are worth 0.
package com.test;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

public final class ItemValueManager {
    public static final ItemValueManager INSTANCE = new ItemValueManager();

    private final Properties values = new Properties();

    private ItemValueManager() {
        try (InputStream input = ItemValueManager.class.getResourceAsStream("item_values.properties")) {
            values.load(input);
        } catch (IOException exception) {
            throw new IllegalStateException("item_values.properties is missing", exception);
        }
    }

    public Result calculate(class_1799 stack) {
        String id = String.valueOf(class_7923.field_41178.getId(stack.method_7909()));
        return new Result(stack.method_7947() * Double.parseDouble(values.getProperty(id, "0")));
    }

    public record Result(double totalValue) {
    }
}
