// Stand-in for the publisher's feed server, which can't be had here. It answers
// GET /core.php?mod=rss&action=chapter|content&cid=N with an RSS 2.0 channel computed from the rows
// of a small data file (stubs/feed/feed.tsv): the chapters of category N, or the contents of
// chapter N. An unknown action or cid gives an empty channel. It listens on 127.0.0.1 only.
// Run: java stubs/feed/feedserver/FeedServer.java [port] [data file]
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/feed/feed.tsv");
		HttpServer server = start(port, data);
		System.out.println("Feed server on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Rows are: type (chapter or content), id, parent id (category or chapter), title, text. */
	public static HttpServer start(int port, Path data) throws IOException {
		final List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/core.php", exchange -> {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			byte[] body = rss(rows, query.get("action"), query.get("cid")).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) return query;
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static String rss(List<String[]> rows, String action, String cid) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
		xml.append("<title>").append(escape(action + " " + cid)).append("</title>");
		for (String[] row : rows) {
			if (!row[0].equals(action) || !row[2].equals(cid)) continue;
			xml.append("\n<item><guid>").append(row[1]).append("</guid><title>").append(escape(row[3]))
					.append("</title><category>").append(row[2]).append("</category><description>")
					.append(escape(row[4])).append("</description></item>");
		}
		return xml.append("\n</channel></rss>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
