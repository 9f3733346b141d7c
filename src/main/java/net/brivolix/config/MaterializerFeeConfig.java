/*
 * Loads the materializer's tunable numbers from a properties file in the Fabric config directory,
 * keeps them in range, and serves them to the rest of the mod through static getters. initialize()
 * reads the file, passes every key through readInt, readFloat or readDouble with a default and a
 * range-enforcing sanitizer, and builds one immutable ModSettings snapshot from the nested
 * records. It then assigns that snapshot to a volatile field and writes the cleaned values back to
 * the file. Every getter reads whichever snapshot is current, so values compiled into the static
 * initializer are served until initialize() has run. Tier lookups go through normalizeTierId, so
 * null, blank or mixed-case tier ids resolve the same way everywhere.
 */
package net.brivolix.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.IntUnaryOperator;

import net.fabricmc.loader.api.FabricLoader;
import net.brivolix.TestMod;

/**
 * Static-only holder: all state lives in the single settings field, and every public method is a
 * static read of it except initialize(), which replaces it.
 */
public final class MaterializerFeeConfig {
    /**
     * The file is resolved inside the Fabric config directory, and initialize() writes it back on
     * every run, unless the file exists but could not be read.
     */
    private static final String FILE_NAME = "brivolix.properties";

    /**
     * Each key string serves both as the lookup name when reading and as the name written back.
     * Renaming one leaves the old entry in the file untouched, because unknown keys survive the
     * write, while the new name is written with its default.
     */
    private static final String PERCENT_FEE_KEY = "materializer.fee.percent";
    private static final String STATIC_FEE_KEY = "materializer.fee.static";
    private static final String GLOBAL_COST_MULTIPLIER_KEY = "materializer.resonance.global_cost_multiplier";
    private static final String GLOBAL_GAIN_MULTIPLIER_KEY = "materializer.resonance.global_gain_multiplier";
    private static final String DEPLOYER_TRANSFORM_DELAY_TICKS_KEY = "materializer.deployer.transform_delay_ticks";
    private static final String DEPLOYER_CYCLE_MULTIPLIER_PROTOTYPE_KEY = "materializer.deployer.cycle_multiplier.prototype";
    private static final String DEPLOYER_CYCLE_MULTIPLIER_ADVANCED_KEY = "materializer.deployer.cycle_multiplier.advanced";
    private static final String DEPLOYER_CYCLE_MULTIPLIER_SUPREME_KEY = "materializer.deployer.cycle_multiplier.supreme";
    private static final String BLOCK_MATERIALIZATION_TICKS_KEY = "materializer.stage_ticks.block";
    private static final String ITEM_MATERIALIZATION_TICKS_KEY = "materializer.stage_ticks.item";
    private static final String MOB_MATERIALIZATION_TICKS_KEY = "materializer.stage_ticks.mob";
    private static final String DISPLAY_INTERPOLATION_TICKS_KEY = "materializer.display.interpolation_ticks";
    private static final String OUTPUT_PICKUP_DELAY_TICKS_KEY = "materializer.output.pickup_delay_ticks";
    private static final String MINIMUM_REMAINING_DURABILITY_TO_USE_KEY = "materializer.minimum_remaining_durability_to_use";
    private static final String MINIMUM_PROCESSING_SPEED_MULTIPLIER_KEY = "materializer.minimum_processing_speed_multiplier";
    private static final String MINIMUM_EFFICIENCY_COST_MULTIPLIER_KEY = "materializer.minimum_efficiency_cost_multiplier";
    private static final String RESONANCE_COMMAND_PERMISSION_LEVEL_KEY = "resonance.command.permission_level";
    
    // Particle settings keys
    private static final String PARTICLE_ORBIT_COUNT_KEY = "materializer.particles.orbit.count";
    private static final String PARTICLE_ORBIT_ANGULAR_SPEED_KEY = "materializer.particles.orbit.angular_speed";
    private static final String PARTICLE_FRICTION_KEY = "materializer.particles.visual.friction";
    private static final String PARTICLE_GRAVITY_KEY = "materializer.particles.visual.gravity";
    private static final String PARTICLE_QUAD_SIZE_MIN_KEY = "materializer.particles.visual.quad_size_min";
    private static final String PARTICLE_QUAD_SIZE_RANDOM_ADD_KEY = "materializer.particles.visual.quad_size_random_add";
    private static final String PARTICLE_LIFETIME_MIN_KEY = "materializer.particles.visual.lifetime_min";
    private static final String PARTICLE_LIFETIME_RANDOM_ADD_KEY = "materializer.particles.visual.lifetime_random_add";
    private static final String PARTICLE_COLOR_R_KEY = "materializer.particles.visual.color_r";
    private static final String PARTICLE_COLOR_G_KEY = "materializer.particles.visual.color_g";
    private static final String PARTICLE_COLOR_B_KEY = "materializer.particles.visual.color_b";
    private static final String PARTICLE_FADE_IN_MULTIPLIER_KEY = "materializer.particles.visual.fade_in_multiplier";
    private static final String PARTICLE_FADE_OUT_MULTIPLIER_KEY = "materializer.particles.visual.fade_out_multiplier";
    private static final String PARTICLE_LIGHT_COLOR_KEY = "materializer.particles.visual.light_color";
    
    /**
     * Per-tier keys are built as prefix, normalized tier id, a dot, then a suffix, for example
     * "materializer.tier.advanced.cooldown_ticks".
     */
    private static final String TIER_PREFIX = "materializer.tier.";
    private static final String TIER_COOLDOWN_SUFFIX = "cooldown_ticks";
    private static final String TIER_PROCESSING_SPEED_SUFFIX = "processing_speed_multiplier";
    private static final String TIER_EFFICIENCY_SUFFIX = "efficiency_multiplier";
    private static final String TIER_MAX_DURABILITY_SUFFIX = "max_durability";

