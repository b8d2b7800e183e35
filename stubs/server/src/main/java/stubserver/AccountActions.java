// Stand-in backend: account, personal centre and student-status registration actions (app_custom), with the face comparison stand-in.
package stubserver;

import java.io.File;
import java.sql.Connection;
import java.util.Map;

class AccountActions {

	static void register() {
		Server.ACTIONS.put("login", AccountActions::login);
		Server.ACTIONS.put("getCustomByZh", AccountActions::getCustomByZh);
		Server.ACTIONS.put("reg", AccountActions::reg);
		Server.ACTIONS.put("resetPwd", AccountActions::resetPwd);
		Server.ACTIONS.put("updatePwd", AccountActions::updatePwd);
		Server.ACTIONS.put("resetPhone", AccountActions::resetPhone);
		Server.ACTIONS.put("addAdvise", AccountActions::addAdvise);
		Server.ACTIONS.put("updateInfoTime", AccountActions::updateInfoTime);
		Server.ACTIONS.put("kaojizhuce", AccountActions::kaojizhuce);
		Server.ACTIONS.put("uploadPic", AccountActions::uploadPic);
		Server.ACTIONS.put("comFace", AccountActions::comFace);
	}

	/** The user as CustomEntity fields (the password left out), or null. column is one of zh, sjh, id. */
	static Map<String, String> user(Connection c, String column, String value) throws Exception {
		Map<String, String> u = Server.row(c, "select * from app_custom where " + column + " = ?", value);
		if (u != null) {
			u.remove("mm");
		}
		return u;
	}

	static Server.Reply userReply(Connection c, String column, String value) throws Exception {
		Map<String, String> u = user(c, column, value);
		return Server.ok(u == null ? "" : Server.json(u));
	}

	/** json zh, mm, bdsjm; form code, and andriod for every account but the test one (then the code is checked). */
	static Server.Reply login(Server.Req r, Connection c) throws Exception {
		// The account, or the phone it has now (after a change of phone).
		Map<String, String> u = Server.row(c, "select id, mm from app_custom where zh = ? or sjh = ? order by zh = ? desc limit 1",
				r.get("zh"), r.get("zh"), r.get("zh"));
		String mm = u == null ? null : u.get("mm");
		if (mm == null) {
			return Server.fail("账号不存在，请先注册");
		}
		if (!mm.equals(r.get("mm"))) {
			return Server.fail("密码错误，请重新输入");
		}
		if (r.get("andriod") != null && !CommonActions.codeOk(c, r.get("zh"), r.get("code"))) {
			return Server.fail("验证码不正确或已过期");
		}
		Server.exec(c, "update app_custom set dlcs = coalesce(dlcs, 0) + 1, bdsjm = ? where id = ?", r.get("bdsjm"), u.get("id"));
		return userReply(c, "id", u.get("id"));
	}

	static Server.Reply getCustomByZh(Server.Req r, Connection c) throws Exception {
		return userReply(c, "zh", r.get("zh"));
	}

	/** json zh, sjh, mm, tjyhzh; form code. */
	static Server.Reply reg(Server.Req r, Connection c) throws Exception {
		String zh = r.get("zh");
		if (!CommonActions.codeOk(c, r.get("sjh"), r.get("code"))) {
			return Server.fail("验证码不正确或已过期");
		}
		if (user(c, "zh", zh) != null || user(c, "sjh", r.get("sjh")) != null) {
			return Server.fail("该手机号已经注册，请直接登录");
		}
		Server.exec(c, "insert into app_custom (zh, sjh, mm, tjyhzh, zcsj, dlcs, qrzt, zt) values (?, ?, ?, ?, now(), 1, '0', '1')",
				zh, r.get("sjh"), r.get("mm"), r.get("tjyhzh"));
		return userReply(c, "zh", zh);
	}

	/** json sjh, mm; form code. */
	static Server.Reply resetPwd(Server.Req r, Connection c) throws Exception {
		String sjh = r.get("sjh");
		if (!CommonActions.codeOk(c, sjh, r.get("code"))) {
			return Server.fail("验证码不正确或已过期");
		}
		if (Server.exec(c, "update app_custom set mm = ? where sjh = ?", r.get("mm"), sjh) == 0) {
			return Server.fail("该手机号还没有注册");
		}
		return Server.ok("修改密码成功");
	}

	/** Query string id, mm, oldpwd. */
	static Server.Reply updatePwd(Server.Req r, Connection c) throws Exception {
		String old = Server.one(c, "select mm from app_custom where id = ?", r.get("id"));
		if (old == null) {
			return Server.fail("未获取到用户");
		}
		if (!old.equals(r.get("oldpwd"))) {
			return Server.fail("原密码不正确");
		}
		Server.exec(c, "update app_custom set mm = ? where id = ?", r.get("mm"), r.get("id"));
		return Server.ok("修改成功");
	}

