// Stand-in for the Bukkit API and a Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Bukkit's Server is an interface; this class instead loads the plugin named in plugin.yml and
	 * replays join, time, sleep, wake and wait commands from standard input, each wait tick
	 * running every scheduled task once.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, (String) description.get("name"));
		plugin.onEnable();

		Map<String, World> worlds = new HashMap<>();
		Map<String, Player> players = new HashMap<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.trim().split(" +");
			switch (words[0]) {
				case "join":
					players.put(words[1], new Player(words[1], worlds.computeIfAbsent(words[2], name -> new World())));
					break;
				case "time":
					World world = worlds.computeIfAbsent(words[1], name -> new World());
					if (words.length > 2) {
						world.setTime(Long.parseLong(words[2]));
					}
					System.out.println(words[1] + " time: " + world.getTime());
					break;
				case "sleep":
					server.pluginManager.callEvent(new PlayerBedEnterEvent(players.get(words[1])));
					break;
				case "wake":
					server.pluginManager.callEvent(new PlayerBedLeaveEvent(players.get(words[1])));
					break;
				case "wait":
					for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
						server.tasks.removeIf(task -> !task.tick());
					}
					break;
			}
		}
	}
}
