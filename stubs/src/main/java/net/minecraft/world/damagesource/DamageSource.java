// Stand-in (remplaçant) : net.minecraft.world.damagesource.DamageSource de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
	private final Holder<DamageType> type;
	@Nullable
	private final Entity causingEntity;

	/**
	 * directEntity is dropped here, unlike Minecraft, which keeps it.
	 */
	public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) { this.type = type; this.causingEntity = causingEntity; }
	public Holder<DamageType> typeHolder() { return type; }
	public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.getAbilities().instabuild; }
}
