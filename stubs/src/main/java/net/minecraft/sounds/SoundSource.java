// Stand-in (remplaçant) : net.minecraft.sounds.SoundSource de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.sounds;

public enum SoundSource {
	RECORDS, BLOCKS
}
