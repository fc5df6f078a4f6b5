package com.fentetia.ship.navire;

import com.fentetia.ship.block.SafranBlock;
import com.fentetia.ship.tags.FentetiaBlockTags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.OptionalDouble;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Parcourt la coque d’un assemblage (blocs connexes par les faces), mesure sa masse (densité ×
 * volume) et son déplacement (volume immergé + cale sous la ligne de flottaison), et consigne tout
 * ça dans une {@link FicheNavire}.
 */
public final class AnalyseNavire {

    /** Nombre maximal de blocs d’une coque. */
    public static final int MAX_BLOCS = 100_000;

    /**
     * Taille au-delà de laquelle un amas rencontré en chemin passe pour une partie du monde (donc
     * exclu) plutôt que pour un détail du navire.
     */
    private static final int AMAS_DECOR_MAX = 2048;

    /** Volume d’un bloc ajouré, s’il n’a pas de forme pleine. */
    private static final double VOLUME_BLOC_AJOURE = 0.35;

    /** Volume maximal de la boîte fouillée : au-delà, on renonce à la mesurer. */
    private static final int MAX_VOLUME_FOUILLE = 4_000_000;

    private AnalyseNavire() {}

    /** Le résultat : une fiche si l’analyse a abouti, sinon le motif du refus. */
    public record Resultat(@Nullable FicheNavire fiche, @Nullable Set<BlockPos> coque, @Nullable Component erreur) {
        private static Resultat echec(Component erreur) {
            return new Resultat(null, null, erreur);
        }

        public boolean estReussi() {
            return fiche != null && coque != null;
        }
    }

