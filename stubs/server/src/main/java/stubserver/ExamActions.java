// Stand-in backend: practice and exam actions (papers, done/favourite records, grading, study log, Q&A, score prediction).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

class ExamActions {

	/** Question type (TopicEntity.TopicType) to its table, its list in the paper body and its score column. */
	static final String[][] TYPES = {
			{ "2", "app_single_selector", "slist", "SINGLE_SCORE" },
			{ "3", "app_multi_selector", "mlist", "MULTI_SCORE" },
			{ "1", "app_judge", "jlist", "JUDGE_SCORE" },
			{ "5", "app_question", "qlist", "QUESTION_SCORE" } };

	static void register() {
		Server.ACTIONS.put("zjlxpaper", ExamActions::zjlxpaper);
		Server.ACTIONS.put("errorPaper", ExamActions::errorPaper);
		Server.ACTIONS.put("favorPaper", ExamActions::favorPaper);
		Server.ACTIONS.put("exampaper", ExamActions::exampaper);
		Server.ACTIONS.put("addRight", (r, c) -> done(r, c, true));
		Server.ACTIONS.put("addError", (r, c) -> done(r, c, false));
		Server.ACTIONS.put("addfavor", ExamActions::addfavor);
		Server.ACTIONS.put("removefavor", ExamActions::removefavor);
		Server.ACTIONS.put("removeAllFavor", ExamActions::removeAllFavor);
		Server.ACTIONS.put("removeAllError", ExamActions::removeAllError);
		Server.ACTIONS.put("resetError", ExamActions::resetError);
		Server.ACTIONS.put("submitPaper", ExamActions::submitPaper);
		Server.ACTIONS.put("saveLog", ExamActions::saveLog);
		Server.ACTIONS.put("saveLeaveMess", ExamActions::saveLeaveMess);
		Server.ACTIONS.put("saveExamQa", ExamActions::saveExamQa);
		Server.ACTIONS.put("delExamQa", ExamActions::delExamQa);
		Server.ACTIONS.put("comSubjectScore", ExamActions::comSubjectScore);
	}

	static String table(String tmlx) {
		for (String[] t : TYPES) {
			if (t[0].equals(tmlx)) {
				return t[1];
			}
		}
		return "app_question";
	}

	/**
	 * The body {slist, mlist, jlist, blist, qlist} of questions q that pass the condition; {t} in it stands for the
	 * type. Keys ID, CONTENT, ANSWER, DETAILS, SPJX, SELECT_A..F and XSDA.
	 */
	static Server.Reply paper(Connection c, String from, String where, String order, Object... args) throws Exception {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("slist", null);
		body.put("mlist", null);
		body.put("jlist", null);
		body.put("blist", new ArrayList<Object>());
		body.put("qlist", null);
		for (String[] t : TYPES) {
			String options = !"2".equals(t[0]) && !"3".equals(t[0])
					? "null SELECT_A, null SELECT_B, null SELECT_C, null SELECT_D, null SELECT_E, null SELECT_F"
					: "q.select_a SELECT_A, q.select_b SELECT_B, q.select_c SELECT_C, q.select_d SELECT_D, q.select_e SELECT_E, q.select_f SELECT_F";
			String sql = "select q.id ID, q.content CONTENT, coalesce(q.answer, '') ANSWER, q.details DETAILS, q.spjx SPJX, "
					+ options + ", null XSDA from " + t[1] + " q " + from.replace("{t}", t[0]) + " where "
					+ where.replace("{t}", t[0]) + " order by " + order;
			body.put(t[2], Server.rows(c, sql, args));
		}
		return Server.ok(Server.json(body));
	}

	/** Chapter practice: json jbh, the section's questions. */
	static Server.Reply zjlxpaper(Server.Req r, Connection c) throws Exception {
		return paper(c, "", "q.jbh = ?", "q.sxh, q.id", r.get("jbh"));
	}

	/** Wrong questions of a section still to practise: json xjbh, zh. */
	static Server.Reply errorPaper(Server.Req r, Connection c) throws Exception {
		return paper(c, "join APP_DONE_QUESTION d on d.tmid = q.id and d.tmlx = '{t}'",
				"d.zh = ? and d.djbh = ? and d.lxzqcs < 2 and d.zcs - d.zqcs > 0", "q.sxh, q.id", r.get("zh"), r.get("xjbh"));
	}

	/** Favourites of a section: json xjbh, zh. */
	static Server.Reply favorPaper(Server.Req r, Connection c) throws Exception {
		return paper(c, "join app_favor_question f on f.tmid = q.id and f.tmlx = '{t}'", "f.zh = ? and f.djbh = ?",
				"q.sxh, q.id", r.get("zh"), r.get("xjbh"));
	}

