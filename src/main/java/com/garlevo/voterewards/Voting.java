/*
 * Turns each Votifier vote into console commands. The vote's username, service, address and
 * timestamp are stripped of whitespace and control characters. They are then substituted for
 * %player%, %service%, %address% and %time% in each string of the config list "online" or
 * "offline", chosen by whether the voter is on the server at that moment. Any exception disables
 * the plugin.
 */
package com.garlevo.voterewards;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class Voting implements Listener{
	public VoteRewards plugin;
	public VoteRewards VoteRewards;
	public Voting(VoteRewards plugin) {
	    this.plugin = plugin;
	}
	
	@EventHandler(priority= EventPriority.NORMAL)
    public void onVotifierEvent(VotifierEvent event) {
		Vote vote = event.getVote();
        String username = commandArgument(vote.getUsername());
        String service = commandArgument(vote.getServiceName());
        String address = commandArgument(vote.getAddress());
        String time = commandArgument(vote.getTimeStamp());
        
        try {
            Player playercheck = Bukkit.getPlayerExact(username);
            if(playercheck != null) { //player is online
                List<String> commands = plugin.getConfig().getStringList("online");
                for(String cmd: commands) {
                	// A null vote field makes replace throw NullPointerException, which the catch
                	// below turns into disabling the plugin.
                	cmd = cmd.replace("%player%", username);
                	cmd = cmd.replace("%service%", service);
                	cmd = cmd.replace("%address%", address);
                	cmd = cmd.replace("%time%", time);
                	// Commands run as the console sender, not as the voter, so the voter's own
                	// permissions do not limit them.
                	Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
                }
            return;
            } else { //player is offline
                List<String> commands = plugin.getConfig().getStringList("offline");
                for(String cmd: commands) {
                	cmd = cmd.replace("%player%", username);
                	cmd = cmd.replace("%service%", service);
                	cmd = cmd.replace("%address%", address);
                	cmd = cmd.replace("%time%", time);
                	Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
                }
                
                return;
            }
        } catch (Exception ex) {
            System.out.println("[VoteRewards] VoteRewards has had an error. VoteRewards has been disabled to prevent issues. Here is the error: " + ex.getMessage());
            this.plugin.getServer().getPluginManager().disablePlugin(this.plugin);
            return;
        }
    }

	/**
	 * Returns null unchanged; otherwise removes every whitespace and control character, e.g. "Bob
	 * Smith\n" becomes "BobSmith", so a value cannot split a command into extra arguments or
	 * lines.
	 */
	private static String commandArgument(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("[\\s\\p{Cntrl}]", "");
	}
}
