package dev.galrafen.lightitemcooldown;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server in a fresh folder with the plug-in built in target/classes.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    // With a config, it is written before the plug-in starts, so the bundled one is not copied.
    void start(String config) throws Exception {
        if (config != null) {
            File file = new File(folder, "plugins/LightItemCooldown/config.yml");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    // Runs console lines and returns what the server printed meanwhile.
    String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output();
    }

    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }
}