	/** A paper's questions: json pid. */
	static Server.Reply exampaper(Server.Req r, Connection c) throws Exception {
		return paper(c, "join exam_paper_question p on p.tmid = q.id and p.tmlx = '{t}'", "p.paper_id = ?", "p.sxh, q.id",
				r.get("pid"));
	}

	/** Records one answer (right or wrong) of zh to question tmid of type tmlx in APP_DONE_QUESTION. */
	static void record(Connection c, String zh, String tmid, String tmlx, boolean right) throws Exception {
		int ok = right ? 1 : 0;
		Map<String, String> d = Server.row(c, "select id from APP_DONE_QUESTION where zh = ? and tmid = ? and tmlx = ?", zh, tmid, tmlx);
		if (d == null) {
			String djbh = Server.one(c, "select jbh from " + table(tmlx) + " where id = ?", tmid);
			Server.exec(c, "insert into APP_DONE_QUESTION (zh, tmid, tmlx, djbh, zq, zcs, zqcs, lxzqcs, zhsj) values (?, ?, ?, ?, ?, 1, ?, ?, now())",
					zh, tmid, tmlx, djbh, "" + ok, ok, ok);
		} else {
			Server.exec(c, "update APP_DONE_QUESTION set zq = ?, zcs = zcs + 1, zqcs = zqcs + ?, lxzqcs = case when ? = 1 then lxzqcs + 1 else 0 end, zhsj = now() where id = ?",
					"" + ok, ok, ok, d.get("id"));
		}
	}

	/** addRight / addError: json tmid, zh, tmlx. */
	static Server.Reply done(Server.Req r, Connection c, boolean right) throws Exception {
		record(c, r.get("zh"), r.get("tmid"), r.get("tmlx"), right);
		return Server.ok(right ? "回答正确" : "回答错误");
	}

	/** json tmid, zh, tmlx. */
	static Server.Reply addfavor(Server.Req r, Connection c) throws Exception {
		String tmlx = r.get("tmlx");
		if (Server.one(c, "select id from app_favor_question where zh = ? and tmid = ? and tmlx = ?", r.get("zh"), r.get("tmid"), tmlx) == null) {
			String djbh = Server.one(c, "select jbh from " + table(tmlx) + " where id = ?", r.get("tmid"));
			Server.exec(c, "insert into app_favor_question (zh, tmid, tmlx, djbh, cjsj) values (?, ?, ?, ?, now())", r.get("zh"),
					r.get("tmid"), tmlx, djbh);
		}
		return Server.ok("收藏成功");
	}

