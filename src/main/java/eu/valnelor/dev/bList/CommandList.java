/*
 * Handles the blist command, also reachable as glist: it prints each reachable server's players
 * and a proxy-wide total, leaving out names in the shared hiddenPlayersConfig list. Senders with
 * the ".admin" permission can also add or delete names, saving the list to disk after each change,
 * or reload it from the file. Unrecognised subcommands fall back to the listing.
 */
package eu.valnelor.dev.bList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.Util;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

public class CommandList extends Command {

	private hiddenPlayersConfig hpc;
	private Plugin plugin;

	public CommandList(Plugin plugin, hiddenPlayersConfig hpc) {
		// Registers name "blist", permission "ac3.blist" and alias "glist".
		super("blist", "ac3.blist", "glist");
		this.hpc = hpc;
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		// Listing is chosen for no arguments, more than two, or a sender without
		// "ac3.blist.admin"; a non-admin typing "add Steve" therefore just gets the list.
		if (args.length < 1 || args.length > 2 || !sender.hasPermission(getPermission() + ".admin")) {

			for (ServerInfo server : ProxyServer.getInstance().getServers().values()) {
				// Servers the sender cannot access are skipped entirely, with no line printed for
				// them.
				if (server.canAccess(sender)) {
					List<String> players = new ArrayList<>();
					for (ProxiedPlayer player : server.getPlayers()) {
						// Hidden players are left out of the list
						if (!hpc.names.contains(player.getName())) {
							// The hidden check uses the account name, but the output shows the
							// display name.
							players.add(player.getDisplayName());
						}
					}
					Collections.sort(players, String.CASE_INSENSITIVE_ORDER);
					// Names are joined with a colour reset before each separator, so a coloured
					// display name does not tint the commas or the names that follow.
					sender.sendMessage(ProxyServer.getInstance().getTranslation("command_list", server.getName(), players.size(), Util.format(players, ChatColor.RESET + ", ")));
				}
			}
			// Unlike the per-server lines, this total counts every visible player on the proxy,
			// including those on servers the sender cannot access.
			sender.sendMessage(ProxyServer.getInstance().getTranslation("total_players", ProxyServer.getInstance().getPlayers().stream().filter(player -> !hpc.names.contains(player.getName())).count()));
		} else {
			if (args[0].equalsIgnoreCase("add")) {
				if (args.length == 2) {
					// The match is exact and case-sensitive, so "steve" and "Steve" count as
					// different entries.
					if (hpc.names.contains(args[1])) {
						TextComponent tc = new TextComponent("That user is already \"invisible\".");
						tc.setColor(ChatColor.BLUE);
						sender.sendMessage(tc);
					} else {
						// The name is added in memory before saving, so if the save fails it stays
						// hidden until the next reload.
						hpc.names.add(args[1]);
						try {
							hpc.save();
							TextComponent tc = new TextComponent("Added \"" + args[1] + "\" to the ignore list.");
							tc.setColor(ChatColor.GOLD);
							sender.sendMessage(tc);
						} catch (InvalidConfigurationException ex) {
							System.out.println("Error in saving the Config YML");
							TextComponent tc = new TextComponent("There was an error saving the file!");
							tc.setColor(ChatColor.RED);
							sender.sendMessage(tc);
							ex.printStackTrace();
						}
					}
				} else {
					TextComponent tc = new TextComponent("Incorrect usage!");
					tc.setColor(ChatColor.RED);
					TextComponent tc1 = new TextComponent("usage: /blist [add|del] [name]");
					tc1.setColor(ChatColor.GREEN);
					sender.sendMessage(tc);
					sender.sendMessage(tc1);
				}
			} else if (args[0].equalsIgnoreCase("del")) {
				if (args.length == 2) {
					if (hpc.names.contains(args[1])) {
						// Removes only the first matching entry.
						hpc.names.remove(args[1]);
						try {
							hpc.save();
							TextComponent tc = new TextComponent("Removed \"" + args[1] + "\" from the ignore list.");
							tc.setColor(ChatColor.GOLD);
							sender.sendMessage(tc);
						} catch (InvalidConfigurationException ex) {
							System.out.println("Error in saving the Config YML");
							TextComponent tc = new TextComponent("There was an error saving the file!");
							tc.setColor(ChatColor.RED);
							sender.sendMessage(tc);
							ex.printStackTrace();
						}
					} else {
						TextComponent tc = new TextComponent("That user isn't \"invisible\".");
						tc.setColor(ChatColor.BLUE);
						sender.sendMessage(tc);
					}
				} else {
					TextComponent tc = new TextComponent("Incorrect usage!");
					tc.setColor(ChatColor.RED);
					TextComponent tc1 = new TextComponent("usage: /blist [add|del] [name]");
					tc1.setColor(ChatColor.GREEN);
					sender.sendMessage(tc);
					sender.sendMessage(tc1);
				}
			} else if (args[0].equalsIgnoreCase("reload")) {
				// Only this command's reference is replaced; if init fails, the previous list is kept.
				hiddenPlayersConfig previous = hpc;
				try {
					// A fresh config object is built and loaded from disk, so edits made to the
					// file by hand are picked up.
					hpc = new hiddenPlayersConfig(plugin);
					hpc.init();
					TextComponent tc = new TextComponent("Reloaded \"hiddenPlayers.yml\"...");
					tc.setColor(ChatColor.GREEN);
					sender.sendMessage(tc);
				} catch (InvalidConfigurationException ex) {
					// Restores the list that was in use before the failed load.
					hpc = previous;
					System.out.println("Your Config YML was wrong");
					TextComponent tc = new TextComponent("Your hiddenPlayers.yml is \"incorrect\"..");
					tc.setColor(ChatColor.RED);
					sender.sendMessage(tc);
					ex.printStackTrace();
				}
			} else {
				// Any other first word, such as "/blist foo", shows the same listing as the
				// non-admin path.
				for (ServerInfo server : ProxyServer.getInstance().getServers().values()) {
					if (server.canAccess(sender)) {
						List<String> players = new ArrayList<>();
						for (ProxiedPlayer player : server.getPlayers()) {
							// Hidden players are left out of the list
							if (!hpc.names.contains(player.getName())) {
								players.add(player.getDisplayName());
							}
						}
						Collections.sort(players, String.CASE_INSENSITIVE_ORDER);
						sender.sendMessage(ProxyServer.getInstance().getTranslation("command_list", server.getName(), players.size(), Util.format(players, ChatColor.RESET + ", ")));
					}
				}
				sender.sendMessage(ProxyServer.getInstance().getTranslation("total_players", ProxyServer.getInstance().getPlayers().stream().filter(player -> !hpc.names.contains(player.getName())).count()));
			}
		}
	}
}
