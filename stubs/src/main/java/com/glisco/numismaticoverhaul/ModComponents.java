// Stand-in for Numismatic Overhaul's components: each player's stored currency, 0 until changed.
package com.glisco.numismaticoverhaul;

import com.glisco.numismaticoverhaul.currency.CurrencyComponent;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1657;

public final class ModComponents {
    public static final Key CURRENCY = new Key();

    public static final class Key {
        private final Map<class_1657, CurrencyComponent> components = new HashMap<>();

        public CurrencyComponent get(class_1657 player) { return components.computeIfAbsent(player, p -> new CurrencyComponent()); }
    }
}
