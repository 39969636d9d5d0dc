/*
 * Tracks per-player cooldowns for a fixed set of items by listening to consume, bow-shot,
 * projectile-launch, ender-pearl teleport and riptide events. Each handler works out a config key,
 * either from the item's material through getKeyFromMaterial or as a fixed string, and passes it
 * to applyCooldown. applyCooldown checks CooldownConfig and updates the map given to the
 * constructor, so any other holder of that map sees the same expiry times. When slot cooldowns are
 * on, it also sets the client-side item cooldown.
 */
package dev.galrafen.lightitemcooldown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRiptideEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerItemUseListener implements Listener {

    /**
     * Maps each item key to player UUIDs and their expiry times in epoch milliseconds; it is the
     * caller's map, stored without copying.
     */
    private final Map<String, Map<UUID, Long>> cooldowns;
    private final CooldownConfig cooldownConfig;

    public PlayerItemUseListener(Map<String, Map<UUID, Long>> cooldowns, CooldownConfig cooldownConfig) {
        this.cooldowns = cooldowns;
        this.cooldownConfig = cooldownConfig;
    }

    @EventHandler
    public void onPlayerConsume(PlayerItemConsumeEvent event) {
        ItemStack item = event.getItem();
        if (item == null) return;

        Material material = item.getType();
        String key = getKeyFromMaterial(material, item);

        if (key != null) {
            applyCooldown(event.getPlayer(), key, material);
        }
    }

    @EventHandler
    public void onEntityShootBow(EntityShootBowEvent event) {
        // Only players are tracked, so mobs shooting bows are ignored.
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        ItemStack bow = event.getBow();
        if (bow == null) return;

        Material material = bow.getType();
        String key = getKeyFromMaterial(material, bow); // Pass bow for check

        if (key != null) {
            applyCooldown(player, key, material);
        }
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        // Check if the projectile is a Trident
        Projectile projectile = event.getEntity();
        // Non-player shooters return here, which also keeps the cast below valid.
        if (!(projectile.getShooter() instanceof Player)) return;

        Player player = (Player) projectile.getShooter();

        if (projectile instanceof Trident) {
            // Check if the player has a Riptide Trident in the main hand
            ItemStack tridentItem = player.getInventory().getItemInMainHand();
            // Only the main hand is read, so a trident thrown from the off hand, with something
            // else in the main hand, gets no cooldown.
            if (tridentItem.getType() != Material.TRIDENT) return;

            // Check if the trident has the Riptide enchantment
            int riptideLevel = tridentItem.getEnchantmentLevel(Enchantment.RIPTIDE);
            // The key is chosen by enchantment, so riptide and plain tridents have separate
            // durations and separate entries in the map.
            if (riptideLevel > 0) {
                // Apply Riptide Trident cooldown
                applyCooldown(player, "riptide_trident", Material.TRIDENT);
            } else {
                // Apply normal Trident cooldown
                applyCooldown(player, "trident", Material.TRIDENT);
            }
        }
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // The ender pearl cooldown starts when the pearl lands and teleports the player, not when
        // it is thrown.
        if (event.getCause() != PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            return; // Only handle Ender Pearl teleports
        }

        Player player = event.getPlayer();
        applyCooldown(player, "ender_pearl", Material.ENDER_PEARL);
    }

    @EventHandler
    public void onPlayerRiptide(PlayerRiptideEvent event) {
        Player player = event.getPlayer();
        ItemStack trident = player.getInventory().getItemInMainHand();

        // Check if the player is using a Trident with the Riptide enchantment
        if (trident.getType() == Material.TRIDENT) {
            int riptideLevel = trident.getEnchantmentLevel(Enchantment.RIPTIDE);
            if (riptideLevel > 0) {
                // Apply Riptide Trident cooldown
                applyCooldown(player, "riptide_trident", Material.TRIDENT);
            }
        }
    }

    private void applyCooldown(Player player, String key, Material material) {
        // Keys missing from enable-cooldowns count as enabled, because isCooldownEnabled defaults
        // to true.
        if (!cooldownConfig.isCooldownEnabled(key)) return;

        // The permission always bypasses; operator status bypasses only when op-bypass is set.
        if (player.hasPermission("lightitemcooldown.bypass") || (player.isOp() && cooldownConfig.isOpBypassEnabled())) {
            return;
        }

        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();
        // Configured seconds become milliseconds, for example 15 becomes 15000.
        long cooldownTime = cooldownConfig.getCooldownDuration(key) * 1000;

        Map<UUID, Long> itemCooldowns = cooldowns.computeIfAbsent(key, k -> new HashMap<>());

        // An unexpired entry returns early, so repeat uses during a cooldown neither extend nor
        // reset it; an entry at or past its expiry is overwritten below.
        if (itemCooldowns.containsKey(playerId)) {
            long timeLeft = (itemCooldowns.get(playerId) - currentTime);
            if (timeLeft > 0) {
                return;
            }
        }

        itemCooldowns.put(playerId, currentTime + cooldownTime);

        if (cooldownConfig.isSlotCooldownEnabled()) {
            // Converts milliseconds to game ticks at 50 ms per tick, so 15000 ms gives 300 ticks;
            // the int cast truncates.
            player.setCooldown(material, (int) (cooldownTime / 50));
        }

        cooldowns.put(key, itemCooldowns);
    }

    private String getKeyFromMaterial(Material material, ItemStack item) {
        // Maps a material to its config key, or to null for any other material so that callers
        // skip it; for tridents, the item's Riptide level chooses between the two trident keys.
        switch (material) {
            case SHIELD:
                return "shield";
            case BOW:
                return "bow";
            case CROSSBOW:
                return "crossbow";
            case TRIDENT:
                // Check if the trident has the Riptide enchantment
                int riptideLevel = item.getEnchantmentLevel(Enchantment.RIPTIDE);
                if (riptideLevel > 0) {
                    return "riptide_trident";
                }
                return "trident";
            case ENDER_PEARL:
                return "ender_pearl";
            case GOLDEN_APPLE:
                return "golden_apple";
            case ENCHANTED_GOLDEN_APPLE:
                return "enchanted_golden_apple";
            default:
                return null;
        }
    }
}
