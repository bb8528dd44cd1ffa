// Part of the stand-in for Fabric Loader (not served by any registry here): the Mixin service, its providers, bootstrap and properties.
package net.fabricmc.loader;

import java.io.*;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation")
public class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IMixinServiceBootstrap, IGlobalPropertyService {
    private static final Map<IPropertyKey, Object> PROPS = new HashMap<>();
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    private static IConsumer<Phase> phases;
    private record Key(String name) implements IPropertyKey {}

    static IMixinTransformer start() {
        phases.accept(Phase.INIT);
        phases.accept(Phase.DEFAULT);
        return ((MixinService) org.spongepowered.asm.service.MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    @Override public void wire(Phase phase, IConsumer<Phase> consumer) { super.wire(phase, consumer); phases = consumer; }
    @Override protected ILogger createLogger(String name) { return new LoggerAdapterJava(name); }
    @Override public String getName() { return "FabricStandIn"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    @Override public URL[] getClassPath() { return new URL[0]; }
    /**
     * Classes resolve through the system class loader. In Fabric Loader they resolve through its
     * own game class loader.
     */
    @Override public Class<?> findClass(String n) throws ClassNotFoundException { return Class.forName(n, true, LOADER); }
    @Override public Class<?> findClass(String n, boolean init) throws ClassNotFoundException { return Class.forName(n, init, LOADER); }
    @Override public Class<?> findAgentClass(String n, boolean init) throws ClassNotFoundException { return Class.forName(n, init, LOADER); }

    @Override public ClassNode getClassNode(String n) throws ClassNotFoundException, IOException { return getClassNode(n, true); }
    /**
     * runTransformers is ignored, so the bytes always come unmodified from the class path. Fabric
     * Loader honours the flag.
     */
    @Override public ClassNode getClassNode(String n, boolean runTransformers) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(n.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(n);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.EXPAND_FRAMES);
            return node;
        }
    }

    @Override public String getServiceClassName() { return MixinService.class.getName(); }
    @Override public void bootstrap() {}

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey k) { return (T) PROPS.get(k); }
    @Override public void setProperty(IPropertyKey k, Object v) { PROPS.put(k, v); }
    @Override public <T> T getProperty(IPropertyKey k, T def) { T v = getProperty(k); return v == null ? def : v; }
    @Override public String getPropertyString(IPropertyKey k, String def) { Object v = PROPS.get(k); return v == null ? def : v.toString(); }
}
