/*
 * Stand-in for the outside hosts the program talks to, written for this project: a movie
 * information web site (the kind of site a Scripts/*.VDS script reads: search results, one page per
 * movie, poster images) and the TalnoNix update server (the version file and its changelog).
 * It serves what its data folder holds (movies.txt, update.txt, changelog.txt, posters/), and it
 * also answers requests sent to it as a proxy (absolute URLs), so a host name such as
 * updates.example reaches it through the program's Preferences > Proxy setting.
 *
 * Run from the root of the checkout:  java stubs/site/MovieSite.java [--port N] [--version V] [--data DIR]
 * [--proxy-user NAME:PASSWORD] (port 8917 by default, the one Scripts/MovieSite.VDS names; port 0
 * takes a free one; with --proxy-user a request sent to it as a proxy needs those Basic
 * credentials). It prints "MovieSite listening on port N" once it answers.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MovieSite {

	private final Path data;
	private final List<Map<String, String>> movies = new ArrayList<>();
	private final Properties update = new Properties();
	/** NAME:PASSWORD that a request sent as a proxy must carry, or null. */
	private static String proxyUser;

	MovieSite(Path data, String version) throws IOException {
		this.data = data;
		Map<String, String> movie = new LinkedHashMap<>();
		for (String line : Files.readAllLines(data.resolve("movies.txt"), StandardCharsets.UTF_8)) {
			if (line.startsWith("#"))
				continue;
			if (line.isBlank()) {
				if (!movie.isEmpty())
					movies.add(movie);
				movie = new LinkedHashMap<>();
			} else {
				int colon = line.indexOf(':');
				movie.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		if (!movie.isEmpty())
			movies.add(movie);
		try (var in = Files.newBufferedReader(data.resolve("update.txt"), StandardCharsets.UTF_8)) {
			update.load(in);
		}
		if (version != null)
			update.setProperty("version", version);
	}

	public static void main(String[] args) throws IOException {
		int port = 8917;
		String version = null;
		Path data = Paths.get("stubs", "site");
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port"))
				port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--version"))
				version = args[i + 1];
			else if (args[i].equals("--data"))
				data = Paths.get(args[i + 1]);
			else if (args[i].equals("--proxy-user"))
				proxyUser = args[i + 1];
		}
		MovieSite site = new MovieSite(data, version);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", site::answer);
		server.start();
		System.out.println("MovieSite listening on port " + server.getAddress().getPort());
		System.out.flush();
	}

	/** One request, addressed to this host or (as a proxy) to any other: only the path counts. */
	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (proxyUser != null && exchange.getRequestURI().getHost() != null && !("Basic " + Base64.getEncoder()
				.encodeToString(proxyUser.getBytes(StandardCharsets.ISO_8859_1))).equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
			exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"MovieSite\"");
			send(exchange, 407, "text/plain", "Proxy authentication required\n".getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		try {
			if (path.equals("/find")) {
				send(exchange, 200, "text/html; charset=ISO-8859-1", search(parameter(query, "q")));
			} else if (path.startsWith("/title/") && movie(path.split("/")[2]) != null) {
				send(exchange, 200, "text/html; charset=ISO-8859-1", page(movie(path.split("/")[2])));
			} else if (path.startsWith("/posters/") && Files.isRegularFile(poster(path))) {
				byte[] image = Files.readAllBytes(poster(path));
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
				send(exchange, 200, type, image);
			} else if (path.equals("/update/TalnoNix.version")) {
				String version = update.getProperty("version");
				send(exchange, 200, "text/plain", (version + "\n" + update.getProperty("date") + "\n"
						+ "http://" + host + "/download/TalnoNix-" + version + ".zip\n"
						+ "http://" + host + "/update/changelog.txt\n").getBytes(StandardCharsets.ISO_8859_1));
			} else if (path.equals("/update/changelog.txt")) {
				send(exchange, 200, "text/plain; charset=UTF-8", Files.readAllBytes(data.resolve("changelog.txt")));
			} else {
				send(exchange, 404, "text/html", html("Not found", "<p>There is no page " + escape(path) + " here.</p>"));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	private Path poster(String path) {
		return data.resolve("posters").resolve(Paths.get(path).getFileName().toString());
	}

	private Map<String, String> movie(String id) {
		for (Map<String, String> movie : movies)
			if (movie.get("id").equals(id))
				return movie;
		return null;
	}

	/** Every movie with a word in its title or original title that starts with each word asked for. */
	private byte[] search(String words) {
		StringBuilder rows = new StringBuilder();
		for (Map<String, String> movie : movies) {
			String titles = " " + plain(movie.get("title") + " " + movie.get("original")).replaceAll("[^a-z0-9]+", " ");
			boolean all = !words.isBlank();
			for (String word : plain(words).split("[^a-z0-9]+"))
				all &= titles.contains(" " + word);
			if (all)
				rows.append("<tr><td><a href=\"/title/").append(movie.get("id")).append("/\">")
						.append(escape(movie.get("title"))).append("</a> (").append(movie.get("year"))
						.append(")</td></tr>\n");
		}
		if (rows.length() == 0)
			return html("Search", "<h1>Search</h1>\n<p class=\"none\">No titles match \"" + escape(words) + "\".</p>");
		return html("Search", "<h1>Results for \"" + escape(words) + "\"</h1>\n<table class=\"results\">\n" + rows + "</table>");
	}

	private byte[] page(Map<String, String> m) {
		StringBuilder cast = new StringBuilder();
		for (String role : m.get("cast").split("\\s*;\\s*")) {
			String[] actor = role.split("\\s*=\\s*");
			cast.append("<tr><td class=\"actor\"><a href=\"/name/").append(actor[0].replace(' ', '+')).append("\">")
					.append(escape(actor[0])).append("</a></td><td class=\"character\">")
					.append(escape(actor.length > 1 ? actor[1] : "")).append("</td></tr>\n");
		}
		return html(m.get("title") + " (" + m.get("year") + ")",
				"<h1 class=\"title\">" + escape(m.get("title")) + "</h1>\n"
				+ "<img class=\"poster\" src=\"/posters/" + m.get("poster") + "\" alt=\"" + escape(m.get("title")) + "\">\n"
				+ "<dl>\n"
				+ "<dt>Original title</dt><dd class=\"original\">" + escape(m.get("original")) + "</dd>\n"
				+ "<dt>Genres</dt><dd class=\"genres\">" + links("genre", m.get("genres")) + "</dd>\n"
				+ "<dt>Directed by</dt><dd class=\"director\">" + links("name", m.get("director")) + "</dd>\n"
				+ "<dt>Produced by</dt><dd class=\"producer\">" + escape(m.get("producer")).replace(", ", "<br>") + "</dd>\n"
				+ "<dt>Written by</dt><dd class=\"writer\">" + escape(m.get("writer")).replace(", ", "<br>") + "</dd>\n"
				+ "<dt>Music by</dt><dd class=\"music\">" + escape(m.get("music")) + "</dd>\n"
				+ "<dt>Year</dt><dd class=\"year\">" + m.get("year") + "</dd>\n"
				+ "<dt>Runtime</dt><dd class=\"runtime\">" + m.get("runtime") + " min</dd>\n"
				+ "<dt>Country</dt><dd class=\"country\">" + escape(m.get("country")) + "</dd>\n"
				+ "<dt>Rating</dt><dd class=\"rating\">" + m.get("rating") + "/10</dd>\n"
				+ "</dl>\n<h2>Cast</h2>\n<table class=\"cast\">\n" + cast + "</table>\n"
				+ "<h2>Plot</h2>\n<div class=\"plot\">" + escape(m.get("plot")) + "</div>");
	}

	/** A comma-separated list as links, one a line. */
	private static String links(String kind, String list) {
		StringBuilder out = new StringBuilder();
		for (String item : list.split("\\s*,\\s*"))
			out.append(out.length() == 0 ? "" : "<br>").append("<a href=\"/").append(kind).append('/')
					.append(item.replace(' ', '+')).append("\">").append(escape(item)).append("</a>");
		return out.toString();
	}

	private static byte[] html(String title, String body) {
		return ("<html>\n<head><title>" + escape(title) + " - MovieSite</title></head>\n<body>\n" + body
				+ "\n</body>\n</html>\n").getBytes(StandardCharsets.ISO_8859_1);
	}

	/** HTML text: markup characters as entities, and anything past ASCII as &#NNN;. */
	private static String escape(String text) {
		StringBuilder out = new StringBuilder();
		text.codePoints().forEach(c -> {
			if (c == '&')
				out.append("&amp;");
			else if (c == '<')
				out.append("&lt;");
			else if (c == '>')
				out.append("&gt;");
			else if (c == '"')
				out.append("&quot;");
			else if (c > 126)
				out.append("&#").append(c).append(';');
			else
				out.appendCodePoint(c);
		});
		return out.toString();
	}

	/** Lower case without accents, for matching. */
	private static String plain(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}

	/** A query parameter; the program sends ñ as %F1, so the query is read as ISO-8859-1. */
	private static String parameter(String query, String name) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.ISO_8859_1);
		return "";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
