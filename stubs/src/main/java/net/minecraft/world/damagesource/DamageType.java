// Stand-in (remplaçant) : net.minecraft.world.damagesource.DamageType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.damagesource;

/** Type de dégâts (data/<ns>/damage_type/*.json : message_id, exhaustion ; échelle et effets omis). */
public record DamageType(String msgId, float exhaustion) {
}
