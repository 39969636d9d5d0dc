/*
 * Handles the main plugin command by dispatching on its first argument: "reload" goes to
 * ReloadCommand, "discord" to DiscordCommand, and anything else gets an invalid-command message.
 * With no arguments a usage message is sent instead. Both messages are read from the plugin config
 * on every call, fall back to built-in defaults, and pass through
 * HexColor.translateAlternateColorCodes before sending.
 */
package dev.galrafen.lightitemcooldown.Command;

import dev.galrafen.lightitemcooldown.CoolDown.CooldownConfig;
import dev.galrafen.lightitemcooldown.HexColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class LightItemCoolDownCommand implements CommandExecutor {

    private final JavaPlugin plugin;
    private final CooldownConfig cooldownConfig;

    public LightItemCoolDownCommand(JavaPlugin plugin, CooldownConfig cooldownConfig) {
        this.plugin = plugin;
        this.cooldownConfig = cooldownConfig;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String usageMessage = plugin.getConfig().getString("messages.usage", "#ff1100Usage: #dcadff/lightitemcooldown reload | /lightitemcooldown discord");
        String invalidCommandMessage = plugin.getConfig().getString("messages.invalid-command", "&cInvalid command. Usage: /lightitemcooldown reload | /lightitemcooldown discord");

        if (args.length == 0) {
            sender.sendMessage(HexColor.translateAlternateColorCodes('&', usageMessage));
            return true;
        }

        // Lowercasing makes the subcommand case-insensitive, so "RELOAD" also reloads; any
        // arguments after the first are ignored.
        switch (args[0].toLowerCase()) {
            case "reload":
                new ReloadCommand(cooldownConfig).onCommand(sender, command, label, args);
                break;
            case "discord":
                new DiscordCommand().execute(sender);
                break;
            default:
                sender.sendMessage(HexColor.translateAlternateColorCodes('&', invalidCommandMessage));
                break;
        }

        // Returning true in every case means Bukkit never prints the plugin.yml usage text for
        // this command.
        return true;
    }
}
