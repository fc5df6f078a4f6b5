package com.fentetia.ship.navire;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Le gréement d'un navire : la détection de ses voiles dans la structure et la sauvegarde de
 * leurs réglages.
 *
 * <p>Une voile est une toile de laine d'une seule épaisseur, tendue sous une vergue de blocs
 * pleins, dans un plan parallèle à l'axe X ou à l'axe Z :
 * <pre>
 *         vergue          ┐
 *         toiles          │ hauteur
 *         (chaussée)      ┘
 * </pre>
 * Ce qui ne forme pas ce contour n'est simplement pas une voile.
 */
public final class GreementNavire {
	private static final String CLE_ANCRE = "ancre";
	private static final String CLE_DONNEES = "donnees";

	/** Largeur minimale d'une voile (en colonnes), portée de recherche de la vergue, puis hauteur minimale. */
	private static final int LARGEUR_MINIMALE = 2;
	private static final int PORTEE_VERGUE = 24;
	private static final int HAUTEUR_MINIMALE = 2;
	/** Vides d'air tolérés d'affilée dans une même colonne : une voile trouée reste une voile. */
	private static final int TROU_TOLERE = 3;
	/** Aucune vergue trouvée. */
	private static final int ABSENTE = Integer.MIN_VALUE;

	private GreementNavire() {}

	// =========================================================================
	// Détection
	// =========================================================================
	/**
	 * Les voiles du navire, rangées sous leur ancre. Chaque bloc de toile n'appartient qu'à la
	 * première voile qui l'a réclamé.
	 */
	public static Map<BlockPos, VoileNavire> detecter(StructureNavire structure) {
		Map<BlockPos, VoileNavire> voiles = new LinkedHashMap<>();
		// An empty structure gives an empty map.
		if (structure.estVide()) return voiles;

		Set<BlockPos> prises = new HashSet<>();
		List<BlockPos> toiles = new ArrayList<>();
		// Wool is gathered in traversal order, and that order decides which sail claims shared
		// wool first.
		structure.parcourir((x, y, z, etat) -> { if (estToile(etat)) toiles.add(new BlockPos(x, y, z)); });

		for (BlockPos depart : toiles) {
			if (prises.contains(depart)) continue;
			VoileNavire voile = tenterVoile(structure, depart, prises);
			if (voile == null) continue;
			for (int c = voile.debut(); c <= voile.fin(); c++) {
				// Everything from each column's foot up to just under the yard is claimed,
				// including air holes within it.
				for (int y = voile.basDeColonne(c); y < voile.vergueHaut(); y++) {
					prises.add(voile.offset(c, y));
				}
			}
			voiles.put(voile.ancre(), voile);
		}
		return voiles;
	}

	/**
	 * La voile dont {@code depart} est un bloc, dans l'un et l'autre axe ; on retient la plus
	 * large des deux, l'axe X l'emportant à égalité. La toile déjà {@code prises} par une autre voile
	 * ne compte pas dans sa toile intacte.
	 */
	@Nullable
	private static VoileNavire tenterVoile(StructureNavire structure, BlockPos depart, Set<BlockPos> prises) {
		VoileNavire enX = tenterVoileSurAxe(structure, depart, Direction.Axis.X, prises);
		VoileNavire enZ = tenterVoileSurAxe(structure, depart, Direction.Axis.Z, prises);
		if (enX == null) return enZ;
		if (enZ == null) return enX;
		// Ties go to the X axis.
		return enX.largeur() >= enZ.largeur() ? enX : enZ;
	}

	/** La voile qui se trouve dans le plan d'axe {@code axe} passant par {@code depart}, si elle y est. */
	@Nullable
	private static VoileNavire tenterVoileSurAxe(StructureNavire structure, BlockPos depart, Direction.Axis axe, Set<BlockPos> prises) {
		// On the X axis the sail runs along X in the plane of fixed Z. For example, a start at
		// (5,10,3) gives plan 3 and origine 5.
		int plan = axe == Direction.Axis.X ? depart.getZ() : depart.getX();
		int origine = axe == Direction.Axis.X ? depart.getX() : depart.getZ();

		// Une toile n'a qu'une épaisseur : de la laine de part et d'autre du plan en fait un mur, pas une voile.
		if (!epaisseurDUneToile(structure, axe, plan, origine, depart.getY())) return null;

		int vergueHaut = chercherLaVergueHaute(structure, axe, plan, origine, depart.getY());
		if (vergueHaut == ABSENTE) return null;

		// The sail's width is the run of yard blocks on the yard's row. For example, a yard from 3
		// to 7 gives width 5.
		int debut = origine;
		while (estVergue(bloc(structure, axe, plan, debut - 1, vergueHaut))) debut--;
		int fin = origine;
		while (estVergue(bloc(structure, axe, plan, fin + 1, vergueHaut))) fin++;
		if (fin - debut + 1 < LARGEUR_MINIMALE) return null;

		int largeur = fin - debut + 1;
		int[] bas = new int[largeur];
		boolean[] chaussee = new boolean[largeur];
		int intacte = 0;
		int hauteurMax = 0;
		for (int i = 0; i < largeur; i++) {
			int colonne = debut + i;
			bas[i] = piedDeLaColonne(structure, axe, plan, colonne, vergueHaut);
			// A column counts as chaussee when it has wool and a yard block sits right under its
			// lowest wool.
			chaussee[i] = bas[i] < vergueHaut && estVergue(bloc(structure, axe, plan, colonne, bas[i] - 1));
			for (int y = bas[i]; y < vergueHaut; y++) {
				BlockPos toile = axe == Direction.Axis.X ? new BlockPos(colonne, y, plan) : new BlockPos(plan, y, colonne);
				// Only wool not yet claimed counts, so a sail lying fully over an earlier one is
				// rejected below.
				if (estToile(bloc(structure, axe, plan, colonne, y)) && !prises.contains(toile)) intacte++;
			}
			// A column with no wool adds height 0.
			hauteurMax = Math.max(hauteurMax, vergueHaut - bas[i]);
		}
		if (intacte == 0 || hauteurMax < HAUTEUR_MINIMALE) return null;

		return new VoileNavire(axe, plan, debut, vergueHaut, bas, chaussee, intacte);
	}

