/*
 * Tests a first start without a config, and the command. The bundled config.yml is copied verbatim
 * and bStats writes its own config. The command's usage, error, Discord, reload and tab-completion
 * replies are checked.
 */
package dev.galrafen.lightitemcooldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LightItemCooldownTest extends ServerTest {

    @Test
    void enablingWritesTheBundledConfigAndTheBStatsConfig() throws Exception {
        start(null);

        Path plugins = folder.toPath().resolve("plugins");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(plugins.resolve("LightItemCooldown/config.yml")));
        assertTrue(Files.readString(plugins.resolve("bStats/config.yml")).contains("serverUuid:"));
    }

    @Test
    void commandShowsUsageReloadsSendsTheDiscordLinkAndCompletes() throws Exception {
        start(null);

        assertTrue(run("/lightitemcooldown").contains("§x§f§f§1§1§0§0Usage: §x§d§c§a§d§f§f/lightitemcooldown reload"));
        // The capitalised Discord subcommand is still accepted.
        assertTrue(run("/lightitemcooldown Discord").contains("§bJoin the Discord - §aclick to go chat.example/invite <https://chat.example/invite>"));
        assertTrue(run("/lightitemcooldown help").contains("§cInvalid command. Usage: /lightitemcooldown reload"));

        // The rewritten config takes effect only after reload. The message's & and # codes are
        // translated, and the two-second bow cooldown shows as 40 ticks.
        Files.writeString(folder.toPath().resolve("plugins/LightItemCooldown/config.yml"),
                "reload-message: '&aReloaded #00ff00now'\nslot-cooldown: true\ncooldown-durations:\n  bow: 2\n");
        assertTrue(run("/lightitemcooldown reload").contains("§aReloaded §x§0§0§f§f§0§0now"));
        assertTrue(run("join alice", "alice hold BOW", "alice use").contains("[alice] cooldown BOW 40 ticks"));

        // A trailing space gives an empty argument, which matches both subcommands. A space after
        // reload starts a second argument, which gets an empty list.
        assertTrue(run("alice tab /lightitemcooldown ").contains("[alice] tab [reload, discord]"));
        assertTrue(run("alice tab /lightitemcooldown RE").contains("[alice] tab [reload]"));
        assertTrue(run("alice tab /lightitemcooldown reload ").contains("[alice] tab []"));
    }
}