	/** json tmid, zh. */
	static Server.Reply removefavor(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "delete from app_favor_question where zh = ? and tmid = ?", r.get("zh"), r.get("tmid"));
		return Server.ok("已移除");
	}

	/** json zh. */
	static Server.Reply removeAllFavor(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "delete from app_favor_question where zh = ?", r.get("zh"));
		return Server.ok("已清空");
	}

	/** json zh: drops the wrong-question records that the wrong list shows. */
	static Server.Reply removeAllError(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "delete from APP_DONE_QUESTION where zh = ? and lxzqcs < 2 and zcs - zqcs > 0", r.get("zh"));
		return Server.ok("已清空");
	}

	/** After a hand-in in exam mode: json zh and per type srightids/serrorids, mrightids ... (comma lists). */
	static Server.Reply resetError(Server.Req r, Connection c) throws Exception {
		String[][] lists = { { "s", "2" }, { "m", "3" }, { "j", "1" }, { "b", "4" }, { "q", "5" } };
		for (String[] l : lists) {
			for (String kind : new String[] { "right", "error" }) {
				String ids = r.get(l[0] + kind + "ids");
				if (!Server.empty(ids)) {
					for (String id : ids.split(",")) {
						record(c, r.get("zh"), id.trim(), l[1], "right".equals(kind));
					}
				}
			}
		}
		return Server.ok("提交成功");
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static Set<String> letters(String s) {
		Set<String> set = new TreeSet<String>();
		if (s != null) {
			for (String p : s.toUpperCase().split("[,，\\s]+")) {
				if (!p.isEmpty()) {
					set.add(p);
				}
			}
		}
		return set;
	}

	/**
	 * Hand-in. form paperid, zh, json (the ScoreDetailEntity list: tmid, paperid, stuanswer, tmlx, stuSelfRight), starttime,
	 * endtime, htpf; pictures of each question in parts named by its id. Grades against the answers and the paper's
	 * per-type scores and writes exam_score. A paper marked by the backend (htpf 1) takes one try only.
	 */
	static Server.Reply submitPaper(Server.Req r, Connection c) throws Exception {
		String paperid = r.form.get("paperid");
		String zh = r.form.get("zh");
		Map<String, String> paper = Server.row(c, "select * from exam_paper where ID = ?", paperid);
		if (paper == null) {
			return Server.fail("试卷不存在");
		}
		String htpf = "1".equals(r.form.get("htpf")) ? "1" : "0";
		if ("1".equals(htpf) && Server.num(c, "select count(1) from exam_score where paper_id = ? and stu_id = ?", paperid, zh) > 0) {
			Server.Reply reply = Server.fail("只能参加一次考核");
			reply.status = 400;
			reply.body = reply.errMessage;
			return reply;
		}
		List<JsonObject> details = new ArrayList<JsonObject>();
		Set<String> ids = new HashSet<String>();
		for (JsonElement e : JsonParser.parseString(r.form.get("json")).getAsJsonArray()) {
			details.add(e.getAsJsonObject());
			ids.add(str(e.getAsJsonObject(), "tmid"));
		}
		double score = 0;
		List<Object[]> rows = new ArrayList<Object[]>();
		for (JsonObject d : details) {
			String tmid = str(d, "tmid");
			String tmlx = str(d, "tmlx");
			String answer = str(d, "stuanswer");
			String right = Server.one(c, "select answer from " + table(tmlx) + " where id = ?", tmid);
			boolean ok;
			if ("5".equals(tmlx) || "4".equals(tmlx)) {
				ok = "1".equals(str(d, "stuSelfRight"));
			} else {
				ok = !letters(answer).isEmpty() && letters(answer).equals(letters(right));
			}
			for (String[] t : TYPES) {
				if (ok && t[0].equals(tmlx) && !Server.empty(paper.get(t[3]))) {
					score += Double.parseDouble(paper.get(t[3]));
				}
			}
			// Parts are named id, id1, id2; a name that is itself another question's id belongs to that one.
			List<String> tp = new ArrayList<String>();
			for (Server.Upload u : r.files) {
				if (tmid != null && u.data.length > 0 && (u.name.equals(tmid) || (u.name.matches(Pattern.quote(tmid) + "\\d") && !ids.contains(u.name)))) {
					tp.add(Server.save(u));
				}
			}
			rows.add(new Object[] { tmid, tmlx, answer, str(d, "stuSelfRight"), ok ? "1" : "0", tp.isEmpty() ? null : String.join(",", tp) });
		}
		String start = Server.empty(r.form.get("starttime")) ? Server.now() : r.form.get("starttime");
		String end = Server.empty(r.form.get("endtime")) ? Server.now() : r.form.get("endtime");
		Server.exec(c, "insert into exam_score (paper_id, paper_name, stu_id, starttime, endtime, score, htpf) values (?, ?, ?, ?, ?, ?, ?)",
				paperid, paper.get("NAME"), zh, start, end, score, htpf);
		String scoreId = Server.one(c, "select max(id) from exam_score where paper_id = ? and stu_id = ?", paperid, zh);
		for (Object[] row : rows) {
			Server.exec(c, "insert into exam_score_detail (score_id, tmid, tmlx, stuanswer, zpf, zq, tp) values (?, ?, ?, ?, ?, ?, ?)",
					scoreId, row[0], row[1], row[2], row[3], row[4], row[5]);
		}
		return Server.ok("交卷成功，本次得分：" + fmt(score) + "分");
	}

	static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
	}

	/** form zh, xm, xh, kc, xxmk, kssj, jssj, cj, zy, bj, xxsj. */
	static Server.Reply saveLog(Server.Req r, Connection c) throws Exception {
		String cj = r.form.get("cj");
		String xxsj = r.form.get("xxsj");
		Server.exec(c, "insert into app_use_log (zh, xm, xh, kc, xxmk, kssj, jssj, cj, zy, bj, xxsj) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				r.form.get("zh"), r.form.get("xm"), r.form.get("xh"), r.form.get("kc"), r.form.get("xxmk"),
				Server.empty(r.form.get("kssj")) ? Server.now() : r.form.get("kssj"),
				Server.empty(r.form.get("jssj")) ? Server.now() : r.form.get("jssj"),
				Server.empty(cj) || "NaN".equals(cj) ? 0 : Double.parseDouble(cj), r.form.get("zy"), r.form.get("bj"),
				Server.empty(xxsj) ? 0 : Integer.parseInt(xxsj));
		return Server.ok("ok");
	}

	/** A correction note on a question: form lx, ssid, zh, nr. */
	static Server.Reply saveLeaveMess(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "insert into app_leave_mess (lx, ssid, zh, nr, cjsj) values (?, ?, ?, ?, now())", r.form.get("lx"),
				r.form.get("ssid"), r.form.get("zh"), r.form.get("nr"));
		return Server.ok("提交成功，谢谢您的纠错！");
	}

	/** form twry, twryxm, kcbh, kcmc, twbt, twnr; the list reads the course name as kc. */
	static Server.Reply saveExamQa(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "insert into app_exam_qa (twry, twryxm, twsj, kcbh, kc, twbt, twnr, sfhd) values (?, ?, now(), ?, ?, ?, ?, '0')",
				r.form.get("twry"), r.form.get("twryxm"), r.form.get("kcbh"), r.form.get("kcmc"), r.form.get("twbt"), r.form.get("twnr"));
		return Server.ok("添加成功");
	}

	/** form id. */
	static Server.Reply delExamQa(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "delete from app_exam_qa where id = ?", r.form.get("id"));
		return Server.ok("删除成功");
	}

	/**
	 * Score prediction for form kcbh, zh, by the formula SubjectYuceActivity prints: mastered practice questions / all
	 * * lxbl% + mastered past-paper questions / all * ztbl% + wrong questions cleared / all wrong * ctbl% + mean of the
	 * last two mock scores * mkbl%.
	 */
	static Server.Reply comSubjectScore(Server.Req r, Connection c) throws Exception {
		String kcbh = r.get("kcbh");
		String zh = r.get("zh");
		Map<String, String> sub = Server.row(c, "select ztbl, ctbl, lxbl, mkbl from app_subject where bh = ?", kcbh);
		if (sub == null) {
			return Server.fail("未找到课程");
		}
		String sections = "select xjbh from app_section where kcbh = ? and xjbh not like '%9999'";
		int lxsl = 0;
		for (String[] t : TYPES) {
			lxsl += Server.num(c, "select count(1) from " + t[1] + " where jbh in (" + sections + ")", kcbh);
		}
		int lxslZw = Server.num(c, "select count(1) from APP_DONE_QUESTION where zh = ? and zq = '1' and djbh in (" + sections + ")", zh, kcbh);
		String pastPapers = "from exam_paper_question pq join exam_paper p on p.ID = pq.paper_id where p.KCBM = ? and p.ZBH = ? and p.STATUS = '1'";
		int ztsl = Server.num(c, "select count(1) " + pastPapers, kcbh, kcbh + "9999");
		int ztslZw = Server.num(c, "select count(1) " + pastPapers
				+ " and exists (select 1 from APP_DONE_QUESTION d where d.tmid = pq.tmid and d.tmlx = pq.tmlx and d.zh = ? and d.zq = '1')",
				kcbh, kcbh + "9999", zh);
		int cts = Server.num(c, "select count(1) from APP_DONE_QUESTION where zh = ? and djbh like ? and zcs - zqcs > 0", zh, kcbh + "%");
		int ctsZw = Server.num(c, "select count(1) from APP_DONE_QUESTION where zh = ? and djbh like ? and zcs - zqcs > 0 and lxzqcs >= 2",
				zh, kcbh + "%");
		List<Map<String, String>> mocks = Server.rows(c, "select s.score from exam_score s join exam_paper p on p.ID = s.paper_id "
				+ "where s.stu_id = ? and p.KCBM = ? and p.JBH = ? order by s.endtime desc, s.id desc limit 2", zh, kcbh, kcbh + "99979999");
		double df1 = mocks.size() > 0 ? Double.parseDouble(mocks.get(0).get("score")) : 0;
		double df2 = mocks.size() > 1 ? Double.parseDouble(mocks.get(1).get("score")) : 0;
		double lxdf = lxsl == 0 ? 0 : 100.0 * lxslZw / lxsl;
		double ztdf = ztsl == 0 ? 100 : 100.0 * ztslZw / ztsl;
		double ctdf = cts == 0 ? 100 : 100.0 * ctsZw / cts;
		double allscore = lxdf * pct(sub.get("lxbl")) + ztdf * pct(sub.get("ztbl")) + ctdf * pct(sub.get("ctbl"))
				+ (df1 + df2) / 2 * pct(sub.get("mkbl"));
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("allscore", Math.round(allscore * 100) / 100.0);
		body.put("ztsl", ztsl);
		body.put("ztsl_zw", ztslZw);
		body.put("lxsl", lxsl);
		body.put("lxsl_zw", lxslZw);
		body.put("cts", cts);
		body.put("cts_zw", ctsZw);
		body.put("df1", df1);
		body.put("df2", df2);
		body.put("ztbl", sub.get("ztbl"));
		body.put("ctbl", sub.get("ctbl"));
		body.put("lxbl", sub.get("lxbl"));
		body.put("mkbl", sub.get("mkbl"));
		return Server.ok(Server.json(body));
	}

	static double pct(String v) {
		return Server.empty(v) ? 0 : Double.parseDouble(v) / 100;
	}
}
