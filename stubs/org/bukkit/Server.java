// Stand-in for the Minecraft server, plugin manager and console: it runs the plug-in of plugin.yml.
package org.bukkit;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final List<String> players = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();
	private JavaPlugin enabled;

	private record Handler(JavaPlugin plugin, Listener listener, Method method) {
	}

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		Map<String, String> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = server.enabled = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
			String[] words = Arrays.copyOf(line.split(" ", 5), 5);
			if (words[0].equals("join"))
				server.players.add(words[1].toLowerCase());
			else if (words[0].equals("quit"))
				server.players.remove(words[1].toLowerCase());
			else if (words[0].equals("vote"))
				server.callEvent(new VotifierEvent(new Vote(words[1], words[2], words[3], words[4])));
		}
		server.disablePlugin(plugin);
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new Handler(plugin, listener, method));
		handlers.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
	}

	/**
	 * A handler's exception escapes and ends main here; Bukkit logs it and goes on to the next
	 * handler.
	 */
	private void callEvent(Object event) throws Exception {
		for (Handler handler : handlers)
			if (handler.plugin == enabled && handler.method.getParameterTypes()[0].isInstance(event))
				handler.method.invoke(handler.listener, event);
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (enabled == plugin) {
			enabled = null;
			plugin.onDisable();
		}
	}

	/**
	 * Only prints the command line; Bukkit runs the command as the given sender.
	 */
	public void dispatchCommand(Server sender, String commandLine) {
		System.out.println(commandLine);
	}
}
