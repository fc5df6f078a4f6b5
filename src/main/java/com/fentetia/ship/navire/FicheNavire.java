package com.fentetia.ship.navire;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

// Les caractéristiques d'un navire calculées depuis sa coque, et les valeurs
// qui s'en déduisent (flottabilité, points de vie, vitesse, maniabilité).
public record FicheNavire(
		int blocs, // blocs de la coque
		int longueur,
		int largeur,
		int hauteur,
		double masse,
		double ligneFlottaison,
		double volumeDeplace, // la poussée : volume immergé
		int volumeCale,
		int safrans, // nombre de safrans
		double durete, // endurance de la coque
		int emplacementsStockage,
		int conteneurs) {

	public static final double VITESSE_BASE = 8.0;
	private static final double MANIABILITE_PAR_SAFRAN = 0.5;

	// Points de vie accordés par unité de dureté.
	private static final double PV_PAR_DURETE = 2.0;

	/** Rapport poussée / masse : à partir de 1, le navire flotte. */
	public double flottabilite() {
		// A mass of zero or below gives buoyancy 0 rather than dividing by zero, so such a hull
		// never floats.
		return masse <= 0.0 ? 0.0 : volumeDeplace / masse;
	}

	public boolean flotte() {
		return flottabilite() >= 1.0;
	}

	/** Les points de vie de la coque. */
	public int pointsVie() {
		// Hardness 12.3 gives 24.6, rounded to 25 points of life.
		return (int) Math.round(durete * PV_PAR_DURETE);
	}

	/** La vitesse de base, réduite quand la masse dépasse le volume déplacé. */
	public double vitesse() {
		// Mass 150 on 100 displaced gives a load of 1.5, so speed 8 / 1.5 ≈ 5.3. A load at or
		// below 1 keeps the full 8.
		double charge = masse / Math.max(1.0, volumeDeplace);
		return VITESSE_BASE / (1.0 + Math.max(0.0, charge - 1.0));
	}

	/** Sans unité, plafonnée à 1 : les safrans rapportés à la plus grande envergure. */
	public double maniabilite() {
		// Full handling needs one rudder per 4 blocks of span. For example, 2 rudders on a length
		// of 32 give 0.25.
		double envergure = Math.max(1, Math.max(longueur, largeur));
		return Math.min(1.0, safrans * MANIABILITE_PAR_SAFRAN / (envergure / 8.0));
	}

	/** La fiche complète, ligne par ligne. */
	public List<Component> lignes() {
		// Couleur selon le verdict (lisible d'un coup d'œil), phrases dans le lang.
		ChatFormatting teinteFlottaison = flotte() ? ChatFormatting.GREEN : ChatFormatting.RED;
		return List.of(
				Component.translatable("navire.fentetia_ship.fiche.titre").withStyle(ChatFormatting.GOLD),
				ligne("navire.fentetia_ship.fiche.coque", blocs, longueur, largeur, hauteur),
				ligne("navire.fentetia_ship.fiche.masse", arrondi(masse)),
				ligne("navire.fentetia_ship.fiche.flottaison", arrondi(ligneFlottaison), safrans),
				ligne("navire.fentetia_ship.fiche.poussee", arrondi(volumeDeplace), volumeCale),
				Component.translatable(
						"navire.fentetia_ship.fiche.flottabilite",
						pourcentage(flottabilite())).withStyle(teinteFlottaison),
				Component.translatable(flotte()
						? "navire.fentetia_ship.fiche.flotte"
						: "navire.fentetia_ship.fiche.coule").withStyle(teinteFlottaison),
				ligne("navire.fentetia_ship.fiche.points_vie", pointsVie()),
				ligne("navire.fentetia_ship.fiche.stockage", emplacementsStockage, conteneurs),
				ligne("navire.fentetia_ship.fiche.vitesse", arrondi(vitesse())),
				ligne("navire.fentetia_ship.fiche.maniabilite", pourcentage(maniabilite())));
	}

	/** Une fiche abrégée, avec les points de vie restants et la flottabilité actuelle. */
	public List<Component> resume(int pointsVieActuels, double flottabiliteActuelle) {
		// The verdict colour here follows the current buoyancy, not the one computed from the
		// hull.
		boolean flotte = flottabiliteActuelle >= 1.0;
		return List.of(
				Component.translatable("navire.fentetia_ship.fiche.titre_court").withStyle(ChatFormatting.GOLD),
				ligne("navire.fentetia_ship.fiche.points_vie_actuel", pointsVieActuels, pointsVie()),
				ligne("navire.fentetia_ship.fiche.stockage", emplacementsStockage, conteneurs),
				ligne("navire.fentetia_ship.fiche.vitesse", arrondi(vitesse())),
				ligne("navire.fentetia_ship.fiche.maniabilite", pourcentage(maniabilite())),
				Component.translatable("navire.fentetia_ship.fiche.flottabilite", pourcentage(flottabiliteActuelle))
						.withStyle(flotte ? ChatFormatting.GREEN : ChatFormatting.RED));
	}

	private static Component ligne(String cle, Object... valeurs) {
		return Component.translatable(cle, valeurs).withStyle(ChatFormatting.GRAY);
	}

	// Les décimales en chiffres (langue neutre), les phrases en lang autour.
	private static String arrondi(double valeur) {
		// Locale.ROOT keeps a dot as the decimal mark whatever the server locale.
		return String.format(Locale.ROOT, "%.1f", valeur);
	}

	private static String pourcentage(double fraction) {
		// 1.234 becomes "123"; values above 1 show past 100.
		return String.valueOf(Math.round(fraction * 100.0));
	}

	// Persistable : la fiche n'est que des nombres.
	public CompoundTag versNbt() {
		CompoundTag tag = new CompoundTag();
		// These keys must match those read in depuisNbt.
		tag.putInt("blocs", blocs);
		tag.putInt("longueur", longueur);
		tag.putInt("largeur", largeur);
		tag.putInt("hauteur", hauteur);
		tag.putDouble("masse", masse);
		tag.putDouble("ligne_flottaison", ligneFlottaison);
		tag.putDouble("volume_deplace", volumeDeplace);
		tag.putInt("volume_cale", volumeCale);
		tag.putInt("safrans", safrans);
		tag.putDouble("durete", durete);
		tag.putInt("emplacements", emplacementsStockage);
		tag.putInt("conteneurs", conteneurs);
		return tag;
	}

	public void ecrire(FriendlyByteBuf buffer) {
		// The field order must match lire exactly, or every following value is misread.
		buffer.writeVarInt(blocs);
		buffer.writeVarInt(longueur);
		buffer.writeVarInt(largeur);
		buffer.writeVarInt(hauteur);
		buffer.writeDouble(masse);
		buffer.writeDouble(ligneFlottaison);
		buffer.writeDouble(volumeDeplace);
		buffer.writeVarInt(volumeCale);
		buffer.writeVarInt(safrans);
		buffer.writeDouble(durete);
		buffer.writeVarInt(emplacementsStockage);
		buffer.writeVarInt(conteneurs);
	}

	public static FicheNavire lire(FriendlyByteBuf buffer) {
		// Arguments follow the record component order, the same order as ecrire.
		return new FicheNavire(
				buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
				buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readVarInt(),
				buffer.readVarInt(), buffer.readDouble(), buffer.readVarInt(), buffer.readVarInt());
	}

	public static FicheNavire depuisNbt(CompoundTag tag) {
		// Missing keys read as 0, so an empty tag gives mass 0 and therefore buoyancy 0.
		return new FicheNavire(
				tag.getInt("blocs"), tag.getInt("longueur"), tag.getInt("largeur"), tag.getInt("hauteur"),
				tag.getDouble("masse"), tag.getDouble("ligne_flottaison"), tag.getDouble("volume_deplace"),
				tag.getInt("volume_cale"), tag.getInt("safrans"), tag.getDouble("durete"),
				tag.getInt("emplacements"), tag.getInt("conteneurs"));
	}
}
