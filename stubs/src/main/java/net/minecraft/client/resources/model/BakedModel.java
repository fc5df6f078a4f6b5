// Stand-in (remplaçant) : net.minecraft.client.resources.model.BakedModel de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
