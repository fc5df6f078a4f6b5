// Stand-in (remplaçant) : net.minecraft.client.renderer.LightTexture de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    public static int block(int packedLight) { return (packedLight & 0xFFFF) >> 4; }
    public static int sky(int packedLight) { return packedLight >> 20 & 0xFFFF; }
    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
}
