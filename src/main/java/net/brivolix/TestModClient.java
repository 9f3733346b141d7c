/*
 * Client-only setup: it binds the materialization particle type to its provider through Fabric's
 * particle factory registry, then starts the materializer inventory client code and the block
 * surface shader.
 */
package net.brivolix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.brivolix.materializerinventory.MaterializerInventoryClient;
import net.brivolix.particle.MaterializationParticle;
import net.brivolix.particle.ModParticles;
import net.brivolix.render.MaterializationBlockSurfaceShader;

@Environment(EnvType.CLIENT)
public class TestModClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// The provider constructor acts as the factory for the particle type that ModParticles
		// registers during common initialization.
		ParticleFactoryRegistry.getInstance().register(
			ModParticles.MATERIALIZATION_PARTICLE,
			MaterializationParticle.Provider::new
		);
		MaterializerInventoryClient.initializeClient();
		MaterializationBlockSurfaceShader.initialize();
	}
}
