/*
 * Runs the stub server on scripted console lines and compares the commands it prints, for an
 * online and an offline voter, a vote lacking details, and a prewritten config whose metrics
 * address is a local HTTP server.
 */
package com.garlevo.voterewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VoteRewardsTest {
	private static final Path CONFIG = Path.of("plugins/VoteRewards/config.yml");
	
	@Before @After
	public void useDefaultConfig() throws Exception {
		Files.deleteIfExists(CONFIG);
	}
	
	/**
	 * Returns what main printed, which with the stub is each dispatched command line; main reads
	 * until a "stop" line or the end of the given input.
	 */
	private static String start(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed));
		Server.main(null);
		System.setOut(out);
		return printed.toString();
	}
	
	@Test
	public void voteRunsOnlineOrOfflineListThenCommands() throws Exception {
		// The split limit of 5 keeps "2026-12-17 10:00" whole as the timestamp, yet the expected
		// lines have the tab and space removed, and only the joined player gets tell rather than
		// mail.
		assertEquals("tell Steve thanks for voting on list\nsay Steve voted on list from 1.2.3.4 at 2026-12-1710:00\ngive Steve diamond 1\n"
				+ "mail Alex thanks for voting from 5.6.7.8 at 88\nsay Alex voted on site from 5.6.7.8 at 88\ngive Alex diamond 1\n",
				start("join steve\nvote Ste\tve list 1.2.3.4 2026-12-17 10:00\nvote Alex site 5.6.7.8 88\nstop"));
	}
	
	@Test
	public void voteWithMissingDetailDisablesPlugin() throws Exception {
		// Copying to five words pads the missing timestamp with null, and Alex's later vote is
		// then expected to print nothing.
		assertFalse(start("vote Steve list 1.2.3.4\nvote Alex site 5.6.7.8 88").contains("Alex"));
	}
	
	@Test
	public void existingConfigIsUsedAndMetricsReported() throws Exception {
		ArrayBlockingQueue<String> heard = new ArrayBlockingQueue<>(1);
		// Port 0 lets the system pick a free port, which is read back when writing the config.
		HttpServer stats = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stats.createContext("/", exchange -> heard.offer(exchange.getRequestURI().toString()));
		stats.start();
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "commands: ['pay {player} 5']\nmetrics: http://127.0.0.1:" + stats.getAddress().getPort() + "/");
		assertEquals("pay Steve 5\n", start("vote Steve list 1.2.3.4 77\nvote Alex site\nvote Bob site 1.2.3.4 77"));
		// The report is sent off the calling thread, so this waits up to 9 seconds; on timeout
		// poll gives null and the test fails with an exception.
		assertTrue(heard.poll(9, TimeUnit.SECONDS).contains("VoteRewards"));
		stats.stop(0);
	}
}
