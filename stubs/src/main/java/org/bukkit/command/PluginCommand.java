// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // No permission or plugin-enabled check here, unlike Bukkit, which tests both first.
        if (!executor.onCommand(sender, this, commandLabel, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", commandLabel));
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer.onTabComplete(sender, this, alias, args);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
