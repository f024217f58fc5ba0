/*
 * Yamler-backed list of player names stored as hiddenPlayers.yml in the plugin's data folder,
 * which the command reads and saves.
 */
package eu.valnelor.dev.bList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cubespace.Yamler.Config.Comments;
import net.cubespace.Yamler.Config.Config;
import net.md_5.bungee.api.plugin.Plugin;

public class hiddenPlayersConfig extends Config {


	public hiddenPlayersConfig(Plugin plugin) {
		CONFIG_HEADER = new String[]{"List of names not to be shown."};
		CONFIG_FILE = new File(plugin.getDataFolder(), "hiddenPlayers.yml");
	}
	
	/**
	 * Yamler maps this public field to a YAML key of the same name.
	 */
	@Comments({"This is the list of usernames..", "I could use UUID's but oh well."})
	public List<String> names = new ArrayList<>();

}
