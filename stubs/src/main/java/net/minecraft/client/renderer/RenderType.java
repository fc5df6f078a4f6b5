// Stand-in (remplaçant) : net.minecraft.client.renderer.RenderType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer;

public abstract class RenderType {
    private static final RenderType SOLID = new RenderType() {};
    private static final RenderType LEASH = new RenderType() {};

    public static RenderType solid() { return SOLID; }
    public static RenderType leash() { return LEASH; }
}
