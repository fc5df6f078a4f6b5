// Stand-in (remplaçant) : net.minecraft.core.particles.ParticleTypes de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** Types de particules utilisés. */
public class ParticleTypes {
	/**
	 * Types here carry no codecs, unlike Minecraft, where each ParticleType defines codec and
	 * streamCodec.
	 */
	public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>() {});
	public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType());
	public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>() {});
	public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", new SimpleParticleType());
	public static final SimpleParticleType NOTE = register("note", new SimpleParticleType());
	public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType());

	private static <T extends ParticleType<?>> T register(String nom, T type) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, nom, type);
	}
}
