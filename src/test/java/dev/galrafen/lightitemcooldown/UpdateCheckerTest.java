/*
 * Tests the update check against a local HTTP server from UpdateApi, which maps resource ids to
 * version strings. startApi points the plug-in at that server through a system property, so every
 * test calls it before start. A newer version is told to the console and to ops, the current
 * version gives no notice, and failed lookups are logged.
 */
package dev.galrafen.lightitemcooldown;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.UpdateApi;

class UpdateCheckerTest extends ServerTest {

    private HttpServer api;

    private void startApi(Map<String, String> versions) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the URL.
        api = UpdateApi.start(0, versions);
        System.setProperty("lightitemcooldown.update-api", "http://127.0.0.1:" + api.getAddress().getPort());
    }

    // Waits up to five seconds for the text, which the check prints from another thread.
    private String await(String text) throws InterruptedException {
        // The output is returned even if the text never appears, so the caller's assertion reports
        // the failure.
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(50);
        }
        return output();
    }

    @AfterEach
    void stopApi() {
        api.stop(0);
    }

    @Test
    void newerVersionNotifiesTheConsoleAndEachOp() throws Exception {
        startApi(Map.of("119480", "9.9"));
        start(null);
        // Alice is an op and gets the notice; bob is not and gets none.
        run("join alice op", "join bob");

        String out = await("[alice]");
        assertTrue(out.contains("§ePlease download the latest version: §fhttps://www.spigotmc.org/resources/lightitemcooldown.119480/"));
        assertTrue(out.contains("[alice] §f§8§m---"));
        assertTrue(out.contains("A new update is available: §b9.9"));
        assertTrue(out.contains("§e[Click to Update]§f\n§8§m-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ---------------- <https://www.spigotmc.org/resources/lightitemcooldown.119480/>"));
        assertFalse(out.contains("[bob]"));

        // Ops who join after the check are told too, so the version found is kept.
        run("join carol op", "join dave");
        out = await("[carol] §f§8§m---");
        assertTrue(out.contains("[Click to Update]"));
        assertFalse(out.contains("[dave]"));
    }

    @Test
    void theVersionInPluginYmlGivesNoNotice() throws Exception {
        startApi(Map.of("119480", new PluginDescriptionFile(new FileInputStream("target/classes/plugin.yml")).getVersion()));
        start(null);
        run("join alice op");
        // Fixed sleeps are used here, because the absence of a notice cannot be awaited.
        Thread.sleep(1500);
        assertFalse(output().contains("update"));

        run("join carol op");
        Thread.sleep(200);
        assertFalse(output().contains("update"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void unknownResourceOrClosedPortIsLogged(boolean closed) throws Exception {
        startApi(Map.of());
        // An empty map leaves the resource unknown; when closed is set, the port is shut before
        // the plug-in starts.
        if (closed) {
            api.stop(0);
        }
        start(null);

        assertTrue(await("Could not check").contains("[LightItemCooldown] Could not check for updates: "));
    }
}
