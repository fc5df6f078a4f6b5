// Stand-in (remplaçant) : net.minecraft.client.Options de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants.Type;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", Type.KEYSYM, 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", Type.KEYSYM, 65, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", Type.KEYSYM, 83, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", Type.KEYSYM, 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", Type.KEYSYM, 32, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", Type.KEYSYM, 340, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", Type.KEYSYM, 69, "key.categories.inventory");
    public final KeyMapping keyUse = new KeyMapping("key.use", Type.MOUSE, 1, "key.categories.gameplay");
    /**
     * Only these eight bindings exist, with fixed defaults; vanilla's array lists every binding
     * and reads and saves them in an options file.
     */
    public KeyMapping[] keyMappings = {keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keyInventory};
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
