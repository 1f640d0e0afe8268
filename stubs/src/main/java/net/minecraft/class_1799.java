// Stand-in for Minecraft's item stack (class_1799): an item and a count.
package net.minecraft;

public class class_1799 {
    public final class_1792 item;
    public int count;

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }
    @Override public String toString() { return count + " " + class_7923.field_41178.method_10221(item); }
}
