// Stand-in for Minecraft's player (class_1657): its messages and drops are printed on the console.
package net.minecraft;

public class class_1657 {
    public final String name;
    private final class_1661 inventory = new class_1661();

    public class_1657(String name) { this.name = name; }
    public class_1661 method_31548() { return inventory; }
    public void method_7353(class_2561 message, boolean overlay) { System.out.println("[" + name + "] " + message); }
    public void method_7328(class_1799 stack, boolean retainOwnership) { System.out.println("[" + name + "] dropped " + stack); }
}
