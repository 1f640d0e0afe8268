// Stand-in for Numismatic Overhaul's payment from the gold coins in a player's inventory.
package com.glisco.numismaticoverhaul.currency;

import java.util.List;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CurrencyHelper {
    /** Takes gold coins worth raw (rounded up to whole coins), or nothing and false when the coins there are worth less. */
    public static boolean deductFromInventory(class_1657 player, long raw) {
        class_1792 coin = class_7923.field_41178.method_10223(class_2960.method_43902("numismatic-overhaul", "gold_coin"));
        long rate = Currency.GOLD.getRawValue(1), left = (raw + rate - 1) / rate;
        List<class_1799> stacks = player.method_31548().field_7547;
        if (stacks.stream().filter(s -> s.item == coin).mapToLong(s -> s.count).sum() < left) return false;
        for (class_1799 s : stacks) if (s.item == coin) { int take = (int) Math.min(left, s.count); s.count -= take; left -= take; }
        stacks.removeIf(s -> s.count == 0);
        return true;
    }
}
