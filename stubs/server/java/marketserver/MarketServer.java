/*
 * Stand-in for the theme market's server, which can't be had here: a small HTTP server on
 * loopback. It serves the topic list from its own catalogue file (catalogue.json in its folder,
 * with ${base} standing for its own address), the files under that folder, and records each
 * install/remove report.
 */
package marketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarketServer {
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	public MarketServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final String base = "http://127.0.0.1:" + port + "/";
		server.createContext("/topic/list", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String catalogue = new String(Files.readAllBytes(new File(root, "catalogue.json").toPath()), StandardCharsets.UTF_8);
				send(exchange, 200, catalogue.replace("${base}", base).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/topic/log", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String report = exchange.getRequestURI().getQuery();
				reports.add(report);
				System.out.println("market server: report " + report);
				send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, new byte[0]);
				}
			}
		});
		server.setExecutor(executor);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** the reports received so far, each as its query: topicSno=N&type=2 or 3 */
	public List<String> getReports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
