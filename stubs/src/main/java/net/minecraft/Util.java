// Stand-in (remplaçant) : net.minecraft.Util de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class Util {
	public static long getNanos() { return System.nanoTime(); }

	public static String makeDescriptionId(String type, @Nullable ResourceLocation id) {
		return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}
}