    private static final String PROTOTYPE_TIER_ID = "prototype";
    private static final String ADVANCED_TIER_ID = "advanced";
    private static final String SUPREME_TIER_ID = "supreme";
    /**
     * Upper bounds for each tier's efficiency multiplier. They are enforced both when the file is
     * read and again at lookup time in getTierEfficiencyMultiplier; any tier id that is not
     * advanced or supreme gets the prototype cap.
     */
    private static final float PROTOTYPE_MAX_EFFICIENCY_MULTIPLIER = 0.90F;
    private static final float ADVANCED_MAX_EFFICIENCY_MULTIPLIER = 0.95F;
    private static final float SUPREME_MAX_EFFICIENCY_MULTIPLIER = 1.00F;

    /**
     * Defaults play two roles: they fill the initial snapshot below, and initialize() passes them
     * as fallbacks when a key is missing or malformed.
     */
    private static final float DEFAULT_PERCENT_FEE = 0.0F;
    private static final float DEFAULT_STATIC_FEE = 0.0F;
    private static final float DEFAULT_GLOBAL_COST_MULTIPLIER = 1.0F;
    private static final float DEFAULT_GLOBAL_GAIN_MULTIPLIER = 1.0F;
    private static final int DEFAULT_DEPLOYER_TRANSFORM_DELAY_TICKS = 40;
    private static final int DEFAULT_DEPLOYER_PROTOTYPE_CYCLE_MULTIPLIER = 3;
    private static final int DEFAULT_DEPLOYER_ADVANCED_CYCLE_MULTIPLIER = 2;
    private static final int DEFAULT_DEPLOYER_SUPREME_CYCLE_MULTIPLIER = 1;
    private static final int DEFAULT_BLOCK_MATERIALIZATION_TICKS = 120;
    private static final int DEFAULT_ITEM_MATERIALIZATION_TICKS = 120;
    private static final int DEFAULT_MOB_MATERIALIZATION_TICKS = 180;
    private static final int DEFAULT_DISPLAY_INTERPOLATION_TICKS = 6;
    private static final int DEFAULT_OUTPUT_PICKUP_DELAY_TICKS = 10;
    private static final int DEFAULT_MINIMUM_REMAINING_DURABILITY_TO_USE = 2;
    private static final float DEFAULT_MINIMUM_PROCESSING_SPEED_MULTIPLIER = 0.10F;
    private static final float DEFAULT_MINIMUM_EFFICIENCY_COST_MULTIPLIER = 0.05F;
    private static final int DEFAULT_RESONANCE_COMMAND_PERMISSION_LEVEL = 2;

    private static final int DEFAULT_PARTICLE_ORBIT_COUNT = 3;
    private static final double DEFAULT_PARTICLE_ORBIT_ANGULAR_SPEED = 0.22D;
    private static final float DEFAULT_PARTICLE_FRICTION = 0.92F;
    private static final float DEFAULT_PARTICLE_GRAVITY = 0.0F;
    private static final float DEFAULT_PARTICLE_QUAD_SIZE_MIN = 0.11F;
    private static final float DEFAULT_PARTICLE_QUAD_SIZE_RANDOM_ADD = 0.06F;
    private static final int DEFAULT_PARTICLE_LIFETIME_MIN = 24;
    private static final int DEFAULT_PARTICLE_LIFETIME_RANDOM_ADD = 16;
    private static final float DEFAULT_PARTICLE_COLOR_R = 0.4F;
    private static final float DEFAULT_PARTICLE_COLOR_G = 0.85F;
    private static final float DEFAULT_PARTICLE_COLOR_B = 1.0F;
    private static final float DEFAULT_PARTICLE_FADE_IN_MULTIPLIER = 6.0F;
    private static final float DEFAULT_PARTICLE_FADE_OUT_MULTIPLIER = 2.0F;
    /**
     * This default is also the upper bound of the light-color clamp in initialize(), so no
     * configured value can exceed it.
     */
    private static final int DEFAULT_PARTICLE_LIGHT_COLOR = 0xF000F0; // Full bright by default

    /**
     * Arguments are cooldown ticks, processing speed multiplier, efficiency multiplier and max
     * durability. Each default already sits inside the range readTierSettings enforces, for
     * example 0.80 against the prototype cap of 0.90.
     */
    private static final TierSettings DEFAULT_PROTOTYPE_TIER = new TierSettings(20, 1.0F, 0.80F, 512);
    private static final TierSettings DEFAULT_ADVANCED_TIER = new TierSettings(14, 1.35F, 0.90F, 768);
    private static final TierSettings DEFAULT_SUPREME_TIER = new TierSettings(8, 1.8F, 1.0F, 1024);

    /**
     * One immutable snapshot holding every setting. initialize() replaces it with a single
     * assignment, and volatile makes the new reference visible to other threads, so a reader sees
     * either the whole old set or the whole new set, never a mix.
     */
    private static volatile ModSettings settings = new ModSettings(
            new FeeSettings(DEFAULT_PERCENT_FEE, DEFAULT_STATIC_FEE),
            new ResonanceSettings(DEFAULT_GLOBAL_COST_MULTIPLIER, DEFAULT_GLOBAL_GAIN_MULTIPLIER),
            new DeployerSettings(
                    DEFAULT_DEPLOYER_TRANSFORM_DELAY_TICKS,
                    DEFAULT_DEPLOYER_PROTOTYPE_CYCLE_MULTIPLIER,
                    DEFAULT_DEPLOYER_ADVANCED_CYCLE_MULTIPLIER,
                    DEFAULT_DEPLOYER_SUPREME_CYCLE_MULTIPLIER
            ),
            new DurationSettings(
                    DEFAULT_BLOCK_MATERIALIZATION_TICKS,
                    DEFAULT_ITEM_MATERIALIZATION_TICKS,
                    DEFAULT_MOB_MATERIALIZATION_TICKS,
                    DEFAULT_DISPLAY_INTERPOLATION_TICKS
            ),
            DEFAULT_PROTOTYPE_TIER,
            DEFAULT_ADVANCED_TIER,
            DEFAULT_SUPREME_TIER,
            DEFAULT_OUTPUT_PICKUP_DELAY_TICKS,
            DEFAULT_MINIMUM_REMAINING_DURABILITY_TO_USE,
            DEFAULT_MINIMUM_PROCESSING_SPEED_MULTIPLIER,
            DEFAULT_MINIMUM_EFFICIENCY_COST_MULTIPLIER,
            DEFAULT_RESONANCE_COMMAND_PERMISSION_LEVEL,
            new ParticleSettings(
                    DEFAULT_PARTICLE_ORBIT_COUNT,
                    DEFAULT_PARTICLE_ORBIT_ANGULAR_SPEED,
                    DEFAULT_PARTICLE_FRICTION,
                    DEFAULT_PARTICLE_GRAVITY,
                    DEFAULT_PARTICLE_QUAD_SIZE_MIN,
                    DEFAULT_PARTICLE_QUAD_SIZE_RANDOM_ADD,
                    DEFAULT_PARTICLE_LIFETIME_MIN,
                    DEFAULT_PARTICLE_LIFETIME_RANDOM_ADD,
                    DEFAULT_PARTICLE_COLOR_R,
                    DEFAULT_PARTICLE_COLOR_G,
                    DEFAULT_PARTICLE_COLOR_B,
                    DEFAULT_PARTICLE_FADE_IN_MULTIPLIER,
                    DEFAULT_PARTICLE_FADE_OUT_MULTIPLIER,
                    DEFAULT_PARTICLE_LIGHT_COLOR
            )
    );

