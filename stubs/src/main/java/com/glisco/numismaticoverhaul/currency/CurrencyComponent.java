// Stand-in for Numismatic Overhaul's stored currency of a player, in raw units.
package com.glisco.numismaticoverhaul.currency;

public class CurrencyComponent {
    private long value;

    public long getValue() { return value; }
    public void modify(long delta) { value += delta; }
}
