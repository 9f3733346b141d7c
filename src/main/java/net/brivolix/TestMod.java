/*
 * Mod entry point: it loads the fee config first, then registers items, particles and menus, then
 * sets up inventory networking, the materialization manager and resonance commands, in that fixed
 * order.
 */
package net.brivolix;

import net.fabricmc.api.ModInitializer;
import net.brivolix.config.MaterializerFeeConfig;
import net.brivolix.item.ModItems;
import net.brivolix.materialization.MaterializationManager;
import net.brivolix.materializerinventory.MaterializerInventoryNetworking;
import net.brivolix.materializerinventory.ModMenus;
import net.brivolix.particle.ModParticles;
import net.brivolix.resonance.ResonanceCommands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestMod implements ModInitializer {

	public static final String MOD_ID = "brivolix";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Config comes first because the next call is the first use of ModItems, whose static
		// fields read tier durability through MaterializerFeeConfig as the class initializes.
		MaterializerFeeConfig.initialize();
		ModItems.registerModItems();
		ModParticles.registerModParticles();
		ModMenus.registerModMenus();
		MaterializerInventoryNetworking.initialize();
		MaterializationManager.initialize();
		ResonanceCommands.initialize();
	}
}
