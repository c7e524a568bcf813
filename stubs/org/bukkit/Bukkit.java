// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Server getConsoleSender() {
		return server;
	}

	public static Player getPlayerExact(String name) {
		return server.players.contains(name.toLowerCase()) ? new Player() : null;
	}
}
