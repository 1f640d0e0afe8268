// Stand-in for Minecraft's world (class_1937): the block state at each position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> states = new HashMap<>();

    public class_1937(boolean isClient) { field_9236 = isClient; }
    /** A state with no block where nothing was placed. */
    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, new class_2680(null)); }
    public boolean method_8501(class_2338 pos, class_2680 state) { states.put(pos, state); return true; }
}
