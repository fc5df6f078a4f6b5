// Stand-in (remplaçant) : net.minecraft.resources.ResourceLocation de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.resources;

import javax.annotation.Nullable;

/** Identifiant espace:chemin, validé comme vanilla. */
public final class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace;
	private final String path;

	private ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		// Throws IllegalArgumentException. Vanilla throws ResourceLocationException, a
		// RuntimeException that is not an IllegalArgumentException, so a catch for one type does
		// not see the other.
		if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

	/** « chemin » seul désigne l'espace minecraft. */
	public static ResourceLocation parse(String s) {
		int i = s.indexOf(':');
		return i < 0 ? withDefaultNamespace(s) : fromNamespaceAndPath(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
	}

	@Nullable
	public static ResourceLocation tryParse(String s) {
		try {
			return parse(s);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getNamespace() { return namespace; }
	public String getPath() { return path; }
	@Override public boolean equals(Object o) { return this == o || o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
	@Override public int compareTo(ResourceLocation o) { int i = path.compareTo(o.path); return i != 0 ? i : namespace.compareTo(o.namespace); }
	@Override public String toString() { return namespace + ":" + path; }
}
