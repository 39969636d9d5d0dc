/*
 * Polls the Spigot update API for the newest published version string of one resource and tells
 * the console and online operators when it differs from the plugin's own version. checkForUpdate
 * fetches off the main thread and stores the result in latestVersion, which onPlayerJoin later
 * reads to notify operators who join. The constructor only registers the join listener; checks run
 * after checkOnStartup or startUpdateCheckTask is called.
 */
package dev.galrafen.lightitemcooldown.Update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker implements Listener {
    private final JavaPlugin plugin;
    private final int resourceId;
    private String latestVersion = null;
    /**
     * Scheduler delays are in ticks, so 20 ticks per second times 60 times 60 gives 72000 ticks,
     * one hour at the normal tick rate.
     */
    private static final long CHECK_INTERVAL = 20 * 60 * 60; // Check every hour
	private final String spigotLink = "https://www.spigotmc.org/resources/lightitemcooldown.119480/";

    /**
     * The listener is registered here, so join notices are live as soon as the object exists,
     * though they stay silent until a check has set latestVersion.
     */
    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // Method to check for updates
    public void checkForUpdate() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // A JVM system property can replace the API base address; the resource id is appended
            // as a query parameter.
            try (InputStream is = new URL(System.getProperty("lightitemcooldown.update-api", "https://api.spigotmc.org") + "/legacy/update.php?resource=" + resourceId).openStream();
                 Scanner scanner = new Scanner(is)) {

                if (scanner.hasNext()) {
                    // Only the first whitespace-separated token of the response is kept, and it
                    // stays in the shared field for later join notices.
                    latestVersion = scanner.next();
                    String currentVersion = plugin.getDescription().getVersion();

                    // This is plain string equality, so a current version of 1.2 and a fetched
                    // 1.2.0 still count as different and trigger the notice.
                    if (!currentVersion.equals(latestVersion)) {
                        sendUpdateMessage(false); // Notify about the update
                    } 
                }
            } catch (IOException e) {
                // On a failed request latestVersion keeps whatever an earlier check stored, or
                // stays null if none succeeded.
                plugin.getLogger().info("Could not check for updates: " + e.getMessage());
            }
        });
    }

    // Method to send the update message
    private void sendUpdateMessage(boolean isLatest) {
        // Every caller shown passes false, so the console and operator broadcast below always runs
        // when this method is reached.
        if (!isLatest) {
            // Console message
            String consoleMessage = ChatColor.translateAlternateColorCodes('&',
                "&8-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ----------------\n" +
                "\n" +
                "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &e⚠ A new update is available: &b" + latestVersion + "\n" +
                "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &7Your current version: &c" + plugin.getDescription().getVersion() + "\n" +
                "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &ePlease download the latest version: &f" + spigotLink + "\n" +
                "&8-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ----------------\n");
            Bukkit.getConsoleSender().sendMessage(consoleMessage);

            // In-game message for operators
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Only operators get the in-game notice; other players see nothing.
                if (player.isOp()) {
                    // Create a TextComponent for the in-game message
                    TextComponent message = new TextComponent(
                        ChatColor.translateAlternateColorCodes('&',
                            "&8&m-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ----------------\n" +
                            "\n" +
                            "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &e⚠ A new update is available: &b" + latestVersion + "\n" +
                            "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &7Your current version: &c" + plugin.getDescription().getVersion() + "\n")
                    );

                    // Add a clickable part for downloading
                    TextComponent clickablePart = new TextComponent(
                        ChatColor.translateAlternateColorCodes('&', "&e[Click to Update]")
                    );
                    // OPEN_URL makes the client offer to open the resource page when the text is
                    // clicked.
                    clickablePart.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, spigotLink));
                    // addExtra appends the clickable part after the two info lines, so the button
                    // appears just above the closing rule.
                    message.addExtra(clickablePart);

                    // Add the final line
                    message.addExtra(new TextComponent(ChatColor.translateAlternateColorCodes('&',
                        "\n&8&m-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ----------------")));

                    // Send the message to the player
                    player.spigot().sendMessage(message);
                }
            }
        }
    }

    // Method to check for updates on startup
    public void checkOnStartup() {
        // This task runs on the main thread, and checkForUpdate then moves the network request
        // onto its own asynchronous task.
        plugin.getServer().getScheduler().runTaskLater(plugin, this::checkForUpdate, 20L); // Delay of 1 second
    }

    // Method to start periodic update checks
    public void startUpdateCheckTask() {
        // The first periodic run waits a full interval, so the startup check is the only one made
        // during the first hour.
        new BukkitRunnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }.runTaskTimerAsynchronously(plugin, CHECK_INTERVAL, CHECK_INTERVAL);
    }

    // Event handler for player join
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (player.isOp()) {
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                // A null value means no check has read a version yet, so operators who join before
                // the first successful fetch get no message.
                if (latestVersion != null && !plugin.getDescription().getVersion().equals(latestVersion)) {
                    // Create a TextComponent for the join message
                    TextComponent message = new TextComponent(
                        ChatColor.translateAlternateColorCodes('&',
                            "&8&m-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ----------------\n" +
                            "\n" +
                            "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &e⚠ A new update is available: &b" + latestVersion + "\n" +
                            "&bʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ➜ &7Your current version: &c" + plugin.getDescription().getVersion() + "\n")
                    );

                    // Add a clickable part for downloading
                    TextComponent clickablePart = new TextComponent(
                        ChatColor.translateAlternateColorCodes('&', "&e[Click to Update]")
                    );
                    clickablePart.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, spigotLink));
                    message.addExtra(clickablePart);

                    // Add the final line
                    message.addExtra(new TextComponent(ChatColor.translateAlternateColorCodes('&',
                        "\n&8&m-------------------ʟɪɢʜᴛɪᴛᴇᴍᴄᴏᴏʟᴅᴏᴡɴ----------------")));

                    // Send the message to the player
                    player.spigot().sendMessage(message);
                }
            });
        }
    }
}