	/** json sjh (the current phone, where the code went); form code, new_sjh. */
	static Server.Reply resetPhone(Server.Req r, Connection c) throws Exception {
		String sjh = r.get("sjh");
		String newSjh = r.get("new_sjh");
		if (!CommonActions.codeOk(c, sjh, r.get("code"))) {
			return Server.fail("验证码不正确或已过期");
		}
		if (Server.empty(newSjh) || newSjh.trim().length() != 11) {
			return Server.fail("请输出入正确的手机号！");
		}
		if (user(c, "sjh", newSjh) != null) {
			return Server.fail("该手机号已被其他账号使用");
		}
		Map<String, String> u = user(c, "sjh", sjh);
		if (u == null) {
			return Server.fail("未获取到用户");
		}
		Server.exec(c, "update app_custom set sjh = ? where id = ?", newSjh, u.get("id"));
		return userReply(c, "id", u.get("id"));
	}

	/** form bt, nr, zh, xm; pictures as files, files1, files2. */
	static Server.Reply addAdvise(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "insert into app_advise (bt, nr, zh, xm, tp, cjsj) values (?, ?, ?, ?, ?, now())", r.get("bt"),
				r.get("nr"), r.get("zh"), r.get("xm"), Server.saveAll(r, "files"));
		return Server.ok("提交成功");
	}

	/** Query string id: the user has read the notices up to now. */
	static Server.Reply updateInfoTime(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "update app_custom set ggydsj = now() where id = ?", r.get("id"));
		return Server.ok("ok");
	}

	/** json sjh, sfz, bdcs, bj, zy, xm, bdsjm; form code; files grtx, sfzzm, sfzfm, rlsb. Goes to review (qrzt 2). */
	static Server.Reply kaojizhuce(Server.Req r, Connection c) throws Exception {
		String sjh = r.get("sjh");
		if (!CommonActions.codeOk(c, sjh, r.get("code"))) {
			return Server.fail("验证码不正确或已过期");
		}
		Map<String, String> u = user(c, "sjh", sjh);
		if (u == null) {
			return Server.fail("未获取到用户");
		}
		// zy comes as the major's bh: store it in zy and the major's name in zymc.
		String zy = r.get("zy");
		String zymc = Server.one(c, "select mc from app_pro where bh = ?", zy);
		Server.exec(c, "update app_custom set xm = ?, sfz = ?, bdcs = ?, bj = ?, zy = ?, zymc = ?, bdsjm = ?, qrzt = '2', htly = null where id = ?",
				r.get("xm"), r.get("sfz"), r.get("bdcs"), r.get("bj"), zy, zymc, r.get("bdsjm"), u.get("id"));
		savePhotos(r, c, u.get("id"));
		return userReply(c, "id", u.get("id"));
	}

	static void savePhotos(Server.Req r, Connection c, String id) throws Exception {
		String[][] cols = { { "grtx", "tx" }, { "sfzzm", "sfzzm" }, { "sfzfm", "sfzfm" }, { "rlsb", "rlsb" } };
		for (String[] col : cols) {
			String paths = Server.saveAll(r, col[0]);
			if (paths != null) {
				Server.exec(c, "update app_custom set " + col[1] + " = ? where id = ?", paths, id);
			}
		}
	}

	/** json zh; files grtx, sfzzm, sfzfm, rlsb (rlsb, rlsb1: two face photos). */
	static Server.Reply uploadPic(Server.Req r, Connection c) throws Exception {
		Map<String, String> u = user(c, "zh", r.get("zh"));
		if (u == null) {
			return Server.fail("未获取到用户");
		}
		savePhotos(r, c, u.get("id"));
		return userReply(c, "id", u.get("id"));
	}

	/**
	 * Face comparison stand-in. form zh; file grtx. It compares the photo taken now with the stored face photos (rlsb):
	 * both present means passed, and the body stays empty; otherwise the body says why.
	 */
	static Server.Reply comFace(Server.Req r, Connection c) throws Exception {
		Map<String, String> u = user(c, "zh", r.get("zh"));
		if (u == null) {
			return Server.ok("未获取到用户");
		}
		boolean stored = false;
		if (!Server.empty(u.get("rlsb"))) {
			for (String p : u.get("rlsb").split(",")) {
				stored |= new File(Server.FILES, p.replaceFirst("^uploadfile/", "")).isFile();
			}
		}
		if (!stored) {
			return Server.ok("您还没有上传人脸识别照片，请先上传照片");
		}
		String taken = Server.saveAll(r, "grtx");
		if (taken == null) {
			return Server.ok("人脸比对失败，请重新拍照");
		}
		Server.exec(c, "insert into app_face_log (zh, zp, jg, cjsj) values (?, ?, '1', now())", r.get("zh"), taken);
		return Server.ok("");
	}
}
