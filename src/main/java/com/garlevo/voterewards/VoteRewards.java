/*
 * Runs configured console commands whenever a vote arrives through Votifier. On enable it writes
 * the default config if absent, starts metrics and registers itself plus a Voting listener. Each
 * vote's username, service, address and timestamp are stripped of whitespace and control
 * characters, substituted into every entry of the commands list, and dispatched as the console.
 */
package com.garlevo.voterewards;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class VoteRewards extends JavaPlugin implements Listener {
	public VoteRewards plugin = this;
	
	@Override
	public void onEnable(){
		if (!new File(this.getDataFolder(), "config.yml").exists())
			saveDefaultConfig();
		// A metrics start failure is swallowed so the plugin still enables without it.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			//Failed to load metric
		}
		//Register Events
		plugin.getServer().getPluginManager().registerEvents(this, this);
		plugin.getServer().getPluginManager().registerEvents(new Voting(this), this);
		plugin.getLogger().info(String.format("[%s] Successfully enabled plugin!", getDescription().getName()));
	}
	
	@Override
	public void onDisable(){
		plugin.getLogger().info(String.format("[%s] Successfully disabled plugin!", getDescription().getName()));
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onVotifierEvent(VotifierEvent event) {
		//Get vote
	    Vote vote = event.getVote();
	    
	    //Assign vote variables
		String username = singleArgument(vote.getUsername());
		String service = singleArgument(vote.getServiceName());
		String address = singleArgument(vote.getAddress());
		String time = singleArgument(vote.getTimeStamp());
		
		//Loop through config commands
		try{
		    List<String> commands = plugin.getConfig().getStringList("commands");
		    // Commands run in config order, and a missing commands key yields an empty list, so
		    // nothing runs.
		    for(String cmd : commands){
		    	//Replace placeholders with vote details
				cmd = cmd.replace("{player}", username);
				cmd = cmd.replace("{service}", service);
				cmd = cmd.replace("{address}", address);
				cmd = cmd.replace("{time}", time);
				//Execute command
				plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
		    }     
		} catch(Exception ex) {
			// The first exception stops the remaining commands for this vote and disables the
			// whole plugin.
			plugin.getLogger().info(String.format("[%s] has had an error! Disabled to prevent issues! Error:%s", getDescription().getName(), ex.getMessage()));
			plugin.getServer().getPluginManager().disablePlugin(plugin);
		}
	}
	
	/**
	 * Removing whitespace keeps a value like "Bob Smith\n" as the single argument "BobSmith", so
	 * it cannot split into extra command arguments.
	 */
	private static String singleArgument(String value) {
		//Keep a vote detail within one command argument
		if (value == null)
			return null;
		return value.replaceAll("[\\s\\p{Cntrl}]+", "");
	}
}
