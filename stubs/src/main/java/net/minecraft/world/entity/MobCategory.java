// Stand-in (remplaçant) : net.minecraft.world.entity.MobCategory de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
