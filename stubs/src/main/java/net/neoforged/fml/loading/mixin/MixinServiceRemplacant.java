// Stand-in (remplaçant) : service Mixin de l'agent (classes et octets lus sur le classpath), partie de l'hôte de remplacement.
package net.neoforged.fml.loading.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

/** Un seul chargeur (celui du système), côté CLIENT ; il joue aussi fournisseur de classes, d'octets et suivi des classes. */
public final class MixinServiceRemplacant implements IMixinService, IClassProvider, IClassBytecodeProvider, IClassTracker {
    private static final Set<String> CHARGEES = ConcurrentHashMap.newKeySet();
    private static final Map<String, ILogger> LOGGERS = new ConcurrentHashMap<>();
    private final ReEntranceLock verrou = new ReEntranceLock(1);
    private final ClassLoader chargeur = ClassLoader.getSystemClassLoader();
    private IMixinTransformerFactory fabrique;
    private IMixinTransformer transformeur;

    /** Noté par l'agent pour chaque classe qu'il voit passer. */
    public static void chargee(String nomInterne) {
        CHARGEES.add(nomInterne.replace('/', '.'));
    }

    /** Le transformeur unique, créé par la fabrique que Mixin a offerte au service. */
    public synchronized IMixinTransformer transformeur() {
        if (transformeur == null) transformeur = fabrique.createTransformer();
        return transformeur;
    }

    @Override public String getName() { return "fentetia stand-in"; }
    @Override public boolean isValid() { return true; }
    @Override public void prepare() {}
    @Override public Phase getInitialPhase() { return Phase.PREINIT; }
    @Override public void offer(IMixinInternal interne) { if (interne instanceof IMixinTransformerFactory f) fabrique = f; }
    @Override public void init() {}
    @Override public void beginPhase() {}
    @Override public void checkEnv(Object bootSource) {}
    @Override public ReEntranceLock getReEntranceLock() { return verrou; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    @Override public InputStream getResourceAsStream(String nom) { return chargeur.getResourceAsStream(nom); }
    /**
     * Fixed at CLIENT, even when FMLEnvironment.dist, which ModLoader reads to pick subscribers,
     * is DEDICATED_SERVER.
     */
    @Override public String getSideName() { return "CLIENT"; }
    @Override public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
    @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_22; }
    @Override public ILogger getLogger(String nom) {
        // Console (WARN et plus sur stderr) ; la console de Mixin affiche tout « catching » en WARN, on filtre le niveau demandé.
        return LOGGERS.computeIfAbsent(nom, n -> new LoggerAdapterConsole(n) {
            @Override public void catching(Level niveau, Throwable t) { if (niveau.compareTo(Level.WARN) <= 0) super.catching(niveau, t); }
        });
    }

    // IClassProvider
    @Override @Deprecated public URL[] getClassPath() { return new URL[0]; } // déprécié, Mixin 0.8 ne s'en sert plus
    @Override public Class<?> findClass(String nom) throws ClassNotFoundException { return findClass(nom, true); }
    @Override public Class<?> findClass(String nom, boolean init) throws ClassNotFoundException { return Class.forName(nom, init, chargeur); }
    @Override public Class<?> findAgentClass(String nom, boolean init) throws ClassNotFoundException { return findClass(nom, init); }

    // IClassBytecodeProvider : les octets bruts du classpath, sans transformation
    @Override public ClassNode getClassNode(String nom) throws ClassNotFoundException, IOException { return getClassNode(nom, true, 0); }
    @Override public ClassNode getClassNode(String nom, boolean transformer) throws ClassNotFoundException, IOException { return getClassNode(nom, transformer, 0); }
    @Override public ClassNode getClassNode(String nom, boolean transformer, int options) throws ClassNotFoundException, IOException {
        ClassNode noeud = new ClassNode();
        try (InputStream in = chargeur.getResourceAsStream(nom.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(nom);
            new ClassReader(in.readAllBytes()).accept(noeud, options);
        }
        return noeud;
    }

    // IClassTracker
    @Override public void registerInvalidClass(String nom) {} // rien à refuser : un seul chargeur, sans liste noire
    /**
     * Counts only classes that MixinAgent has handed to its transformer, so classes under its
     * excluded prefixes, or loaded before it was added, read as not loaded even when they are.
     */
    @Override public boolean isClassLoaded(String nom) { return CHARGEES.contains(nom); }
    @Override public String getClassRestrictions(String nom) { return ""; }
}