    /**
     * Private and empty so the class cannot be instantiated.
     */
    private MaterializerFeeConfig() {
    }

    /**
     * Steps run in order: read the file, sanitize every key, publish the new snapshot, write the
     * sanitized values back unless the file could not be read, then log. A missing or unreadable file leaves every key at its
     * default. Keys this class does not know are kept, because the loaded Properties object is
     * reused for the write.
     */
    public static void initialize() {
        // Resolved under the Fabric loader's config directory.
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Properties properties = new Properties();

        // When the file is absent, nothing is read and the write-back below creates it with
        // defaults. When reading fails, a warning is logged, loading continues with defaults and
        // the file is left as it is, so the saved settings are not written over.
        boolean readFailed = false;
        if (Files.exists(configPath)) {
            try (InputStream input = Files.newInputStream(configPath)) {
                // The InputStream overload of Properties.load decodes the file as ISO 8859-1, so
                // other characters must use backslash-u escapes.
                properties.load(input);
            } catch (IOException exception) {
                readFailed = true;
                TestMod.LOGGER.warn("Failed to read materializer config '{}': {}", configPath, exception.getMessage());
            }
        }

        // The clamp keeps the percentage between 0 and 100, which keeps the percent part in
        // applyFeeToGain from exceeding the raw gain; a configured 150 becomes 100.
        float percentFee = readFloat(properties, PERCENT_FEE_KEY, DEFAULT_PERCENT_FEE, value -> clamp(value, 0.0F, 100.0F));
        // Floored at zero so the static fee can only lower a gain, never raise it; the same zero
        // floor applies to both global multipliers below.
        float staticFee = readFloat(properties, STATIC_FEE_KEY, DEFAULT_STATIC_FEE, value -> Math.max(0.0F, value));
        float globalCostMultiplier = readFloat(
                properties,
                GLOBAL_COST_MULTIPLIER_KEY,
                DEFAULT_GLOBAL_COST_MULTIPLIER,
                value -> Math.max(0.0F, value)
        );
        float globalGainMultiplier = readFloat(
                properties,
                GLOBAL_GAIN_MULTIPLIER_KEY,
                DEFAULT_GLOBAL_GAIN_MULTIPLIER,
                value -> Math.max(0.0F, value)
        );
        int deployerTransformDelayTicks = readInt(
                properties,
                DEPLOYER_TRANSFORM_DELAY_TICKS_KEY,
                DEFAULT_DEPLOYER_TRANSFORM_DELAY_TICKS,
                value -> Math.max(0, value)
        );
        // Cycle multipliers are floored at 1, so a configured 0 or a negative number becomes 1 for
        // every tier.
        int deployerPrototypeCycleMultiplier = readInt(
                properties,
                DEPLOYER_CYCLE_MULTIPLIER_PROTOTYPE_KEY,
                DEFAULT_DEPLOYER_PROTOTYPE_CYCLE_MULTIPLIER,
                value -> Math.max(1, value)
        );
        int deployerAdvancedCycleMultiplier = readInt(
                properties,
                DEPLOYER_CYCLE_MULTIPLIER_ADVANCED_KEY,
                DEFAULT_DEPLOYER_ADVANCED_CYCLE_MULTIPLIER,
                value -> Math.max(1, value)
        );
        int deployerSupremeCycleMultiplier = readInt(
                properties,
                DEPLOYER_CYCLE_MULTIPLIER_SUPREME_KEY,
                DEFAULT_DEPLOYER_SUPREME_CYCLE_MULTIPLIER,
                value -> Math.max(1, value)
        );
        // Stage durations are floored at 1 tick, so a configured 0 or negative value becomes 1.
        int blockMaterializationTicks = readInt(
                properties,
                BLOCK_MATERIALIZATION_TICKS_KEY,
                DEFAULT_BLOCK_MATERIALIZATION_TICKS,
                value -> Math.max(1, value)
        );
        int itemMaterializationTicks = readInt(
                properties,
                ITEM_MATERIALIZATION_TICKS_KEY,
                DEFAULT_ITEM_MATERIALIZATION_TICKS,
                value -> Math.max(1, value)
        );
        int mobMaterializationTicks = readInt(
                properties,
                MOB_MATERIALIZATION_TICKS_KEY,
                DEFAULT_MOB_MATERIALIZATION_TICKS,
                value -> Math.max(1, value)
        );
        // Unlike the stage durations, interpolation and pickup delay may be 0.
        int displayInterpolationTicks = readInt(
                properties,
                DISPLAY_INTERPOLATION_TICKS_KEY,
                DEFAULT_DISPLAY_INTERPOLATION_TICKS,
                value -> Math.max(0, value)
        );
        int outputPickupDelayTicks = readInt(
                properties,
                OUTPUT_PICKUP_DELAY_TICKS_KEY,
                DEFAULT_OUTPUT_PICKUP_DELAY_TICKS,
                value -> Math.max(0, value)
        );
        // At least 1 remaining durability point is always required.
        int minimumRemainingDurabilityToUse = readInt(
                properties,
                MINIMUM_REMAINING_DURABILITY_TO_USE_KEY,
                DEFAULT_MINIMUM_REMAINING_DURABILITY_TO_USE,
                value -> Math.max(1, value)
        );
        // Both minimum multipliers are floored at 0.01, so neither can reach zero or go negative.
        float minimumProcessingSpeedMultiplier = readFloat(
                properties,
                MINIMUM_PROCESSING_SPEED_MULTIPLIER_KEY,
                DEFAULT_MINIMUM_PROCESSING_SPEED_MULTIPLIER,
                value -> Math.max(0.01F, value)
        );
        float minimumEfficiencyCostMultiplier = readFloat(
                properties,
                MINIMUM_EFFICIENCY_COST_MULTIPLIER_KEY,
                DEFAULT_MINIMUM_EFFICIENCY_COST_MULTIPLIER,
                value -> Math.max(0.01F, value)
        );
        // Clamped into 0 to 4, so 7 becomes 4 and -1 becomes 0.
        int resonanceCommandPermissionLevel = readInt(
                properties,
                RESONANCE_COMMAND_PERMISSION_LEVEL_KEY,
                DEFAULT_RESONANCE_COMMAND_PERMISSION_LEVEL,
                value -> clamp(value, 0, 4)
        );

        // Read particle settings
        int particleOrbitCount = readInt(properties, PARTICLE_ORBIT_COUNT_KEY, DEFAULT_PARTICLE_ORBIT_COUNT, value -> Math.max(1, value));
        // The int literal 0 is widened, so Math.max(double, double) is used here and the result
        // stays a double.
        double particleOrbitAngularSpeed = readDouble(properties, PARTICLE_ORBIT_ANGULAR_SPEED_KEY, DEFAULT_PARTICLE_ORBIT_ANGULAR_SPEED, value -> Math.max(0, value));
        // Friction and each color channel are clamped to the range 0 to 1.
        float particleFriction = readFloat(properties, PARTICLE_FRICTION_KEY, DEFAULT_PARTICLE_FRICTION, value -> clamp(value, 0.0F, 1.0F));
        // Gravity is clamped to the range -2 to 2 and may be negative.
        float particleGravity = readFloat(properties, PARTICLE_GRAVITY_KEY, DEFAULT_PARTICLE_GRAVITY, value -> clamp(value, -2.0F, 2.0F));
        // The minimum size is floored at 0.001 so it stays positive; the random addition below is
        // only floored at zero.
        float particleQuadSizeMin = readFloat(properties, PARTICLE_QUAD_SIZE_MIN_KEY, DEFAULT_PARTICLE_QUAD_SIZE_MIN, value -> Math.max(0.001F, value));
        float particleQuadSizeRandomAdd = readFloat(properties, PARTICLE_QUAD_SIZE_RANDOM_ADD_KEY, DEFAULT_PARTICLE_QUAD_SIZE_RANDOM_ADD, value -> Math.max(0.0F, value));
        int particleLifetimeMin = readInt(properties, PARTICLE_LIFETIME_MIN_KEY, DEFAULT_PARTICLE_LIFETIME_MIN, value -> Math.max(1, value));
        int particleLifetimeRandomAdd = readInt(properties, PARTICLE_LIFETIME_RANDOM_ADD_KEY, DEFAULT_PARTICLE_LIFETIME_RANDOM_ADD, value -> Math.max(0, value));
        float particleColorR = readFloat(properties, PARTICLE_COLOR_R_KEY, DEFAULT_PARTICLE_COLOR_R, value -> clamp(value, 0.0F, 1.0F));
        float particleColorG = readFloat(properties, PARTICLE_COLOR_G_KEY, DEFAULT_PARTICLE_COLOR_G, value -> clamp(value, 0.0F, 1.0F));
        float particleColorB = readFloat(properties, PARTICLE_COLOR_B_KEY, DEFAULT_PARTICLE_COLOR_B, value -> clamp(value, 0.0F, 1.0F));
        float particleFadeInMultiplier = readFloat(properties, PARTICLE_FADE_IN_MULTIPLIER_KEY, DEFAULT_PARTICLE_FADE_IN_MULTIPLIER, value -> Math.max(0.0F, value));
        float particleFadeOutMultiplier = readFloat(properties, PARTICLE_FADE_OUT_MULTIPLIER_KEY, DEFAULT_PARTICLE_FADE_OUT_MULTIPLIER, value -> Math.max(0.0F, value));
        // Read with Integer.parseInt, so the value must be in decimal form; a hand-written "0x"
        // hex value fails parsing and falls back to the default. It is written back in decimal.
        int particleLightColor = readInt(properties, PARTICLE_LIGHT_COLOR_KEY, DEFAULT_PARTICLE_LIGHT_COLOR, value -> clamp(value, 0, 0xF000F0));

        // Each tier is read separately with its own defaults and its own efficiency cap.
        TierSettings prototypeTier = readTierSettings(properties, PROTOTYPE_TIER_ID, DEFAULT_PROTOTYPE_TIER);
        TierSettings advancedTier = readTierSettings(properties, ADVANCED_TIER_ID, DEFAULT_ADVANCED_TIER);
        TierSettings supremeTier = readTierSettings(properties, SUPREME_TIER_ID, DEFAULT_SUPREME_TIER);

        // Published before the write-back, so a failed or skipped write never changes which
        // settings the game uses.
        settings = new ModSettings(
                new FeeSettings(percentFee, staticFee),
                new ResonanceSettings(globalCostMultiplier, globalGainMultiplier),
                new DeployerSettings(
                        deployerTransformDelayTicks,
                        deployerPrototypeCycleMultiplier,
                        deployerAdvancedCycleMultiplier,
                        deployerSupremeCycleMultiplier
                ),
                new DurationSettings(
                        blockMaterializationTicks,
                        itemMaterializationTicks,
                        mobMaterializationTicks,
                        displayInterpolationTicks
                ),
                prototypeTier,
                advancedTier,
                supremeTier,
                outputPickupDelayTicks,
                minimumRemainingDurabilityToUse,
                minimumProcessingSpeedMultiplier,
                minimumEfficiencyCostMultiplier,
                resonanceCommandPermissionLevel,
                new ParticleSettings(
                        particleOrbitCount,
                        particleOrbitAngularSpeed,
                        particleFriction,
                        particleGravity,
                        particleQuadSizeMin,
                        particleQuadSizeRandomAdd,
                        particleLifetimeMin,
                        particleLifetimeRandomAdd,
                        particleColorR,
                        particleColorG,
                        particleColorB,
                        particleFadeInMultiplier,
                        particleFadeOutMultiplier,
                        particleLightColor
                )
        );

        // The write-back stores the sanitized values, not the text that was read. A missing key is
        // added, an out-of-range value is replaced by its clamped value, and a reformatted number
        // such as "5" comes back as "5.0" through Float.toString.
        properties.setProperty(PERCENT_FEE_KEY, Float.toString(percentFee));
        properties.setProperty(STATIC_FEE_KEY, Float.toString(staticFee));
        properties.setProperty(GLOBAL_COST_MULTIPLIER_KEY, Float.toString(globalCostMultiplier));
        properties.setProperty(GLOBAL_GAIN_MULTIPLIER_KEY, Float.toString(globalGainMultiplier));
        properties.setProperty(DEPLOYER_TRANSFORM_DELAY_TICKS_KEY, Integer.toString(deployerTransformDelayTicks));
        properties.setProperty(DEPLOYER_CYCLE_MULTIPLIER_PROTOTYPE_KEY, Integer.toString(deployerPrototypeCycleMultiplier));
        properties.setProperty(DEPLOYER_CYCLE_MULTIPLIER_ADVANCED_KEY, Integer.toString(deployerAdvancedCycleMultiplier));
        properties.setProperty(DEPLOYER_CYCLE_MULTIPLIER_SUPREME_KEY, Integer.toString(deployerSupremeCycleMultiplier));
        properties.setProperty(BLOCK_MATERIALIZATION_TICKS_KEY, Integer.toString(blockMaterializationTicks));
        properties.setProperty(ITEM_MATERIALIZATION_TICKS_KEY, Integer.toString(itemMaterializationTicks));
        properties.setProperty(MOB_MATERIALIZATION_TICKS_KEY, Integer.toString(mobMaterializationTicks));
        properties.setProperty(DISPLAY_INTERPOLATION_TICKS_KEY, Integer.toString(displayInterpolationTicks));
        properties.setProperty(OUTPUT_PICKUP_DELAY_TICKS_KEY, Integer.toString(outputPickupDelayTicks));
        properties.setProperty(MINIMUM_REMAINING_DURABILITY_TO_USE_KEY, Integer.toString(minimumRemainingDurabilityToUse));
        properties.setProperty(MINIMUM_PROCESSING_SPEED_MULTIPLIER_KEY, Float.toString(minimumProcessingSpeedMultiplier));
        properties.setProperty(MINIMUM_EFFICIENCY_COST_MULTIPLIER_KEY, Float.toString(minimumEfficiencyCostMultiplier));
        properties.setProperty(RESONANCE_COMMAND_PERMISSION_LEVEL_KEY, Integer.toString(resonanceCommandPermissionLevel));

        // Save particle settings
        properties.setProperty(PARTICLE_ORBIT_COUNT_KEY, Integer.toString(particleOrbitCount));
        properties.setProperty(PARTICLE_ORBIT_ANGULAR_SPEED_KEY, Double.toString(particleOrbitAngularSpeed));
        properties.setProperty(PARTICLE_FRICTION_KEY, Float.toString(particleFriction));
        properties.setProperty(PARTICLE_GRAVITY_KEY, Float.toString(particleGravity));
        properties.setProperty(PARTICLE_QUAD_SIZE_MIN_KEY, Float.toString(particleQuadSizeMin));
        properties.setProperty(PARTICLE_QUAD_SIZE_RANDOM_ADD_KEY, Float.toString(particleQuadSizeRandomAdd));
        properties.setProperty(PARTICLE_LIFETIME_MIN_KEY, Integer.toString(particleLifetimeMin));
        properties.setProperty(PARTICLE_LIFETIME_RANDOM_ADD_KEY, Integer.toString(particleLifetimeRandomAdd));
        properties.setProperty(PARTICLE_COLOR_R_KEY, Float.toString(particleColorR));
        properties.setProperty(PARTICLE_COLOR_G_KEY, Float.toString(particleColorG));
        properties.setProperty(PARTICLE_COLOR_B_KEY, Float.toString(particleColorB));
        properties.setProperty(PARTICLE_FADE_IN_MULTIPLIER_KEY, Float.toString(particleFadeInMultiplier));
        properties.setProperty(PARTICLE_FADE_OUT_MULTIPLIER_KEY, Float.toString(particleFadeOutMultiplier));
        properties.setProperty(PARTICLE_LIGHT_COLOR_KEY, Integer.toString(particleLightColor));
        // writeTierSettings builds the same key prefixes that readTierSettings uses, so each
        // tier's values round-trip to the keys they were read from.
        writeTierSettings(properties, PROTOTYPE_TIER_ID, prototypeTier);
        writeTierSettings(properties, ADVANCED_TIER_ID, advancedTier);
        writeTierSettings(properties, SUPREME_TIER_ID, supremeTier);

        // readFailed is set only when the file exists but load threw, so a missing file still gets
        // created here with defaults.
        if (!readFailed) {
            try {
                // Creates the config directory if it does not exist yet; the call does nothing
                // when it already exists.
                Files.createDirectories(configPath.getParent());
                // With no options, Files.newOutputStream creates the file or truncates an existing
                // one, so the whole file is rewritten from the Properties object.
                try (OutputStream output = Files.newOutputStream(configPath)) {
                    // Properties.store writes the header as comment lines starting with '#', and
                    // the newlines inside it start new comment lines.
                    properties.store(
                            output,
                            "Materialization Mod settings\n"
                                    + "- materializer.fee.percent: percent fee removed from resonance gain (0-100)\n"
                                    + "- materializer.fee.static: static fee removed from resonance gain per materialization\n"
                                    + "- materializer.resonance.global_cost_multiplier: multiplier on all resonance costs\n"
                                    + "- materializer.resonance.global_gain_multiplier: multiplier on all resonance gains before fees\n"
                                    + "- materializer.deployer.transform_delay_ticks: base ticks the Create deployer waits before transforming depot items\n"
                                    + "- materializer.deployer.cycle_multiplier.{prototype|advanced|supreme}: deployer retracting cycles required per tier\n"
                                    + "- materializer.stage_ticks.{block|item|mob}: base stage durations before tier speed adjustment\n"
                                    + "- materializer.display.interpolation_ticks: display interpolation for materialization displays\n"
                                    + "- materializer.output.pickup_delay_ticks: pickup delay for output item entities\n"
                                    + "- materializer.minimum_remaining_durability_to_use: required remaining durability before allowing use\n"
                                    + "- materializer.minimum_processing_speed_multiplier: lower clamp for processing speed\n"
                                    + "- materializer.minimum_efficiency_cost_multiplier: lower clamp used when converting resonance cost\n"
                                    + "- resonance.command.permission_level: permission level required for admin resonance commands (0-4)\n"
                                    + "- materializer.tier.<tier>.cooldown_ticks\n"
                                    + "- materializer.tier.<tier>.processing_speed_multiplier\n"
                                    + "- materializer.tier.<tier>.efficiency_multiplier (prototype <= 0.90, advanced <= 0.95, supreme <= 1.00)\n"
                                    + "- materializer.tier.<tier>.max_durability\n"
                                    + "- materializer.particles.orbit.count / materializer.particles.orbit.angular_speed\n"
                                    + "- materializer.particles.visual.*: friction, gravity, sizes, lifetime, color, fade multipliers, light color\n"
                    );
                }
            } catch (IOException exception) {
                // A write failure is only logged; the settings published above stay in use.
                TestMod.LOGGER.warn("Failed to write materializer config '{}': {}", configPath, exception.getMessage());
            }
        }

        // Reads the freshly published snapshot, so the log shows the sanitized values rather than
        // the raw file text.
        TestMod.LOGGER.info(
                "Loaded materializer config: fee_percent={} fee_static={} deployer_delay={} block_ticks={} item_ticks={} mob_ticks={}",
                settings.feeSettings().percentFee(),
                settings.feeSettings().staticFee(),
                settings.deployerSettings().transformDelayTicks(),
                settings.durationSettings().blockTicks(),
                settings.durationSettings().itemTicks(),
                settings.durationSettings().mobTicks()
        );
    }

