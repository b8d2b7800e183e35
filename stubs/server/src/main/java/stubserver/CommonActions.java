// Stand-in backend: the shared actions commonSql, execSql and sendCodeSms (the SMS gateway stand-in).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CommonActions {

	static final SecureRandom RANDOM = new SecureRandom();
	/** The statements that the app sends to commonSql, one a line in queries.sql, written as canonical() gives them. */
	static final Set<String> QUERIES = new HashSet<String>();

	static void register() throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				CommonActions.class.getResourceAsStream("/queries.sql"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.trim().isEmpty() && !line.startsWith("--")) {
					QUERIES.add(canonical(line));
				}
			}
		}
		Server.ACTIONS.put("commonSql", CommonActions::commonSql);
		Server.ACTIONS.put("execSql", CommonActions::execSql);
		Server.ACTIONS.put("sendCodeSms", CommonActions::sendCodeSms);
	}

	/** Spaces collapsed, and LIMIT's two numbers as #, so that each page of a list matches its one line. */
	static String canonical(String sql) {
		return sql.trim().replaceAll("\\s+", " ").replaceAll("(?i)\\blimit \\d+ ?, ?\\d+", "limit # , #");
	}

	/**
	 * Runs one of the app's own statements (QUERIES), refusing any other text; values sent with it (sqlParams,
	 * a JSON array) fill its ? marks. islist: an array of rows and the count without LIMIT; else the first row.
	 */
	static Server.Reply commonSql(Server.Req r, Connection c) throws Exception {
		String sql = r.get("sql");
		if (Server.empty(sql)) {
			return Server.fail("没有可执行的查询");
		}
		sql = sql.trim();
		if (!QUERIES.contains(canonical(sql))) {
			return Server.fail("不支持的查询");
		}
		boolean islist = "true".equalsIgnoreCase(r.get("islist"));
		Object[] values = Server.empty(r.get("sqlParams")) ? new Object[0]
				: Server.GSON.fromJson(r.get("sqlParams"), String[].class);
		List<Map<String, String>> list;
		try (PreparedStatement st = Server.prepare(c, sql, values)) {
			if (!st.execute()) {
				Server.Reply reply = Server.ok("");
				reply.maxrow = st.getUpdateCount();
				return reply;
			}
			try (ResultSet rs = st.getResultSet()) {
				list = Server.read(rs);
			}
		}
		if (!islist) {
			return Server.ok(list.isEmpty() ? "" : Server.json(list.get(0)));
		}
		Server.Reply reply = Server.ok(Server.json(list));
		reply.maxrow = list.size();
		String nolimit = sql.replaceFirst("(?is)\\s+limit\\s+\\d+\\s*(,\\s*\\d+)?\\s*(offset\\s+\\d+\\s*)?$", "");
		if (!nolimit.equals(sql)) {
			try {
				reply.maxrow = Server.num(c, "select count(*) from (" + nolimit + ") t", values);
			} catch (Exception e) {
				Server.log("  count without limit failed: " + e.getMessage());
			}
		}
		return reply;
	}

	/** Runs each statement of the form field sqlList (a JSON array of the app's statements) in one transaction. */
	static Server.Reply execSql(Server.Req r, Connection c) throws Exception {
		JsonArray list = JsonParser.parseString(r.get("sqlList")).getAsJsonArray();
		for (JsonElement e : list) {
			if (!QUERIES.contains(canonical(e.getAsString()))) {
				return Server.fail("不支持的查询");
			}
		}
		c.setAutoCommit(false);
		try (Statement st = c.createStatement()) {
			for (JsonElement e : list) {
				st.execute(e.getAsString());
			}
			c.commit();
		} catch (Exception e) {
			c.rollback();
			throw e;
		}
		return Server.ok("操作成功");
	}

	/** Makes a six-digit code, stores it for the phone and prints it to the log; nothing is sent. */
	static Server.Reply sendCodeSms(Server.Req r, Connection c) throws Exception {
		String sjh = r.get("sjh");
		if (Server.empty(sjh)) {
			return Server.fail("请输入手机号");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Server.exec(c, "insert into app_sms_code (sjh, code, cjsj) values (?, ?, now())", sjh, code);
		Server.log("[短信] 发往 " + sjh + " 的验证码：" + code);
		return Server.ok("短信已发送");
	}

	/** True when code is the last one sent to sjh within 30 minutes. */
	static boolean codeOk(Connection c, String sjh, String code) throws Exception {
		String last = Server.one(c,
				"select code from app_sms_code where sjh = ? and cjsj >= now() - interval 30 minute order by id desc limit 1",
				sjh);
		return last != null && last.equals(code == null ? null : code.trim());
	}
}
