// Stand-in for Minecraft's registry (class_2378): values under ids, and the id of each value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    /** A defaulted registry, as the game's block and item registries are. */
    public class_2378(class_2960 defaultId) { this.defaultId = defaultId; }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) { registry.values.put(id, value); registry.ids.put(value, id); return value; }
    /** The default id's value for an id that nothing registered. */
    public T method_10223(class_2960 id) { return values.getOrDefault(id, values.get(defaultId)); }
    /** Empty for an id that nothing registered. */
    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(values.get(id)); }
    public class_2960 method_10221(T value) { return ids.get(value); }
}
