// Stand-in (remplaçant) : com.mojang.blaze3d.platform.InputConstants de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

/** Touches clavier et souris. */
public class InputConstants {

	public static Key getKey(int code, int scancode) {
		return code == -1 ? Type.SCANCODE.getOrCreate(scancode) : Type.KEYSYM.getOrCreate(code);
	}

	public enum Type {
		KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

		private final String prefixe;
		private final Map<Integer, Key> cles = new HashMap<>();

		Type(String prefixe) { this.prefixe = prefixe; }

		public Key getOrCreate(int code) { return cles.computeIfAbsent(code, c -> new Key(prefixe + "." + suffixe(c), this, c)); }

		// Noms vanilla des lettres et chiffres, sans charger GLFW (qui exige ses bibliothèques natives).
		private String suffixe(int c) {
			if (c < 0) return "unknown";
			if (this == MOUSE) return c < 3 ? new String[] {"left", "right", "middle"}[c] : String.valueOf(c + 1);
			if (this == KEYSYM && (c >= 65 && c <= 90 || c >= 48 && c <= 57)) return String.valueOf((char) Character.toLowerCase(c));
			return String.valueOf(c);
		}
	}

	public record Key(String getName, Type getType, int getValue) {
		// Comme glfwGetKeyName de vanilla : lettre ou chiffre en majuscule, sinon le nom traduit.
		public Component getDisplayName() {
			return getName.matches("key\\.keyboard\\.[a-z0-9]") ? Component.literal(getName.substring(13).toUpperCase())
				: Component.translatable(getName);
		}
	}
}
