package me.Newb.main.timers;

import java.util.HashSet;

import me.Newb.main.Main;
import me.Newb.main.listeners.PlayerListeners;

import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class BedTimer extends BukkitRunnable {

	private PlayerListeners parent;
	private String playerName;
	private World world;
	private boolean finished;

	public BedTimer(PlayerListeners parent, World world, String playerName) {
		this.parent = parent;
		this.world = world;
		this.playerName = playerName;
		// Runs first after 5 seconds, then every second until stop cancels it, calling check each
		// time.
		runTaskTimer(Main.getInstance(),100, 20); //100 tics = 5 seconds, 20 tics = 1 second

		finished = false;
	}

	@Override
	public void run() {
		if (!finished) {
			// This set is created by onPlayerEnterBed before the timer is constructed.
			HashSet<String> players = parent.inBed.get(world);
			//If the player is still in a bed after 5 seconds, add them
			players.add(playerName);

			finished = true;
			parent.inBed.put(world, players);
		}
		parent.check(world); //If enough players are in bed, set time to day
	}

	public void stop() {
		cancel(); //stop the repeating timer

		// Once removed from bedTimers, a later leave event finds no timer, so this is not stopped
		// twice.
		HashSet<BedTimer> timers = parent.bedTimers.get(world);
		timers.remove(this);

		parent.bedTimers.put(world, timers);

		HashSet<String> players = parent.inBed.get(world);
		players.remove(playerName); //no longer counted as in bed

		parent.inBed.put(world, players);
	}

	public World getWorld() {
		return world;
	}

	public String getPlayerName() {
		return playerName;
	}

	public boolean finished() {
		return finished;
	}

}
