// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
