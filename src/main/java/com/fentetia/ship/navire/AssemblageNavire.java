package com.fentetia.ship.navire;

import com.fentetia.ship.ModMain;
import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.block.CanonBlock;
import com.fentetia.ship.block.CanonBlockEntity;
import com.fentetia.ship.block.CanonPartie;
import com.fentetia.ship.block.GouvernailBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Mise à flot, démantèlement et naufrage : passage entre les blocs posés dans
 * le monde et l'entité {@link NavireEntity}.
 *
 * <h2>À la mise à flot</h2>
 * Les blocs de la coque sont copiés dans une {@link StructureNavire} ; les
 * fourneaux, alambics et canons gardent leur état, les autres conteneurs sont
 * vidés dans la soute. La coque est ensuite retirée du monde et la mer
 * remplit ce qui se trouvait sous sa surface.
 *
 * <h2>Au démantèlement</h2>
 * Structure et meubles reviennent en blocs, orientés selon le lacet du navire
 * arrondi au quart de tour ; la soute est rendue aux coffres posés, le reste
 * tombe au sol.
 *
 * <h2>Au naufrage</h2>
 * La coque se brise : des blocs sont emportés, et les plus gros morceaux
 * restants sont posés au fond sous le navire.
 */
public final class AssemblageNavire {

    /** Pose sans mise à jour des voisins ni butin — on rejoue les mises à jour nous-mêmes. */
    private static final int DRAPEAUX = 50;

    /** Clé NBT du contenu d'un conteneur, retirée des données copiées. */
    private static final String CLE_ITEMS = "Items";

    /** Taille minimale d'un morceau d'épave pour être posé au fond. */
    private static final int EPAVE_MINIMALE = 12;

    /** Nombre maximal de morceaux d'épave posés au fond. */
    private static final int EPAVES_MAX = 4;

    private AssemblageNavire() {
    }

    /**
     * Met « {@code coque} » à flot et fait apparaître le navire à son point
     * d'ancrage.
     * <p>
     * Si la structure obtenue est vide, les blocs sont reposés et
     * {@code null} est rendu.
     */
    @Nullable
    public static NavireEntity assembler(Level level, Set<BlockPos> coque, FicheNavire fiche) {
        double ligneFlottaison = fiche.ligneFlottaison();
        BlockPos ancrage = calculerAncrage(coque, ligneFlottaison);
        // The anchor Y is the floor of the waterline, so the draught always lies in [0, 1). For
        // example, a waterline of 62.7 gives anchor Y 62 and draught 0.7.
        double tirant = ligneFlottaison - ancrage.getY();

        Map<BlockPos, BlockState> blocs = new HashMap<>(coque.size());
        Map<BlockPos, CompoundTag> mobilier = new HashMap<>();
        Map<BlockPos, FourneauNavire> fourneaux = new HashMap<>();
        Map<BlockPos, AlambicNavire> alambics = new HashMap<>();
        Map<BlockPos, CanonNavire> canons = new HashMap<>();
        List<ItemStack> cargaison = new ArrayList<>();
        BlockPos posteDeBarre = null;

        for (BlockPos pos : coque) {
            BlockPos offset = pos.subtract(ancrage);
            BlockState state = level.getBlockState(pos);
            blocs.put(offset, state);
            // Only the first rudder met in the set's iteration order becomes the helm. The others
            // are copied as plain blocks.
            if (posteDeBarre == null && estLaBarre(state)) {
                posteDeBarre = offset;
            }

            BlockEntity mobilierPresent = level.getBlockEntity(pos);
            FourneauNavire fourneau = FourneauNavire.pour(state);
            AlambicNavire alambic = AlambicNavire.pour(state);
            // seule la culasse porte l'état du canon
            if (state.getBlock() instanceof CanonBlock && state.getValue(CanonBlock.PARTIE) == CanonPartie.CULASSE) {
                CanonNavire canon = new CanonNavire();
                if (mobilierPresent != null) {
                    canon.reprendre(mobilierPresent.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
                }
                canons.put(offset, canon);
            }
            if (mobilierPresent != null) {
                CompoundTag donnees = mobilierPresent.saveWithoutMetadata(level.registryAccess());
                if (fourneau != null) {
                    fourneau.reprendre(donnees, level.registryAccess());
                    fourneaux.put(offset, fourneau);
                }
                if (alambic != null) {
                    alambic.reprendre(donnees, level.registryAccess());
                    alambics.put(offset, alambic);
                }
                // The item list is stripped because those items already live elsewhere: in the
                // hold for plain containers, and in the FourneauNavire or AlambicNavire copy
                // otherwise. Keeping it here would bring every item back twice when the blocks are
                // put down again.
                donnees.remove(CLE_ITEMS);
                mobilier.put(offset, donnees);
            }
            if (mobilierPresent instanceof Container container) {
                // Furnaces and stills keep their own contents in their copy, so only other
                // containers feed the hold.
                if (fourneau == null && alambic == null) {
                    for (int slot = 0; slot < container.getContainerSize(); slot++) {
                        ItemStack pile = container.getItem(slot);
                        if (!pile.isEmpty()) {
                            cargaison.add(pile.copy());
                        }
                    }
                }
                container.clearContent(); // rien ne tombe quand le bloc est retiré
            }
        }

        // The search only looks at neighbours outside the hull, so the hull's own cells never
        // count as sea.
        Mer mer = merAutour(level, coque);

        for (BlockPos pos : coque) {
            level.removeBlockEntity(pos);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), DRAPEAUX);
        }

