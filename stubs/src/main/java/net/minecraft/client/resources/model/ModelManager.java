// Stand-in (remplaçant) : net.minecraft.client.resources.model.ModelManager de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.resources.model;

import java.util.*;

/** Un modèle par emplacement enregistré (ModelEvent.RegisterAdditional), sinon le modèle manquant. */
public class ModelManager {
    private final BakedModel missingModel = new BakedModel() {};
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public void charger(Set<ModelResourceLocation> emplacements) { emplacements.forEach(e -> models.put(e, new BakedModel() {})); }
    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, missingModel); }
}
