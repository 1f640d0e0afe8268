// Stand-in for Minecraft's identifier (class_2960): a namespace and a path, printed as namespace:path.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Null unless the namespace holds only a-z 0-9 _ . - and the path these and /. */
    public static class_2960 method_43902(String namespace, String path) { return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*") ? new class_2960(namespace, path) : null; }
    @Override public String toString() { return namespace + ":" + path; }
}
