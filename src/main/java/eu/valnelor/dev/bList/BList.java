/*
 * Enables the plug-in by building one hiddenPlayersConfig, calling init on it, then registering
 * CommandList with that same instance.
 */
package eu.valnelor.dev.bList;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * Loads hiddenPlayers.yml and registers /blist.
 */
public class BList extends Plugin {

	@Override
	public void onEnable() {
		hiddenPlayersConfig hpc = new hiddenPlayersConfig(this);
		try {
			hpc.init();
		} catch (InvalidConfigurationException ex) {
			// A failed init is only printed; enabling continues and the command is still
			// registered.
			System.out.println("Your Config YML was wrong");
			ex.printStackTrace();
		}
		getProxy().getPluginManager().registerCommand(this, new CommandList(this, hpc));
	}
}
