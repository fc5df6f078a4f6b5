// Stand-in (remplaçant) : net.minecraft.network.chat.Component de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent literal(String texte) { return new MutableComponent(MutableComponent.Genre.LITTERAL, texte); }
	static MutableComponent translatable(String cle) { return new MutableComponent(MutableComponent.Genre.TRADUIT, cle); }
	static MutableComponent translatable(String cle, Object... args) { return new MutableComponent(MutableComponent.Genre.TRADUIT, cle, args); }
	static MutableComponent keybind(String nom) { return new MutableComponent(MutableComponent.Genre.TOUCHE, nom); }
}
