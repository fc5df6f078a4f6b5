// Stand-in (remplaçant) : com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package com.mojang.blaze3d.vertex;

/** Le calque posé sur les faces d'un bloc : ses sommets vont au tampon qu'il enveloppe. */
public class SheetedDecalTextureGenerator implements VertexConsumer {
	private final VertexConsumer delegate;

	public SheetedDecalTextureGenerator(VertexConsumer delegate, PoseStack.Pose pose, float textureScale) { this.delegate = delegate; }

	public VertexConsumer addVertex(float x, float y, float z) { delegate.addVertex(x, y, z); return this; }
	public VertexConsumer setColor(int r, int g, int b, int a) { delegate.setColor(r, g, b, a); return this; }
	public VertexConsumer setUv2(int u, int v) { delegate.setUv2(u, v); return this; }
}
