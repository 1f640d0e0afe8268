// Stand-in for Minecraft's action result (class_1269): pass (field_5811) and success (field_5812).
package net.minecraft;

public enum class_1269 { field_5811, field_5812 }
