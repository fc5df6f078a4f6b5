// Stand-in (remplaçant) : net.minecraft.network.codec.StreamMemberEncoder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
	void encode(T valeur, O tampon);
}
