// Stand-in for Minecraft 1.21.1 net.minecraft.item.tooltip.TooltipType (intermediary class_1836).
package net.minecraft;

public interface class_1836 {
    class_1836 BASIC = new class_1836() { };
}
