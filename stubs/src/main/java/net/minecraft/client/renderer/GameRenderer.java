// Stand-in (remplaçant) : net.minecraft.client.renderer.GameRenderer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer;

import net.minecraft.client.*;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera getMainCamera() { return mainCamera; }
    public void checkEntityPostEffect(@Nullable Entity entity) {} // pas d'effet de rendu dans le remplaçant

    /** Une image : la caméra se place selon la vue des options. */
    public void render(float partialTick) {
        CameraType vue = minecraft.options.getCameraType();
        if (minecraft.level != null && minecraft.getCameraEntity() != null) {
            mainCamera.setup(minecraft.level, minecraft.getCameraEntity(), !vue.isFirstPerson(), vue.isMirrored(), partialTick);
        }
    }
}
