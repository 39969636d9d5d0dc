// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares far fewer methods than Bukkit's Player interface does.
 */
public interface Player extends LivingEntity, CommandSender {
    UUID getUniqueId();

    World getWorld();

    boolean isOp();

    boolean hasPermission(String name);

    PlayerInventory getInventory();

    void setCooldown(Material material, int ticks);

    @Override
    Spigot spigot();

    class Spigot extends CommandSender.Spigot {
    }
}
