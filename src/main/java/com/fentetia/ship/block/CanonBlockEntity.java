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

// L'état d'un canon posé, tenu par sa culasse ; même format NBT que CanonNavire. Au sol la
// visée est un yaw absolu, écrit en NBT comme à bord : en traverse par rapport à l'axe du canon.
public class CanonBlockEntity extends BlockEntity {

    private static final String CLE_MUNITION = "munition";

    private ItemStack munition = ItemStack.EMPTY;
    private boolean poudre;
    private int meche;
    private int recul;
    private int refroidissement;

    // NaN tant que personne ne l'a pointé : il tire alors droit devant lui.
    private float viseeYaw = Float.NaN;
    private float viseePitch = Float.NaN;

    public CanonBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.CANON_BE.get(), pos, state);
    }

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
        return meche;
    }

    public int refroidissementRestant() {
        return refroidissement;
    }

    public boolean estChaud() {
        return refroidissement > 0;
    }

    public float viseeYaw() {
        return viseeYaw;
    }

    public float viseePitch() {
        return viseePitch;
    }

    public void chargerMunition(ItemStack pile) {
        munition = pile;
        setChanged();
    }

    public ItemStack retirerMunition() {
        ItemStack rendue = munition;
        munition = ItemStack.EMPTY;
        setChanged();
        return rendue;
    }

    public void chargerPoudre() {
        poudre = true;
        setChanged();
    }

    public void retirerPoudre() {
        poudre = false;
        setChanged();
    }

    public void allumerMeche(int ticks) {
        poudre = false; // une charge, une mèche
        meche = ticks;
        setChanged();
    }

    public void decompterMeche() {
        if (meche > 0) {
            meche--;
            setChanged();
        }
    }

    public void lancerLeRecul(int ticks) {
        recul = ticks;
        setChanged();
    }

    public void deconterLeRecul() {
        if (recul > 0) {
            recul--;
            setChanged();
        }
    }

    public void lancerLeRefroidissement(int ticks) {
        refroidissement = ticks;
        setChanged();
    }

    public void deconterLeRefroidissement() {
        if (refroidissement > 0) {
            refroidissement--;
            setChanged();
        }
    }

    /** Nouvelle visée (yaw absolu) ; les clients la reçoivent pour tourner le tube. */
    public void definirVisée(float yaw, float pitch) {
        if (yaw == viseeYaw && pitch == viseePitch) {
            return;
        }
        viseeYaw = yaw;
        viseePitch = pitch;
        publier();
    }

    private void publier() {
        setChanged();
        if (getLevel() != null) {
            getLevel().sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** Reporte sur le bloc tout l'état d'un canon de navire, vides compris. */
    public static void ecrireEtat(CanonBlockEntity be, CanonNavire canon) {
        be.munition = canon.munition();
        be.poudre = canon.aPoudre();
        be.meche = canon.mecheRestante();
        be.recul = canon.reculRestant();
        be.refroidissement = canon.refroidissementRestant();
        be.viseeYaw = Float.isNaN(canon.traverse()) ? Float.NaN : be.yawDepuisTraverse(canon.traverse());
        be.viseePitch = Float.isNaN(canon.traverse()) ? Float.NaN : canon.viseePitch();
        be.publier();
    }

    public static void remplirNbt(CompoundTag tag, HolderLookup.Provider registres, CanonNavire source) {
        CanonNavire.remplirNbtDepuis(tag, registres, source);
    }

    public static ItemStack lireMunition(CompoundTag tag, HolderLookup.Provider registres) {
        if (!tag.contains(CLE_MUNITION)) {
            return ItemStack.EMPTY;
        }
        return ItemStack.parse(registres, tag.getCompound(CLE_MUNITION)).orElse(ItemStack.EMPTY);
    }

    public static void ecrireMunition(CompoundTag tag, HolderLookup.Provider registres, ItemStack munition) {
        if (!munition.isEmpty()) {
            tag.put(CLE_MUNITION, munition.save(registres));
        }
    }

    private float yawDepuisTraverse(float traverse) {
        return Mth.wrapDegrees(CanonLogique.yawPourDirection(getBlockState().getValue(CanonBlock.FACING)) + traverse);
    }

    private float traverseDepuisYaw(float yaw) {
        return Mth.wrapDegrees(yaw - CanonLogique.yawPourDirection(getBlockState().getValue(CanonBlock.FACING)));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        ecrireMunition(tag, registres, munition);
        if (poudre) {
            tag.putBoolean("poudre", true);
        }
        if (meche > 0) {
            tag.putInt("meche", meche);
        }
        if (recul > 0) {
            tag.putInt("recul", recul);
        }
        if (refroidissement > 0) {
            tag.putInt("refroidissement", refroidissement);
        }
        if (!Float.isNaN(viseeYaw)) {
            tag.putFloat("visee_traverse", traverseDepuisYaw(viseeYaw));
            tag.putFloat("visee_pitch", viseePitch);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        munition = lireMunition(tag, registres);
        poudre = tag.getBoolean("poudre");
        meche = tag.getInt("meche");
        recul = tag.getInt("recul");
        refroidissement = tag.getInt("refroidissement");
        if (tag.contains("visee_traverse")) {
            viseeYaw = yawDepuisTraverse(tag.getFloat("visee_traverse"));
            viseePitch = tag.getFloat("visee_pitch");
        } else {
            viseeYaw = Float.NaN;
            viseePitch = Float.NaN;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        return saveWithoutMetadata(registres);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
