// Stand-in (remplaçant) : net.minecraft.locale.Language de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.*;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarFile;

/** Traductions : tous les assets/<espace>/lang/en_us.json du classpath (dossiers et jars), chargés au premier appel. */
public abstract class Language {
	private static Language instance;

	public abstract String getOrDefault(String cle, String defaut);

	public String getOrDefault(String cle) { return getOrDefault(cle, cle); }

	/**
	 * Reads only en_us.json, once, and keeps that table for good. In vanilla the client injects a
	 * new instance for the selected language on each resource reload.
	 */
	public static Language getInstance() {
		if (instance == null) {
			Map<String, String> table = new HashMap<>();
			try {
				for (URL racine : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
					if (racine.openConnection() instanceof JarURLConnection jar) {
						JarFile f = jar.getJarFile();
						for (var e : Collections.list(f.entries()))
							if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) charger(f.getInputStream(e), table);
					} else {
						List<Path> espaces;
						try (var l = Files.list(Path.of(racine.toURI()))) { espaces = l.toList(); }
						for (Path p : espaces) if (Files.isRegularFile(p.resolve("lang/en_us.json"))) charger(Files.newInputStream(p.resolve("lang/en_us.json")), table);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (java.net.URISyntaxException e) {
				throw new IllegalStateException(e);
			}
			instance = new Language() {
				public String getOrDefault(String cle, String defaut) { return table.getOrDefault(cle, defaut); }
			};
		}
		return instance;
	}

	/** Les formats %d et %f deviennent %s, comme vanilla. */
	private static void charger(InputStream in, Map<String, String> table) throws IOException {
		try (var r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString().replaceAll("%(\\d+\\$)?[\\d.]*[df]", "%$1s")));
		}
	}
}
