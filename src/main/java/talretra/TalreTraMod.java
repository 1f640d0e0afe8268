/*
 * Runs a server-wide weapon shop that offers one configured weapon at a time for a gold price and
 * rotates that offer on a timer. Initialization registers the shop block and its item, loads the
 * properties config, then hooks commands, block use and the end of each server tick. The tick
 * handler ages the current offer, picks a new random weapon when it expires and broadcasts the
 * sale state to every player who can receive the sale packet. Both purchase routes, a click on the
 * shop block and the buy command, share one path that charges Numismatic Overhaul currency, hands
 * over the item and marks the offer sold until the next rotation.
 */
package talretra;

import com.glisco.numismaticoverhaul.ModComponents;
import com.glisco.numismaticoverhaul.currency.Currency;
import com.glisco.numismaticoverhaul.currency.CurrencyComponent;
import com.glisco.numismaticoverhaul.currency.CurrencyHelper;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class TalreTraMod implements ModInitializer {
    public static final String MOD_ID = "simply-sword-shop";
    /**
     * Channel id for the sale broadcast; a player only gets the packet when their side has
     * registered this id.
     */
    public static final class_2960 SALE_PACKET = class_2960.method_43902(MOD_ID, "sale");

    public static final class_2248 SWORD_SHOP_BLOCK = new class_2248(class_4970.class_2251.method_9637().method_9629(2.0f, 6.0f));

    private static final Path CONFIG_PATH = Path.of("config", "simply-sword-shop.properties");
    private static final Random RANDOM = new Random();

    // Config values, overridden by the properties file when it exists.
    private static int goldPrice = 50;
    private static int rotationTicks = 20 * 30; // 600 ticks = 30 seconds.
    private static String shopBlockId = MOD_ID + ":sword_shop";
    /**
     * Starts empty and is filled by loadConfig; until then serverTick does nothing.
     */
    private static List<String> weaponIds = new ArrayList<>();

    private static String currentWeaponId = "simplyswords:iron_longsword";
    /**
     * Offer state shared by serverTick, buyCurrentWeapon and sendCurrentSale: currentSold allows
     * one purchase per rotation for the whole server, currentAge counts ticks since the last pick,
     * and syncAge counts ticks since the last periodic broadcast.
     */
    private static boolean currentSold;
    private static int currentAge;
    private static int syncAge;

    @Override
    public void onInitialize() {
        registerContent();
        // Registration comes first and config second, because loadConfig ends with pickNewSale,
        // which skips ids that item() cannot resolve.
        loadConfig();

        CommandRegistrationCallback.EVENT.register(TalreTraMod::registerCommands);
        UseBlockCallback.EVENT.register(TalreTraMod::useBlock);
        ServerTickEvents.END_SERVER_TICK.register(TalreTraMod::serverTick);

        System.out.println("[simply-sword-shop] Loaded. Current test rotation: " + rotationTicks + " ticks.");
    }

    private static void registerContent() {
        class_2378.method_10230(class_7923.field_41175, class_2960.method_43902(MOD_ID, "sword_shop"), SWORD_SHOP_BLOCK);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_43902(MOD_ID, "sword_shop"), new class_1747(SWORD_SHOP_BLOCK, new class_1792.class_1793()));
    }

    /**
     * The last two parameters are typed Object and never read; only the dispatcher is used.
     */
    private static void registerCommands(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment) {
        dispatcher.register(
                class_2170.method_9247("swordshop")
                        .then(class_2170.method_9247("buy")
                                .executes(ctx -> {
                                    class_3222 player = getPlayer(ctx.getSource());
                                    // Returns 1 only when a player ran the command and the
                                    // purchase went through, so a console source or a failed
                                    // purchase gives 0.
                                    return player != null && buyCurrentWeapon(player) ? 1 : 0;
                                }))
                .then(class_2170.method_9247("current")
                        .executes(ctx -> {
                            class_3222 player = getPlayer(ctx.getSource());
                            if (player != null) {
                                send(player, "Current sword shop weapon: " + displayName(currentWeaponId) + " for " + goldPrice + " gold.");
                            }
                            return 1;
                        }))
                .then(class_2170.method_9247("info")
                        .executes(ctx -> {
                            class_3222 player = getPlayer(ctx.getSource());
                            if (player != null) {
                                send(player, "Sword Shop: right-click the block or use /swordshop buy. Cost: " + goldPrice + " gold.");
                            }
                            return 1;
                        })));
    }

    /**
     * Returns field_5811 for any block other than the shop block. On the shop block it returns
     * field_5812 in both branches, but a purchase happens only when world.field_9236 is false and
     * the player is a class_3222.
     */
    private static class_1269 useBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        if (!isShopBlock(world, hitResult)) return class_1269.field_5811;
        if (world.field_9236) return class_1269.field_5812;
        if (player instanceof class_3222 serverPlayer) buyCurrentWeapon(serverPlayer);
        return class_1269.field_5812;
    }

    private static void serverTick(MinecraftServer server) {
        if (weaponIds.isEmpty()) return;
        currentAge++;
        // Rotates when the offer has run its full time, for example on the 600th tick with the
        // default, or when the current id no longer resolves to an item. If no configured id
        // resolves, pickNewSale leaves the id unchanged, so this branch runs again on the next
        // tick.
        if (currentWeaponId == null || currentAge >= rotationTicks || item(currentWeaponId) == null) {
            pickNewSale();
            currentAge = 0;
            currentSold = false;
            syncAll(server);
            return;
        }
        // Between rotations the state is rebroadcast every 20 ticks, which keeps the
        // remaining-time value on clients current.
        syncAge++;
        if (syncAge >= 20) {
            syncAge = 0;
            syncAll(server);
        }
    }

    private static void pickNewSale() {
        List<String> valid = new ArrayList<>();
        for (String id : weaponIds) if (item(id) != null) valid.add(id);
        // With no resolvable id the previous offer is kept as it is.
        if (valid.isEmpty()) return;
        String old = currentWeaponId;
        currentWeaponId = valid.get(RANDOM.nextInt(valid.size()));
        // The rerolls only run when there is a choice. With two valid ids, the old one survives
        // all nine draws with chance 1/512.
        if (valid.size() > 1) {
            // A few rerolls to avoid offering the previous weapon again.
            int attempts = 0;
            while (currentWeaponId.equals(old) && attempts++ < 8) currentWeaponId = valid.get(RANDOM.nextInt(valid.size()));
        }
    }

    private static boolean buyCurrentWeapon(class_3222 player) {
        class_1792 weapon = item(currentWeaponId);
        if (weapon == null) { send(player, "The sword shop has no valid weapon right now."); return false; }
        // The sold check comes before charging, so a second buyer in the same rotation loses
        // nothing.
        if (currentSold) { send(player, displayName(currentWeaponId) + " is sold out until the next refresh."); return false; }

        // Converts the configured count of gold coins into the currency library's raw units before
        // charging.
        long cost = Currency.GOLD.getRawValue(goldPrice);
        if (!chargePlayer(player, cost)) {
            send(player, "You need " + goldPrice + " gold for " + displayName(currentWeaponId) + ".");
            return false;
        }

        give(player, new class_1799(weapon, 1));
        // The flag is set after the item is handed over and before the broadcast, so every client
        // sees the offer as sold out.
        currentSold = true;
        send(player, "Bought " + displayName(currentWeaponId) + " for " + goldPrice + " gold.");
        syncAll(player.field_13995);
        return true;
    }

    /**
     * Takes the whole cost from the currency component when its balance covers it. Otherwise the
     * result of CurrencyHelper.deductFromInventory decides the outcome, so the two sources are
     * never split for one charge.
     */
    private static boolean chargePlayer(class_3222 player, long rawCost) {
        CurrencyComponent component = ModComponents.CURRENCY.get(player);
        if (component.getValue() >= rawCost) {
            component.modify(-rawCost);
            return true;
        }
        return CurrencyHelper.deductFromInventory(player, rawCost);
    }

    private static void syncAll(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) sendCurrentSale(player);
    }

    /**
     * Packet layout in order: id, display name, price, remaining ticks, then the sold flag as 1 or
     * 0. A reader must use the same order.
     */
    private static void sendCurrentSale(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SALE_PACKET)) return;
        class_2540 data = PacketByteBufs.create();
        data.method_10814(currentWeaponId);
        data.method_10814(displayName(currentWeaponId));
        data.method_10804(goldPrice);
        // Clamped at zero so the remaining time is never negative, for example 600 - 150 gives 450
        // ticks.
        data.method_10804(Math.max(0, rotationTicks - currentAge));
        data.method_10804(currentSold ? 1 : 0);
        ServerPlayNetworking.send(player, SALE_PACKET, data);
    }

    private static boolean isShopBlock(class_1937 world, class_3965 hit) {
        // The block is resolved from shopBlockId on every click, so the config can turn any
        // registered block into the shop.
        class_2248 block = block(shopBlockId);
        return block != null && world.method_8320(hit.method_17777()).method_26204() == block;
    }

    private static void loadConfig() {
        Properties props = new Properties();
        // The defaults go into the Properties before loading, so a key missing from the file keeps
        // its default. When the file is absent, exactly these defaults are written out as a new
        // file.
        props.setProperty("gold-price", Integer.toString(goldPrice));
        props.setProperty("rotation-ticks", Integer.toString(rotationTicks));
        props.setProperty("shop-block", shopBlockId);
        props.setProperty("weapons", String.join(",", defaultWeaponIds()));

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            if (Files.exists(CONFIG_PATH)) {
                try (InputStream in = Files.newInputStream(CONFIG_PATH)) { props.load(in); }
            } else {
                try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                    props.store(out, "Simply Sword Shop config. rotation-ticks 600 = 30 seconds, 12096000 = 7 days.");
                }
            }
        } catch (IOException ignored) { }

        // A bad number falls back to the current value. Price is floored at 0 and rotation at 20
        // ticks, so "rotation-ticks=5" becomes 20 and "abc" keeps 600.
        goldPrice = Math.max(0, parseInt(props.getProperty("gold-price"), goldPrice));
        rotationTicks = Math.max(20, parseInt(props.getProperty("rotation-ticks"), rotationTicks));
        shopBlockId = props.getProperty("shop-block", shopBlockId).trim();
        weaponIds = parseWeaponIds(props.getProperty("weapons"));
        pickNewSale();
    }

    /**
     * Keeps trimmed entries that contain a colon and falls back to the defaults when none remain.
     * For example "a:b, ,c" gives ["a:b"].
     */
    private static List<String> parseWeaponIds(String raw) {
        List<String> ids = new ArrayList<>();
        if (raw != null) {
            for (String part : raw.split(",")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty() && trimmed.contains(":")) ids.add(trimmed);
            }
        }
        return ids.isEmpty() ? defaultWeaponIds() : ids;
    }

    private static List<String> defaultWeaponIds() {
        return List.of(
                "simplyswords:iron_longsword", "simplyswords:iron_twinblade", "simplyswords:iron_rapier", "simplyswords:iron_katana", "simplyswords:iron_sai", "simplyswords:iron_spear", "simplyswords:iron_glaive", "simplyswords:iron_warglaive", "simplyswords:iron_cutlass", "simplyswords:iron_claymore", "simplyswords:iron_greathammer", "simplyswords:iron_greataxe", "simplyswords:iron_chakram", "simplyswords:iron_scythe", "simplyswords:iron_halberd",
                "simplyswords:gold_longsword", "simplyswords:gold_twinblade", "simplyswords:gold_rapier", "simplyswords:gold_katana", "simplyswords:gold_sai", "simplyswords:gold_spear", "simplyswords:gold_glaive", "simplyswords:gold_warglaive", "simplyswords:gold_cutlass", "simplyswords:gold_claymore", "simplyswords:gold_greathammer", "simplyswords:gold_greataxe", "simplyswords:gold_chakram", "simplyswords:gold_scythe", "simplyswords:gold_halberd",
                "simplyswords:diamond_longsword", "simplyswords:diamond_twinblade", "simplyswords:diamond_rapier", "simplyswords:diamond_katana", "simplyswords:diamond_sai", "simplyswords:diamond_spear", "simplyswords:diamond_glaive", "simplyswords:diamond_warglaive", "simplyswords:diamond_cutlass", "simplyswords:diamond_claymore", "simplyswords:diamond_greathammer", "simplyswords:diamond_greataxe", "simplyswords:diamond_chakram", "simplyswords:diamond_scythe", "simplyswords:diamond_halberd",
                "simplyswords:netherite_longsword", "simplyswords:netherite_twinblade", "simplyswords:netherite_rapier", "simplyswords:netherite_katana", "simplyswords:netherite_sai", "simplyswords:netherite_spear", "simplyswords:netherite_glaive", "simplyswords:netherite_warglaive", "simplyswords:netherite_cutlass", "simplyswords:netherite_claymore", "simplyswords:netherite_greathammer", "simplyswords:netherite_greataxe", "simplyswords:netherite_chakram", "simplyswords:netherite_scythe", "simplyswords:netherite_halberd",
                "simplyswords:sword_on_a_stick", "simplyswords:bramblethorn", "simplyswords:storms_edge", "simplyswords:stormbringer", "simplyswords:watching_warglaive", "simplyswords:emberblade", "simplyswords:hearthflame", "simplyswords:twisted_blade", "simplyswords:soulrender", "simplyswords:soulpyre", "simplyswords:soulkeeper", "simplyswords:soulstealer", "simplyswords:frostfall", "simplyswords:molten_edge", "simplyswords:livyatan", "simplyswords:icewhisper", "simplyswords:arcanethyst", "simplyswords:thunderbrand", "simplyswords:brimstone", "simplyswords:slumbering_lichblade", "simplyswords:shadowsting", "simplyswords:dormant_relic", "simplyswords:whisperwind", "simplyswords:emberlash", "simplyswords:waxweaver", "simplyswords:hiveheart", "simplyswords:stars_edge", "simplyswords:wickpiercer", "simplyswords:tempest", "simplyswords:flamewind", "simplyswords:ribboncleaver", "simplyswords:caelestis"
        );
    }

    /**
     * Any failure, including a null value, returns the fallback.
     */
    private static int parseInt(String value, int fallback) { try { return Integer.parseInt(value.trim()); } catch (Exception e) { return fallback; } }
    /**
     * Gives null when method_9207 throws, which the command handlers treat as "no player".
     */
    private static class_3222 getPlayer(class_2168 source) { try { return source.method_9207(); } catch (Exception e) { return null; } }
    /**
     * Split limit 2 makes only the first colon separate namespace from path. An id without a colon
     * or one that nothing registered gives null.
     */
    private static class_1792 item(String fullId) { String[] p = fullId.split(":", 2); return p.length == 2 ? class_7923.field_41178.method_17966(class_2960.method_43902(p[0], p[1])).orElse(null) : null; }
    /**
     * Same parsing as item(), against the block registry that isShopBlock relies on.
     */
    private static class_2248 block(String fullId) { String[] p = fullId.split(":", 2); return p.length == 2 ? class_7923.field_41175.method_17966(class_2960.method_43902(p[0], p[1])).orElse(null) : null; }
    /**
     * When method_7394 does not accept the stack, it goes to method_7328 instead.
     */
    private static void give(class_3222 player, class_1799 stack) { if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false); }
    private static void send(class_1657 player, String message) { player.method_7353(class_2561.method_43470(message), false); }
    /**
     * Public route to item() for callers outside this class.
     */
    public static class_1792 clientItem(String fullId) { return item(fullId); }

    /**
     * Keeps the text after the last colon, turns slashes and underscores into spaces and
     * capitalizes the first character and each character after a space. For example
     * "simplyswords:storms_edge" becomes "Storms Edge", and "a:foo/bar_baz" becomes "Foo Bar Baz".
     */
    private static String displayName(String fullId) {
        String path = fullId.contains(":") ? fullId.substring(fullId.lastIndexOf(':') + 1) : fullId;
        path = path.replace('/', '_').replace('_', ' ');
        StringBuilder out = new StringBuilder();
        boolean upper = true;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            out.append(upper ? Character.toUpperCase(c) : c);
            // Other characters keep their case, so only word starts are changed.
            upper = c == ' ';
        }
        return out.toString();
    }
}