    /**
     * Returns a gain after fees, never below zero. A gain of zero or less short-circuits to 0
     * before any fee is applied.
     */
    public static float applyFeeToGain(float rawGain) {
        if (rawGain <= 0.0F) {
            return 0.0F;
        }

        // Read once into a local so the percent fee and the static fee both come from the same
        // snapshot, even if initialize() runs again at the same moment.
        FeeSettings feeSettings = settings.feeSettings();
        // Worked example: with a raw gain of 50, a 10 percent fee and a static fee of 2, the
        // percent part is 5 and the result is 50 - 5 - 2 = 43. With a raw gain of 1 and a static
        // fee of 2 the difference is -1, which the floor turns into 0.
        float percentFeeAmount = rawGain * (feeSettings.percentFee() / 100.0F);
        float adjustedGain = rawGain - percentFeeAmount - feeSettings.staticFee();
        return Math.max(0.0F, adjustedGain);
    }

    /**
     * This and the plain getters that follow return one field of the current snapshot; each call
     * reads the volatile field again, so a later initialize() shows up in the next call.
     */
    public static int getDeployerTransformDelayTicks() {
        return settings.deployerSettings().transformDelayTicks();
    }

    /**
     * Null and blank ids normalize to the prototype tier, and any unrecognized id also lands in
     * the default branch, so this method always returns a multiplier of at least 1.
     */
    public static int getDeployerTierCycleMultiplier(String tierId) {
        String normalizedTierId = normalizeTierId(tierId);
        DeployerSettings deployerSettings = settings.deployerSettings();
        return switch (normalizedTierId) {
            case ADVANCED_TIER_ID -> deployerSettings.advancedCycleMultiplier();
            case SUPREME_TIER_ID -> deployerSettings.supremeCycleMultiplier();
            default -> deployerSettings.prototypeCycleMultiplier();
        };
    }

