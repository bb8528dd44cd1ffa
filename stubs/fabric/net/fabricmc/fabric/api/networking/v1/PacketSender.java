// Stand-in for Fabric API's PacketSender (not served by any registry here); no caller uses it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
