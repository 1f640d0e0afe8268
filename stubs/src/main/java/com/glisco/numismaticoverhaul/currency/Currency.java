// Stand-in for Numismatic Overhaul's coin kinds: a gold coin is worth 100 raw units.
package com.glisco.numismaticoverhaul.currency;

public enum Currency {
    GOLD;

    public long getRawValue(long amount) { return amount * 100; }
}
