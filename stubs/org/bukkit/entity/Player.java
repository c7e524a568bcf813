// Stand-in for a player who is online.
package org.bukkit.entity;

public class Player {
}
