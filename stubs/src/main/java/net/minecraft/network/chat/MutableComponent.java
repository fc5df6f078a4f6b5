// Stand-in (remplaçant) : net.minecraft.network.chat.MutableComponent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.KeybindResolver;

/** Composant : texte littéral, clé de traduction (formats %s, %1$s, %% comme vanilla) ou touche. */
public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
	private final Genre genre;
	private final String texte;
	private final Object[] args;

	MutableComponent(Genre genre, String texte, Object... args) { this.genre = genre; this.texte = texte; this.args = args; }
	public MutableComponent withStyle(ChatFormatting f) { return this; } // styles non rendus

	@Override
	public String getString() {
		return switch (genre) {
			case LITTERAL -> texte;
			case TOUCHE -> KeybindResolver.resoudre(texte);
			case TRADUIT -> traduire();
		};
	}

	/** Format invalide (type inconnu, index hors limites) : texte brut, comme vanilla. */
	private String traduire() {
		String format = Language.getInstance().getOrDefault(texte);
		StringBuilder sb = new StringBuilder();
		Matcher m = FORMAT.matcher(format);
		int debut = 0, suivant = 0;
		while (m.find(debut)) {
			sb.append(format, debut, m.start());
			debut = m.end();
			if (m.group(2).equals("%") && m.group(1) == null) sb.append('%');
			else if (m.group(2).equals("s")) {
				int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : suivant++;
				if (i < 0 || i >= args.length) return format;
				sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
			} else return format;
		}
		return sb.append(format.substring(debut)).toString();
	}

	enum Genre { LITTERAL, TRADUIT, TOUCHE }
}