	/**
	 * Le premier bloc au-dessus du départ qui n'est ni toile ni air, à portée : sa hauteur si c'est
	 * une vergue, {@link #ABSENTE} sinon.
	 */
	private static int chercherLaVergueHaute(StructureNavire structure, Direction.Axis axe, int plan, int origine, int yDepart) {
		// Wool and air are crossed for up to 24 blocks above the start; beyond that there is no
		// yard.
		for (int dy = 1; dy <= PORTEE_VERGUE; dy++) {
			int y = yDepart + dy;
			BlockState etat = bloc(structure, axe, plan, origine, y);
			if (estToile(etat) || etat.isAir()) continue; // la voile, tendue ou trouée : on la traverse
			return estVergue(etat) ? y : ABSENTE;
		}
		return ABSENTE;
	}

	/**
	 * Le plus bas bloc de toile d'une colonne, en descendant sous la vergue : on s'arrête sur un
	 * bloc qui n'est ni toile ni air, ou après plus de {@link #TROU_TOLERE} vides d'affilée.
	 */
	private static int piedDeLaColonne(StructureNavire structure, Direction.Axis axe, int plan, int colonne, int vergueHaut) {
		int piedToile = vergueHaut;
		int videDAffilee = 0;
		// The descent covers 23 blocks. For example, a yard at 30 scans y from 29 down to 7.
		for (int y = vergueHaut - 1; y > vergueHaut - PORTEE_VERGUE; y--) {
			BlockState etat = bloc(structure, axe, plan, colonne, y);
			if (estToile(etat)) {
				piedToile = y;
				videDAffilee = 0;
			} else if (!etat.isAir() || ++videDAffilee > TROU_TOLERE) {
				return piedToile;
			}
		}
		// A column without wool returns the yard's height, which means height 0.
		return piedToile;
	}

	private static boolean epaisseurDUneToile(StructureNavire structure, Direction.Axis axe, int plan, int colonne, int y) {
		return !estToile(bloc(structure, axe, plan + 1, colonne, y)) && !estToile(bloc(structure, axe, plan - 1, colonne, y));
	}

	private static BlockState bloc(StructureNavire structure, Direction.Axis axe, int plan, int c, int y) {
		return axe == Direction.Axis.X ? structure.bloc(c, y, plan) : structure.bloc(plan, y, c);
	}

	/** Une toile de voile : toute laine. */
	public static boolean estToile(BlockState etat) {
		return etat.is(BlockTags.WOOL);
	}

	/** Une vergue : un bloc à collision pleine, ni air ni toile. */
	public static boolean estVergue(BlockState etat) {
		// The shape is judged in empty surroundings, away from the ship's real neighbours.
		return !etat.isAir() && !estToile(etat) && etat.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
	}

	// =========================================================================
	// Persistance
	// =========================================================================
	/**
	 * Redécouvre les voiles à partir de la structure reprise, puis y reporte les réglages
	 * sauvegardés, ancre à ancre ; un réglage dont l'ancre ne correspond plus à aucune voile est
	 * ignoré.
	 */
	public static Map<BlockPos, VoileNavire> reprendre(StructureNavire structure, ListTag liste) {
		// Settings only carry over where re-detection finds a sail at the same anchor.
		Map<BlockPos, VoileNavire> voiles = detecter(structure);
		for (int i = 0; i < liste.size(); i++) {
			CompoundTag ligne = liste.getCompound(i);
			BlockPos ancre = NbtUtils.readBlockPos(ligne, CLE_ANCRE).orElse(null);
			VoileNavire voile = ancre == null ? null : voiles.get(ancre);
			if (voile != null) voile.reprendre(ligne.getCompound(CLE_DONNEES));
		}
		return voiles;
	}

	/** Les réglages de toutes les voiles, rangés sous leur ancre. */
	public static ListTag ecrireTous(Map<BlockPos, VoileNavire> voiles) {
		ListTag liste = new ListTag();
		for (Map.Entry<BlockPos, VoileNavire> entree : voiles.entrySet()) {
			CompoundTag ligne = new CompoundTag();
			ligne.put(CLE_ANCRE, NbtUtils.writeBlockPos(entree.getKey()));
			ligne.put(CLE_DONNEES, entree.getValue().versNbt());
			liste.add(ligne);
		}
		return liste;
	}

	/** Reporte le réglage en cours sur une redécouverte, voile réapparue à la même ancre. */
	public static void reporterReglages(Map<BlockPos, VoileNavire> anciennes, Map<BlockPos, VoileNavire> nouvelles) {
		for (Map.Entry<BlockPos, VoileNavire> entree : nouvelles.entrySet()) {
			VoileNavire ancienne = anciennes.get(entree.getKey());
			if (ancienne != null) entree.getValue().reprendreDe(ancienne);
		}
	}

	/** La voile qui contient cet offset, s'il y en a une. */
	@Nullable
	public static VoileNavire voilePour(Map<BlockPos, VoileNavire> voiles, BlockPos offset) {
		// The first sail in map order wins. This is a linear scan over all sails.
		for (VoileNavire voile : voiles.values()) if (voile.contient(offset)) return voile;
		return null;
	}
}
