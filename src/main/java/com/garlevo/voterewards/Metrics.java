package com.garlevo.voterewards;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

public class Metrics {
	private final URL report;
	
	public Metrics(VoteRewards plugin) throws IOException {
		//A missing or malformed address throws
		report = new URL(plugin.getConfig().get("metrics") + "?plugin=" + plugin.getDescription().getName());
	}
	
	public void start() {
		//Report off the server's thread
		CompletableFuture.runAsync(() -> {
			try {
				report.openStream().close();
			} catch (IOException e) {
				//Stats server did not answer
			}
		});
	}
}
