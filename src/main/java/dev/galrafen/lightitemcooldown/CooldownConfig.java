/*
 * Reads the cooldown settings from the plugin's configuration file and caches the loaded
 * configuration for lookups. The constructor loads it once, and reload re-reads it, so each getter
 * reflects the most recent load.
 */
package dev.galrafen.lightitemcooldown;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class CooldownConfig {

    private final JavaPlugin plugin;
    private FileConfiguration config;

    public CooldownConfig(JavaPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Re-reads the file from disk before fetching it, so the cached reference is replaced with the
     * fresh one.
     */
    public void reload() {
        plugin.reloadConfig();
        config = plugin.getConfig();
    }

    /**
     * The value is in seconds, since the listener multiplies it by 1000; a missing key yields 0.
     */
    public long getCooldownDuration(String key) {
        return config.getLong("cooldown-durations." + key, 0L);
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
        return config.getString("reload-message", "&aConfiguration reloaded.");
    }
}
