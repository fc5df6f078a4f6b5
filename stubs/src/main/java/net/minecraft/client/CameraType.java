// Stand-in (remplaçant) : net.minecraft.client.CameraType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
    public boolean isMirrored() { return this == THIRD_PERSON_FRONT; }
}
