// Stand-in for Minecraft's command source (class_2168): a player, or null for the console.
package net.minecraft;

public record class_2168(class_3222 player) {
    public class_3222 method_9207() { if (player == null) throw new IllegalStateException("A player is required"); return player; }
}
