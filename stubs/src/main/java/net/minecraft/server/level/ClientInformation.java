// Stand-in (remplaçant) : net.minecraft.server.level.ClientInformation de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.level;

public record ClientInformation() {
	public static ClientInformation createDefault() { return new ClientInformation(); }
}
