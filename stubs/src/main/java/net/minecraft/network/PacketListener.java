// Stand-in (remplaçant) : net.minecraft.network.PacketListener de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network;

public interface PacketListener {
}
