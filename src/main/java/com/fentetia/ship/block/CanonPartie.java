package com.fentetia.ship.block;

import net.minecraft.util.StringRepresentable;

/** Les deux cases d'un canon : la culasse, qui porte son état, et la bouche devant elle. */
public enum CanonPartie implements StringRepresentable {
    CULASSE("culasse"),
    BOUCHE("bouche");

    private final String nom;

    CanonPartie(String nom) {
        this.nom = nom;
    }

    @Override
    public String getSerializedName() {
        return nom;
    }
}
