// Stand-in for the app's backend (appController.do): HTTP, request parsing, reply, dispatch and helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

	static String BASE = "/appexamzkt/";
	static String DB_URL;
	static String DB_USER;
	static String DB_PASSWORD;
	static File FILES;
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final Map<String, Action> ACTIONS = new HashMap<String, Action>();

	interface Action {
		Reply run(Req r, Connection c) throws Exception;
	}

	static class Reply {
		int status = 200;
		String errMessage = "";
		String body = "";
		int maxrow;
	}

	static class Upload {
		String name;
		String filename;
		byte[] data;
	}

	/** One request: the action, the query string, the form fields, the json object and the files. */
	static class Req {
		String action;
		Map<String, String> query = new LinkedHashMap<String, String>();
		Map<String, String> form = new LinkedHashMap<String, String>();
		JsonObject json = new JsonObject();
		List<Upload> files = new ArrayList<Upload>();

		/** A value from the json object, else the form, else the query string. */
		String get(String key) {
			JsonElement e = json.get(key);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			if (form.containsKey(key)) {
				return form.get(key);
			}
			return query.get(key);
		}
	}

	static String conf(String prop, String env, String def) {
		String v = System.getProperty(prop);
		if (v == null) {
			v = System.getenv(env);
		}
		return v == null || v.isEmpty() ? def : v;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(conf("stub.port", "STUB_PORT", "18080"));
		DB_URL = conf("stub.db.url", "STUB_DB_URL", "jdbc:mariadb://127.0.0.1:3307/appexamzkt");
		DB_USER = conf("stub.db.user", "STUB_DB_USER", "app");
		DB_PASSWORD = conf("stub.db.password", "STUB_DB_PASSWORD", "app");
		FILES = new File(conf("stub.files", "STUB_FILES", new File("stubs/server/files").getPath())).getAbsoluteFile();

		CommonActions.register();
		AccountActions.register();
		ExamActions.register();
		VideoActions.register();
		CircleActions.register();
		PayActions.register();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext(BASE, Server::handle);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		log("服务已启动：http://127.0.0.1:" + port + BASE + "  文件目录：" + FILES + "  数据库：" + DB_URL);
	}

	static void log(String s) {
		System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
		System.out.flush();
	}

	static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String rest = path.substring(BASE.length());
			if (rest.startsWith("uploadfile/")) {
				serveFile(ex, rest.substring("uploadfile/".length()));
			} else if (rest.endsWith("appController.do")) {
				Reply reply = answer(ex);
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(data);
			os.close();
		}
	}

	static void serveFile(HttpExchange ex, String rel) throws Exception {
		File f = new File(FILES, URLDecoder.decode(rel, StandardCharsets.UTF_8)).getCanonicalFile();
		if (!f.getPath().startsWith(FILES.getCanonicalPath()) || !f.isFile()) {
			log("GET uploadfile/" + rel + " -> 404");
			send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		if (f.getName().endsWith(".mp4")) {
			type = "video/mp4";
		}
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
	}

	static Reply answer(HttpExchange ex) {
		Req r = new Req();
		Reply reply;
		try {
			parse(ex, r);
			log("POST " + r.action + " json=" + cut(r.json.toString()) + " form=" + cut(r.form.toString()) + " query="
					+ r.query + fileNames(r));
			Action a = ACTIONS.get(r.action);
			if (a == null) {
				reply = new Reply();
				reply.status = 404;
				reply.errMessage = "未知的请求：" + r.action;
			} else {
				try (Connection c = DriverManager.getConnection(DB_URL, DB_USER, DB_PASSWORD)) {
					reply = a.run(r, c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply();
			reply.status = 500;
			reply.errMessage = "服务器处理出错：" + e.getMessage();
		}
		log("  -> status=" + reply.status + " errMessage=" + reply.errMessage + " maxrow=" + reply.maxrow + " body="
				+ cut(reply.body));
		return reply;
	}

	static String cut(String s) {
		return s != null && s.length() > 400 ? s.substring(0, 400) + "..." : s;
	}

	static String fileNames(Req r) {
		if (r.files.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(" files=");
		for (Upload u : r.files) {
			sb.append(u.name).append(':').append(u.filename).append('(').append(u.data.length).append(") ");
		}
		return sb.toString();
	}

	// ---------- parsing ----------

	static void parse(HttpExchange ex, Req r) throws Exception {
		String rawQuery = ex.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String part : rawQuery.split("&")) {
				if (part.isEmpty()) {
					continue;
				}
				int eq = part.indexOf('=');
				if (eq < 0 && r.action == null) {
					r.action = decode(part);
				} else if (eq >= 0) {
					r.query.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
				}
			}
		}
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			parseMultipart(body, boundary(type), r);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), r.form);
		}
		String json = r.form.get("json");
		if (json != null && json.trim().startsWith("{")) {
			r.json = JsonParser.parseString(json).getAsJsonObject();
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static void parseForm(String s, Map<String, String> into) {
		for (String part : s.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			if (eq < 0) {
				into.put(decode(part), "");
			} else {
				into.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
			}
		}
	}

	static String boundary(String type) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		return m.find() ? m.group(1) : "";
	}

	static String headerParam(String headers, String name) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int hdrEnd = indexOf(body, blank, start);
			if (next < 0 || hdrEnd < 0 || hdrEnd > next) {
				break;
			}
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
			String name = headerParam(headers, "name");
			String filename = headerParam(headers, "filename");
			if (filename != null) {
				Upload u = new Upload();
				u.name = name;
				u.filename = filename;
				u.data = data;
				r.files.add(u);
			} else if (name != null) {
				r.form.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static int indexOf(byte[] data, byte[] pat, int from) {
		outer: for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------- replies ----------

	static Reply ok(String body) {
		Reply r = new Reply();
		r.body = body == null ? "" : body;
		return r;
	}

	/** Refused: status 200 with the reason a user reads. */
	static Reply fail(String message) {
		Reply r = new Reply();
		r.errMessage = message;
		return r;
	}

	static String json(Object o) {
		return GSON.toJson(o);
	}

	// ---------- database ----------

	static PreparedStatement prepare(Connection c, String sql, Object... args) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	static List<Map<String, String>> read(ResultSet rs) throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i), rs.getString(i));
			}
			list.add(row);
		}
		return list;
	}

	static List<Map<String, String>> rows(Connection c, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = prepare(c, sql, args); ResultSet rs = ps.executeQuery()) {
			return read(rs);
		}
	}

	static Map<String, String> row(Connection c, String sql, Object... args) throws Exception {
		List<Map<String, String>> list = rows(c, sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	static String one(Connection c, String sql, Object... args) throws Exception {
		Map<String, String> m = row(c, sql, args);
		return m == null ? null : m.values().iterator().next();
	}

	static int num(Connection c, String sql, Object... args) throws Exception {
		String v = one(c, sql, args);
		return v == null ? 0 : (int) Double.parseDouble(v);
	}

	static int exec(Connection c, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = prepare(c, sql, args)) {
			return ps.executeUpdate();
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
	}

	// ---------- files ----------

	/** Stores one upload under files/upload/<day>/ and returns the path the client loads after SUFFIX_URL. */
	static String save(Upload u) throws Exception {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String ext = "";
		int dot = u.filename.lastIndexOf('.');
		if (dot >= 0) {
			ext = u.filename.substring(dot).toLowerCase();
		}
		String rel = "upload/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
		File f = new File(FILES, rel);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), u.data);
		return "uploadfile/" + rel;
	}

	/** The parts named key, key1, key2 ... (as the client names a list of files), each stored; comma-joined, or null. */
	static String saveAll(Req r, String key) throws Exception {
		List<String> paths = new ArrayList<String>();
		for (Upload u : r.files) {
			if (u.name != null && u.name.matches(Pattern.quote(key) + "\\d*") && u.data.length > 0) {
				paths.add(save(u));
			}
		}
		return paths.isEmpty() ? null : String.join(",", paths);
	}
}
