// Stand-in (remplaçant) : net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public class CalculateDetachedCameraDistanceEvent extends Event {
    private final Camera camera;
    private float distance;

    /**
     * Drops cameraFlipped and entityScale, which NeoForge's event keeps and exposes.
     */
    public CalculateDetachedCameraDistanceEvent(Camera camera, boolean cameraFlipped, float entityScale, float distance) {
        this.camera = camera;
        this.distance = distance;
    }

    public Camera getCamera() { return camera; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
}
