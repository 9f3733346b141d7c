// Stand-in for Minecraft 1.21.1 net.minecraft.server.integrated.IntegratedServer (intermediary class_1132):
// the server that runs inside the client's JVM.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
}
