// Stand-in for the app's PHP web backend (POST /admin/php/NAME.php), which can't be had here. It answers each page the
// app posts to from the records of stubs/backend/data.txt; users registered while it runs are kept in memory.
// Run: java -cp target/test-classes backend.BackendServer [data file], over HTTPS on 127.0.0.1, port 443
// (-Dbackend.port=N), with the key pair that the build writes to target/backend.p12 (-Dbackend.keystore=FILE).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	public BackendServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\t");
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			table(parts[0]).add(record);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("backend.port", 443);
		start(port, args.length > 0 ? args[0] : "stubs/backend/data.txt");
		System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port, String dataFile) throws IOException {
		final BackendServer backend = new BackendServer(dataFile);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/admin/php/", exchange -> backend.serve(exchange));
		server.start();
		return server;
	}

	private static SSLContext tls() throws IOException {
		char[] password = "backend".toCharArray();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend.p12")))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String answer = answer(page, form);
		byte[] bytes = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(String page, Map<String, String> form) {
		String city = form.get("CITY"), area = form.get("AREA");
		Map<String, String> user = find("user", "username", form.get("USERNAME"));
		switch (page) {
		case "login":
			if (user == null || !user.get("userpwd").equals(form.get("USERPWD")))
				return "0";
			return json(user, "username", "userpwd", "freeze");
		case "getcity":
			if (user == null)
				return "0";
			Map<String, String> own = find("city", "cname", user.get("city"));
			if (own != null && own.get("freeze").equals("Yes"))
				return own.get("cname") + "-frozen";
			Map<String, String> answer = new LinkedHashMap<String, String>();
			answer.put("city", user.get("city"));
			return json(answer);
		case "cities":
			return array(table("city"), null, null, "cname", "freeze");
		case "getCities":
			return array(table("city"), "freeze", "No", "cname");
		case "register":
			if (user != null)
				return "The user name " + form.get("USERNAME") + " is already registered.";
			Map<String, String> added = new LinkedHashMap<String, String>();
			for (String field : new String[] { "USERNAME", "USERPWD", "FULLNAME", "AREA", "CITY", "EMAIL", "TIMESTAMP" })
				added.put(field.toLowerCase(), form.get(field));
			added.put("freeze", "No");
			table("user").add(added);
			return "1";
		case "forgot":
			if (user == null || !user.get("email").equalsIgnoreCase(String.valueOf(form.get("EMAIL"))))
				return "";
			return user.get("userpwd");
		case "news":
			List<Map<String, String>> news = table("news");
			return news.isEmpty() ? "" : json(news.get(news.size() - 1));
		case "areas":
			String[] offered = { null, "puncture", "garage", "towing" };
			String service = form.get("SERVICE") == null ? null : offered[Integer.parseInt(form.get("SERVICE"))];
			List<Map<String, String>> areas = new ArrayList<Map<String, String>>();
			List<String> seen = new ArrayList<String>();
			for (Map<String, String> record : table(form.get("S")))
				if (record.get("city").equals(city) && (service == null || record.get(service).equals("Yes"))
						&& !seen.contains(record.get("area"))) {
					seen.add(record.get("area"));
					areas.add(record);
				}
			return array(areas, null, null, "area");
		case "service11":
			return services("s1", city, area, "puncture");
		case "service12":
			return services("s1", city, area, "garage");
		case "service13":
			return services("s1", city, area, "towing");
		case "service2":
			return services("s2", city, area, null);
		case "service3":
			return services("s3", city, area, null);
		default:
			return null;
		}
	}

	/** The records of a list in a city and area, frozen ones too, and with offer only those offering it. */
	private String services(String list, String city, String area, String offer) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : table(list))
			if (record.get("city").equals(city) && record.get("area").equals(area)
					&& (offer == null || record.get(offer).equals("Yes")))
				found.add(record);
		return array(found, null, null);
	}

	private List<Map<String, String>> table(String name) {
		List<Map<String, String>> table = tables.get(name);
		if (table == null) {
			table = new ArrayList<Map<String, String>>();
			tables.put(name, table);
		}
		return table;
	}

	private Map<String, String> find(String table, String field, String value) {
		for (Map<String, String> record : table(table))
			if (record.get(field).equals(value))
				return record;
		return null;
	}

	/** A JSON array of the records whose field has the value (all when field is null), with the given fields or all. */
	private static String array(List<Map<String, String>> records, String field, String value, String... fields) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> record : records)
			if (field == null || record.get(field).equals(value))
				sb.append(sb.length() > 1 ? "," : "").append(json(record, fields));
		return sb.append("]").toString();
	}

	private static String json(Map<String, String> record, String... fields) {
		StringBuilder sb = new StringBuilder("{");
		for (String name : fields.length > 0 ? java.util.Arrays.asList(fields) : record.keySet()) {
			sb.append(sb.length() > 1 ? "," : "").append(quote(name)).append(':').append(quote(record.get(name)));
		}
		return sb.append("}").toString();
	}

	private static String quote(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(text).toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < ' ')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
