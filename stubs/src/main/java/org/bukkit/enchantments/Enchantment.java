// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment RIPTIDE = new Enchantment() {
    };
}
