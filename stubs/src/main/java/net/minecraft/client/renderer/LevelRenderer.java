// Stand-in (remplaçant) : net.minecraft.client.renderer.LevelRenderer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) { return LightTexture.FULL_BRIGHT; }
    public void needsUpdate() {} // rien à redessiner dans le remplaçant
}
