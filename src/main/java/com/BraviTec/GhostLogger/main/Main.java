/*
 * Sets up a Bukkit plugin when the server enables it. It stores the instance in a static field,
 * writes the default config, binds two commands and makes sure a userdata folder and a death.yml
 * file exist in the data folder. It then registers one mob listener, chosen by which of WorldEdit,
 * WorldGuard and GriefPrevention are loaded.
 */
package com.BraviTec.GhostLogger.main;

import com.BraviTec.GhostLogger.commands.ChooseMob;
import com.BraviTec.GhostLogger.commands.Reload;
import com.BraviTec.GhostLogger.listener.MobListener;
import com.BraviTec.GhostLogger.listener.MobListenerGP;
import com.BraviTec.GhostLogger.listener.MobListenerWG;
import com.BraviTec.GhostLogger.listener.MobListenerWGGP;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Assigned in onEnable, so getPlugin returns null if it is called before the plugin is
	 * enabled.
	 */
	public static Main plugin;
	
	public static File userdata;
	public static File death;
	
	public void onEnable() {
		plugin = this;
		
		final PluginManager pm = Bukkit.getPluginManager();
		saveDefaultConfig();
		
		getCommand("ChooseMob").setExecutor(new ChooseMob());
		getCommand("GLReload").setExecutor(new Reload());
		
		userdata = new File(plugin.getDataFolder(), "userdata");
		death = new File(plugin.getDataFolder(), "death.yml");
		if (!userdata.exists()) userdata.mkdir();
		if (!death.exists()) {
			try {
				// A failure here is only printed, so enabling continues without death.yml on disk.
				death.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		// WorldGuard counts only when WorldEdit is loaded too. WorldEdit with WorldGuard and
		// GriefPrevention gives MobListenerWGGP, WorldEdit with WorldGuard gives MobListenerWG,
		// GriefPrevention alone gives MobListenerGP, and anything else gives MobListener.
		if (getServer().getPluginManager().getPlugin("WorldEdit") != null && getServer().getPluginManager().getPlugin("WorldGuard") != null) {
			if (getServer().getPluginManager().getPlugin("GriefPrevention") != null) {
				pm.registerEvents(new MobListenerWGGP(), this);
			} else
				pm.registerEvents(new MobListenerWG(), this);
		} else if (getServer().getPluginManager().getPlugin("GriefPrevention") != null) {
			if (getServer().getPluginManager().getPlugin("WorldEdit") != null && getServer().getPluginManager().getPlugin("WorldGuard") != null) {
				pm.registerEvents(new MobListenerWGGP(), this);
			} else pm.registerEvents(new MobListenerGP(), this);
		} else pm.registerEvents(new MobListener(), this);
	}
	
	public static Main getPlugin() {
		return plugin;
	}

}
