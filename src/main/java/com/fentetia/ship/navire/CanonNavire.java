package com.fentetia.ship.navire;

import com.fentetia.ship.block.CanonBlockEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;

// La munition, la poudre, la mèche et l'état d'un canon à bord d'un navire :
// les champs d'un CanonBlockEntity, tenus sur le navire et lus et écrits avec
// les mêmes helpers que le BlockEntity.
public final class CanonNavire {

	private static final String CLE_POS = "pos";
	private static final String CLE_DONNEES = "donnees";

	/** La visée courante du pointeur, encodée par CanonBlockEntity. */
	private static final String CLE_TRAVERSE = "visee_traverse";

	private ItemStack munition = ItemStack.EMPTY;
	private boolean poudre;
	private int mecheRestante;
	private int reculRestant;
	private int refroidissement;

	// La visée prise sur ce canon (encodage CanonBlockEntity), NaN tant qu'aucune.
	private float traverse = Float.NaN;
	private float viseePitch = Float.NaN;

	public ItemStack munition() {
		return munition;
	}

	public boolean aMunition() {
		return !munition.isEmpty();
	}

	public boolean aPoudre() {
		return poudre;
	}

	public int mecheRestante() {
		return mecheRestante;
	}

	public int reculRestant() {
		return reculRestant;
	}

	public int refroidissementRestant() {
		return refroidissement;
	}

	public boolean estChaud() {
		return refroidissement > 0;
	}

	public float traverse() {
		return traverse;
	}

	public float viseePitch() {
		return viseePitch;
	}

	public void definirVisée(float traverse, float pitch) {
		this.traverse = traverse;
		this.viseePitch = pitch;
	}

	public void chargerMunition(ItemStack pile) {
		this.munition = pile;
	}

	public ItemStack retirerMunition() {
		ItemStack rendue = munition;
		this.munition = ItemStack.EMPTY;
		return rendue;
	}

	public void chargerPoudre() {
		this.poudre = true;
	}

	public void retirerPoudre() {
		this.poudre = false;
	}

	public boolean pretPourMeche() {
		// A cannon can be fired only with a shot loaded, powder in, no fuse already burning and
		// the barrel cooled.
		return aMunition() && aPoudre() && mecheRestante <= 0 && !estChaud();
	}

	/**
	 * Lighting the fuse uses up the powder, so a second shot needs powder loaded again.
	 */
	public void allumerMeche(int ticks) {
		poudre = false; // une charge, une mèche
		mecheRestante = ticks;
	}

	public void decompterMeche() {
		// The count stops at zero and never goes negative, so callers can tick it every turn
		// without a check.
		if (mecheRestante > 0) {
			mecheRestante--;
		}
	}

	public void lancerLeRecul(int ticks) {
		reculRestant = ticks;
	}

	public void decompterLeRecul() {
		if (reculRestant > 0) {
			reculRestant--;
		}
	}

	public void lancerLeRefroidissement(int ticks) {
		refroidissement = ticks;
	}

	public void decompterLeRefroidissement() {
		if (refroidissement > 0) {
			refroidissement--;
		}
	}

	// ─── Reprise et rendu ────────────────────────────────────────────────────

	public void reprendre(CompoundTag donnees, HolderLookup.Provider registres) {
		appliquerDepuisNbt(donnees, registres, this);
	}

	/** Reporte l'état de ce canon (munition, mèche…) sur son bloc. */
	public void rendre(CanonBlockEntity canon) {
		CanonBlockEntity.ecrireEtat(canon, this);
	}

	// ─── Persistance (avec le navire, dans le tag de l'entité) ──────────────

	public static ListTag ecrireTous(Map<BlockPos, CanonNavire> canons, HolderLookup.Provider registres) {
		ListTag liste = new ListTag();
		for (Map.Entry<BlockPos, CanonNavire> entree : canons.entrySet()) {
			CompoundTag ligne = new CompoundTag();
			ligne.put(CLE_POS, NbtUtils.writeBlockPos(entree.getKey()));
			ligne.put(CLE_DONNEES, entree.getValue().versNbt(registres));
			liste.add(ligne);
		}
		return liste;
	}

	/** Reprend les canons encore présents dans la structure ; les autres sont écartés. */
	public static Map<BlockPos, CanonNavire> lireTous(ListTag liste, StructureNavire structure,
			HolderLookup.Provider registres) {
		// A LinkedHashMap keeps the cannons in their saved order.
		Map<BlockPos, CanonNavire> canons = new LinkedHashMap<>();
		for (int i = 0; i < liste.size(); i++) {
			CompoundTag ligne = liste.getCompound(i);
			BlockPos offset = NbtUtils.readBlockPos(ligne, CLE_POS).orElse(null);
			// Entries with an unreadable position, or whose offset no longer holds a breech in the
			// structure, are dropped without a trace.
			if (offset != null && InteractionsCanon.estCulasse(structure.bloc(offset))) {
				CanonNavire canon = new CanonNavire();
				canon.reprendre(ligne.getCompound(CLE_DONNEES), registres);
				canons.put(offset, canon);
			}
		}
		return canons;
	}

	// Écrit l'état du canon au format de CanonBlockEntity : le BlockEntity et le
	// navire partagent le même format.
	private CompoundTag versNbt(HolderLookup.Provider registres) {
		CompoundTag tag = new CompoundTag();
		CanonBlockEntity.remplirNbt(tag, registres, this);
		return tag;
	}

	public static void appliquerDepuisNbt(CompoundTag tag, HolderLookup.Provider registres, CanonNavire cible) {
		cible.munition = CanonBlockEntity.lireMunition(tag, registres);
		// Missing keys read back as false or 0. This matches the writer, which omits zero values,
		// so the state survives a round trip.
		cible.poudre = tag.getBoolean("poudre");
		cible.mecheRestante = tag.getInt("meche");
		cible.reculRestant = tag.getInt("recul");
		cible.refroidissement = tag.getInt("refroidissement");
		// La visée n'est reprise que si elle est encodée ; sinon elle repasse à NaN.
		if (tag.contains(CLE_TRAVERSE)) {
			cible.traverse = tag.getFloat(CLE_TRAVERSE);
			cible.viseePitch = tag.getFloat("visee_pitch");
		} else {
			cible.traverse = Float.NaN;
			cible.viseePitch = Float.NaN;
		}
	}

	/** Complète un tag canon (format CanonBlockEntity) depuis une instance navire. */
	public static void remplirNbtDepuis(CompoundTag tag, HolderLookup.Provider registres, CanonNavire source) {
		CanonBlockEntity.ecrireMunition(tag, registres, source.munition);
		// Only non-zero values are written; an absent key reads back as false or 0 in
		// appliquerDepuisNbt.
		if (source.poudre) {
			tag.putBoolean("poudre", true);
		}
		if (source.mecheRestante > 0) {
			tag.putInt("meche", source.mecheRestante);
		}
		if (source.reculRestant > 0) {
			tag.putInt("recul", source.reculRestant);
		}
		if (source.refroidissement > 0) {
			tag.putInt("refroidissement", source.refroidissement);
		}
		// The pitch is written only alongside the traverse. A NaN traverse means no aim, and
		// whatever pitch is held is then not saved.
		if (!Float.isNaN(source.traverse)) {
			tag.putFloat(CLE_TRAVERSE, source.traverse);
			tag.putFloat("visee_pitch", source.viseePitch);
		}
	}
}