        // la mer reprend la place laissée sous sa surface
        if (mer != null) {
            for (BlockPos pos : coque) {
                // A hull cell is refilled when its centre lies below the surface. For example, a
                // water neighbour at Y 62 with a fluid height of 0.9 gives a surface of 62.9: a
                // cell at Y 62 (centre 62.5) is filled, and one at Y 63 is not.
                if (pos.getY() + 0.5 < mer.surface()) {
                    // Flag 3 updates the neighbours here, so the refilled liquid joins the
                    // surrounding sea.
                    level.setBlock(pos, mer.bloc(), 3);
                }
            }
        }

        StructureNavire structure = StructureNavire.depuis(blocs, Map.copyOf(mobilier), tirant, posteDeBarre);
        if (structure.estVide()) {
            // Each anchor plus offset gives back the original position, so the blocks return
            // exactly where they were.
            for (Map.Entry<BlockPos, BlockState> entree : blocs.entrySet()) {
                level.setBlock(ancrage.offset(entree.getKey()), entree.getValue(), DRAPEAUX);
            }
            return null;
        }

        NavireEntity navire = new NavireEntity(ModRegistry.NAVIRE.get(), level);
        navire.installer(structure, fiche, fourneaux, alambics, canons);
        for (ItemStack pile : cargaison) {
            ItemStack reste = navire.soute().addItem(pile);
            if (!reste.isEmpty()) {
                Containers.dropItemStack(level, ancrage.getX(), ancrage.getY(), ancrage.getZ(), reste);
            }
        }
        // At yaw 0 the stored offsets match the world as it was just assembled.
        navire.moveTo(ancrage.getX(), ancrage.getY(), ancrage.getZ(), 0.0f, 0.0f);
        level.addFreshEntity(navire);

