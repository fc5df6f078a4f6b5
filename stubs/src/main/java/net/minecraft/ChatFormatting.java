// Stand-in (remplaçant) : net.minecraft.ChatFormatting de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft;

public enum ChatFormatting {
	GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatFormatting(char code) { this.code = code; }
	@Override public String toString() { return "\u00a7" + code; }
}
