/*
 * Stand-in for the global scorecard server that the game reaches over the carrier's network,
 * which can't be had here. It keeps what is sent in memory, for as long as it runs.
 *
 * Start: java stubs/ScorecardServer.java [port]    (8080 by default; listens on localhost)
 * GET /scorecard?name=ABC&score=120 keeps a score; every GET of /scorecard answers the kept
 * scores, one "name score" a line, best first.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScorecardServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Scorecard stand-in on http://localhost:" + server.getAddress().getPort() + "/scorecard");
	}

	/** Starts a server with an empty scorecard; port 0 picks a free port. */
	public static HttpServer start(int port) throws IOException {
		List<String[]> scores = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scorecard", exchange -> {
			String name = null, score = null;
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] kv = pair.split("=", 2);
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
				if (kv[0].equals("name")) {
					name = value;
				} else if (kv[0].equals("score")) {
					score = value;
				}
			}
			int status = 200;
			StringBuilder body = new StringBuilder();
			synchronized (scores) {
				if (name != null || score != null) {
					if (name == null || name.isEmpty() || score == null || !score.matches("\\d{1,9}")) {
						status = 400;
					} else {
						scores.add(new String[] {name, score});
						scores.sort(Comparator.comparingInt((String[] s) -> -Integer.parseInt(s[1])));
					}
				}
				for (String[] s : scores) {
					body.append(s[0]).append(' ').append(s[1]).append('\n');
				}
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
