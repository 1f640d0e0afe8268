// Stand-in for Minecraft's abstract block (class_4970) and its settings (class_2251).
package net.minecraft;

public abstract class class_4970 {
    public static class class_2251 {
        public static class_2251 method_9637() { return new class_2251(); }
        public class_2251 method_9629(float hardness, float resistance) { return this; }
    }
}
