// Stand-in (remplaçant) : net.minecraft.network.chat.contents.KeybindResolver de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.chat.contents;

import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class KeybindResolver {
	private static Function<String, Supplier<Component>> keyResolver = nom -> () -> Component.translatable(nom);

	public static void setKeyResolver(Function<String, Supplier<Component>> resolveur) { keyResolver = resolveur; }
	public static String resoudre(String nom) { return keyResolver.apply(nom).get().getString(); }
}
