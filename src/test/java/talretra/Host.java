package talretra;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.Main;

/** The stand-in server, started once a test JVM in target/run, on no config file or on the given one. */
final class Host {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static String start(String config) throws Exception {
        Path file = Path.of("config", "simply-sword-shop.properties");
        Files.deleteIfExists(file);
        Files.createDirectories(file.getParent());
        if (config != null) Files.writeString(file, config);
        System.setOut(new PrintStream(OUT, true));
        Main.start();
        return OUT.toString();
    }

    /** What the console lines printed. */
    static String run(String... lines) { OUT.reset(); for (String line : lines) Main.run(line); return OUT.toString(); }
}
