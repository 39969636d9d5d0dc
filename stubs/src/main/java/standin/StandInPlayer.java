// Stand-in for a player on a Minecraft server, which no registry serves: what the plug-in asks of a
// player, and what it sends to one, printed by the stand-in server.
package standin;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player, PlayerInventory {
    final String name;
    final Map<Material, Long> cooldowns = new ConcurrentHashMap<>();
    World world = () -> "world";
    ItemStack mainHand = new ItemStack(Material.AIR);
    ItemStack offHand = new ItemStack(Material.AIR);
    private final StandInServer server;
    private final boolean op;
    private final List<String> permissions;
    private final UUID uniqueId = UUID.randomUUID();

    StandInPlayer(StandInServer server, String name, boolean op, List<String> permissions) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    // Granted to the player, else the default that plugin.yml gives, else ops only.
    @Override
    public boolean hasPermission(String permission) {
        if (permissions.contains(permission)) {
            return true;
        }
        // Only the exact defaults true, false and not op are told apart; Bukkit also reads
        // spellings such as notop or !op, which here fall to ops only.
        return switch (String.valueOf(server.permissionDefaults.get(permission))) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public PlayerInventory getInventory() {
        return this;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    @Override
    public ItemStack getItemInOffHand() {
        return offHand;
    }

    @Override
    public void setCooldown(Material material, int ticks) {
        // Counted in wall-clock milliseconds at 50 per tick, where Bukkit counts server ticks.
        cooldowns.put(material, System.currentTimeMillis() + ticks * 50L);
        server.print("[" + name + "] cooldown " + material + " " + ticks + " ticks");
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                StandInPlayer.this.sendMessage(StandInServer.text(component));
            }
        };
    }
}
