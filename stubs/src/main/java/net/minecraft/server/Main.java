// Stand-in for Minecraft's dedicated server: loads the mod as Fabric Loader does, then plays the host from console lines.
package net.minecraft.server;

import com.glisco.numismaticoverhaul.ModComponents;
import com.glisco.numismaticoverhaul.currency.CurrencyComponent;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.*;

public final class Main {
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final class_1937 WORLD = new class_1937(false);
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();
    private static final Map<String, class_3222> PLAYERS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) run(line.trim());
    }

    /** Registers what the game and other mods bring, starts each entrypoints.main of fabric.mod.json and registers the commands. */
    public static void start() throws Exception {
        for (String block : List.of("minecraft:air", "minecraft:stone"))
            class_2378.method_10230(class_7923.field_41178, id(block), new class_1747(class_2378.method_10230(class_7923.field_41175, id(block), new class_2248(class_4970.class_2251.method_9637())), new class_1792.class_1793()));
        for (String item : List.of("numismatic-overhaul:gold_coin", "simplyswords:iron_longsword", "simplyswords:diamond_katana", "simplyswords:netherite_scythe"))
            class_2378.method_10230(class_7923.field_41178, id(item), new class_1792(new class_1792.class_1793()));
        try (Reader json = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            // Only plain string entries are read; Fabric Loader also accepts objects with a value
            // and an adapter.
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main"))
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        // Fabric API passes a registry access and an environment where this passes null.
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners) callback.register(DISPATCHER, null, null);
    }

    /** Runs one console line; see the README. */
    public static void run(String line) {
        String[] w = line.split(" +");
        try {
            switch (w[0]) {
                case "join" -> {
                    class_3222 player = new class_3222(SERVER, w[1], (channel, data) -> System.out.println("[" + w[1] + "] packet " + channel + ": "
                            + data.method_19772() + ", " + data.method_19772() + ", " + data.method_10816() + ", " + data.method_10816() + ", " + data.method_10816()));
                    if (w.length > 2) player.channels.add(id(w[2]));
                    PLAYERS.put(w[1], player);
                    SERVER.method_3760().method_14571().add(player);
                }
                // Only end-of-tick listeners run; a real server tick also updates worlds and
                // players.
                case "tick" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) for (ServerTickEvents.EndTick tick : ServerTickEvents.END_SERVER_TICK.listeners) tick.onEndTick(SERVER); }
                case "setblock" -> WORLD.method_8501(pos(w, 1), new class_2680(known(class_7923.field_41175, w[4])));
                case "use" -> {
                    class_3222 player = player(w[1]);
                    class_3965 hit = new class_3965(pos(w, 2));
                    class_1269 result = class_1269.field_5811;
                    for (UseBlockCallback callback : UseBlockCallback.EVENT.listeners)
                        if ((result = callback.interact(player, WORLD, class_1268.field_5808, hit)) != class_1269.field_5811) break;
                    System.out.println(result == class_1269.field_5811 ? "pass" : "success");
                }
                case "give" -> player(w[1]).method_31548().method_7394(new class_1799(known(class_7923.field_41178, w[2]), Integer.parseInt(w[3])));
                case "balance" -> { CurrencyComponent currency = ModComponents.CURRENCY.get(player(w[1])); currency.modify(Long.parseLong(w[2]) - currency.getValue()); }
                case "inv" -> System.out.println("[" + w[1] + "] inventory " + player(w[1]).method_31548().field_7547 + ", balance " + ModComponents.CURRENCY.get(player(w[1])).getValue());
                default -> System.out.println("returned " + DISPATCHER.execute(line.substring(line.indexOf('/') + 1), new class_2168(w[0].startsWith("/") ? null : player(w[0]))));
            }
        } catch (RuntimeException e) {
            System.out.println("Can't read '" + line + "': " + e.getMessage());
        }
    }

    private static class_2960 id(String id) { String[] p = id.split(":", 2); return class_2960.method_43902(p[0], p[1]); }
    private static class_2338 pos(String[] w, int i) { return new class_2338(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }
    private static <T> T known(class_2378<T> registry, String id) { return registry.method_17966(id(id)).orElseThrow(() -> new IllegalArgumentException("unknown id " + id)); }
    private static class_3222 player(String name) { class_3222 player = PLAYERS.get(name); if (player == null) throw new IllegalArgumentException("no player " + name); return player; }
}
