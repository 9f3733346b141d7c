/*
 * Runs /resonance get, set and add through the server's command manager as Steve, as Alex and as a
 * source with no entity, checking return values, stored values and the last message. In these
 * tests set and add return the number of players changed, get returns 1, and failures return 0.
 */
package net.brivolix.resonance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class ResonanceCommandsTest {
    private final Main game = Main.start("Steve");
    /**
     * Alex joins with 0 as the second argument; the denial test shows Alex may then read only
     * Alex's own value.
     */
    private final class_3222 alex = game.server.method_3760().join("Alex", 0);

    private static String lastMessage(class_3222 player) {
        // Reads only the newest message, so each check must come straight after the command whose
        // reply it expects.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    private int run(class_3222 player, String command) {
        return game.server.getCommandManager().executeWithPrefix(game.server.method_3760().getCommandSource(player), command);
    }

    @Test
    void getAnswersOwnValueTargetedValueAndFailsForTheConsole() {
        ResonanceManager.set(game.player, 1.5F);
        ResonanceManager.set(alex, 3.14159F);

        assertEquals(1, run(game.player, "/resonance get"));
        assertEquals("Steve resonance: 1.50", lastMessage(game.player));
        assertEquals(1, run(game.player, "/resonance get Alex"));
        // Values print with two decimals: 3.14159 shows as 3.14.
        assertEquals("Alex resonance: 3.14", lastMessage(game.player));

        List<class_2561> console = new ArrayList<>();
        // With null where an entity would be, get has no player to answer for and returns 0.
        assertEquals(0, game.server.getCommandManager().executeWithPrefix(new class_2168(game.server, null, 4, console::add), "resonance get"));
        assertEquals("A player is required to run this command here", console.get(0).getString().lines().findFirst().orElseThrow());
    }

    @Test
    void setAndAddStoreValuesPerPlayerAndReturnThePlayerCount() {
        ResonanceManager.set(alex, 1.0F);

        assertEquals(2, run(game.player, "/resonance set @a 5"));
        assertEquals("Set resonance to 5.00 for 2 player(s).", lastMessage(game.player));
        assertEquals(1, run(game.player, "/resonance add Alex -2.5"));
        assertEquals("Added -2.50 resonance for 1 player(s).", lastMessage(game.player));
        // The command also runs without the leading slash.
        assertEquals(1, run(game.player, "resonance add @s 1"));

        // Worked case: Steve is set to 5, then 1 is added, giving 6; Alex starts at 1, is set to
        // 5, then -2.5 is added, giving 2.5.
        assertEquals(6.0F, ResonanceManager.get(game.player));
        assertEquals(2.5F, ResonanceManager.get(alex));
    }

    @Test
    void commandsBelowThePermissionLevelAreDenied() {
        assertEquals(1, run(alex, "/resonance get"));
        assertEquals(0, run(alex, "/resonance get Steve"));
        assertEquals(0, run(alex, "/resonance set @s 100"));
        assertEquals(0.0F, ResonanceManager.get(alex));
        assertEquals("Incorrect argument for command", lastMessage(alex).lines().findFirst().orElseThrow());
    }

    @Test
    void aSelectionWithoutPlayersFails() {
        assertEquals(0, run(game.player, "/resonance set Nobody 1"));
        assertEquals("No player was found", lastMessage(game.player));
        assertEquals(0, run(game.player, "/resonance add @a x"));
        assertEquals("Invalid float 'x'", lastMessage(game.player).lines().findFirst().orElseThrow());
    }
}
