package com.fentetia.ship.navire;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/// Une structure navire serree par palette : etats de blocs ranges une seule
/// fois dans une palette, grille de cellules ancree a l'angle minimal de la
/// coque et encodee en plages (RLE) sur le fil comme en NBT. Les quilles
/// (hauteur de fond par colonne) sont un cache paresseux.
public final class StructureNavire {
    /// Structure absente (aucune cellule, tirant 0.5, sans poste de barre).
    public static final StructureNavire VIDE = new StructureNavire(
            BlockPos.ZERO, 0, 0, 0, Map.of(), 0.5, null);

    /// Plafond du volume de l'enveloppe (cellules) : au-dela, la capture
    /// donne [`VIDE`].
    public static final long MAX_CELLULES = 8_000_000L;

    /// Profondeur du journal des mutations servant les rattrapages delta.
    private static final int JOURNAL_MAX = 512;

    /**
     * Palette index 0 is always this state; a cell value of 0 means air.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /// Cles NBT du format serre (`depuisNbt` lit sur ces memes cles).
    private static final String CLE_COIN = "coin";
    private static final String CLE_TAILLE = "taille";
    private static final String CLE_PALETTE = "palette";
    private static final String CLE_CELLULES = "cellules";
    private static final String CLE_MOBILIER = "mobilier";
    private static final String CLE_TIRANT = "tirant";
    private static final String CLE_BARRE = "barre";
    private static final String CLE_POS = "pos"; // partagee avec l'ancien format
    private static final String CLE_DONNEES = "donnees";

    private final BlockPos coin;
    private final int tailleX;
    private final int tailleY;
    private final int tailleZ;

    /// Cellules dans l'ordre Y, Z, X (X le plus rapide) : indice dans la
    /// palette, 0 = air.
    private final int[] cellules;

    private final List<BlockState> palette = new ArrayList<>();
    private final Map<BlockState, Integer> indexPalette = new HashMap<>();

    /// Donnees des blocs-entites par position, reprises telles quelles.
    private final Map<BlockPos, CompoundTag> mobilier;
    private final double tirant;
    private final @Nullable BlockPos posteDeBarre;

    /// Quilles (hauteur de fond par colonne (x, z)), `Integer.MAX_VALUE` pour
    /// une colonne sans fond : relevees paresseusement.
    private @Nullable int[] quilles;

    /// Journal des mutations recentes, modulo [`JOURNAL_MAX`] : la mutation de
    /// version V est ecrite a l'index V%MAX avant d'avancer le compteur.
    private final BlockPos[] journal = new BlockPos[JOURNAL_MAX];
    private int nombreDeBlocs;

    /// Compteur de versions, incremente par toute mutation inscrite et par
    /// chaque deroulement des cellules.
    private int version;

    private StructureNavire(BlockPos coin, int tailleX, int tailleY, int tailleZ,
            Map<BlockPos, CompoundTag> mobilier, double tirant, @Nullable BlockPos posteDeBarre) {
        this.coin = coin;
        this.tailleX = tailleX;
        this.tailleY = tailleY;
        this.tailleZ = tailleZ;
        // The sizes are all 0 for `VIDE`, and the max keeps the array length from going negative.
        this.cellules = new int[Math.max(0, tailleX * tailleY * tailleZ)];
        this.mobilier = mobilier;
        this.tirant = tirant;
        this.posteDeBarre = posteDeBarre;
        // Index 0 is reserved for air so that zero-filled cells read as air without a palette
        // lookup.
        this.palette.add(AIR);
        this.indexPalette.put(AIR, 0);
    }

    /// Fabrique depuis une coque (position -> etat) et son mobilier. Vide ->
    /// [`VIDE`] ; un volume superieur a [`MAX_CELLULES`] -> `VIDE` aussi.
    public static StructureNavire depuis(Map<BlockPos, BlockState> blocs,
            Map<BlockPos, CompoundTag> mobilier, double tirant, @Nullable BlockPos posteDeBarre) {
        if (blocs.isEmpty()) {
            return VIDE;
        }
        int xMin = Integer.MAX_VALUE;
        int yMin = Integer.MAX_VALUE;
        int zMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;
        int yMax = Integer.MIN_VALUE;
        int zMax = Integer.MIN_VALUE;
        for (BlockPos p : blocs.keySet()) {
            xMin = Math.min(xMin, p.getX());
            yMin = Math.min(yMin, p.getY());
            zMin = Math.min(zMin, p.getZ());
            xMax = Math.max(xMax, p.getX());
            yMax = Math.max(yMax, p.getY());
            zMax = Math.max(zMax, p.getZ());
        }
        int tailleX = xMax - xMin + 1;
        int tailleY = yMax - yMin + 1;
        int tailleZ = zMax - zMin + 1;
        long capacite = (long) tailleX * tailleY * tailleZ;
        // Each size is at least 1 unless the int subtraction wrapped on a huge span, so a product
        // of 0 or less means the bounds overflowed.
        if (capacite <= 0 || capacite > MAX_CELLULES) {
            return VIDE;
        }
        StructureNavire neuve = new StructureNavire(new BlockPos(xMin, yMin, zMin),
                tailleX, tailleY, tailleZ, mobilier, tirant, posteDeBarre);
        // This goes through `poser`, not `definir`, so a new structure starts at version 0 with an
        // empty journal. Air entries leave their cells at 0 and are not counted.
        blocs.forEach(neuve::poser);
        return neuve;
    }

    /// true si la structure ne contient aucun bloc.
    public boolean estVide() {
        return nombreDeBlocs == 0;
    }

    /// Nombre de blocs non-air de la coque.
    public int nombreDeBlocs() {
        return nombreDeBlocs;
    }

    /// true si l'enveloppe depasse 100 000 cellules ou la coque 2000 blocs :
    /// un envoi fractionne est alors conseille.
    public boolean syncFractionneeRecommandee() {
        // Either threshold alone is enough to recommend a split send.
        long capacite = (long) tailleX * tailleY * tailleZ;
        return capacite > 100_000 || nombreDeBlocs > 2000;
    }

    /// true si le navire doit apparaitre chez le client par envois
    /// fractionnes : envoi fractionne conseille, ou serialisation estimee
    /// au-dela de 40000 octets.
    public boolean doitSyncFractionneePourSpawn() {
        if (syncFractionneeRecommandee()) {
            return true;
        }
        return octetsSerialisationEstimes() > 40000;
    }

    /// Estimation grossiere des octets de la serialisation.
    private int octetsSerialisationEstimes() {
        long capacite = (long) tailleX * tailleY * tailleZ;
        // cellules compactees + cout par bloc + palette + mobilier + marge.
        // Arithmetique large : un volume enorme ne doit pas deborder l'int.
        long estime = capacite / 8 + (long) nombreDeBlocs * 14 + (long) palette.size() * 12
                + (long) mobilier.size() * 320 + 256;
        // The result is clamped to an int, so a huge volume gives `Integer.MAX_VALUE`.
        return (int) Math.min(Integer.MAX_VALUE, estime);
    }

    /// Compteur de versions : +1 par mutation inscrite.
    public int version() {
        return version;
    }

    /// Positions mutees depuis la version `versionVue` (doublons possibles),
    /// ou null si l'ecart est inconnu (negatif ou plus vieux que le journal) :
    /// l'appelant replie alors sur un resync complet. A `versionVue == version`
    /// la liste est vide.
    public @Nullable List<BlockPos> changementsDepuis(int versionVue) {
        int ecart = version - versionVue;
        // A gap of exactly `JOURNAL_MAX` is still served, because none of those slots has been
        // overwritten yet.
        if (versionVue < 0 || ecart < 0 || ecart > JOURNAL_MAX) {
            return null;
        }
        List<BlockPos> changements = new ArrayList<>(ecart);
        for (int k = 0; k < ecart; k++) {
            // The mutation of version V sits at slot V mod `JOURNAL_MAX`. With versionVue 100 and
            // version 600, slots 100 to 599 mod 512 are read. A version advanced by `etendre`
            // writes no slot, so that slot holds null, which is skipped, or an earlier entry.
            BlockPos p = journal[Math.floorMod(versionVue + k, JOURNAL_MAX)];
            if (p != null) {
                changements.add(p);
            }
        }
        return changements;
    }

    public double tirant() {
        return tirant;
    }

    /// Bloc-poste de barre, null si le navire n'a pas de poste.
    public @Nullable BlockPos posteDeBarre() {
        return posteDeBarre;
    }

    /// Donnees des blocs-entites par position.
    public Map<BlockPos, CompoundTag> mobilier() {
        return mobilier;
    }

    /// Etat du bloc a la position donnee, air hors structure.
    public BlockState bloc(BlockPos pos) {
        return bloc(pos.getX(), pos.getY(), pos.getZ());
    }

    /// Acces par coordonnees, sans `BlockPos` transitoire.
    public BlockState bloc(int x, int y, int z) {
        int i = indexDe(x, y, z);
        // Only in-bounds indices reach the palette; an out-of-bounds position reads as air.
        return i < 0 ? AIR : palette.get(cellules[i]);
    }

    /// true si une cellule non-air occupe la position donnee.
    public boolean contient(int x, int y, int z) {
        int i = indexDe(x, y, z);
        return i >= 0 && cellules[i] != 0;
    }

    /// Hauteur Y du plus bas bloc non-air de la colonne (x, z), ou
    /// `Integer.MAX_VALUE` si la colonne est hors structure ou vide.
    public int quille(int x, int z) {
        int dx = x - coin.getX();
        int dz = z - coin.getZ();
        if (dx < 0 || dz < 0 || dx >= tailleX || dz >= tailleZ) {
            return Integer.MAX_VALUE;
        }
        if (quilles == null) {
            releverLesQuilles();
        }
        // The array is built on the first call; later calls reuse it as long as `poser` keeps it
        // up to date.
        return quilles[dz * tailleX + dx];
    }

    /// Releve les quilles en balayant une fois le volume. Resultat publie en
    /// une seule affectation.
    private void releverLesQuilles() {
        int[] neuves = new int[tailleX * tailleZ];
        Arrays.fill(neuves, Integer.MAX_VALUE);
        int i = 0;
        for (int y = 0; y < tailleY; y++) {
            for (int z = 0; z < tailleZ; z++) {
                for (int x = 0; x < tailleX; x++, i++) {
                    // The column index uses the same layout as `quille` and `retoucherQuille`: z *
                    // tailleX + x.
                    int c = z * tailleX + x;
                    // Y rises through the outer loop, so the first full cell found in a column is
                    // the lowest one.
                    if (cellules[i] != 0 && neuves[c] == Integer.MAX_VALUE) {
                        neuves[c] = coin.getY() + y;
                    }
                }
            }
        }
        quilles = neuves;
    }

    /// Mise a jour locale de la quille apres une mutation : pose => minimum
    /// avec le nouveau bloc ; vidange du fond => remonte au premier bloc plus
    /// haut.
    private void retoucherQuille(int lx, int ly, int lz, boolean pose) {
        int c = lz * tailleX + lx;
        int monde = coin.getY() + ly;
        if (pose) {
            quilles[c] = Math.min(quilles[c], monde);
        } else if (quilles[c] == monde) {
            // le fond vient d'etre vidange : remonter au premier bloc plus haut.
            quilles[c] = Integer.MAX_VALUE;
            // Nothing below the old bottom was full, so the scan starts one layer above it.
            for (int y = ly + 1; y < tailleY; y++) {
                if (cellules[(y * tailleZ + lz) * tailleX + lx] != 0) {
                    quilles[c] = coin.getY() + y;
                    break;
                }
            }
        }
    }

    /// Mutation d'un bloc dans la structure (ignoree hors bornes). Chaque
    /// mutation posee est inscrite au journal et avance la version ; le
    /// journal garde un `BlockPos` immuable.
    public void definir(BlockPos pos, BlockState etat) {
        if (poser(pos, etat)) {
            // The slot is written before the counter advances, which gives the V mod `JOURNAL_MAX`
            // layout that `changementsDepuis` reads.
            this.journal[Math.floorMod(this.version, JOURNAL_MAX)] = pos.immutable();
            this.version++;
        }
    }

    /// Mutation des cellules (palette, compte de blocs, quilles) sans toucher
    /// au journal ni a la version. false hors bornes.
    private boolean poser(BlockPos pos, BlockState etat) {
        int i = indexDe(pos.getX(), pos.getY(), pos.getZ());
        if (i < 0) {
            return false;
        }
        boolean etaitPlein = cellules[i] != 0;
        boolean estPlein = !etat.isAir();
        // Every state for which `isAir()` holds is stored as 0, so `bloc` returns plain default
        // air for it.
        cellules[i] = estPlein ? indexPalette(etat) : 0;
        if (etaitPlein != estPlein) {
            nombreDeBlocs += estPlein ? 1 : -1;
            // The keel cache is patched only when it already exists; otherwise the next `quille`
            // call rebuilds it in full.
            if (quilles != null) {
                retoucherQuille(pos.getX() - coin.getX(), pos.getY() - coin.getY(),
                        pos.getZ() - coin.getZ(), estPlein);
            }
        }
        return true;
    }

    private int indexPalette(BlockState etat) {
        Integer existant = indexPalette.get(etat);
        if (existant != null) {
            return existant;
        }
        int idx = palette.size();
        palette.add(etat);
        indexPalette.put(etat, idx);
        return idx;
    }

    private int indexDe(int x, int y, int z) {
        int dx = x - coin.getX();
        int dy = y - coin.getY();
        int dz = z - coin.getZ();
        if (dx < 0 || dy < 0 || dz < 0 || dx >= tailleX || dy >= tailleY || dz >= tailleZ) {
            return -1;
        }
        // X varies fastest, then Z, then Y. With tailleX 4 and tailleZ 3, the offset (dx 1, dy 2,
        // dz 1) gives (2*3+1)*4+1 = 29.
        return (dy * tailleZ + dz) * tailleX + dx;
    }

    /// Visiteur des cellules non-air : position + etat.
    @FunctionalInterface
    public interface Visiteur {
        void accepte(int x, int y, int z, BlockState etat);
    }

    /// Parcourt les cellules pleines (position, etat).
    public void parcourir(Visiteur visiteur) {
        int i = 0;
        for (int y = 0; y < tailleY; y++) {
            for (int z = 0; z < tailleZ; z++) {
                for (int x = 0; x < tailleX; x++, i++) {
                    int c = cellules[i];
                    if (c != 0) {
                        visiteur.accepte(coin.getX() + x, coin.getY() + y,
                                coin.getZ() + z, palette.get(c));
                    }
                }
            }
        }
    }

    /// Boite englobante de la structure ; petite boite centree sur l'origine
    /// si la structure est vide.
    public AABB enveloppe() {
        // Emptiness is judged by block count, so a grid holding only air also gives the small box.
        if (estVide()) {
            return new AABB(-0.5, -0.5, -0.5, 0.5, 0.5, 0.5);
        }
        return new AABB(coin.getX(), coin.getY(), coin.getZ(),
                coin.getX() + tailleX, coin.getY() + tailleY, coin.getZ() + tailleZ);
    }

    /// RLE de la grille (partage fil + NBT) : couples (longueur, idx).
    private int[] compacter() {
        // An empty grid gives an empty RLE, and `etendre` then leaves every cell as air.
        if (cellules.length == 0) {
            return new int[0];
        }
        // Cells [0,0,0,5,5,0] encode as [3,0,2,5,1,0].
        List<Integer> couples = new ArrayList<>();
        int courant = cellules[0];
        int longueur = 1;
        for (int i = 1; i < cellules.length; i++) {
            if (cellules[i] == courant) {
                longueur++;
            } else {
                couples.add(longueur);
                couples.add(courant);
                courant = cellules[i];
                longueur = 1;
            }
        }
        couples.add(longueur);
        couples.add(courant);
        int[] sortie = new int[couples.size()];
        for (int i = 0; i < sortie.length; i++) {
            sortie[i] = couples.get(i);
        }
        return sortie;
    }

    /// Deroule un RLE dans les cellules deja dimensionnees, recompte les
    /// blocs, vide le cache des quilles et avance la version. Ce qui deborde
    /// de la grille est ignore ; un etat de palette lu comme de l'air (etat
    /// inconnu) donne une cellule d'air.
    private void etendre(int[] rle) {
        int c = 0;
        // Values are read in pairs, so an odd trailing value is ignored. Cells not reached by the
        // RLE stay 0.
        for (int i = 0; i + 1 < rle.length; i += 2) {
            int longueur = rle[i];
            // Air-like palette entries, including unknown ids already mapped to `AIR`, collapse to
            // 0. This keeps `contient` and the block count in agreement with `bloc`.
            int idx = palette.get(rle[i + 1]).isAir() ? 0 : rle[i + 1];
            for (int k = 0; k < longueur && c < cellules.length; k++) {
                cellules[c++] = idx;
            }
        }
        this.nombreDeBlocs = 0;
        for (int cellule : cellules) {
            if (cellule != 0) {
                nombreDeBlocs++;
            }
        }
        this.quilles = null;
        // A structure read by `lire` or `depuisNbt` therefore starts at version 1.
        this.version++;
    }

    // ---- Format reseau ----

    /// Serialisation reseau : palette d'etats (identifiants du registre),
    /// cellules en RLE, puis le mobilier.
    public void ecrire(RegistryFriendlyByteBuf buf) {
        // The field order here must match `lire` exactly.
        buf.writeBlockPos(coin);
        VarInt.write(buf, tailleX);
        VarInt.write(buf, tailleY);
        VarInt.write(buf, tailleZ);
        buf.writeDouble(tirant);
        buf.writeBoolean(posteDeBarre != null);
        if (posteDeBarre != null) {
            buf.writeBlockPos(posteDeBarre);
        }

        VarInt.write(buf, palette.size());
        for (BlockState etat : palette) {
            // Palette entries are written in index order; the reader rebuilds indices from their
            // position alone.
            VarInt.write(buf, Block.BLOCK_STATE_REGISTRY.getId(etat));
        }

        int[] rle = compacter();
        VarInt.write(buf, rle.length);
        for (int valeur : rle) {
            VarInt.write(buf, valeur);
        }

        VarInt.write(buf, mobilier.size());
        for (Map.Entry<BlockPos, CompoundTag> entree : mobilier.entrySet()) {
            buf.writeBlockPos(entree.getKey());
            buf.writeNbt(entree.getValue());
        }
    }

    /// Deserialisation de [`ecrire`]. Un etat inconnu devient de l'air.
    public static StructureNavire lire(RegistryFriendlyByteBuf buf) {
        BlockPos coin = buf.readBlockPos();
        int tailleX = VarInt.read(buf);
        int tailleY = VarInt.read(buf);
        int tailleZ = VarInt.read(buf);
        // The area is checked before it is multiplied by tailleZ, so the long product cannot
        // overflow. Negative sizes are caught by the min test.
        long aire = (long) tailleX * tailleY;
        if (Math.min(tailleX, Math.min(tailleY, tailleZ)) < 0 || aire > MAX_CELLULES
                || aire * tailleZ > MAX_CELLULES) {
            throw new DecoderException("Enveloppe de navire hors bornes : " + tailleX + "x" + tailleY + "x" + tailleZ);
        }
        double tirant = buf.readDouble();
        BlockPos barre = buf.readBoolean() ? buf.readBlockPos() : null;

        int tailleP = lireCompte(buf);
        List<BlockState> palette = new ArrayList<>(tailleP);
        for (int i = 0; i < tailleP; i++) {
            BlockState etat = Block.BLOCK_STATE_REGISTRY.byId(VarInt.read(buf));
            // An id the registry does not know becomes air and is later stored as cell 0.
            palette.add(etat == null ? AIR : etat);
        }

        // `lireCompte` caps the length before the array is allocated.
        int[] rle = new int[lireCompte(buf)];
        for (int i = 0; i < rle.length; i++) {
            rle[i] = VarInt.read(buf);
        }

        int tailleMobilier = lireCompte(buf);
        Map<BlockPos, CompoundTag> mobilier = new HashMap<>(tailleMobilier);
        for (int i = 0; i < tailleMobilier; i++) {
            BlockPos pos = buf.readBlockPos();
            CompoundTag donnees = buf.readNbt();
            // An entry whose NBT reads as null is dropped.
            if (donnees != null) {
                mobilier.put(pos, donnees);
            }
        }

        StructureNavire structure = new StructureNavire(coin, tailleX, tailleY, tailleZ,
                mobilier, tirant, barre);
        // The palette must be in place before `etendre`, which looks up each RLE index in it.
        structure.adopterPalette(palette);
        structure.etendre(rle);
        return structure;
    }

    /// Un compte lu sur le fil : chaque element tient au moins un octet, un
    /// compte negatif ou superieur aux octets restants est refuse.
    private static int lireCompte(RegistryFriendlyByteBuf buf) {
        int compte = VarInt.read(buf);
        // Each VarInt takes at least one byte, so a count larger than the bytes left cannot be
        // valid. This bounds allocations made from the wire.
        if (compte < 0 || compte > buf.readableBytes()) {
            throw new DecoderException("Compte hors bornes : " + compte);
        }
        return compte;
    }

    /// Remplace la palette : la premiere occurrence d'un etat fixe son index ;
    /// palette vide => air seul.
    private void adopterPalette(List<BlockState> nouvelle) {
        this.palette.clear();
        this.indexPalette.clear();
        for (BlockState etat : nouvelle) {
            // A duplicate state keeps its first index for later `indexPalette` lookups. The list
            // still holds every entry, so RLE indices taken from the stream keep their positions.
            this.indexPalette.putIfAbsent(etat, this.palette.size());
            this.palette.add(etat);
        }
        // This keeps index 0 valid for cells when the incoming palette is empty.
        if (this.palette.isEmpty()) {
            this.palette.add(AIR);
            this.indexPalette.put(AIR, 0);
        }
    }

    // ---- Persistance NBT ----------------------------------

    /// Format serre : palette d'etats, cellules en RLE, mobilier, tirant et
    /// poste de barre.
    public CompoundTag versNbt() {
        CompoundTag tag = new CompoundTag();
        tag.put(CLE_COIN, NbtUtils.writeBlockPos(coin));
        tag.putIntArray(CLE_TAILLE, new int[] { tailleX, tailleY, tailleZ });

        ListTag liste = new ListTag();
        for (BlockState etat : palette) {
            liste.add(NbtUtils.writeBlockState(etat));
        }
        tag.put(CLE_PALETTE, liste);
        tag.putIntArray(CLE_CELLULES, compacter());

        ListTag mob = new ListTag();
        for (Map.Entry<BlockPos, CompoundTag> entree : mobilier.entrySet()) {
            CompoundTag m = new CompoundTag();
            m.put(CLE_POS, NbtUtils.writeBlockPos(entree.getKey()));
            m.put(CLE_DONNEES, entree.getValue());
            mob.add(m);
        }
        tag.put(CLE_MOBILIER, mob);

        tag.putDouble(CLE_TIRANT, tirant);
        if (posteDeBarre != null) {
            tag.put(CLE_BARRE, NbtUtils.writeBlockPos(posteDeBarre));
        }
        return tag;
    }

    /// Relit un NBT ecrit par [`versNbt`] ; sans taille a trois composantes,
    /// lit l'ancien format.
    public static StructureNavire depuisNbt(CompoundTag tag) {
        // A missing key gives an empty array, so any tag without a three-part size is read with
        // the old format.
        int[] taille = tag.getIntArray(CLE_TAILLE);
        if (taille.length != 3) {
            return depuisAncienNbt(tag);
        }

        // A missing corner falls back to the origin.
        BlockPos coin = NbtUtils.readBlockPos(tag, CLE_COIN).orElse(BlockPos.ZERO);

        Map<BlockPos, CompoundTag> mobilier = new HashMap<>();
        // A missing list, or one of another element type, reads as empty.
        ListTag mob = tag.getList(CLE_MOBILIER, Tag.TAG_COMPOUND);
        for (int i = 0; i < mob.size(); i++) {
            CompoundTag m = mob.getCompound(i);
            NbtUtils.readBlockPos(m, CLE_POS)
                    .ifPresent(pos -> mobilier.put(pos, m.getCompound(CLE_DONNEES)));
        }

        // Without the key, the structure has no helm post.
        BlockPos barre = tag.contains(CLE_BARRE)
                ? NbtUtils.readBlockPos(tag, CLE_BARRE).orElse(null) : null;

        StructureNavire structure = new StructureNavire(coin, taille[0], taille[1], taille[2],
                Map.copyOf(mobilier), tag.getDouble(CLE_TIRANT), barre);

        HolderLookup.RegistryLookup<Block> lookupBlocs = BuiltInRegistries.BLOCK.asLookup();
        List<BlockState> palette = new ArrayList<>();
        ListTag liste = tag.getList(CLE_PALETTE, Tag.TAG_COMPOUND);
        for (int i = 0; i < liste.size(); i++) {
            palette.add(NbtUtils.readBlockState(lookupBlocs, liste.getCompound(i)));
        }
        structure.adopterPalette(palette);
        structure.etendre(tag.getIntArray(CLE_CELLULES));
        return structure;
    }

    /// Lecteur de l'ancien format (liste `blocs` a plat de positions et
    /// d'etats).
    private static StructureNavire depuisAncienNbt(CompoundTag tag) {
        ListTag liste = tag.getList("blocs", Tag.TAG_COMPOUND);
        // An empty or missing `blocs` list gives the shared `VIDE`.
        if (liste.isEmpty()) {
            return VIDE;
        }
        HolderLookup.RegistryLookup<Block> lookupBlocs = BuiltInRegistries.BLOCK.asLookup();
        Map<BlockPos, BlockState> blocs = new HashMap<>(liste.size());
        for (int i = 0; i < liste.size(); i++) {
            CompoundTag bloc = liste.getCompound(i);
            // Entries without a position are skipped; for a repeated position the last entry wins.
            NbtUtils.readBlockPos(bloc, CLE_POS).ifPresent(pos -> blocs.put(pos,
                    NbtUtils.readBlockState(lookupBlocs, bloc.getCompound("etat"))));
        }
        Map<BlockPos, CompoundTag> mobilier = new HashMap<>();
        ListTag mob = tag.getList(CLE_MOBILIER, Tag.TAG_COMPOUND);
        for (int i = 0; i < mob.size(); i++) {
            CompoundTag m = mob.getCompound(i);
            NbtUtils.readBlockPos(m, CLE_POS)
                    .ifPresent(pos -> mobilier.put(pos, m.getCompound(CLE_DONNEES)));
        }
        BlockPos barre = tag.contains(CLE_BARRE)
                ? NbtUtils.readBlockPos(tag, CLE_BARRE).orElse(null) : null;
        // `depuis` recomputes the corner and size from the positions, and returns `VIDE` when the
        // volume exceeds `MAX_CELLULES`.
        return depuis(blocs, Map.copyOf(mobilier), tag.getDouble(CLE_TIRANT), barre);
    }
}
