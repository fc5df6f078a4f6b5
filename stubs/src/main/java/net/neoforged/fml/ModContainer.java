// Stand-in (remplaçant) : net.neoforged.fml.ModContainer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public abstract class ModContainer {
    protected final String modId;

    protected ModContainer(String modId) { this.modId = modId; }
    public final String getModId() { return modId; }
    public abstract IEventBus getEventBus();
}
