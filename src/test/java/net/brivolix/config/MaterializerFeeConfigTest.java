/*
 * Runs MaterializerFeeConfig.initialize against temporary directories and reads back the
 * brivolix.properties it writes there. A first start must write all 43 known keys, and a new
 * materializer stack must take its max damage from the configured prototype durability. The second
 * test seeds out-of-range, unparsable and unknown entries, then checks both the live getters and
 * the rewritten file. The directory comes from the fabric.configDir system property and the config
 * is static, so after each test it is reinitialized from an empty directory to bring the defaults
 * back.
 */
package net.brivolix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.brivolix.item.ModItems;
import net.minecraft.class_1799;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MaterializerFeeConfigTest {
    @TempDir
    Path configDir;

    /**
     * Points the config at dir, initializes, and loads what initialize left behind; if no file was
     * written, newBufferedReader throws and the test fails.
     */
    private Properties initializeIn(Path dir) throws IOException {
        System.setProperty("fabric.configDir", dir.toString());
        MaterializerFeeConfig.initialize();
        Properties written = new Properties();
        try (Reader reader = Files.newBufferedReader(dir.resolve("brivolix.properties"))) {
            written.load(reader);
        }
        return written;
    }

    /**
     * The config values outlive the test, so reloading from a fresh empty directory leaves
     * defaults for whatever runs next.
     */
    @AfterEach
    void restoreDefaults(@TempDir Path emptyDir) throws IOException {
        initializeIn(emptyDir);
    }

    @Test
    void firstStartWritesEveryKeyAndItemsUseTheTierDurability() throws IOException {
        Main.start("Alex");
        Properties written = initializeIn(configDir);

        assertEquals(43, written.size());
        assertEquals("1024", written.getProperty("materializer.tier.supreme.max_durability"));
        assertEquals("2", written.getProperty("resonance.command.permission_level"));
        // The stack's max damage must equal what the config returns for the prototype tier.
        assertEquals(MaterializerFeeConfig.getTierMaxDurability("prototype", 0), new class_1799(ModItems.MATERIALIZER).method_7936());
    }

    @Test
    void badValuesAreClampedOrFallBackAndTheFileIsRewritten() throws IOException {
        // One value too high, one permission level above the range, one non-number, one multiplier
        // above its ceiling, one negative color, and one key the config does not know.
        Files.writeString(configDir.resolve("brivolix.properties"), String.join("\n",
                "materializer.fee.percent=150",
                "resonance.command.permission_level=9",
                "materializer.stage_ticks.block=abc",
                "materializer.tier.prototype.efficiency_multiplier=0.99",
                "materializer.particles.visual.color_r=-1",
                "custom.key=kept"));

        Properties written = initializeIn(configDir);

        // 150 percent is clamped to 100, so a gain of 100 loses all of it: 100 - 100% = 0.
        assertEquals(0.0F, MaterializerFeeConfig.applyFeeToGain(100.0F));
        assertEquals(4, MaterializerFeeConfig.getResonanceCommandPermissionLevel());
        // abc cannot be parsed, so the default of 120 is used.
        assertEquals(120, MaterializerFeeConfig.getBlockMaterializationTicks());
        // 0.99 is clamped down to 0.90.
        assertEquals(0.90F, MaterializerFeeConfig.getTierEfficiencyMultiplier("prototype", 0.8F));
        assertEquals(0.0F, MaterializerFeeConfig.getParticleColorR());
        // Clamped and fallback values are written back, e.g. 150 becomes 100.0 and 9 becomes 4.
        assertEquals("100.0", written.getProperty("materializer.fee.percent"));
        assertEquals("4", written.getProperty("resonance.command.permission_level"));
        assertEquals("120", written.getProperty("materializer.stage_ticks.block"));
        assertEquals("0.9", written.getProperty("materializer.tier.prototype.efficiency_multiplier"));
        // Unknown keys survive the rewrite, so the file holds the known keys plus custom.key.
        assertEquals("kept", written.getProperty("custom.key"));
        assertTrue(written.size() > 43);
    }
}
