// Stand-in (remplaçant) : net.neoforged.fml.event.IModBusEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
