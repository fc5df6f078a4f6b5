/*
 * Stores a placed cannon's state in its breech by wrapping a CanonNavire, so a ground cannon uses
 * the same fields and NBT format as a ship cannon. Each mutator delegates to that object and calls
 * setChanged so the chunk gets saved. Only aim changes and ecrireEtat go through publier, which
 * also sends a block update; clients then receive the full save tag and redraw the tube. Aim is an
 * absolute yaw on this side and a traverse relative to the FACING yaw inside CanonNavire.
 */
package com.fentetia.ship.block;

import com.fentetia.ship.ModRegistry;
import com.fentetia.ship.navire.CanonLogique;
import com.fentetia.ship.navire.CanonNavire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// L'état d'un canon posé, tenu par sa culasse : les champs et le format NBT d'un CanonNavire.
// Au sol la visée est un yaw absolu ; le CanonNavire la garde en traverse par rapport à l'axe du canon.
public class CanonBlockEntity extends BlockEntity {

    /**
     * The NBT key read by lireMunition and written by ecrireMunition.
     */
    private static final String CLE_MUNITION = "munition";

    private final CanonNavire etat = new CanonNavire();

    public CanonBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.CANON_BE.get(), pos, state);
    }

    public ItemStack munition() {
        return etat.munition();
    }

    public boolean aMunition() {
        return etat.aMunition();
    }

    public boolean aPoudre() {
        return etat.aPoudre();
    }

    public int mecheRestante() {
        return etat.mecheRestante();
    }

    public int refroidissementRestant() {
        return etat.refroidissementRestant();
    }

    public boolean estChaud() {
        return etat.estChaud();
    }

    // NaN tant que personne ne l'a pointé : il tire alors droit devant lui.
    public float viseeYaw() {
        // The absolute yaw is the FACING yaw plus the traverse, wrapped to ±180. For example, a
        // base of 90 plus a traverse of 120 gives 210, which wraps to -150.
        return Float.isNaN(etat.traverse()) ? Float.NaN
                : Mth.wrapDegrees(CanonLogique.yawPourDirection(getBlockState().getValue(CanonBlock.FACING)) + etat.traverse());
    }

    public float viseePitch() {
        return etat.viseePitch();
    }

    public void chargerMunition(ItemStack pile) {
        // Marks the entity for saving only; no update is sent to clients.
        etat.chargerMunition(pile);
        setChanged();
    }

    public ItemStack retirerMunition() {
        setChanged();
        return etat.retirerMunition();
    }

    public void chargerPoudre() {
        etat.chargerPoudre();
        setChanged();
    }

    public void retirerPoudre() {
        etat.retirerPoudre();
        setChanged();
    }

    public void allumerMeche(int ticks) {
        etat.allumerMeche(ticks);
        setChanged();
    }

    public void decompterMeche() {
        etat.decompterMeche();
        setChanged();
    }

    public void lancerLeRecul(int ticks) {
        etat.lancerLeRecul(ticks);
        setChanged();
    }

    public void decompterLeRecul() {
        etat.decompterLeRecul();
        setChanged();
    }

    public void lancerLeRefroidissement(int ticks) {
        etat.lancerLeRefroidissement(ticks);
        setChanged();
    }

    public void decompterLeRefroidissement() {
        etat.decompterLeRefroidissement();
        setChanged();
    }

    /** Nouvelle visée (yaw absolu) ; les clients la reçoivent pour tourner le tube. */
    public void definirVisée(float yaw, float pitch) {
        // The traverse is the yaw minus the FACING yaw, wrapped. For example, a yaw of -170 on a
        // base of 90 gives -260, which wraps to 100.
        float traverse = Mth.wrapDegrees(yaw - CanonLogique.yawPourDirection(getBlockState().getValue(CanonBlock.FACING)));
        // An unchanged aim returns early, so repeated identical calls send no block update packet.
        if (traverse == etat.traverse() && pitch == etat.viseePitch()) {
            return;
        }
        etat.definirVisée(traverse, pitch);
        publier();
    }

    private void publier() {
        setChanged();
        // getLevel is null until the entity is attached to a world, so the update is skipped then.
        if (getLevel() != null) {
            getLevel().sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** Reporte sur le bloc tout l'état d'un canon de navire, vides compris. */
    public static void ecrireEtat(CanonBlockEntity be, CanonNavire canon) {
        // Copies state through a fresh tag, so every field of be.etat is overwritten by the
        // source, empty ones included. be must already be in a world, because getLevel() is
        // dereferenced without a check.
        CompoundTag tag = new CompoundTag();
        CanonNavire.remplirNbtDepuis(tag, be.getLevel().registryAccess(), canon);
        CanonNavire.appliquerDepuisNbt(tag, be.getLevel().registryAccess(), be.etat);
        be.publier();
    }

    public static void remplirNbt(CompoundTag tag, HolderLookup.Provider registres, CanonNavire source) {
        CanonNavire.remplirNbtDepuis(tag, registres, source);
    }

    public static ItemStack lireMunition(CompoundTag tag, HolderLookup.Provider registres) {
        // A missing key, or a stack that fails to parse, both read back as EMPTY.
        if (!tag.contains(CLE_MUNITION)) {
            return ItemStack.EMPTY;
        }
        return ItemStack.parse(registres, tag.getCompound(CLE_MUNITION)).orElse(ItemStack.EMPTY);
    }

    public static void ecrireMunition(CompoundTag tag, HolderLookup.Provider registres, ItemStack munition) {
        // An empty stack is stored as an absent key, which lireMunition reads back as EMPTY.
        if (!munition.isEmpty()) {
            tag.put(CLE_MUNITION, munition.save(registres));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        CanonNavire.remplirNbtDepuis(tag, registres, etat);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        CanonNavire.appliquerDepuisNbt(tag, registres, etat);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        // Clients receive the same fields as disk storage, minus the id and position metadata.
        return saveWithoutMetadata(registres);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the update tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
