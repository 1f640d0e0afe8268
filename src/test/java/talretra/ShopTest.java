/*
 * Starts the host once with no config file, so the mod writes and uses its defaults, and drives it
 * through console lines that join players, set balances and inventories, tick, run /swordshop and
 * right-click blocks. All tests share that one server with its registries, world and players, so
 * each test uses new player names, and several patterns allow extra packet lines between the
 * expected ones.
 */
package talretra;

import static org.junit.jupiter.api.Assertions.*;
import static talretra.Host.run;

import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The first start, on the defaults. A test that buys starts a new sale first; Eve's client may get packets in any test. */
class ShopTest {
    @BeforeAll static void start() throws Exception { Host.start(null); }

    @Test void firstStartRegistersTheShopAndWritesTheDefaults() throws Exception {
        class_2960 id = class_2960.method_43902("simply-sword-shop", "sword_shop");
        // The registry gives minecraft:air for an unregistered id, so this fails rather than
        // seeing null; the item check below uses the empty Optional instead.
        assertSame(TalreTraMod.SWORD_SHOP_BLOCK, class_7923.field_41175.method_10223(id));
        assertTrue(class_7923.field_41178.method_17966(id).orElse(null) instanceof class_1747);
        String config = Files.readString(Path.of("config", "simply-sword-shop.properties"));
        // The properties format writes each colon as a backslashed colon.
        for (String line : new String[] {"gold-price=50\n", "rotation-ticks=600\n", "shop-block=simply-sword-shop\\:sword_shop\n", "weapons=simplyswords\\:iron_longsword,"})
            assertTrue(config.contains(line), line);
    }

    @Test void currentAndInfoTellTheWeaponAndPrice() {
        assertTrue(run("join Ann", "Ann /swordshop current", "Ann /swordshop info").matches("\\[Ann] Current sword shop weapon: (Iron Longsword|Diamond Katana|Netherite Scythe) for 50 gold\\.\n"
                + "returned 1\n\\[Ann] Sword Shop: right-click the block or use /swordshop buy\\. Cost: 50 gold\\.\nreturned 1\n"));
    }

    @Test void buyHandsOverTheWeaponAndCharges() {
        // 5000 raw units are 50 gold coins at 100 each, exactly the price, so the balance ends at
        // 0.
        assertTrue(run("tick 600", "join Bob", "balance Bob 5000", "Bob /swordshop buy", "inv Bob")
                .matches("(?s).*\\[Bob] Bought .+ for 50 gold\\.\n.*returned 1\n\\[Bob] inventory \\[1 simplyswords:\\w+], balance 0\n"));
    }

    @Test void rightClickOnTheShopBlockBuys() {
        assertTrue(run("tick 600", "join Cy", "balance Cy 5000", "setblock 0 64 0 simply-sword-shop:sword_shop", "use Cy 0 64 0").matches("(?s).*\\[Cy] Bought .*\nsuccess\n"));
    }

    @Test void rotationOffersAnotherWeaponNotSold() {
        // 10000 raw units pay for two sales of 50 gold.
        String sold = run("join Di", "balance Di 10000", "tick 600", "Di /swordshop buy", "Di /swordshop current").replaceAll("(?s).*weapon: (.+?) for.*", "$1");
        String next = run("tick 600", "Di /swordshop current", "Di /swordshop buy");
        assertFalse(next.contains("weapon: " + sold + " for"), next);
        assertTrue(next.contains("[Di] Bought "), next);
    }

    @Test void syncSendsTheSaleToClientsWithTheChannelOnly() {
        String ticked = run("join Eve simply-sword-shop:sale", "join Fay", "balance Eve 5000", "tick 20");
        // Only Eve's client registered the channel, so Fay gets no packet.
        assertTrue(ticked.matches("(\\[Eve] packet simply-sword-shop:sale: simplyswords:\\w+, [A-Z]\\w+ [A-Z]\\w+, 50, \\d+, [01]\n)+"), ticked);
        assertTrue(run("tick 600", "Eve /swordshop buy").matches("(?s).*\\[Eve] Bought .*\n\\[Eve] packet .*, 1\nreturned 1\n"));
    }

    @Test void clientItemResolvesARegisteredId() {
        assertSame(class_7923.field_41178.method_10223(class_2960.method_43902("simplyswords", "diamond_katana")), TalreTraMod.clientItem("simplyswords:diamond_katana"));
    }

    @Test void balanceElseCoinsPayAndOtherwiseTheSaleStaysOpenUntilSold() {
        run("tick 600", "join Gus", "join Hal", "balance Gus 4999", "give Gus numismatic-overhaul:gold_coin 49", "balance Hal 5000");
        // 4999 raw units fall one short of 5000 and 49 coins are worth 4900, so neither pays and
        // nothing is taken.
        assertTrue(run("Gus /swordshop buy", "inv Gus").matches("\\[Gus] You need 50 gold for .+\nreturned 0\n\\[Gus] inventory \\[49 numismatic-overhaul:gold_coin], balance 4999\n"));
        // The 50th coin is a second stack; 49 come from the first and 1 from the second, both
        // empty stacks go and the balance stays 4999.
        assertTrue(run("give Gus numismatic-overhaul:gold_coin 1", "Gus /swordshop buy", "inv Gus").matches("(?s)\\[Gus] Bought .*returned 1\n\\[Gus] inventory \\[1 simplyswords:\\w+], balance 4999\n"));
        assertTrue(run("Hal /swordshop buy", "inv Hal").matches("\\[Hal] .+ is sold out until the next refresh\\.\nreturned 0\n\\[Hal] inventory \\[], balance 5000\n"));
        run("tick 600", "join Ivy", "balance Ivy 5000");
        // Each give adds a stack, so 36 of them fill every slot and the sword is dropped.
        for (int i = 0; i < 36; i++) run("give Ivy minecraft:stone 1");
        assertTrue(run("Ivy /swordshop buy").contains("[Ivy] dropped 1 simplyswords:"));
    }

    @Test void theConsoleGetsNothingAndCannotBuy() {
        // With no player, current and info print nothing and return 1, while buy returns 0.
        assertEquals("returned 1\nreturned 1\nreturned 0\n", run("/swordshop current", "/swordshop info", "/swordshop buy"));
    }

    @Test void otherBlocksPassAndAClientWorldSucceedsWithoutAPurchase() {
        run("join Jo", "setblock 1 64 0 minecraft:stone");
        assertEquals("pass\n", run("use Jo 1 64 0"));
        class_1937 clientWorld = new class_1937(true);
        clientWorld.method_8501(new class_2338(0, 64, 0), new class_2680(TalreTraMod.SWORD_SHOP_BLOCK));
        Host.OUT.reset();
        UseBlockCallback listener = UseBlockCallback.EVENT.listeners.get(0);
        // The player has no server or packet handler; on a client world the listener still returns
        // success and prints nothing.
        assertEquals(class_1269.field_5812, listener.interact(new class_3222(null, "Kim", null), clientWorld, class_1268.field_5808, new class_3965(new class_2338(0, 64, 0))));
        assertEquals("", Host.OUT.toString());
    }
}
