// Stand-in for Minecraft's built-in registries (class_7923): blocks and items, both defaulting to minecraft:air.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(new class_2960("minecraft", "air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(new class_2960("minecraft", "air"));
}