        ModMain.LOGGER.info("[Navire] Mise à flot : {} blocs, gouvernail {}, boîte {}×{}×{} (coin {})",
                structure.nombreDeBlocs(), posteDeBarre,
                structure.enveloppe().getXsize(), structure.enveloppe().getYsize(), structure.enveloppe().getZsize(),
                structure.enveloppe().minX);
        level.playSound(null, ancrage, SoundEvents.BOAT_PADDLE_WATER, SoundSource.BLOCKS, 1.0f, 0.7f);
        return navire;
    }

    /**
     * Repose le navire en blocs à sa position actuelle, sans perte
     * (cf. {@link #reposer}).
     */
    public static void desassembler(NavireEntity navire) {
        // With no loss, the check in reposer short-circuits before any random draw, so every block
        // returns.
        reposer(navire, BlockPos.containing(navire.position()), 0.0f);
    }

    /**
     * Naufrage immédiat : tous les blocs planifiés par
     * {@link #planifierRupture} sont retirés de la structure, puis l'épave
     * est déposée ({@link #deposerEpave}).
     */
    public static void naufrager(NavireEntity navire) {
        for (BlockPos offset : planifierRupture(navire)) {
            navire.structure().definir(offset, Blocks.AIR.defaultBlockState());
        }
        deposerEpave(navire);
    }

    /**
     * L'ordre dans lequel les blocs de la structure sont emportés au
     * naufrage : failles de la quille, bords arrachés, puis petits éclats
     * détachés. Le tirage utilise le {@link NavireEntity#getRandom() dé} du
     * navire.
     * <p>
     * Vide si la structure n'a plus de blocs.
     */
    public static List<BlockPos> planifierRupture(NavireEntity navire) {
        RandomSource des = navire.getRandom();
        Map<BlockPos, BlockState> restes = collecter(navire.structure());
        if (restes.isEmpty()) {
            return List.of();
        }
        List<BlockPos> emportes = new ArrayList<>();
        casserLaQuille(restes, des, emportes);
        // perte tirée entre 25 % et 90 % des blocs restants
        emporterLesBords(restes, 0.25f + des.nextFloat() * 0.65f, des, emportes);
        // les éclats trop petits pour tenir au fond partent aussi
        List<Map<BlockPos, BlockState>> amas = amasConnexes(restes);
        for (Map<BlockPos, BlockState> eclat : amas.subList(amasTenus(amas), amas.size())) {
            emportes.addAll(eclat.keySet());
        }
        // After the reversal, the small fragments come first, then the edges, and the keel cuts
        // last, top to bottom.
        Collections.reverse(emportes); // les derniers emportés partent en premier
        return emportes;
    }

    /**
     * Pose au fond les plus gros morceaux restants de la structure, rend la
     * soute aux coffres posés (le reste tombe au sol) et retire le navire.
     */
    public static void deposerEpave(NavireEntity navire) {
        navire.ejectPassengers();
        Level level = navire.level();
        // This uses the same connected-piece rule as the planning, so the pieces placed are the
        // ones that plan kept.
        List<Map<BlockPos, BlockState>> amas = amasConnexes(collecter(navire.structure()));
        Rotation cap = quartDeTourLePlusProche(navire.getYRot());
        List<Container> coffres = new ArrayList<>();

        // The cargo falls at the ship's position only when no piece is placed. Otherwise it falls
        // at the anchor of the last piece placed.
        BlockPos ancrageCargaison = BlockPos.containing(navire.position());
        for (Map<BlockPos, BlockState> morceau : amas.subList(0, amasTenus(amas))) {
            BlockPos ancrage = ancrageDuMorceau(navire, morceau, cap);
            poserMorceau(level, navire, morceau, ancrage, cap, coffres);
            ancrageCargaison = ancrage;
        }

        rendreLaCargaison(navire.soute(), coffres, level, ancrageCargaison);
        level.playSound(null, ancrageCargaison, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.2f, 0.5f);
        navire.discard();
    }

    // --- planification du naufrage : où la coque casse -------------------------

    private static Map<BlockPos, BlockState> collecter(StructureNavire structure) {
        Map<BlockPos, BlockState> blocs = new HashMap<>(structure.nombreDeBlocs());
        structure.parcourir((x, y, z, etat) -> blocs.put(new BlockPos(x, y, z), etat));
        return blocs;
    }

    /**
     * Coupe la coque en travers de son grand axe : aucune, une ou deux
     * failles selon le tirage, sur les coques d'au moins 24 blocs et 6 de
     * long.
     */
    private static void casserLaQuille(Map<BlockPos, BlockState> restes, RandomSource des, List<BlockPos> emportes) {
        // Hulls under 24 blocks are never cut.
        if (restes.size() < 24) {
            return;
        }
        int tirage = des.nextInt(10);
        // The draw is 0 to 9. Values 0 to 2 give no cut (30 %), 3 to 7 give one cut (50 %), and 8
        // or 9 give two cuts (20 %).
        int coupes = tirage < 3 ? 0 : tirage < 8 ? 1 : 2;
        if (coupes == 0) {
            return;
        }
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : restes.keySet()) {
            minX = Math.min(minX, pos.getX());
            maxX = Math.max(maxX, pos.getX());
            minZ = Math.min(minZ, pos.getZ());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        // On equal extents the cut runs across X.
        boolean selonX = maxX - minX >= maxZ - minZ; // la quille court sur le grand axe
        int min = selonX ? minX : minZ;
        int max = selonX ? maxX : maxZ;
        int longueur = max - min + 1;
        if (longueur < 6) {
            return;
        }
        for (int i = 0; i < coupes; i++) {
            // The cuts are spread evenly along the long axis. With min 0, a length of 12 and two
            // cuts, the centres are 4 and 8. With one cut, the centre is 6.
            int centre = min + longueur * (i + 1) / (coupes + 1);
            // The centre moves by -2 to +2, then is clamped inside the hull, so the two end rows
            // are never cut.
            int trait = net.minecraft.util.Mth.clamp(centre + des.nextInt(5) - 2, min + 1, max - 1);
            int epaisseur = 1 + des.nextInt(2); // faille large d'un ou trois blocs
            // la faille est emportée du bas vers le haut
            List<BlockPos> faille = new ArrayList<>();
            for (BlockPos pos : restes.keySet()) {
                int coord = selonX ? pos.getX() : pos.getZ();
                if (Math.abs(coord - trait) < epaisseur) {
                    faille.add(pos);
                }
            }
            faille.sort(Comparator.comparingInt(net.minecraft.core.Vec3i::getY));
            // Each cut removes its blocks before the next cut scans, so two overlapping cuts never
            // list a block twice.
            restes.keySet().removeAll(faille);
            emportes.addAll(faille);
        }
    }

    /** Emporte la part « perte » des blocs restants, de préférence ceux du bord. */
    private static void emporterLesBords(
            Map<BlockPos, BlockState> restes, float perte, RandomSource des, List<BlockPos> emportes) {
        // For example, 40 remaining blocks with a loss of 0.5 give a target of 20.
        int cible = Math.round(restes.size() * perte);
        if (cible <= 0 || restes.isEmpty()) {
            return;
        }
        // tirage au hasard dans une liste de candidats, nombre d'essais borné
        List<BlockPos> candidats = new ArrayList<>(restes.keySet());
        int enleves = 0;
        int tours = 0;
        // The random phase is capped at three draws per remaining block. Any shortfall is made up
        // by the sorted pass below.
        int plafond = restes.size() * 3;
        while (enleves < cible && !candidats.isEmpty() && tours < plafond) {
            tours++;
            int rang = des.nextInt(candidats.size());
            BlockPos pos = candidats.get(rang);
            if (!restes.containsKey(pos)) { // déjà emporté
                retirerSansTrou(candidats, rang);
                continue;
            }
            int voisins = 0;
            for (Direction face : Direction.values()) {
                if (restes.containsKey(pos.relative(face))) {
                    voisins++;
                }
            }
            // A block with at least 4 of its 6 neighbours present is only taken 12 % of the time.
            // Inner blocks can still go, and the attempt ceiling keeps the loop finite.
            if (voisins >= 4 && des.nextFloat() > 0.12f) {
                continue; // préférence pour le bord, jamais un blocage
            }
            restes.remove(pos);
            emportes.add(pos);
            retirerSansTrou(candidats, rang);
            enleves++;
        }
        // complément : les blocs les moins entourés d'abord
        if (enleves < cible && !restes.isEmpty()) {
            List<BlockPos> faibles = new ArrayList<>(restes.keySet());
            // The blocks with the fewest neighbours come first, so whatever the random pass left
            // is taken from the outside in.
            faibles.sort(Comparator.comparingInt(cellule -> voisinsDans(restes, cellule)));
            for (BlockPos pos : faibles) {
                if (enleves >= cible) {
                    return;
                }
                restes.remove(pos);
                emportes.add(pos);
                enleves++;
            }
        }
    }

    private static int voisinsDans(Map<BlockPos, BlockState> restes, BlockPos pos) {
        int voisins = 0;
        for (Direction face : Direction.values()) {
            if (restes.containsKey(pos.relative(face))) {
                voisins++;
            }
        }
        return voisins;
    }

    /** Amas 6-connexes triés du plus gros au plus petit. */
    private static List<Map<BlockPos, BlockState>> amasConnexes(Map<BlockPos, BlockState> restes) {
        // The visited set is shared by every search, so each block belongs to exactly one piece.
        Set<BlockPos> vus = new HashSet<>();
        List<Map<BlockPos, BlockState>> amas = new ArrayList<>();
        for (BlockPos depart : restes.keySet()) {
            if (!vus.add(depart)) {
                continue;
            }
            Map<BlockPos, BlockState> morceau = new HashMap<>();
            Deque<BlockPos> file = new ArrayDeque<>();
            file.add(depart);
            morceau.put(depart, restes.get(depart));
            while (!file.isEmpty()) {
                BlockPos pos = file.removeFirst();
                for (Direction face : Direction.values()) {
                    BlockPos voisin = pos.relative(face);
                    if (restes.containsKey(voisin) && vus.add(voisin)) {
                        morceau.put(voisin, restes.get(voisin));
                        file.add(voisin);
                    }
                }
            }
            amas.add(morceau);
        }
        amas.sort(Comparator.comparingInt(Map<BlockPos, BlockState>::size).reversed());
        return amas;
    }

    /** Combien d'amas tiennent le fond, le plus gros toujours du nombre. */
    private static int amasTenus(List<Map<BlockPos, BlockState>> amas) {
        if (amas.isEmpty()) {
            return 0;
        }
        int tenus = 0;
        // The pieces are sorted largest first, so counting stops at the first piece under
        // EPAVE_MINIMALE or at EPAVES_MAX. Sizes 30, 20, 15, 8 give 3. Sizes 9, 5 give 0, which is
        // raised to 1, so the largest piece is always placed.
        while (tenus < amas.size() && tenus < EPAVES_MAX && amas.get(tenus).size() >= EPAVE_MINIMALE) {
            tenus++;
        }
        return Math.max(1, tenus);
    }

    private static BlockPos ancrageDuMorceau(NavireEntity navire, Map<BlockPos, BlockState> morceau, Rotation cap) {
        double cx = 0.0;
        double cz = 0.0;
        int bas = Integer.MAX_VALUE;
        for (BlockPos pos : morceau.keySet()) {
            cx += pos.getX();
            cz += pos.getZ();
            bas = Math.min(bas, pos.getY());
        }
        cx /= morceau.size();
        cz /= morceau.size();
        AABB enveloppe = navire.structure().enveloppe();
        double milieuX = (enveloppe.minX + enveloppe.maxX) * 0.5;
        double milieuZ = (enveloppe.minZ + enveloppe.maxZ) * 0.5;
        // les débris s'écartent d'environ un tiers de leur distance au centre de la coque
        BlockPos derive = new BlockPos(
                        net.minecraft.util.Mth.floor((cx - milieuX) * 0.35),
                        0,
                        net.minecraft.util.Mth.floor((cz - milieuZ) * 0.35))
                .rotate(cap);
        // The drift is floored after scaling, so it is not symmetric. A piece whose centroid is 10
        // blocks east of the hull middle moves 3 blocks, and one 10 blocks west moves 4. The drift
        // is turned by the same quarter turn as the blocks.
        int x = net.minecraft.util.Mth.floor(navire.getX()) + derive.getX();
        int z = net.minecraft.util.Mth.floor(navire.getZ()) + derive.getZ();
        int sol = altitudeDuFond(navire.level(), x, net.minecraft.util.Mth.floor(navire.getY()), z);
        // The lowest block of the piece lands one above the first block with collision. With a
        // floor at 40 and bas -3, the anchor Y is 44 and the keel sits at 41.
        return new BlockPos(x, sol + 1 - bas, z); // la quille touche le fond
    }

    /** Retire l'élément de rang « rang » en O(1) en y mettant le dernier ; l'ordre n'est pas conservé. */
    private static void retirerSansTrou(List<BlockPos> liste, int rang) {
        // The list must not be empty. When rang is the last index, the element is set onto itself
        // and then removed.
        int dernier = liste.size() - 1;
        liste.set(rang, liste.get(dernier));
        liste.remove(dernier);
    }

    /** Descend depuis « departY » jusqu'au premier bloc qui a une collision. */
    private static int altitudeDuFond(Level level, int x, int departY, int z) {
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos(
                x, net.minecraft.util.Mth.clamp(departY, level.getMinBuildHeight() + 1, level.getMaxBuildHeight()), z);
        // The loop stops at the minimum build height, which is returned when the column has
        // nothing with collision.
        while (curseur.getY() > level.getMinBuildHeight() && level.getBlockState(curseur).getCollisionShape(level, curseur).isEmpty()) {
            curseur.move(Direction.DOWN);
        }
        return curseur.getY();
    }

    private static void poserMorceau(
            Level level,
            NavireEntity navire,
            Map<BlockPos, BlockState> morceau,
            BlockPos ancrage,
            Rotation cap,
            List<Container> coffres) {
        // All blocks are placed before any block entity is loaded, because the entities only exist
        // once their block is down.
        for (Map.Entry<BlockPos, BlockState> entree : morceau.entrySet()) {
            BlockPos pos = ancrage.offset(entree.getKey().rotate(cap));
            level.setBlock(pos, mouilleSurPlace(level, pos, entree.getValue().rotate(cap)), DRAPEAUX);
        }
        for (Map.Entry<BlockPos, CompoundTag> entree : navire.structure().mobilier().entrySet()) {
            if (!morceau.containsKey(entree.getKey())) {
                continue;
            }
            BlockPos pos = ancrage.offset(entree.getKey().rotate(cap));
            BlockEntity meuble = level.getBlockEntity(pos);
            if (meuble == null) {
                continue;
            }
            meuble.loadWithComponents(entree.getValue(), level.registryAccess());
            meuble.setChanged();
            // A cannon is never offered cargo, even if it is a container.
            if (meuble instanceof CanonBlockEntity canonBe) {
                CanonNavire canon = navire.canons().get(entree.getKey());
                if (canon != null) {
                    canon.rendre(canonBe);
                }
                continue;
            }
            if (meuble instanceof Container container) {
                FourneauNavire fourneau = navire.fourneaux().get(entree.getKey());
                AlambicNavire alambic = navire.alambics().get(entree.getKey());
                if (fourneau != null) {
                    fourneau.rendre(container);
                    meuble.setChanged();
                } else if (alambic != null) {
                    alambic.rendre(container);
                    meuble.setChanged();
                } else {
                    coffres.add(container);
                }
            }
        }
        // The blocks were set with DRAPEAUX, so the neighbour updates are replayed once the whole
        // piece is down.
        for (BlockPos offset : morceau.keySet()) {
            BlockPos pos = ancrage.offset(offset.rotate(cap));
            level.blockUpdated(pos, level.getBlockState(pos).getBlock());
        }
    }

    private static void reposer(NavireEntity navire, BlockPos ancrage, float perte) {
        Level level = navire.level();
        StructureNavire structure = navire.structure();
        Rotation cap = quartDeTourLePlusProche(navire.getYRot());
        RandomSource des = navire.getRandom();

        // la coque d'abord, les meubles ensuite (ils exigent leur bloc), le tout
        // tourné selon le cap du navire
        structure.parcourir((x, y, z, etat) -> {
            // The random draw is only made when there is a loss, so a lossless rebuild uses none
            // of the ship's randomness.
            if (perte > 0.0f && des.nextFloat() < perte) {
                return; // le bloc n'a pas supporté l'échouage
            }
            BlockPos pos = ancrage.offset(new BlockPos(x, y, z).rotate(cap));
            level.setBlock(pos, mouilleSurPlace(level, pos, etat.rotate(cap)), DRAPEAUX);
        });
        List<Container> soutes = new ArrayList<>();
        for (Map.Entry<BlockPos, CompoundTag> entree : structure.mobilier().entrySet()) {
            // A missing block entity is skipped, because the instanceof checks below are false for
            // null.
            BlockEntity mobilier = level.getBlockEntity(ancrage.offset(entree.getKey().rotate(cap)));
            if (mobilier != null) {
                mobilier.loadWithComponents(entree.getValue(), level.registryAccess());
                mobilier.setChanged();
            }
            if (mobilier instanceof CanonBlockEntity canonBe) {
                CanonNavire canon = navire.canons().get(entree.getKey());
                if (canon != null) {
                    canon.rendre(canonBe);
                    mobilier.setChanged();
                }
                continue;
            }
            if (mobilier instanceof Container container) {
                FourneauNavire fourneau = navire.fourneaux().get(entree.getKey());
                AlambicNavire alambic = navire.alambics().get(entree.getKey());
                if (fourneau != null) {
                    fourneau.rendre(container);
                    mobilier.setChanged();
                } else if (alambic != null) {
                    alambic.rendre(container);
                    mobilier.setChanged();
                } else {
                    soutes.add(container);
                }
            }
        }
        // The cargo is handed out only after every container has been collected. The containers
        // are filled in the order the map yields them.
        rendreLaCargaison(navire.soute(), soutes, level, ancrage);
        // voisinages rejoués une fois tout posé
        structure.parcourir((x, y, z, etat) -> {
            BlockPos pos = ancrage.offset(new BlockPos(x, y, z).rotate(cap));
            level.blockUpdated(pos, level.getBlockState(pos).getBlock());
        });
        level.playSound(null, ancrage, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0f, 0.8f);
        navire.discard();
    }

    private static void rendreLaCargaison(SimpleContainer soute, List<Container> coffres, Level level, BlockPos ancrage) {
        for (int slot = 0; slot < soute.getContainerSize(); slot++) {
            // This empties the hold slot as it reads it.
            ItemStack pile = soute.removeItemNoUpdate(slot);
            if (pile.isEmpty()) {
                continue;
            }
            for (Container coffre : coffres) {
                pile = deposer(coffre, pile);
                if (pile.isEmpty()) {
                    break;
                }
            }
            if (!pile.isEmpty()) {
                Containers.dropItemStack(level, ancrage.getX(), ancrage.getY(), ancrage.getZ(), pile);
            }
        }
    }

    /** Glisse la pile dans les cases vides ; rend le reliquat prêt à être lâché. */
    private static ItemStack deposer(Container coffre, ItemStack pile) {
        // Only empty slots are used; partial stacks in the chest are not topped up. Each empty
        // slot takes at most the chest's maximum stack size from the pile.
        for (int slot = 0; slot < coffre.getContainerSize() && !pile.isEmpty(); slot++) {
            if (coffre.getItem(slot).isEmpty() && coffre.canPlaceItem(slot, pile)) {
                coffre.setItem(slot, pile.split(Math.min(pile.getCount(), coffre.getMaxStackSize())));
            }
        }
        return pile;
    }

    private static Rotation quartDeTourLePlusProche(float yaw) {
        // wrapDegrees brings the yaw into [-180, 180), so the rounded quarter is between -2 and 2,
        // and "& 3" folds the negatives: -1 becomes 3 and -2 becomes 2. For example, a yaw of -100
        // gives -1.11, which rounds to -1 and becomes 3, that is COUNTERCLOCKWISE_90.
        return switch (Math.round(net.minecraft.util.Mth.wrapDegrees(yaw) / 90.0f) & 3) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    private static boolean estLaBarre(BlockState state) {
        if (!(state.getBlock() instanceof GouvernailBlock)) {
            return false;
        }
        // un gouvernail mural compte tel quel ; sinon seule sa moitié basse
        if (state.getValue(GouvernailBlock.WALL)) {
            return true;
        }
        return state.getValue(GouvernailBlock.HALF) == DoubleBlockHalf.LOWER;
    }

    /** La surface de la mer où la coque trempe, et le bloc de liquide à y remettre. */
    private record Mer(double surface, BlockState bloc) {}

    /**
     * Cherche, parmi les voisins extérieurs à la coque, le liquide de mer
     * dont la surface est la plus haute ; {@code null} s'il n'y en a pas.
     */
    @Nullable
    private static Mer merAutour(Level level, Set<BlockPos> coque) {
        double surface = Double.NEGATIVE_INFINITY;
        BlockState bloc = null;
        BlockPos.MutableBlockPos voisin = new BlockPos.MutableBlockPos();
        for (BlockPos pos : coque) {
            for (Direction cote : Direction.values()) {
                voisin.setWithOffset(pos, cote);
                if (coque.contains(voisin)) {
                    continue;
                }
                FluidState fluide = level.getFluidState(voisin);
                BlockState remplissage = PassageNavire.blocDeLaMer(fluide);
                double hauteur = voisin.getY() + fluide.getHeight(level, voisin);
                // The inequality is strict, so among equal surfaces the first liquid found is
                // kept.
                if (remplissage != null && hauteur > surface) {
                    surface = hauteur;
                    bloc = remplissage;
                }
            }
        }
        return bloc == null ? null : new Mer(surface, bloc);
    }

    /** Un bloc immergeable n'est noyé que s'il est posé dans l'eau. */
    private static BlockState mouilleSurPlace(Level level, BlockPos pos, BlockState etat) {
        if (!etat.hasProperty(BlockStateProperties.WATERLOGGED)) {
            return etat;
        }
        // The flag follows the destination, so a waterlogged block set down on dry land loses its
        // water.
        return etat.setValue(BlockStateProperties.WATERLOGGED, level.getFluidState(pos).getType() == Fluids.WATER);
    }

    /**
     * The anchor sits at the floored middle of the hull's horizontal extent. With minX -5 and maxX
     * 0, floorDiv(-5, 2) gives -3, where plain division would give -2.
     */
    private static BlockPos calculerAncrage(Set<BlockPos> coque, double ligneFlottaison) {
        int minX = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : coque) {
            minX = Math.min(minX, pos.getX());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        // milieu arrondi vers le bas, y compris en coordonnées négatives
        return new BlockPos(Math.floorDiv(minX + maxX, 2), net.minecraft.util.Mth.floor(ligneFlottaison), Math.floorDiv(minZ + maxZ, 2));
    }
}
