/*
 * Reloads the cooldown configuration, then sends the sender a confirmation message colored through
 * HexColor.
 */
package dev.galrafen.lightitemcooldown.Command;

import dev.galrafen.lightitemcooldown.CoolDown.CooldownConfig;
import dev.galrafen.lightitemcooldown.HexColor;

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
        // Reloading comes first so the confirmation text is read from the freshly loaded config
        // rather than the previous one.
        cooldownConfig.reload();
        String reloadMessage = cooldownConfig.getReloadMessage();
        String coloredMessage = HexColor.translateAlternateColorCodes('&', reloadMessage);
        sender.sendMessage(coloredMessage);
        // Returns true regardless, so no usage text is shown.
        return true;
    }
}
