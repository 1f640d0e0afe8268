// Stand-in for Fabric API's server-to-client networking.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    /** True only for a channel that the player's client registered. */
    public static boolean canSend(class_3222 player, class_2960 channel) { return player.channels.contains(channel); }
    public static void send(class_3222 player, class_2960 channel, class_2540 data) { player.client.accept(channel, data); }
}