    public static float getGlobalResonanceCostMultiplier() {
        return settings.resonanceSettings().globalCostMultiplier();
    }

    public static float getGlobalResonanceGainMultiplier() {
        return settings.resonanceSettings().globalGainMultiplier();
    }

    public static int getBlockMaterializationTicks() {
        return settings.durationSettings().blockTicks();
    }

    public static int getItemMaterializationTicks() {
        return settings.durationSettings().itemTicks();
    }

    public static int getMobMaterializationTicks() {
        return settings.durationSettings().mobTicks();
    }

    public static int getDisplayInterpolationTicks() {
        return settings.durationSettings().displayInterpolationTicks();
    }

    public static int getOutputItemPickupDelayTicks() {
        return settings.outputPickupDelayTicks();
    }

    public static int getMinimumRemainingDurabilityToUse() {
        return settings.minimumRemainingDurabilityToUse();
    }

    public static float getMinimumProcessingSpeedMultiplier() {
        return settings.minimumProcessingSpeedMultiplier();
    }

    public static float getMinimumEfficiencyCostMultiplier() {
        return settings.minimumEfficiencyCostMultiplier();
    }

    public static int getResonanceCommandPermissionLevel() {
        return settings.resonanceCommandPermissionLevel();
    }

    /**
     * For an unknown tier id the caller's fallback is used but floored at 0, the same floor the
     * loader applies to configured cooldowns.
     */
    public static int getTierCooldownTicks(String tierId, int fallbackValue) {
        TierSettings tierSettings = getTierSettingsOrNull(tierId);
        return tierSettings == null ? Math.max(0, fallbackValue) : tierSettings.cooldownTicks();
    }

