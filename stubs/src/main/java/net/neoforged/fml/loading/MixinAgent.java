// Stand-in (remplaçant) : agent java qui applique les mixins du mod avec la vraie bibliothèque Mixin, partie de l'hôte de remplacement.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.fml.loading.mixin.MixinServiceRemplacant;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Amorce Mixin avant le chargement de toute classe du jeu, puis passe chaque classe au transformeur de Mixin. */
public final class MixinAgent implements ClassFileTransformer {
    // Bibliothèques et JDK : jamais ciblés par un mixin, jamais transformés.
    private static final String[] EXCLUS = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "io/netty/", "org/apache/", "org/slf4j/", "it/unimi/", "org/joml/",
            "org/lwjgl/", "net/jodah/", "org/jetbrains/", "org/intellij/", "org/checkerframework/", "net/neoforged/bus/",
            "net/neoforged/fml/loading/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "kotlin/"};
    private static final Pattern CLE = Pattern.compile("(\\w+)\\s*=\\s*[\"']([^\"']+)[\"'].*");
    private static final byte[] INVALIDE = {0};
    private static boolean actif;
    private static volatile boolean echec;
    private final IMixinTransformer transformeur;

    private MixinAgent(IMixinTransformer transformeur) {
        this.transformeur = transformeur;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        Map<String, String> configs = configsDesMods();
        configs.keySet().forEach(Mixins::addConfiguration);
        // Comme Fabric et NeoForge : le modId décore la config (« from mod fentetia_ship » dans les journaux de Mixin).
        for (Config c : Mixins.getConfigs()) {
            if (configs.containsKey(c.getName())) c.getConfig().decorate(FabricUtil.KEY_MOD_ID, configs.get(c.getName()));
        }
        // Comme Fabric : gotoPhase est privé au paquet, on passe par la réflexion (INIT puis DEFAULT).
        Method aller = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        aller.setAccessible(true);
        aller.invoke(null, Phase.INIT);
        aller.invoke(null, Phase.DEFAULT);
        inst.addTransformer(new MixinAgent(((MixinServiceRemplacant) MixinService.getService()).transformeur()));
        actif = true;
    }

    /** Vrai quand la JVM a été lancée avec cet agent (le lanceur le vérifie). */
    public static boolean estActif() {
        return actif;
    }

    /** Les {@code [[mixins]] config="..."} de chaque META-INF/neoforge.mods.toml du classpath, avec le modId du fichier. */
    static Map<String, String> configsDesMods() throws Exception {
        Map<String, String> configs = new LinkedHashMap<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            List<String> dufichier = new ArrayList<>();
            String table = "", modId = "(inconnu)";
            try (BufferedReader in = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) {
                    l = l.strip();
                    if (l.startsWith("[")) table = l.replace(" ", "");
                    Matcher m = CLE.matcher(l);
                    if (!m.matches()) continue;
                    if (table.equals("[[mods]]") && m.group(1).equals("modId")) modId = m.group(2);
                    if (table.equals("[[mixins]]") && m.group(1).equals("config")) dufichier.add(m.group(2));
                }
            }
            for (String c : dufichier) configs.putIfAbsent(c, modId);
        }
        return configs;
    }

    @Override
    public byte[] transform(ClassLoader loader, String nom, Class<?> redefinie, ProtectionDomain domaine, byte[] octets) {
        if (nom == null || loader == null || redefinie != null || loader == ClassLoader.getPlatformClassLoader()) return null;
        for (String p : EXCLUS) if (nom.startsWith(p)) return null;
        // La JVM ignore les exceptions d'un transformeur : après l'échec d'un mixin requis, toute classe du jeu
        // devient invalide (ClassFormatError à son chargement), comme le jeu qui s'arrête sur cette erreur.
        if (echec) return INVALIDE;
        MixinServiceRemplacant.chargee(nom);
        String point = nom.replace('/', '.');
        try {
            byte[] res = transformeur.transformClassBytes(point, point, octets);
            return res == octets ? null : res;
        } catch (Throwable t) {
            echec = true;
            System.err.println("[MixinAgent] échec des mixins sur " + point + ", les classes chargées ensuite seront invalides");
            t.printStackTrace();
            return INVALIDE;
        }
    }
}
