/*
 * Builds an aqua chat prefix with a green clickable child that opens an invite link, then sends it
 * through the Spigot component API.
 */
package dev.galrafen.lightitemcooldown.Command;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;

public class DiscordCommand {
    public void execute(CommandSender sender) {
        TextComponent message = new TextComponent("Join the Discord - ");
        TextComponent link = new TextComponent("click to go chat.example/invite");
        link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/invite"));
        
        message.setColor(ChatColor.AQUA);
        // Set explicitly so the appended child does not inherit the parent's aqua.
        link.setColor(ChatColor.GREEN);

        message.addExtra(link);

        sender.spigot().sendMessage(message);
    }
}
