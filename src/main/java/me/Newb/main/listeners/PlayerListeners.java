/*
 * Skips the night once enough players in a world are sleeping. Entering a bed creates a BedTimer,
 * which after 5 seconds adds the name to inBed and then calls check every second. check counts
 * only players whose timer has run and, if that meets the configured share of the world's players,
 * sets the time to 0 and stops every timer. Leaving a bed stops that player's timer, which removes
 * it from bedTimers and the name from inBed.
 */
package me.Newb.main.listeners;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import me.Newb.main.Main;
import me.Newb.main.timers.BedTimer;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;

public class PlayerListeners implements Listener {
	private double percentage;

	private boolean displayEnterMessage;
	private boolean displayExitMessage;

	/**
	 * Both maps are keyed by world and are public because BedTimer reads and updates them
	 * directly.
	 */
	public Map<World, HashSet<BedTimer>> bedTimers;
	public Map<World, HashSet<String>> inBed;

	public PlayerListeners(Main plugin) {
		this.bedTimers = new HashMap<>();
		this.inBed = new HashMap<>();
		// Settings are read once here, so later config changes are not seen; the int is held as a
		// double so the required-player formula divides without truncating.
		percentage = plugin.getConfig().getInt("percentage");
		displayEnterMessage = plugin.getConfig().getBoolean("message-enter");
		displayExitMessage = plugin.getConfig().getBoolean("message-exit");

	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerEnterBed(PlayerBedEnterEvent event) {
		Player bedPlayer = event.getPlayer();

		World world = bedPlayer.getWorld();
		String playerName = bedPlayer.getName();

		// Both world entries must exist before a BedTimer is built, since its run and stop fetch
		// these sets and use them without a null check.
		if (!inBed.containsKey(world)) {
			inBed.put(world, new HashSet<>());
		}

		if (!bedTimers.containsKey(world)) {
			bedTimers.put(world, new HashSet<>());
		}

		HashSet<BedTimer> timers = bedTimers.get(world);

		timers.add(new BedTimer(this, world, playerName));
		bedTimers.put(world, timers);

		if (displayEnterMessage) {
			// false counts the new sleeper at once, before their 5-second timer has run.
			int[] info = getBedInfo(world, false);
			for (Player player : world.getPlayers()) {
				player.sendMessage(ChatColor.BOLD + playerName + ChatColor.RESET + ChatColor.GOLD + " is now sleeping. (" + info[0] + "/" + info[1] + ") " + info[2] + " players required.");
			}
		}

	}


	@EventHandler
	public void onPlayerLeaveBed(PlayerBedLeaveEvent event) {
		Player bedPlayer = event.getPlayer();

		World world = bedPlayer.getWorld();
		String playerName = bedPlayer.getName();

		if (!inBed.containsKey(world)) {
			inBed.put(world, new HashSet<>());
		}

		if (!bedTimers.containsKey(world)) {
			bedTimers.put(world, new HashSet<>());
		}

		HashSet<BedTimer> timers = bedTimers.get(world);
		BedTimer timer = getPlayerTimer(timers, playerName);
		// Null when no timer for this name is left, for example after check has stopped all timers
		// at daybreak.
		if (timer != null) timer.stop();

		// Outside the night window (12541 to 23458) there is nothing more to do

		long time = world.getTime();
		if (!(time >= 12541 && time <= 23458)) { return;}
		if (displayExitMessage) {
			int[] info = getBedInfo(world, false);
			for (Player player : world.getPlayers()) {
				player.sendMessage(ChatColor.BOLD + playerName + ChatColor.RESET + ChatColor.GOLD + " has left their bed. (" + info[0] + "/" + info[1] + ") " + info[2] + " players required.");
			}
		}
	}

	/**
	 * Linear scan by name; returns the first match, or null if none.
	 */
	private BedTimer getPlayerTimer(HashSet<BedTimer> timers, String playerName) {
		for (BedTimer timer : timers) {
			if (timer.getPlayerName().equals(playerName)) {
				return timer;
			}
		}
		return null;
	}


	// When checkFinished is set, a player only counts as in bed
	// once their BedTimer has run, 5 seconds after entering the bed.

	private int[] getBedInfo(World world, boolean checkFinished) { //returns sleeping players, players in the world and required players
		int onlinePlayers = world.getPlayers().size();
		int inBed = 0;

		HashSet<BedTimer> timers = bedTimers.get(world);

		for (Player player : world.getPlayers()) {

			String playerName = player.getName();
			BedTimer timer = getPlayerTimer(timers, playerName);
			if(timer == null) {
				continue;
			}

			if (!checkFinished || timer.finished()) { //with checkFinished, only timers that have already run count
				inBed++;
			}
		}

		// Example: 66 percent with 3 players gives 1.98, rounded up to 2; with 0 players it gives
		// 0.
		int requiredPlayers = (int) Math.ceil(percentage * onlinePlayers / 100);
		return new int[] { inBed, onlinePlayers, requiredPlayers };
	}

	/**
	 * Called by each running BedTimer every second.
	 */
	public void check(World world) {
		int inBed;
		int requiredPlayers;

		int[] info = getBedInfo(world, true);
		inBed = info[0];
		requiredPlayers = info[2];

		if (inBed >= requiredPlayers) {
			world.setTime(0);
			HashSet<BedTimer> timers = bedTimers.get(world);

			// Copied first because stop removes each timer from the very set being looped over,
			// which would otherwise break the iteration.
			HashSet<BedTimer> toRemove = new HashSet<>(timers);
			for (BedTimer timer : toRemove) {
				timer.stop();
			}
		}
	}
}
