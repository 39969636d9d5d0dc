// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends ProjectileSource {
}
