package talretra;

import static org.junit.jupiter.api.Assertions.*;
import static talretra.Host.run;

import org.junit.jupiter.api.Test;

/** The start on a config file whose values can't be used as they are. */
class ConfigRulesTest {
    @Test void badValuesFallBack() throws Exception {
        assertTrue(Host.start("gold-price=-5\nrotation-ticks=abc\nweapons= ,nocolon\n").contains("rotation: 600 ticks."));
        String before = run("join Mo", "Mo /swordshop current");
        assertTrue(before.endsWith(" for 0 gold.\nreturned 1\n"), before);
        // Only the default list, three of whose ids resolve here, offers another weapon after a rotation.
        assertNotEquals(before, run("tick 600", "Mo /swordshop current"));
    }
}
