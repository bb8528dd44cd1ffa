// Part of the stand-in for Fabric Loader (not served by any registry here): java agent weaving the mixins named in fabric.mod.json.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.*;
import java.security.ProtectionDomain;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Mixins are woven here by a java agent as classes are defined, so classes loaded before premain
 * are not woven. Fabric Loader weaves them in its own class loader.
 */
public class MixinAgent {
    private static final Pattern SKIP = Pattern.compile("(org/spongepowered|org/objectweb|net/fabricmc/loader|com/google)/.*");

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : FabricLoader.mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                // The environment field of an object entry is ignored, so client and server
                // configs both apply. Fabric Loader filters them by side.
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        IMixinTransformer mixins = MixinService.start();
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader l, String n, Class<?> c, ProtectionDomain d, byte[] b) {
                if (l == null || l == ClassLoader.getPlatformClassLoader() || n == null || SKIP.matcher(n).matches()) return null;
                try {
                    String name = n.replace('/', '.');
                    byte[] out = mixins.transformClassBytes(name, name, b);
                    return out == b ? null : out;
                } catch (Throwable t) {
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
