// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long wait;
	private long period;
	private boolean cancelled;

	/**
	 * Returns void here; Bukkit returns the scheduled BukkitTask.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		wait = delay;
		this.period = period;
		plugin.getServer().tasks.add(this);
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean tick() {
		if (!cancelled && --wait <= 0) {
			wait = period;
			run();
		}
		return !cancelled;
	}
}
