// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexFormat (intermediary class_293): its attribute names.
package net.minecraft;

import java.util.List;

public class class_293 {
    private final List<String> attributes;

    public class_293(List<String> attributes) {
        this.attributes = attributes;
    }

    public List<String> getAttributeNames() {
        return attributes;
    }

    /** net.minecraft.client.render.VertexFormat$DrawMode */
    public enum class_5596 {
        field_27382
    }
}
