/*
 * Stand-in for the songs server (http://songs-api.example/api/mh/*.php), which can't be had here.
 * It serves the songs in stubs/songs-server/songs.json as JSON arrays of
 * {id, name, audio, time, theme, size}, paged by page (from 0) and limit, and a short silent WAV
 * for each audio URL. It listens on 127.0.0.1 and is reached through the JVM's http proxy
 * settings, so the app's URLs stay as written: the path is read from the absolute request URI.
 */
package songsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongsServer implements HttpHandler {
	private final List<JSONObject> songs = new ArrayList<JSONObject>();
	private HttpServer server;

	/** Starts on a free port of 127.0.0.1 and points http.proxyHost and http.proxyPort at it. */
	public static SongsServer start() throws Exception {
		SongsServer songsServer = new SongsServer();
		JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/songs-server/songs.json")),
				StandardCharsets.UTF_8));
		for (int i = 0; i < data.length(); i++) {
			songsServer.songs.add(data.getJSONObject(i));
		}
		songsServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		songsServer.server.createContext("/", songsServer);
		songsServer.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(songsServer.server.getAddress().getPort()));
		return songsServer;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			serve(exchange);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private void serve(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
		}
		if (path.startsWith("/audio/")) {
			reply(exchange, 200, "audio/wav", silentWav());
			return;
		}
		List<JSONObject> result = new ArrayList<JSONObject>();
		Comparator<JSONObject> order = by("id"); // newest first
		int limit = 15;
		for (JSONObject song : songs) {
			boolean wanted;
			if (path.equals("/api/mh/getlingsheng.php")) {
				wanted = true;
			} else if (path.equals("/api/mh/getRingBoutique.php")) {
				wanted = song.getBoolean("featured");
			} else if (path.equals("/api/mh/getRingRanking.php")) {
				wanted = true;
				order = by("plays");
			} else if (path.equals("/api/mh/getclassificationlingsheng.php")) {
				wanted = String.valueOf(song.getInt("theme")).equals(query.get("id"));
			} else if (path.equals("/api/mh/getHot.php")) {
				wanted = true;
				order = by("plays");
				limit = 10;
			} else if (path.equals("/api/mh/getSearchLingSheng.php")) {
				wanted = query.containsKey("key") && song.getString("name").contains(query.get("key"));
			} else {
				reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (wanted) {
				result.add(song);
			}
		}
		Collections.sort(result, order);
		int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
		limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : limit;
		JSONArray array = new JSONArray();
		String host = exchange.getRequestHeaders().getFirst("Host");
		for (int i = page * limit; i < Math.min(result.size(), (page + 1) * limit); i++) {
			JSONObject song = result.get(i);
			JSONObject item = new JSONObject();
			item.put("id", String.valueOf(song.getInt("id")));
			item.put("name", song.getString("name"));
			item.put("audio", "http://" + host + "/audio/" + song.getInt("id") + ".wav");
			item.put("time", String.valueOf(song.getInt("time")));
			item.put("theme", String.valueOf(song.getInt("theme")));
			item.put("size", song.getString("size"));
			array.put(item);
		}
		reply(exchange, 200, "application/json; charset=utf-8", array.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Highest value of key first. */
	private static Comparator<JSONObject> by(final String key) {
		return new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt(key) - a.optInt(key);
			}
		};
	}

	/** One second of silence: 8 kHz, 8-bit, mono PCM. */
	private static byte[] silentWav() {
		int samples = 8000;
		ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples);
		wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
		wav.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
		wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		byte[] silence = new byte[samples];
		Arrays.fill(silence, (byte) 0x80);
		return wav.put(silence).array();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
