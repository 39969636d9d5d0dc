/*
 * Returns tab completions for the plug-in command: for the first argument, those of reload and
 * discord that start with the typed text; for any other argument count, an empty list.
 */
package dev.galrafen.lightitemcooldown.Command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class LightItemCoolDownTabComplete implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument is a subcommand.
        if (args.length == 1) {
            for (String subcommand : List.of("reload", "discord")) {
                // Lowercasing lets "RE" match reload, and an empty argument matches both.
                if (subcommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}
