// Stands in for the BungeeCord proxy, which no registry serves.
package proxy;

import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

/**
 * Builds servers from arguments such as "lobby=Steve,Alex/Captain" (account name, or account
 * name/display name; a "+" before the server's name restricts it to holders of
 * bungeecord.server.&lt;name&gt;), then enables the plug-in jars in target/ through PluginManager.
 */
public class StandInProxy {

	public static PluginManager plugins;

	public static void start(String... args) {
		Map<String, ServerInfo> servers = new LinkedHashMap<>();
		List<ProxiedPlayer> online = new ArrayList<>();
		for (String arg : args) {
			String[] server = arg.split("=");
			boolean restricted = server[0].startsWith("+");
			String name = server[0].substring(restricted ? 1 : 0);
			List<ProxiedPlayer> players = new ArrayList<>();
			for (String account : server[1].split(",")) {
				String[] names = account.split("/");
				players.add(mock(ProxiedPlayer.class, call -> call.getMethod().getName().equals("getName") ? names[0] : names[names.length - 1]));
			}
			online.addAll(players);
			ServerInfo info = mock(ServerInfo.class);
			when(info.getName()).thenReturn(name);
			when(info.getPlayers()).thenReturn(players);
			when(info.canAccess(any())).thenAnswer(call -> !restricted || call.<CommandSender>getArgument(0).hasPermission("bungeecord.server." + name));
			servers.put(name, info);
		}
		ProxyServer proxy = mock(ProxyServer.class, call -> {
			switch (call.getMethod().getName()) {
			case "getServers":
				return servers;
			case "getPlayers":
				return online;
			case "getTranslation":
				String key = call.getArgument(0);
				String format = key.equals("command_list") ? "[{0}] ({1}): {2}" : key.equals("total_players") ? "Total players online: {0}" : key;
				return MessageFormat.format(format, (Object[]) call.getRawArguments()[1]);
			case "getPluginManager":
				return plugins;
			case "getPluginsFolder":
				return new File("target");
			case "getLogger":
				return Logger.getGlobal();
			default:
				return RETURNS_MOCKS.answer(call);
			}
		});
		ProxyServer.setInstance(proxy);
		plugins = new PluginManager(proxy);
		plugins.detectPlugins(new File("target"));
		plugins.loadPlugins();
		plugins.enablePlugins();
	}

	/**
	 * A sender holding the permissions that permission accepts, handing out each message as plain text.
	 */
	public static CommandSender sender(Predicate<String> permission, Consumer<String> out) {
		return mock(CommandSender.class, call -> {
			switch (call.getMethod().getName()) {
			case "hasPermission":
				return permission.test(call.getArgument(0));
			case "sendMessage":
				Object message = call.getArgument(0);
				out.accept(ChatColor.stripColor(message instanceof BaseComponent ? ((BaseComponent) message).toPlainText() : (String) message));
				return null;
			default:
				return RETURNS_MOCKS.answer(call);
			}
		});
	}

	/**
	 * Runs each line of standard input as a command of the console, which holds every permission.
	 */
	public static void main(String[] args) {
		start(args);
		CommandSender console = sender(permission -> true, System.out::println);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			if (!plugins.dispatchCommand(console, line)) {
				System.out.println("Unknown command: " + line);
			}
		}
	}
}
