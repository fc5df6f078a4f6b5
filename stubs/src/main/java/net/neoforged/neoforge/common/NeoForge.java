// Stand-in (remplaçant) : net.neoforged.neoforge.common.NeoForge de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.*;
import net.neoforged.fml.event.IModBusEvent;

/** Le bus d'événements du jeu ; il refuse les événements du bus des mods, comme NeoForge. */
public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " est un événement du bus des mods, pas du bus du jeu");
        }
    }).build();

    private NeoForge() {}
}
