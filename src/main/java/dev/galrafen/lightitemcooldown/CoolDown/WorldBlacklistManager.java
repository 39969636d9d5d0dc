/*
 * Decides whether a player's current world is excluded from cooldowns, reading the enable flag and
 * world list from CooldownConfig on every call so reloads take effect immediately.
 */
package dev.galrafen.lightitemcooldown.CoolDown;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldBlacklistManager {

    private final CooldownConfig cooldownConfig;

    public WorldBlacklistManager(CooldownConfig cooldownConfig) {
        this.cooldownConfig = cooldownConfig;
    }

    public boolean isInBlacklistedWorld(Player player) {
        if (!cooldownConfig.isWorldBlacklistEnabled()) {
            return false;
        }

        List<String> blacklistedWorlds = cooldownConfig.getBlacklistedWorlds();
        if (blacklistedWorlds == null || blacklistedWorlds.isEmpty()) {
            return false;
        }

        World world = player.getWorld();
        // Exact, case-sensitive match on the world name.
        return blacklistedWorlds.contains(world.getName());
    }
}
