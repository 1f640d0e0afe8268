/*
 * Starts the host once, before both tests, on a config with price 7, rotation 5, stone as the shop
 * block and a weapon list whose first id doesn't resolve. The tests share that server and check
 * that the rotation is raised to 20 and that only the resolvable weapon is ever offered.
 */
package talretra;

import static org.junit.jupiter.api.Assertions.*;
import static talretra.Host.run;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start on an edited config file. */
class ConfigTest {
    static String loaded;

    @BeforeAll static void start() throws Exception {
        loaded = Host.start("gold-price=7\nrotation-ticks=5\nshop-block=minecraft\\:stone\nweapons=simplyswords:unknown_blade, simplyswords:diamond_katana\n");
    }

    @Test void theFileIsUsedAndTheRotationIsAtLeast20Ticks() {
        assertTrue(loaded.contains("rotation: 20 ticks."), loaded);
        // A balance of 700 raw units is 7 coins at 100 each, exactly the price.
        assertEquals("[Jo] Current sword shop weapon: Diamond Katana for 7 gold.\nreturned 1\n[Jo] Bought Diamond Katana for 7 gold.\nsuccess\n",
                run("join Jo", "balance Jo 700", "setblock 0 0 0 minecraft:stone", "Jo /swordshop current", "use Jo 0 0 0"));
    }

    @Test void idsThatDoNotResolveAreNeverOffered() {
        run("join Lu");
        // A rotation falls within these ticks, whatever the age of the sale.
        for (int tick = 0; tick < 22; tick++) assertTrue(run("Lu /swordshop current", "tick 1").contains("weapon: Diamond Katana for"));
    }
}