    /**
     * The unknown-tier fallback gets the same 0.01 floor the loader applies to configured
     * processing speeds.
     */
    public static float getTierProcessingSpeedMultiplier(String tierId, float fallbackValue) {
        TierSettings tierSettings = getTierSettingsOrNull(tierId);
        return tierSettings == null ? Math.max(0.01F, fallbackValue) : tierSettings.processingSpeedMultiplier();
    }

    /**
     * Both branches are clamped to the tier's cap. For a known tier the stored value is already
     * inside it, so the clamp matters mostly for the fallback. For example, "custom" has no
     * settings and takes the prototype cap, so a fallback of 0.97 becomes 0.90.
     */
    public static float getTierEfficiencyMultiplier(String tierId, float fallbackValue) {
        TierSettings tierSettings = getTierSettingsOrNull(tierId);
        float maxEfficiencyMultiplier = getTierMaxEfficiencyMultiplier(tierId);
        return tierSettings == null
                ? clamp(fallbackValue, 0.0F, maxEfficiencyMultiplier)
                : clamp(tierSettings.efficiencyMultiplier(), 0.0F, maxEfficiencyMultiplier);
    }

    /**
     * The unknown-tier fallback is floored at 2, matching the minimum that readTierSettings
     * enforces on configured durability.
     */
    public static int getTierMaxDurability(String tierId, int fallbackValue) {
        TierSettings tierSettings = getTierSettingsOrNull(tierId);
        return tierSettings == null ? Math.max(2, fallbackValue) : tierSettings.maxDurability();
    }

