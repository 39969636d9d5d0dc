/*
 * Tracks per-player item cooldowns in a shared map from item key to player UUID to end time in
 * epoch milliseconds, fed by Bukkit events. Ender pearls have their own path: throws and pearl
 * teleports record a cooldown through handleCooldown, and right-click interactions are cancelled
 * while checkCooldown finds one active. Consumed items, bows and tridents are mapped to config
 * keys and passed to applyCooldown, which records the end time and can set the client item
 * cooldown. Every path skips blacklisted worlds and bypassing players, and durations are read from
 * CooldownConfig at the moment of use.
 */
package dev.galrafen.lightitemcooldown.CoolDown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRiptideEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerItemUseListener implements Listener {

    /**
     * Owned by the plugin class and shared by reference; the outer key is a config item key such
     * as "ender_pearl" or "bow", the inner value the millisecond time when that player's cooldown
     * ends.
     */
    private final Map<String, Map<UUID, Long>> cooldowns;
    private final CooldownConfig cooldownConfig;
    private final WorldBlacklistManager worldBlacklistManager;

    public PlayerItemUseListener(Map<String, Map<UUID, Long>> cooldowns, CooldownConfig cooldownConfig) {
        this.cooldowns = cooldowns;
        this.cooldownConfig = cooldownConfig;
        // Built on the same CooldownConfig, so blacklist changes from a reload apply here too.
        this.worldBlacklistManager = new WorldBlacklistManager(cooldownConfig);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only ender pearls are gated on interaction; getItem() is null when the hand is empty.
        if (event.getItem() == null || event.getItem().getType() != Material.ENDER_PEARL) {
            return;
        }

        // Left clicks and physical actions cannot throw a pearl, so they are never cancelled.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if (worldBlacklistManager.isInBlacklistedWorld(event.getPlayer())) {
            return;
        }

        if (checkCooldown(event.getPlayer())) {
            // Cancelling stops the pearl from being thrown while the recorded end time is still in
            // the future.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        // Only pearls thrown by players start the pearl cooldown here; thrown tridents are handled
        // by onProjectileLaunchTrident.
        if (!(projectile instanceof EnderPearl)) {
            return;
        }

        if (!(projectile.getShooter() instanceof Player)) {
            return;
        }

        Player player = (Player) projectile.getShooter();
        if (worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        // Records the end time at throw time; the teleport on landing overwrites it later.
        handleCooldown(player);
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        if (event.getCause() != PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            return;
        }

        if (worldBlacklistManager.isInBlacklistedWorld(event.getPlayer())) {
            return;
        }

        // handleCooldown overwrites rather than extends, so the window counts from landing: with a
        // 5 s duration, a throw at 0 ms and a landing at 1200 ms leave an end time of 6200 ms.
        handleCooldown(event.getPlayer());
    }

    @EventHandler
    public void onPlayerConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        if (worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        ItemStack item = event.getItem();
        if (item == null) {
            return;
        }

        // Hands are compared with isSimilar, which ignores stack amount, so the eaten item still
        // matches the stack it came from.
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();
        ItemStack offHandItem = player.getInventory().getItemInOffHand();

        // Not the main-hand item: use the off-hand item instead
        if (!item.isSimilar(mainHandItem)) {
            item = offHandItem;
            if (!event.getItem().isSimilar(offHandItem)) {
                return;
            }
        }

        Material material = item.getType();
        // Null for materials without a configured key, such as ordinary food, which then get no
        // cooldown.
        String key = getKeyFromMaterial(material, item);
        if (key != null) {
            applyCooldown(player, key, material);
        }
    }

    @EventHandler
    public void onEntityShootBow(EntityShootBowEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        if (worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        ItemStack bow = event.getBow();
        if (bow == null) {
            return;
        }

        // Resolves which hand fired, as in onPlayerConsume, so the key and client cooldown follow
        // that stack's material.
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();
        ItemStack offHandItem = player.getInventory().getItemInOffHand();

        // Not the main-hand item: use the off-hand item instead
        if (!bow.isSimilar(mainHandItem)) {
            bow = offHandItem;
            if (!event.getBow().isSimilar(offHandItem)) {
                return;
            }
        }

        Material material = bow.getType();
        String key = getKeyFromMaterial(material, bow);
        if (key != null) {
            applyCooldown(player, key, material);
        }
    }

    @EventHandler
    public void onPlayerRiptide(PlayerRiptideEvent event) {
        Player player = event.getPlayer();
        if (worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        // The event carries no item, so the trident is looked up in the main hand first, then the
        // off hand.
        ItemStack trident = player.getInventory().getItemInMainHand();
        if (trident.getType() != Material.TRIDENT) {
            trident = player.getInventory().getItemInOffHand();
            if (trident.getType() != Material.TRIDENT) {
                return;
            }
        }

        int riptideLevel = trident.getEnchantmentLevel(Enchantment.RIPTIDE);
        // Only the presence of Riptide matters; its level does not change the duration.
        if (riptideLevel > 0) {
            applyCooldown(player, "riptide_trident", Material.TRIDENT);
        }
    }

    /**
     * Runs for every projectile launch alongside onProjectileLaunch; the Trident check below
     * limits it to thrown tridents.
     */
    @EventHandler
    public void onProjectileLaunchTrident(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        if (!(projectile.getShooter() instanceof Player)) {
            return;
        }

        Player player = (Player) projectile.getShooter();
        if (worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        if (projectile instanceof Trident) {
            // Same hand search as onPlayerRiptide; riptide tridents get their own key so they can
            // have a separate duration and enable flag.
            ItemStack tridentItem = player.getInventory().getItemInMainHand();
            if (tridentItem.getType() != Material.TRIDENT) {
                tridentItem = player.getInventory().getItemInOffHand();
                if (tridentItem.getType() != Material.TRIDENT) {
                    return;
                }
            }

            int riptideLevel = tridentItem.getEnchantmentLevel(Enchantment.RIPTIDE);
            if (riptideLevel > 0) {
                applyCooldown(player, "riptide_trident", Material.TRIDENT);
            } else {
                applyCooldown(player, "trident", Material.TRIDENT);
            }
        }
    }

    /**
     * Pearl recording path: unlike applyCooldown it writes the end time unconditionally, so every
     * call restarts the window.
     */
    private void handleCooldown(Player player) {
        if (shouldBypass(player) || worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Durations are configured in seconds: 5 becomes 5000 ms.
        long cooldownTime = cooldownConfig.getCooldownDuration("ender_pearl") * 1000L;

        Map<UUID, Long> itemCooldowns = cooldowns.computeIfAbsent("ender_pearl", k -> new HashMap<>());
        itemCooldowns.put(player.getUniqueId(), currentTime + cooldownTime);
        cooldowns.put("ender_pearl", itemCooldowns);

        if (cooldownConfig.isSlotCooldownEnabled()) {
            // Client cooldown in ticks at 20 per second: 5 s gives 100 ticks, matching the 5000 ms
            // stored above.
            player.setCooldown(Material.ENDER_PEARL, (int) (cooldownConfig.getCooldownDuration("ender_pearl") * 20L));
        }
    }

    /**
     * True only while a recorded pearl end time lies strictly in the future; bypassing players,
     * blacklisted worlds and players with no entry are never blocked.
     */
    private boolean checkCooldown(Player player) {
        if (shouldBypass(player) || worldBlacklistManager.isInBlacklistedWorld(player)) {
            return false;
        }

        Map<UUID, Long> itemCooldowns = cooldowns.get("ender_pearl");
        if (itemCooldowns == null) {
            return false;
        }

        Long cooldownEnd = itemCooldowns.get(player.getUniqueId());
        if (cooldownEnd == null) {
            return false;
        }

        // Strict comparison: a 0 s duration stores the current time, which a later read does not
        // exceed, so nothing is blocked.
        return cooldownEnd > System.currentTimeMillis();
    }

    /**
     * Checks only the ender_pearl enable flag; the bypass permission, or op status with op-bypass
     * enabled, also exempts the player.
     */
    private boolean shouldBypass(Player player) {
        return !cooldownConfig.isCooldownEnabled("ender_pearl") ||
               player.hasPermission("lightitemcooldown.bypass") ||
               (player.isOp() && cooldownConfig.isOpBypassEnabled());
    }

    /**
     * Records a cooldown for the key unless it is disabled, the world is blacklisted or the player
     * bypasses; it never cancels the triggering event, only stores the end time and optionally
     * sets the client cooldown.
     */
    private void applyCooldown(Player player, String key, Material material) {
        if (!cooldownConfig.isCooldownEnabled(key) || worldBlacklistManager.isInBlacklistedWorld(player)) {
            return;
        }

        if (player.hasPermission("lightitemcooldown.bypass") || (player.isOp() && cooldownConfig.isOpBypassEnabled())) {
            return;
        }

        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();
        long cooldownTime = cooldownConfig.getCooldownDuration(key) * 1000L;

        Map<UUID, Long> itemCooldowns = cooldowns.computeIfAbsent(key, k -> new HashMap<>());

        // An unexpired entry is kept as is, so using the item again during the window does not
        // extend it; an expired or missing entry is replaced.
        if (itemCooldowns.containsKey(playerId)) {
            long timeLeft = itemCooldowns.get(playerId) - currentTime;
            if (timeLeft > 0) {
                return;
            }
        }

        itemCooldowns.put(playerId, currentTime + cooldownTime);

        if (cooldownConfig.isSlotCooldownEnabled()) {
            // Milliseconds to ticks at 50 ms per tick: 3000 ms becomes 60 ticks, and the int cast
            // drops any remainder.
            player.setCooldown(material, (int) (cooldownTime / 50L));
        }

        cooldowns.put(key, itemCooldowns);
    }

    /**
     * Tridents split on Riptide so riptide use and throwing have separate settings; any unlisted
     * material returns null, which callers treat as no cooldown.
     */
    private String getKeyFromMaterial(Material material, ItemStack item) {
        switch (material) {
            case SHIELD:
                return "shield";
            case BOW:
                return "bow";
            case CROSSBOW:
                return "crossbow";
            case TRIDENT:
                int riptideLevel = item.getEnchantmentLevel(Enchantment.RIPTIDE);
                if (riptideLevel > 0) {
                    return "riptide_trident";
                }
                return "trident";
            case GOLDEN_APPLE:
                return "golden_apple";
            case ENCHANTED_GOLDEN_APPLE:
                return "enchanted_golden_apple";
            default:
                return null;
        }
    }
}
