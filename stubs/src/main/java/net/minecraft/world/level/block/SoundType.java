// Stand-in (remplaçant) : net.minecraft.world.level.block.SoundType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.sounds.*;
/** Sons d'un bloc ; seul le son de pose est gardé (pose par un BlockItem). */
public class SoundType {
	public static final SoundType WOOD = new SoundType(1f, 1f, SoundEvents.WOOD_PLACE), STONE = new SoundType(1f, 1f, SoundEvents.STONE_PLACE),
			METAL = new SoundType(1f, 1.5f, SoundEvents.METAL_PLACE), CHAIN = new SoundType(1f, 1f, SoundEvents.CHAIN_PLACE),
			WOOL = new SoundType(1f, 1f, SoundEvents.WOOL_PLACE);
	private final float volume, pitch;
	private final SoundEvent placeSound;
	public SoundType(float volume, float pitch, SoundEvent placeSound) {
		this.volume = volume;
		this.pitch = pitch;
		this.placeSound = placeSound;
	}
	public float getVolume() { return volume; }
	public float getPitch() { return pitch; }
	public SoundEvent getPlaceSound() { return placeSound; }
}
