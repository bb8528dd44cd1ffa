// Stand-in for Fabric API's ServerPlayNetworking (not served by any registry here): encodes the
// payload with its registered codec; single-player runs in one process, so the client reads the
// same bytes at once.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_8710 payload) {
        class_9129 buf = new class_9129();
        buf.method_10812(payload.method_56479().id());
        PayloadTypeRegistry.playS2C().codec(payload.method_56479().id()).encode(buf, payload);
        ClientPlayNetworking.receive(buf);
    }
}
