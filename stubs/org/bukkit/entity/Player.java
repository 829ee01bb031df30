// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;

public class Player {
	private final String name;
	private final World world;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
		world.getPlayers().add(this);
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Prints "[name] message" to standard output, not to a client.
	 */
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
