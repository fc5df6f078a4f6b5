// Stand-in (remplaçant) : net.minecraft.client.resources.model.ModelBakery de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.RenderType;

public class ModelBakery {
    /** Les dix calques d'un bloc qu'on mine, du premier degré de fissure au dernier. */
    public static final List<RenderType> DESTROY_TYPES = IntStream.range(0, 10).mapToObj(i -> (RenderType) new RenderType() {}).toList();
}
