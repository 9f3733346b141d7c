// Stand-in for Fabric API 0.106.x+1.21.1: PacketSender (type only).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
