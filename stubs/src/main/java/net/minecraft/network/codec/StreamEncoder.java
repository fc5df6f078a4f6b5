// Stand-in (remplaçant) : net.minecraft.network.codec.StreamEncoder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
	void encode(O tampon, T valeur);
}