    // Particle settings getters
    public static int getOrbitParticlesPerTarget() {
        return settings.particleSettings().orbitCount();
    }

    /**
     * The particle getters from here down read the ParticleSettings record of the current
     * snapshot; their ranges were fixed when initialize() built it.
     */
    public static double getOrbitAngularSpeed() {
        return settings.particleSettings().orbitAngularSpeed();
    }

    public static float getParticleFriction() {
        return settings.particleSettings().friction();
    }

    public static float getParticleGravity() {
        return settings.particleSettings().gravity();
    }

    public static float getParticleQuadSizeMin() {
        return settings.particleSettings().quadSizeMin();
    }

    public static float getParticleQuadSizeRandomAdd() {
        return settings.particleSettings().quadSizeRandomAdd();
    }

    public static int getParticleLifetimeMin() {
        return settings.particleSettings().lifetimeMin();
    }

    public static int getParticleLifetimeRandomAdd() {
        return settings.particleSettings().lifetimeRandomAdd();
    }

    public static float getParticleColorR() {
        return settings.particleSettings().colorR();
    }

    public static float getParticleColorG() {
        return settings.particleSettings().colorG();
    }

    public static float getParticleColorB() {
        return settings.particleSettings().colorB();
    }

    public static float getParticleFadeInMultiplier() {
        return settings.particleSettings().fadeInMultiplier();
    }

    public static float getParticleFadeOutMultiplier() {
        return settings.particleSettings().fadeOutMultiplier();
    }

    public static int getParticleLightColor() {
        return settings.particleSettings().lightColor();
    }

    /**
     * Returns null only for an id that normalizes to something other than the three known tiers;
     * null or blank ids resolve to the prototype settings. Callers use the null result to choose
     * their own fallback.
     */
    private static TierSettings getTierSettingsOrNull(String tierId) {
        String normalizedTierId = normalizeTierId(tierId);
        // Copied to a local so the switch reads a single snapshot.
        ModSettings currentSettings = settings;
        return switch (normalizedTierId) {
            case PROTOTYPE_TIER_ID -> currentSettings.prototypeTier();
            case ADVANCED_TIER_ID -> currentSettings.advancedTier();
            case SUPREME_TIER_ID -> currentSettings.supremeTier();
            default -> null;
        };
    }

    /**
     * Reads one tier's four keys under its prefix, using fallbackTierSettings for any missing or
     * malformed value. Efficiency is clamped to this tier's cap, so an advanced value of 0.99
     * becomes 0.95.
     */
    private static TierSettings readTierSettings(Properties properties, String tierId, TierSettings fallbackTierSettings) {
        String prefix = tierPrefix(tierId);
        float maxEfficiencyMultiplier = getTierMaxEfficiencyMultiplier(tierId);
        int cooldownTicks = readInt(properties, prefix + TIER_COOLDOWN_SUFFIX, fallbackTierSettings.cooldownTicks(), value -> Math.max(0, value));
        float processingSpeedMultiplier = readFloat(properties, prefix + TIER_PROCESSING_SPEED_SUFFIX, fallbackTierSettings.processingSpeedMultiplier(), value -> Math.max(0.01F, value));
        float efficiencyMultiplier = readFloat(properties, prefix + TIER_EFFICIENCY_SUFFIX, fallbackTierSettings.efficiencyMultiplier(), value -> clamp(value, 0.0F, maxEfficiencyMultiplier));
        // Durability is floored at 2, so a configured 0 or 1 becomes 2.
        int maxDurability = readInt(properties, prefix + TIER_MAX_DURABILITY_SUFFIX, fallbackTierSettings.maxDurability(), value -> Math.max(2, value));
        return new TierSettings(cooldownTicks, processingSpeedMultiplier, efficiencyMultiplier, maxDurability);
    }

    /**
     * Writes the four tier keys in the same textual formats readTierSettings parses, integers
     * through Integer.toString and floats through Float.toString.
     */
    private static void writeTierSettings(Properties properties, String tierId, TierSettings tierSettings) {
        String prefix = tierPrefix(tierId);
        properties.setProperty(prefix + TIER_COOLDOWN_SUFFIX, Integer.toString(tierSettings.cooldownTicks()));
        properties.setProperty(prefix + TIER_PROCESSING_SPEED_SUFFIX, Float.toString(tierSettings.processingSpeedMultiplier()));
        properties.setProperty(prefix + TIER_EFFICIENCY_SUFFIX, Float.toString(tierSettings.efficiencyMultiplier()));
        properties.setProperty(prefix + TIER_MAX_DURABILITY_SUFFIX, Integer.toString(tierSettings.maxDurability()));
    }

    /**
     * Normalizing here means a null id produces the prototype prefix,
     * "materializer.tier.prototype.".
     */
    private static String tierPrefix(String tierId) {
        return TIER_PREFIX + normalizeTierId(tierId) + ".";
    }

