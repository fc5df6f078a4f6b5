// Stand-in (remplaçant) : net.minecraft.client.main.Main de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.main;

import com.google.gson.*;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Lifecycle;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.apache.logging.log4j.*;

/** Le lanceur : jeu et mods chargés comme NeoForge, données lues dans data/ du classpath, serveur intégré, joueur connecté. */
public class Main {
    private static final Logger LOGGER = LogManager.getLogger();
    /** Le contenu vanilla s'inscrit dans les registres à l'initialisation de ces classes (blocs avant objets). */
    private static final String[] BOOTSTRAP = {"sounds.SoundEvents", "world.level.material.Fluids", "world.effect.MobEffects",
        "world.level.block.Blocks", "world.entity.EntityType", "world.item.Items", "core.particles.ParticleTypes",
        "world.level.block.entity.BlockEntityType", "world.inventory.MenuType", "world.item.crafting.RecipeType",
        "world.item.CreativeModeTabs"};
    private static Minecraft jeu;

    /** Une fois par JVM ; les appels suivants rendent le même jeu. */
    public static synchronized Minecraft demarrer() {
        if (jeu != null) return jeu;
        FMLEnvironment.dist = Dist.CLIENT;
        if (!MixinAgent.estActif()) throw new IllegalStateException("Lancer la JVM avec -javaagent:<jar des stubs> (Mixin)");
        for (String classe : BOOTSTRAP) {
            try {
                Class.forName("net.minecraft." + classe, true, Main.class.getClassLoader());
            } catch (ClassNotFoundException absente) {
                // classe sans remplaçant
            }
        }
        // The profile is fixed here, while vanilla takes the user's name and UUID from the launch
        // arguments.
        Minecraft mc = new Minecraft(new GameProfile(UUID.nameUUIDFromBytes("Marin".getBytes()), "Marin"));
        ModLoader.gatherAndInitializeMods();
        for (Registry<?> registre : BuiltInRegistries.REGISTRY) ModLoader.postEvent(new RegisterEvent(registre.key(), registre));
        ModLoader.postEvent(new RegisterPayloadHandlersEvent());
        RegistryAccess.Frozen acces = chargerDonnees();
        for (CreativeModeTab onglet : BuiltInRegistries.CREATIVE_MODE_TAB) {
            onglet.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, acces));
        }
        ModLoader.postEvent(new RegisterKeyMappingsEvent(mc.options));
        Map<EntityType<?>, EntityRendererProvider<?>> rendusEntites = new HashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> rendusBlocs = new HashMap<>();
        ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers(rendusEntites, rendusBlocs));
        Set<ModelResourceLocation> modeles = new HashSet<>();
        ModLoader.postEvent(new ModelEvent.RegisterAdditional(modeles));
        mc.getModelManager().charger(modeles);
        mc.creerRendus(rendusEntites, rendusBlocs);
        ModLoader.postEvent(new RegisterMenuScreensEvent());
        IntegratedServer serveur = new IntegratedServer(mc, acces);
        mc.demarrerServeur(serveur, new ClientLevel(Level.OVERWORLD, acces));
        serveur.createLevels();
        mc.connecter();
        return jeu = mc;
    }

    private static RegistryAccess.Frozen chargerDonnees() {
        Map<String, JsonObject> fichiers = new LinkedHashMap<>();
        try {
            // Vanilla reads every data-driven registry from data packs; here only damage types
            // come from the JSON files, enchantments come from Enchantments.bootstrap, and tags
            // are bound on top.
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("data"))) {
                var racine = ModLoader.racineDe(url, "data");
                ModLoader.parcourir(racine, "data", (chemin, octets) -> {
                    JsonElement json = chemin.endsWith(".json") ? JsonParser.parseString(new String(octets, StandardCharsets.UTF_8)) : null;
                    if (json != null && json.isJsonObject()) fichiers.put(racine + "!" + chemin, json.getAsJsonObject());
                });
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Registry<?>> registres = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registres::add);
        MappedRegistry<DamageType> degats = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());
        fichiers.forEach((chemin, json) -> {
            ResourceLocation id = idDe(chemin, "damage_type/");
            if (id != null && !degats.containsKey(id)) {
                // Only message_id and exhaustion are read, while vanilla's damage type also reads
                // scaling, effects and death message type.
                Registry.register(degats, id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
            }
        });
        MappedRegistry<Enchantment> enchantements = new MappedRegistry<>(Registries.ENCHANTMENT, Lifecycle.stable());
        Enchantments.bootstrap((cle, e) -> Registry.register(enchantements, cle, e));
        registres.add(degats);
        registres.add(enchantements);
        registres.forEach(r -> lierTags(r, fichiers));
        return new RegistryAccess.ImmutableRegistryAccess(registres);
    }

    private static ResourceLocation idDe(String chemin, String dossier) {
        String[] parties = chemin.substring(chemin.indexOf('!') + 1).split("/", 3);
        if (parties.length < 3 || !parties[2].startsWith(dossier)) return null;
        return ResourceLocation.fromNamespaceAndPath(parties[1], parties[2].substring(dossier.length(), parties[2].length() - 5));
    }

    private static <T> void lierTags(Registry<T> registre, Map<String, JsonObject> fichiers) {
        Map<ResourceLocation, List<String>> definis = new LinkedHashMap<>();
        fichiers.forEach((chemin, json) -> {
            ResourceLocation id = idDe(chemin, "tags/" + registre.key().location().getPath() + "/");
            if (id == null) return;
            List<String> valeurs = definis.computeIfAbsent(id, k -> new ArrayList<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) valeurs.clear();
            for (JsonElement v : json.getAsJsonArray("values")) {
                boolean requise = !v.isJsonObject() || !v.getAsJsonObject().has("required") || v.getAsJsonObject().get("required").getAsBoolean();
                valeurs.add((requise ? "" : "?") + (v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString()));
            }
        });
        if (definis.isEmpty()) return;
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        Set<String> absents = new TreeSet<>();
        for (ResourceLocation id : definis.keySet()) tags.put(TagKey.create(registre.key(), id), resoudre(registre, id, definis, new HashSet<>(), absents));
        registre.bindTags(tags);
        // A missing required reference is only logged and skipped here, whereas vanilla drops the
        // whole tag with an error.
        if (!absents.isEmpty()) LOGGER.info("Tags de {} : références absentes du remplaçant, sautées : {}", registre.key().location(), absents);
    }

    private static <T> List<Holder<T>> resoudre(Registry<T> registre, ResourceLocation id, Map<ResourceLocation, List<String>> definis,
            Set<ResourceLocation> pile, Set<String> absents) {
        if (!pile.add(id)) throw new IllegalStateException("Tag circulaire : " + id);
        Set<Holder<T>> contenu = new LinkedHashSet<>();
        for (String valeur : definis.get(id)) {
            boolean requise = !valeur.startsWith("?"), tag = valeur.startsWith("#", requise ? 0 : 1);
            ResourceLocation ref = ResourceLocation.parse(valeur.substring((requise ? 0 : 1) + (tag ? 1 : 0)));
            if (tag && definis.containsKey(ref)) contenu.addAll(resoudre(registre, ref, definis, pile, absents));
            else if (!tag && registre.containsKey(ref)) contenu.add(registre.getHolderOrThrow(ResourceKey.create(registre.key(), ref)));
            else if (requise) absents.add(valeur);
        }
        pile.remove(id);
        return new ArrayList<>(contenu);
    }

    /**
     * Vanilla's main parses launch arguments and runs until the window closes; this one runs
     * exactly 100 ticks and then stops the server.
     */
    public static void main(String[] args) {
        Minecraft mc = demarrer();
        for (ModContainer mod : ModLoader.mods()) {
            for (Registry<?> r : BuiltInRegistries.REGISTRY) {
                var ids = r.keySet().stream().filter(id -> id.getNamespace().equals(mod.getModId())).map(ResourceLocation::getPath).sorted().toList();
                if (!ids.isEmpty()) LOGGER.info("{} {} : {}", mod.getModId(), r.key().location().getPath(), ids);
            }
        }
        NetworkRegistry.entrees().forEach(e -> LOGGER.info("Paquet {} (protocole {}) vers le {}", e.type().id(), e.version(),
                e.versClient() != null ? "client" : "serveur"));
        for (KeyMapping touche : mc.options.keyMappings) LOGGER.info("Touche {} : {}", touche.getName(), touche.getKey());
        for (int i = 0; i < 100; i++) mc.tick();
        mc.getSingleplayerServer().stopServer();
        LOGGER.info("Serveur arrêté après {} ticks", mc.getSingleplayerServer().getTickCount());
    }
}
