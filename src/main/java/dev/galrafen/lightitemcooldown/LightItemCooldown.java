/*
 * Plugin entry point: on enable it ensures a config file exists, builds the shared CooldownConfig,
 * starts the update checker and metrics, then registers the item-use listener and the
 * lightitemcooldown command. Listener and executor get the same CooldownConfig instance, so a
 * command reload changes what the listener reads.
 */
package dev.galrafen.lightitemcooldown;

import dev.galrafen.lightitemcooldown.Command.LightItemCoolDownCommand;
import dev.galrafen.lightitemcooldown.Command.LightItemCoolDownTabComplete;
import dev.galrafen.lightitemcooldown.CoolDown.CooldownConfig;
import dev.galrafen.lightitemcooldown.CoolDown.PlayerItemUseListener;
import dev.galrafen.lightitemcooldown.Update.UpdateChecker;
import org.bstats.bukkit.Metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class LightItemCooldown extends JavaPlugin {

    private CooldownConfig cooldownConfig;
    /**
     * Lives as long as the plugin and is handed to the listener by reference; config reloads never
     * clear it.
     */
    private final Map<String, Map<UUID, Long>> cooldowns = new HashMap<>();
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        // Must precede CooldownConfig, whose constructor reloads the config from disk.
        saveDefaultConfig();
        cooldownConfig = new CooldownConfig(this);

        updateChecker = new UpdateChecker(this, 119480);
        updateChecker.checkOnStartup();
        updateChecker.startUpdateCheckTask();

        int pluginId = 25644;
        new Metrics(this, pluginId);

        getServer().getPluginManager().registerEvents(new PlayerItemUseListener(cooldowns, cooldownConfig), this);
        getCommand("lightitemcooldown").setTabCompleter(new LightItemCoolDownTabComplete());
        getCommand("lightitemcooldown").setExecutor(new LightItemCoolDownCommand(this, cooldownConfig));
    }
}