    /**
     * Maps null, empty and whitespace-only ids to "prototype"; any other id is trimmed and
     * lower-cased but not checked, so unknown ids pass through unchanged. Example: " Advanced "
     * becomes "advanced".
     */
    private static String normalizeTierId(String tierId) {
        if (tierId == null) {
            return PROTOTYPE_TIER_ID;
        }
        // Locale.ROOT keeps the lower-casing the same whatever the default locale is, so "SUPREME"
        // always matches "supreme".
        String normalizedTierId = tierId.trim().toLowerCase(Locale.ROOT);
        if (normalizedTierId.isEmpty()) {
            return PROTOTYPE_TIER_ID;
        }
        return normalizedTierId;
    }

    /**
     * Any id other than advanced or supreme, including unknown ones, gets the prototype cap of
     * 0.90.
     */
    private static float getTierMaxEfficiencyMultiplier(String tierId) {
        return switch (normalizeTierId(tierId)) {
            case ADVANCED_TIER_ID -> ADVANCED_MAX_EFFICIENCY_MULTIPLIER;
            case SUPREME_TIER_ID -> SUPREME_MAX_EFFICIENCY_MULTIPLIER;
            default -> PROTOTYPE_MAX_EFFICIENCY_MULTIPLIER;
        };
    }

    /**
     * Every path returns a value that has passed through the sanitizer: a missing key and an
     * unparseable value both fall back to fallbackValue, and that fallback is sanitized too.
     */
    private static float readFloat(Properties properties, String key, float fallbackValue, Function<Float, Float> sanitizer) {
        String configured = properties.getProperty(key);
        if (configured == null) {
            return sanitizer.apply(fallbackValue);
        }

        try {
            // Surrounding whitespace is trimmed first, so " 2.5 " parses as 2.5.
            return sanitizer.apply(Float.parseFloat(configured.trim()));
        } catch (NumberFormatException exception) {
            // The log shows the raw text and the unsanitized fallback; the value returned on the
            // next line is sanitized.
            TestMod.LOGGER.warn("Invalid float for '{}': '{}'. Using {}", key, configured, fallbackValue);
            return sanitizer.apply(fallbackValue);
        }
    }

    /**
     * Same flow as readFloat, parsing with Double.parseDouble.
     */
    private static double readDouble(Properties properties, String key, double fallbackValue, Function<Double, Double> sanitizer) {
        String configured = properties.getProperty(key);
        if (configured == null) {
            return sanitizer.apply(fallbackValue);
        }

        try {
            return sanitizer.apply(Double.parseDouble(configured.trim()));
        } catch (NumberFormatException exception) {
            TestMod.LOGGER.warn("Invalid double for '{}': '{}'. Using {}", key, configured, fallbackValue);
            return sanitizer.apply(fallbackValue);
        }
    }

    /**
     * Same flow as readFloat with int values. Integer.parseInt accepts only an optional sign and
     * decimal digits, so "1.5" or "12 ticks" logs a warning and falls back.
     */
    private static int readInt(Properties properties, String key, int fallbackValue, IntUnaryOperator sanitizer) {
        String configured = properties.getProperty(key);
        if (configured == null) {
            return sanitizer.applyAsInt(fallbackValue);
        }

        try {
            return sanitizer.applyAsInt(Integer.parseInt(configured.trim()));
        } catch (NumberFormatException exception) {
            TestMod.LOGGER.warn("Invalid integer for '{}': '{}'. Using {}", key, configured, fallbackValue);
            return sanitizer.applyAsInt(fallbackValue);
        }
    }

    /**
     * Applies the upper bound first, then the lower bound; with min no greater than max the result
     * lies in the range. Example: clamp(150, 0, 100) gives 100.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Integer version with the same order of bounds; used for the permission level and the light
     * color.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The whole configuration as one immutable value. initialize() builds a new instance and swaps
     * it in rather than mutating fields, which is what lets readers take a consistent snapshot.
     */
    private record ModSettings(
            FeeSettings feeSettings,
            ResonanceSettings resonanceSettings,
            DeployerSettings deployerSettings,
            DurationSettings durationSettings,
            TierSettings prototypeTier,
            TierSettings advancedTier,
            TierSettings supremeTier,
            int outputPickupDelayTicks,
            int minimumRemainingDurabilityToUse,
            float minimumProcessingSpeedMultiplier,
            float minimumEfficiencyCostMultiplier,
            int resonanceCommandPermissionLevel,
            ParticleSettings particleSettings
    ) {
    }

    /**
     * Visual particle parameters, each already range-checked by initialize(); orbitAngularSpeed is
     * the only double.
     */
    private record ParticleSettings(
            int orbitCount,
            double orbitAngularSpeed,
            float friction,
            float gravity,
            float quadSizeMin,
            float quadSizeRandomAdd,
            int lifetimeMin,
            int lifetimeRandomAdd,
            float colorR,
            float colorG,
            float colorB,
            float fadeInMultiplier,
            float fadeOutMultiplier,
            int lightColor
    ) {
    }

    /**
     * percentFee is a value from 0 to 100, divided by 100 in applyFeeToGain; staticFee is an
     * absolute amount subtracted after it.
     */
    private record FeeSettings(float percentFee, float staticFee) {
    }

    private record ResonanceSettings(float globalCostMultiplier, float globalGainMultiplier) {
    }

    /**
     * Holds the shared transform delay plus one cycle multiplier per tier, each at least 1;
     * unknown tier ids use the prototype one.
     */
    private record DeployerSettings(
            int transformDelayTicks,
            int prototypeCycleMultiplier,
            int advancedCycleMultiplier,
            int supremeCycleMultiplier
    ) {
    }

    /**
     * Tick counts; the three stage durations are at least 1, while the interpolation may be 0.
     */
    private record DurationSettings(
            int blockTicks,
            int itemTicks,
            int mobTicks,
            int displayInterpolationTicks
    ) {
    }

    /**
     * One instance per known tier. The efficiency multiplier is capped per tier and max durability
     * is at least 2 whenever it comes from readTierSettings or the defaults.
     */
    private record TierSettings(
            int cooldownTicks,
            float processingSpeedMultiplier,
            float efficiencyMultiplier,
            int maxDurability
    ) {
    }
}
