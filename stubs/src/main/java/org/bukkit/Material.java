// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit;

public enum Material {
    AIR, BOW, CROSSBOW, ENCHANTED_GOLDEN_APPLE, ENDER_PEARL, GOLDEN_APPLE, SHIELD, TRIDENT
}
