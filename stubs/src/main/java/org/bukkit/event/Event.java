// Stand-in for the Bukkit API, which no registry serves.
package org.bukkit.event;

public abstract class Event {
}