    /** Relève la fiche de l’assemblage qui contient {@code depart}. */
    public static Resultat analyser(Level level, BlockPos depart) {
        // Null means the hull, decor included, went past MAX_BLOCS.
        Set<BlockPos> coque = parcourirCoque(level, depart);
        if (coque == null) {
            return Resultat.echec(Component.translatable("navire.fentetia_ship.erreur.trop_grand", MAX_BLOCS));
        }

        List<BlockPos> safrans = new ArrayList<>();
        double masse = 0.0;
        double durete = 0.0;
        int emplacements = 0;
        int conteneurs = 0;
        // These start at the opposite extremes so the first position sets both corners. The hull
        // always holds at least the start position, so they never stay at these values.
        BlockPos.MutableBlockPos min = new BlockPos.MutableBlockPos(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        BlockPos.MutableBlockPos max = new BlockPos.MutableBlockPos(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

        for (BlockPos pos : coque) {
            BlockState state = level.getBlockState(pos);
            masse += volume(level, pos, state) * densite(state);
            // Unbreakable blocks report a negative destroy speed, so they add nothing instead of
            // lowering the total.
            durete += Math.max(0.0, state.getDestroySpeed(level, pos));
            if (state.getBlock() instanceof SafranBlock) {
                safrans.add(pos);
            }
            if (level.getBlockEntity(pos) instanceof Container container) {
                emplacements += container.getContainerSize();
                conteneurs++;
            }
            min.set(Math.min(min.getX(), pos.getX()), Math.min(min.getY(), pos.getY()), Math.min(min.getZ(), pos.getZ()));
            max.set(Math.max(max.getX(), pos.getX()), Math.max(max.getY(), pos.getY()), Math.max(max.getZ(), pos.getZ()));
        }

        if (safrans.isEmpty()) {
            return Resultat.echec(Component.translatable("navire.fentetia_ship.erreur.sans_safran"));
        }

        // This never throws, since an empty list has already returned. The waterline is the mean
        // over all rudders.
        double ligneFlottaison = safrans.stream().mapToDouble(SafranBlock::hauteurFlottaison).average().orElseThrow();
        double volumeDeplace = 0.0;
        for (BlockPos pos : coque) {
            if (estImmerge(pos, ligneFlottaison)) {
                volumeDeplace += volume(level, pos, level.getBlockState(pos));
            }
        }
        // Les vides clos de la coque sous la flottaison comptent au déplacement.
        int cale = mesurerCale(level, coque, min, max, ligneFlottaison);
        volumeDeplace += cale;

        // Extents are inclusive: blocks from x = 3 to x = 7 give 5.
        FicheNavire fiche = new FicheNavire(
                coque.size(),
                max.getX() - min.getX() + 1,
                max.getZ() - min.getZ() + 1,
                max.getY() - min.getY() + 1,
                masse,
                ligneFlottaison,
                volumeDeplace,
                cale,
                safrans.size(),
                durete,
                emplacements,
                conteneurs);
        return new Resultat(fiche, coque, null);
    }

    /**
     * Rapport entre la poussée et la masse d’une structure hors du monde, à son tirant. Vide si la
     * structure est vide, trop vaste pour être fouillée ou sans masse.
     */
    public static OptionalDouble jaugerFlottabilite(StructureNavire structure) {
        if (structure.estVide()) {
            return OptionalDouble.empty();
        }
        AABB enveloppe = structure.enveloppe();
        int minX = Mth.floor(enveloppe.minX);
        int minY = Mth.floor(enveloppe.minY);
        int minZ = Mth.floor(enveloppe.minZ);
        // The envelope's max faces are exclusive, so the last block lies one below. An envelope
        // from 0.0 to 5.0 covers blocks 0 to 4.
        int maxX = Mth.floor(enveloppe.maxX) - 1;
        int maxY = Mth.floor(enveloppe.maxY) - 1;
        int maxZ = Mth.floor(enveloppe.maxZ) - 1;
        // Une couronne d’un bloc autour de la structure, pour que le remplissage en fasse le tour.
        int largeur = maxX - minX + 3;
        // Blocks 0 to 4 on an axis give 5 cells plus one ring cell on each side, 7 in all.
        int hauteur = maxY - minY + 3;
        int profondeur = maxZ - minZ + 3;
        // This is computed in long so a huge envelope cannot overflow before the check. Once past
        // it, the int cast at allocation is in range.
        long volumeBoite = (long) largeur * hauteur * profondeur;
        if (volumeBoite > MAX_VOLUME_FOUILLE) {
            return OptionalDouble.empty();
        }

        double tirant = structure.tirant();
        boolean[] pleine = new boolean[(int) volumeBoite];
        double masse = 0.0;
        double poussee = 0.0;
        for (int y = minY; y <= maxY; y++) {
            // A layer is immersed when its centre is at or below the draught. With draught 64.0, y
            // = 63 is immersed (63.5) and y = 64 is not (64.5).
            boolean immerge = y + 0.5 <= tirant;
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    BlockState etat = structure.bloc(x, y, z);
                    if (etat.isAir()) {
                        continue;
                    }
                    // The +1 shifts past the ring, so ring cells stay empty and seed the fill.
                    pleine[index(x - minX + 1, y - minY + 1, z - minZ + 1, largeur, profondeur)] = true;
                    double volume = volume(etat);
                    masse += volume * densite(etat);
                    if (immerge) {
                        poussee += volume;
                    }
                }
            }
        }
        // This also guards the division at the end.
        if (masse <= 0.0) {
            return OptionalDouble.empty();
        }

        // Les vides clos sous le tirant poussent aussi.
        int plafond = Mth.clamp(Mth.floor(tirant - 0.5) - minY + 2, 0, hauteur);
        // The ceiling is exclusive, in box rows. floor(tirant - 0.5) is the highest immersed
        // layer, plus 1 for the ring, plus 1 to exclude it. Draught 64.0 with minY 62 gives 63 -
        // 62 + 2 = 3, so rows 0 to 2. Nothing above it is filled, so a hull open only at the top
        // still has its inside counted as enclosed.
        boolean[] exterieur = remplirExterieur(pleine, largeur, hauteur, profondeur, plafond);
        // This stops at the first layer whose centre is above the draught, matching the immersion
        // test above.
        for (int y = minY; y <= maxY && y + 0.5 <= tirant; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    int i = index(x - minX + 1, y - minY + 1, z - minZ + 1, largeur, profondeur);
                    // A cell that is neither solid nor reached from outside is an enclosed void,
                    // worth one full block of push.
                    if (!pleine[i] && !exterieur[i]) {
                        poussee += 1.0;
                    }
                }
            }
        }
        return OptionalDouble.of(poussee / masse);
    }

    /** Le centre du bloc est-il passé sous la ligne de flottaison ? */
    private static boolean estImmerge(BlockPos pos, double ligneFlottaison) {
        return pos.getY() + 0.5 <= ligneFlottaison;
    }

    /**
     * Volume d’un bloc. Un bloc à forme de collision pleine vaut 1 ; un bloc ajouré n’en déplace
     * qu’environ un tiers.
     */
    private static double volume(Level level, BlockPos pos, BlockState state) {
        return state.isCollisionShapeFullBlock(level, pos) ? 1.0 : VOLUME_BLOC_AJOURE;
    }

    /** Volume DANS UNE BOÎTE VIDE — pour les blocs qui ne sont pas dans le monde. */
    private static double volume(BlockState state) {
        // The shape is read against an empty world at the origin, since the block is not placed
        // anywhere.
        return state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)
                ? 1.0
                : VOLUME_BLOC_AJOURE;
    }

    /**
     * Densité relative d’un bloc, déduite de ses tags : la laine et les feuilles sont légères, la
     * pierre est lourde, le bois entre deux, le reste courant. Premier tag reconnu l’emporte.
     */
    private static double densite(BlockState state) {
        // Order matters. A wool or leaf block that is also axe-mineable stays at 0.3, and a block
        // mineable by both axe and pickaxe counts as wood.
        if (state.is(BlockTags.WOOL) || state.is(BlockTags.LEAVES)) {
            return 0.3;
        }
        if (state.is(BlockTags.MINEABLE_WITH_AXE)) {
            return 0.6;
        }
        if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return 2.2;
        }
        return 1.0;
    }

    /**
     * Mesure la cale d’une coque : les cases vides et sans fluide, sous la ligne de flottaison, que
     * le remplissage de l’extérieur n’atteint pas depuis les parois de la boîte englobante.
     */
    private static int mesurerCale(Level level, Set<BlockPos> coque, BlockPos min, BlockPos max, double ligneFlottaison) {
        // Une couronne d’un bloc autour de la coque, pour que le remplissage en fasse le tour.
        BlockPos bas = min.offset(-1, -1, -1);
        // bas is one below min, so this is max - min + 3. Hull blocks 0 to 4 give 7 cells.
        int largeur = max.getX() - bas.getX() + 2;
        int hauteur = max.getY() - bas.getY() + 2;
        int profondeur = max.getZ() - bas.getZ() + 2;
        long volumeBoite = (long) largeur * hauteur * profondeur;
        if (volumeBoite > MAX_VOLUME_FOUILLE) {
            return 0; // trop vaste pour ausculter les entreponts
        }

        boolean[] pleine = new boolean[(int) volumeBoite];
        for (BlockPos pos : coque) {
            // Every hull position lies within min..max, so the index stays inside the box.
            pleine[indexDans(pos, bas, largeur, profondeur)] = true;
        }
        // Here the fill covers the whole box height, so a space open at the top is reached from
        // above and counts as exterior.
        boolean[] exterieur = remplirExterieur(pleine, largeur, hauteur, profondeur, hauteur);

        int cale = 0;
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
        for (int y = min.getY(); y <= max.getY(); y++) {
            // Only y matters to the immersion test; x and z are set below.
            if (!estImmerge(curseur.set(0, y, 0), ligneFlottaison)) {
                continue; // au-dessus de la flottaison, pas de cale
            }
            for (int z = min.getZ(); z <= max.getZ(); z++) {
                for (int x = min.getX(); x <= max.getX(); x++) {
                    int i = indexDans(curseur.set(x, y, z), bas, largeur, profondeur);
                    // The fluid is read from the world, so an enclosed cell holding water or
                    // another fluid does not count.
                    if (!pleine[i] && !exterieur[i] && level.getBlockState(curseur).getFluidState().isEmpty()) {
                        cale++;
                    }
                }
            }
        }
        return cale;
    }

    /// Flood-fill depuis les parois de la boîte, sous le plafond : marque l’extérieur de la coque et rien d’autre.
    private static boolean[] remplirExterieur(boolean[] pleine, int largeur, int hauteur, int profondeur, int plafond) {
        // Each cell is marked before it is pushed, so it is pushed at most once. A stack as long
        // as the box therefore cannot overflow.
        boolean[] exterieur = new boolean[pleine.length];
        int[] aVisiter = new int[pleine.length];
        int sommet = 0;
        // The seeds are every non-solid cell on the box faces below the ceiling. The top face
        // counts as a wall only when the ceiling reaches it.
        for (int y = 0; y < Math.min(hauteur, plafond); y++) {
            for (int z = 0; z < profondeur; z++) {
                for (int x = 0; x < largeur; x++) {
                    boolean surLaParoi = x == 0 || x == largeur - 1 || y == 0 || y == hauteur - 1
                            || z == 0 || z == profondeur - 1;
                    int i = index(x, y, z, largeur, profondeur);
                    if (surLaParoi && !pleine[i]) {
                        exterieur[i] = true;
                        aVisiter[sommet++] = i;
                    }
                }
            }
        }
        while (sommet > 0) {
            int i = aVisiter[--sommet];
            // This is the inverse of index(): x varies fastest, then z, then y.
            int x = i % largeur;
            int z = (i / largeur) % profondeur;
            int y = i / (largeur * profondeur);
            for (Direction direction : Direction.values()) {
                int vx = x + direction.getStepX();
                int vy = y + direction.getStepY();
                int vz = z + direction.getStepZ();
                // Nothing at or above the ceiling is ever marked.
                if (vx < 0 || vy < 0 || vz < 0 || vx >= largeur || vy >= plafond || vz >= profondeur) {
                    continue;
                }
                int j = index(vx, vy, vz, largeur, profondeur);
                if (!pleine[j] && !exterieur[j]) {
                    exterieur[j] = true;
                    aVisiter[sommet++] = j;
                }
            }
        }
        return exterieur;
    }

    private static int indexDans(BlockPos pos, BlockPos bas, int largeur, int profondeur) {
        return index(pos.getX() - bas.getX(), pos.getY() - bas.getY(), pos.getZ() - bas.getZ(),
                largeur, profondeur);
    }

    private static int index(int x, int y, int z, int largeur, int profondeur) {
        // With largeur 7 and profondeur 5, cell (2, 1, 3) is (1*5 + 3)*7 + 2 = 58.
        return (y * profondeur + z) * largeur + x;
    }

    /**
     * Énumère les blocs de la coque : le bloc d’origine et, de proche en proche par les faces, chaque
     * bloc voisin qui appartient à la coque, puis le décor qui y est accroché. Rend {@code null} si
     * la coque dépasse {@link #MAX_BLOCS}.
     */
    @Nullable
    private static Set<BlockPos> parcourirCoque(Level level, BlockPos depart) {
        Set<BlockPos> vus = new HashSet<>();
        Deque<BlockPos> aVisiter = new ArrayDeque<>();
        // The start is kept even if it is air or excluded, so the hull is never empty. It is
        // copied to an immutable position so a mutable argument cannot change a stored key.
        BlockPos origine = depart.immutable();
        vus.add(origine);
        aVisiter.add(origine);

        while (!aVisiter.isEmpty()) {
            BlockPos pos = aVisiter.removeFirst();
            for (Direction direction : Direction.values()) {
                BlockPos voisin = pos.relative(direction);
                if (vus.contains(voisin) || !appartientALaCoque(level.getBlockState(voisin))) {
                    continue;
                }
                // This is checked before adding, so the walk alone never holds more than
                // MAX_BLOCS. Decor can still push it over, and that is checked afterwards.
                if (vus.size() >= MAX_BLOCS) {
                    return null;
                }
                BlockPos fige = voisin.immutable();
                vus.add(fige);
                aVisiter.add(fige);
            }
        }
        return adopterLeDecor(level, vus) ? vus : null;
    }

    /**
     * Rattache à la coque les amas de décor qui la touchent, sauf ceux reconnus comme terrain.
     * Rend {@code false} si la coque ainsi grossie dépasse {@link #MAX_BLOCS}.
     */
    private static boolean adopterLeDecor(Level level, Set<BlockPos> coque) {
        Set<BlockPos> dejaVus = new HashSet<>();
        Set<BlockPos> terrain = new HashSet<>();
        List<BlockPos> adoptes = new ArrayList<>();
        // The hull is only read in this loop. Adopted blocks go in after it, since adding to a
        // HashSet while iterating it throws ConcurrentModificationException.
        for (BlockPos pos : coque) {
            for (Direction direction : Direction.values()) {
                BlockPos voisin = pos.relative(direction);
                // dejaVus skips decor already walked from another face, so each cluster is judged
                // once.
                if (coque.contains(voisin) || dejaVus.contains(voisin)
                        || !estDecorPossible(level.getBlockState(voisin))) {
                    continue;
                }
                adoptes.addAll(amasDeDecor(level, voisin, coque, dejaVus, terrain));
            }
        }
        coque.addAll(adoptes);
        // Le garde-fou sur la coque vaut aussi pour son décor.
        return coque.size() <= MAX_BLOCS;
    }

    /**
     * L’amas de décor né de {@code depart} et les blocs non pleins de coque qu’il agrippe : rien si
     * l’amas est du terrain (déjà reconnu comme tel, trop grand, touchant un bloc NAVIRE_EXCLU qui
     * n’est pas du décor ou un bloc plein hors de la coque), l’amas et ses accroches sinon.
     */
    private static List<BlockPos> amasDeDecor(
            Level level,
            BlockPos depart,
            Set<BlockPos> coque,
            Set<BlockPos> dejaVus,
            Set<BlockPos> terrain) {
        Set<BlockPos> amas = new HashSet<>();
        Set<BlockPos> accroches = new HashSet<>();
        Deque<BlockPos> aVisiter = new ArrayDeque<>();
        amas.add(depart);
        aVisiter.add(depart);
        boolean duTerrain = false;

        // A terrain verdict ends the walk at once, so a rejected cluster may be only partly
        // walked.
        while (!aVisiter.isEmpty() && !duTerrain) {
            BlockPos pos = aVisiter.removeFirst();
            for (Direction direction : Direction.values()) {
                BlockPos voisin = pos.relative(direction);
                if (coque.contains(voisin) || amas.contains(voisin) || accroches.contains(voisin)) {
                    continue;
                }
                BlockState etat = level.getBlockState(voisin);
                // Reaching a cell of a cluster already judged as terrain makes this one terrain
                // too, covering parts an early stop left unwalked. The size limit trips only when
                // one more decor block would join, so a cluster of exactly 2048 with no further
                // decor neighbour is kept.
                if (terrain.contains(voisin) || (amas.size() >= AMAS_DECOR_MAX && estDecorPossible(etat))) {
                    duTerrain = true; // déjà reconnu comme terrain, ou amas trop grand
                } else if (estDecorPossible(etat)) {
                    BlockPos fige = voisin.immutable();
                    amas.add(fige);
                    aVisiter.add(fige);
                } else if (etat.is(FentetiaBlockTags.NAVIRE_EXCLU)) {
                    duTerrain = true;
                } else if (appartientALaCoque(etat)) {
                    if (etat.isCollisionShapeFullBlock(level, voisin)) {
                        duTerrain = true;
                    } else {
                        accroches.add(voisin.immutable());
                    }
                }
                if (duTerrain) {
                    break;
                }
            }
        }
        // Only the cluster itself is recorded as seen, not its attachments.
        dejaVus.addAll(amas);
        if (duTerrain) {
            terrain.addAll(amas);
            return List.of();
        }
        List<BlockPos> tout = new ArrayList<>(amas);
        tout.addAll(accroches);
        return tout;
    }

    /** Décor que le parcours peut avaler : marqué NAVIRE_EXCLU, hors glace et bedrock. */
    private static boolean estDecorPossible(BlockState etat) {
        // This and appartientALaCoque are disjoint: decor must carry NAVIRE_EXCLU and hull blocks
        // must not.
        return etat.is(FentetiaBlockTags.NAVIRE_EXCLU) && !etat.is(BlockTags.ICE) && !etat.is(Blocks.BEDROCK);
    }

    /**
     * Un bloc compte dans la coque s’il n’est ni de l’air, ni remplaçable, ni marqué NAVIRE_EXCLU.
     */
    private static boolean appartientALaCoque(BlockState state) {
        return !state.isAir() && !state.canBeReplaced() && !state.is(FentetiaBlockTags.NAVIRE_EXCLU);
    }
}
