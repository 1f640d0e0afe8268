// Stand-in for Minecraft's server player (class_3222): its server, and its client's registered channels and packet handler.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final Set<class_2960> channels = new HashSet<>();
    public final BiConsumer<class_2960, class_2540> client;

    public class_3222(MinecraftServer server, String name, BiConsumer<class_2960, class_2540> client) { super(name); field_13995 = server; this.client = client; }
}
