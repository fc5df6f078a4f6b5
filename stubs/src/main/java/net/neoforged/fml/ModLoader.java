// Stand-in (remplaçant) : net.neoforged.fml.ModLoader de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.fml;

import java.io.*;
import java.lang.reflect.Constructor;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.regex.*;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.*;

/**
 * Comme FML : chaque META-INF/neoforge.mods.toml donne un modId ; les classes de sa racine sont lues avec ASM (sans les
 * charger) pour trouver @Mod et @EventBusSubscriber ; le mod est construit avec son bus, puis ses abonnés inscrits.
 */
public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final Map<Path, Path> JARS = new HashMap<>();

    public static List<ModContainer> mods() { return MODS; }

    public static void gatherAndInitializeMods() {
        if (!MODS.isEmpty()) return;
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                String toml;
                try (InputStream in = url.openStream()) { toml = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
                while (m.find()) charger(m.group(1), racineDe(url, "META-INF/neoforge.mods.toml"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void charger(String modId, Path racine) {
        List<Map<String, Object>> annotations = new ArrayList<>();
        parcourir(racine, "", (chemin, octets) -> {
            if (chemin.endsWith(".class") && !chemin.endsWith("module-info.class")) new ClassReader(octets).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (!desc.equals("Lnet/neoforged/fml/common/Mod;") && !desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) return null;
                    Map<String, Object> valeurs = new HashMap<>(Map.of("@mod", desc.endsWith("Mod;"), "@classe",
                            chemin.substring(0, chemin.length() - 6).replace('/', '.')));
                    annotations.add(valeurs);
                    return lecteur(valeurs, null);
                }
            }, ClassReader.SKIP_CODE);
        });
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
        ModContainer mod = new ModContainer(modId) {
            @Override
            public IEventBus getEventBus() { return bus; }
        };
        MODS.add(mod);
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (Map<String, Object> v : annotations) {
                if (!v.get("@mod").equals(true) || !modId.equals(v.get("value"))) continue;
                // Le constructeur public ; paramètres pris parmi IEventBus, ModContainer et Dist.
                Constructor<?> ctor = Class.forName((String) v.get("@classe"), true, loader).getConstructors()[0];
                // Takes the first public constructor and gives the container to every parameter
                // that is neither IEventBus nor Dist, without rejecting other parameter types as
                // FML does.
                ctor.newInstance(Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? bus : t == Dist.class ? FMLEnvironment.dist : mod).toArray());
            }
            for (Map<String, Object> v : annotations) {
                if (v.get("@mod").equals(true) || !modId.equals(v.getOrDefault("modid", modId))) continue;
                if (!((List<?>) v.getOrDefault("value", List.of("CLIENT", "DEDICATED_SERVER"))).contains(FMLEnvironment.dist.name())) continue;
                // Every subscriber is registered on NeoForge.EVENT_BUS, whereas NeoForge 21.1
                // sends subscribers marked for the mod bus to the mod's own bus instead.
                NeoForge.EVENT_BUS.register(Class.forName((String) v.get("@classe"), true, loader));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Échec du chargement du mod " + modId, e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Valeurs d'une annotation : simples, énumérations (nom de la constante), tableaux (listes). */
    private static AnnotationVisitor lecteur(Map<String, Object> valeurs, List<Object> tableau) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String nom, Object valeur) {
                if (tableau != null) tableau.add(valeur); else valeurs.put(nom, valeur);
            }

            @Override
            public void visitEnum(String nom, String desc, String valeur) { visit(nom, valeur); }

            @Override
            public AnnotationVisitor visitArray(String nom) {
                List<Object> liste = new ArrayList<>();
                valeurs.put(nom, liste);
                return lecteur(valeurs, liste);
            }
        };
    }

    public static <T extends Event & IModBusEvent> T postEvent(T event) {
        MODS.forEach(mod -> mod.getEventBus().post(event));
        return event;
    }

    /** Racine (dossier ou jar) de la ressource nom trouvée à cette URL. */
    public static Path racineDe(URL url, String nom) {
        try {
            if (url.getProtocol().equals("jar")) return Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            Path p = Paths.get(url.toURI());
            for (String ignore : nom.split("/")) p = p.getParent();
            return p;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(url.toString(), e);
        }
    }

    /** action(cheminRelatif, octets) pour chaque fichier de la racine (dossier ou jar) sous ce préfixe. */
    public static synchronized void parcourir(Path racine, String prefixe, BiConsumer<String, byte[]> action) {
        try {
            Path base = Files.isDirectory(racine) ? racine : JARS.get(racine);
            if (base == null) JARS.put(racine, base = FileSystems.newFileSystem(racine, (ClassLoader) null).getPath("/"));
            if (!Files.isDirectory(base.resolve(prefixe))) return;
            try (Stream<Path> fichiers = Files.walk(base.resolve(prefixe))) {
                for (Path f : (Iterable<Path>) fichiers.filter(Files::isRegularFile).sorted()::iterator) {
                    action.accept(base.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
