/*
 * Caches the plugin's FileConfiguration and offers typed lookups for durations, per-item enable
 * flags, slot cooldowns, op bypass, the world blacklist and the reload message. The constructor
 * loads it once; reload() re-reads the file and replaces the cached reference, so callers see new
 * values on their next getter call.
 */
package dev.galrafen.lightitemcooldown.CoolDown;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class CooldownConfig {

    private final JavaPlugin plugin;
    private FileConfiguration config;

    public CooldownConfig(JavaPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    public long getCooldownDuration(String key) {
        // Value is in seconds; a missing key gives 0, so the stored end time equals the moment of
        // use and no cooldown is active.
        return config.getLong("cooldown-durations." + key, 0);
    }

    public boolean isCooldownEnabled(String key) {
        return config.getBoolean("enable-cooldowns." + key, true);
    }

    public boolean isSlotCooldownEnabled() {
        return config.getBoolean("slot-cooldown");
    }

    public boolean isOpBypassEnabled() {
        return config.getBoolean("op-bypass", false);
    }

    public String getReloadMessage() {
        return config.getString("reload-message", "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ #f5d984Configuration reloaded successfully.");
    }

    public boolean isWorldBlacklistEnabled() {
        return config.getBoolean("blacklist-world.enabled", false);
    }

    public List<String> getBlacklistedWorlds() {
        return config.getStringList("blacklist-world.worlds");
    }
}
