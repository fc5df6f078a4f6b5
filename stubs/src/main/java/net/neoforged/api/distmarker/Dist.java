// Stand-in (remplaçant) : net.neoforged.api.distmarker.Dist de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
