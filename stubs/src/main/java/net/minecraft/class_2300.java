// Stand-in for Minecraft 1.21.1 net.minecraft.command.EntitySelector (intermediary class_2300), for players only:
// a name, @s, @p or @a.
package net.minecraft;

import java.util.Comparator;
import java.util.List;

public class class_2300 {
    private final String selector;

    public class_2300(String selector) {
        this.selector = selector;
    }

    public List<class_3222> getPlayers(class_2168 source) {
        List<class_3222> players = source.getServer().method_3760().getPlayerList();
        return switch (selector) {
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@a" -> players;
            case "@p" -> players.stream().min(Comparator.comparingDouble(player -> player.method_19538().method_1025(source.getPosition()))).stream().toList();
            // Other text, @r included, is taken as a name; Minecraft picks @r randomly.
            default -> players.stream().filter(player -> player.method_5477().getString().equals(selector)).toList();
        };
    }
}
