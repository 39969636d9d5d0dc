/*
 * Handles the reload command by re-reading the configuration through the shared CooldownConfig and
 * replying to the sender with the configured message.
 */
package dev.galrafen.lightitemcooldown;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    private final CooldownConfig cooldownConfig;

    public ReloadCommand(CooldownConfig cooldownConfig) {
        this.cooldownConfig = cooldownConfig;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload configuration
        cooldownConfig.reload();

        // Send a message back to the sender
        String reloadMessage = cooldownConfig.getReloadMessage();
        // Turns '&'-prefixed color codes in the configured text into chat colors, so &a in the
        // default message becomes green.
        String coloredMessage = ChatColor.translateAlternateColorCodes('&', reloadMessage);
        sender.sendMessage(coloredMessage);

        return true;
    }
}
