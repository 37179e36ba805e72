/*
 * Test helpers that start a market server on the port from the app's market_server string, serving
 * a catalogue built from JSON text. topic builds one catalogue entry as a string. serve copies the
 * build's market files into a fresh temporary directory, writes the entries there as
 * catalogue.json and starts the server. waitFor runs the Robolectric main looper until a condition
 * set by background work holds.
 */
package com.hd.kangaroo;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.hd.kangaroo.ios7.R;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import marketserver.MarketServer;

/** Starts the market-server stand-in at the app's server address with a catalogue of the test's own. */
public final class Market {
	/**
	 * Uses the same pattern that NDNewTopic documents for updateTime.
	 */
	public static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	/** one catalogue entry; its pictures and APK are the build's market files */
	public static String topic(int sno, String name, String apk, String packageName, String updateTime) {
		// The ${base} placeholders are written into the JSON literally, unfilled.
		return "{\"topicSno\":" + sno + ",\"topicName\":\"" + name + "\",\"topicPicList\":\"${base}pics/blue_1.png,${base}pics/blue_2.png\","
				+ "\"apk\":\"${base}apk/" + apk + "\",\"packageName\":\"" + packageName + "\",\"updateTime\":\"" + updateTime + "\"}";
	}

	/** Runs the main looper, frames included, until the condition holds: background work reports there. */
	public static void waitFor(BooleanSupplier condition) {
		// Runs at most 200 rounds of 50 ms looper time plus a 20 ms real sleep, about 4 s in real
		// time, so the background thread gets time to finish.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	public static MarketServer serve(String... topics) throws IOException {
		Path root = Files.createTempDirectory("market");
		// Each call copies into its own directory, so the catalogue.json written for one test
		// never lands in target/market.
		try (Stream<Path> files = Files.walk(Paths.get("target/market"))) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = root.resolve(Paths.get("target/market").relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Files.write(root.resolve("catalogue.json"), ("[" + String.join(",", topics) + "]").getBytes(StandardCharsets.UTF_8));
		// Only the port is taken from market_server, so the app's requests reach this server.
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.market_server)).getPort();
		MarketServer server = new MarketServer(new File(root.toString()), port);
		server.start();
		return server;
	}
}
