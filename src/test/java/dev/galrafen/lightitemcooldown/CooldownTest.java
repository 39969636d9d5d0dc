/*
 * Tests the item cooldowns end to end. Each test writes a config, starts the server, drives
 * players with console lines or direct event calls, and checks the printed lines. Durations are
 * set in seconds and printed in ticks at 20 per second, so 15 becomes 300.
 */
package dev.galrafen.lightitemcooldown;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CooldownTest extends ServerTest {

    /**
     * The second use falls inside the 300-tick cooldown, so it is reported as still cooling down.
     */
    @Test
    void enderPearlThrowSetsTheCooldownAndTheSlotCooldown() throws Exception {
        start("cooldown-durations:\n  ender_pearl: 15\nslot-cooldown: true\n");
        run("join alice", "alice hold ENDER_PEARL");

        String out = run("alice use", "alice use");

        assertTrue(out.contains("[alice] cooldown ENDER_PEARL 300 ticks"));
        assertTrue(out.contains("[alice] ENDER_PEARL is still cooling down"));
    }

    @Test
    void enderPearlRightClickIsCancelledUntilTheCooldownRunsOut() throws Exception {
        start("cooldown-durations:\n  ender_pearl: 1\nslot-cooldown: false\n");
        run("join alice", "alice hold ENDER_PEARL", "alice use");

        assertTrue(run("alice use").contains("[alice] use of ENDER_PEARL cancelled"));
        Player alice = Bukkit.getOnlinePlayers().iterator().next();
        // A left click with the pearl stays uncancelled, so only right-click use is blocked during
        // the cooldown.
        PlayerInteractEvent leftClick = new PlayerInteractEvent(alice, Action.LEFT_CLICK_AIR, new ItemStack(Material.ENDER_PEARL));
        server.callEvent(leftClick);
        assertFalse(leftClick.isCancelled());

        // Sleeping 1100 ms outlasts the one-second cooldown, so the next use is no longer
        // cancelled.
        Thread.sleep(1100);
        assertFalse(run("alice use").contains("cancelled"));
    }

    @Test
    void applesBowAndCrossbowEachSetTheirOwnKey() throws Exception {
        start("cooldown-durations:\n  golden_apple: 1\n  enchanted_golden_apple: 2\n  bow: 3\n  crossbow: 4\nslot-cooldown: true\n");

        // With AIR in the main hand, the enchanted golden apple in the off hand is the item used.
        // The durations of 1 to 4 seconds give 20 to 80 ticks.
        String out = run("join alice", "alice hold GOLDEN_APPLE", "alice use",
                "alice hold ENCHANTED_GOLDEN_APPLE off", "alice hold AIR", "alice use",
                "alice hold BOW", "alice use", "alice hold CROSSBOW", "alice use");

        assertTrue(out.contains("[alice] cooldown GOLDEN_APPLE 20 ticks"));
        assertTrue(out.contains("[alice] cooldown ENCHANTED_GOLDEN_APPLE 40 ticks"));
        assertTrue(out.contains("[alice] cooldown BOW 60 ticks"));
        assertTrue(out.contains("[alice] cooldown CROSSBOW 80 ticks"));
    }

    @Test
    void anItemInNeitherHandPutsNoCooldownOnTheOffHandItem() throws Exception {
        start("cooldown-durations:\n  shield: 5\n  bow: 3\nslot-cooldown: true\n");
        run("join alice", "alice hold CROSSBOW", "alice hold SHIELD off");
        Player alice = Bukkit.getOnlinePlayers().iterator().next();
        ItemStack fired = new ItemStack(Material.CROSSBOW);
        // Unlike the held crossbow, the fired one carries riptide, so it matches neither hand's
        // item.
        fired.addUnsafeEnchantment(Enchantment.RIPTIDE, 1);

        server.callEvent(new EntityShootBowEvent(alice, fired));
        String out = output();
        run("alice hold BOW off");
        // The eaten golden apple matches neither the main-hand crossbow nor the off-hand bow.
        server.callEvent(new PlayerItemConsumeEvent(alice, new ItemStack(Material.GOLDEN_APPLE)));
        out += output();

        // Passing out as the message shows every printed line if the assertion fails.
        assertFalse(out.contains(" cooldown "), out);
    }

    @Test
    void tridentThrowAndRiptideSetTheirOwnKeys() throws Exception {
        start("cooldown-durations:\n  trident: 1\n  riptide_trident: 2\nslot-cooldown: true\n");
        run("join alice", "alice hold TRIDENT riptide");
        Player alice = Bukkit.getOnlinePlayers().iterator().next();
        // Trident adds no methods to Projectile, so a lambda can supply getShooter, which makes
        // alice the shooter.
        server.callEvent(new ProjectileLaunchEvent((Trident) () -> alice));
        String out = output();

        // Bob's plain trident gets the one-second key. Carol holds a riptide trident in the off
        // hand and, like alice, gets the 40 ticks of the riptide key.
        out += run("join bob", "bob hold TRIDENT", "bob use", "join carol", "carol hold TRIDENT riptide off", "carol use");

        assertTrue(out.contains("[alice] cooldown TRIDENT 40 ticks"));
        assertTrue(out.contains("[bob] cooldown TRIDENT 20 ticks"));
        assertTrue(out.contains("[carol] cooldown TRIDENT 40 ticks"));
    }

    @Test
    void noCooldownWhenDisabledBypassedOrInABlacklistedWorld() throws Exception {
        String config = "cooldown-durations:\n  golden_apple: 1\n  ender_pearl: 1\n  bow: 1\nenable-cooldowns:\n  bow: false\n"
                + "slot-cooldown: true\nblacklist-world:\n  enabled: true\n  worlds: [world_nether]\n";
        start(config + "op-bypass: true\n");

        // Alice's bow is disabled, bob has the bypass permission, carol is an op while op-bypass
        // is on, and dave is in the blacklisted nether world, so none of them gets a cooldown.
        String out = run("join alice", "alice hold BOW", "alice use",
                "join bob lightitemcooldown.bypass", "bob hold ENDER_PEARL", "bob use", "bob hold GOLDEN_APPLE", "bob use",
                "join carol op", "carol hold GOLDEN_APPLE", "carol use",
                "join dave", "dave world world_nether", "dave hold GOLDEN_APPLE", "dave use");
        assertFalse(out.contains(" cooldown "), out);

        // Rewriting the config with op-bypass off and then reloading puts the op carol under the
        // one-second, 20-tick golden apple cooldown.
        Files.writeString(folder.toPath().resolve("plugins/LightItemCooldown/config.yml"), config + "op-bypass: false\n");
        assertTrue(run("/lightitemcooldown reload", "carol use").contains("[carol] cooldown GOLDEN_APPLE 20 ticks"));
    }
}
