// Stand-in backend: study circle actions (topics and replies in app_exan_circle, pictures in TP).
package stubserver;

import java.sql.Connection;

class CircleActions {

	static void register() {
		Server.ACTIONS.put("addCircle", CircleActions::addCircle);
		Server.ACTIONS.put("addCircleHf", CircleActions::addCircleHf);
		Server.ACTIONS.put("delCircle", CircleActions::delCircle);
		Server.ACTIONS.put("addCircleNum", CircleActions::addCircleNum);
	}

	/** form bt, nr, kcbh, kcmc, sfzt, zt, ftryid, ftry, ztid (replies); pictures as files, files1 ... */
	static void insert(Server.Req r, Connection c) throws Exception {
		String tp = Server.saveAll(r, "files");
		Server.exec(c, "insert into app_exan_circle (BT, NR, TP, HTCS, YDCS, FTRY, FTRYID, ZTID, FTSJ, ZT, SFZT, KCBH, KCMC) "
				+ "values (?, ?, ?, 0, 0, ?, ?, ?, now(), ?, ?, ?, ?)", r.form.get("bt"), r.form.get("nr"), tp == null ? "" : tp,
				r.form.get("ftry"), r.form.get("ftryid"), r.form.get("ztid"), r.form.get("zt"), r.form.get("sfzt"),
				r.form.get("kcbh"), r.form.get("kcmc"));
	}

	static Server.Reply addCircle(Server.Req r, Connection c) throws Exception {
		insert(r, c);
		return Server.ok("发帖成功");
	}

	/** A reply (sfzt 0) to topic ztid, which gets one more reply count. */
	static Server.Reply addCircleHf(Server.Req r, Connection c) throws Exception {
		if (Server.one(c, "select ID from app_exan_circle where ID = ?", r.form.get("ztid")) == null) {
			return Server.fail("该帖子已被删除");
		}
		insert(r, c);
		Server.exec(c, "update app_exan_circle set HTCS = HTCS + 1 where ID = ?", r.form.get("ztid"));
		return Server.ok("回复成功");
	}

	/** form id: the topic and its replies, or one reply (its topic then counts one reply less). */
	static Server.Reply delCircle(Server.Req r, Connection c) throws Exception {
		String id = r.form.get("id");
		String ztid = Server.one(c, "select ZTID from app_exan_circle where ID = ? and SFZT = '0'", id);
		if (ztid != null) {
			Server.exec(c, "update app_exan_circle set HTCS = greatest(HTCS - 1, 0) where ID = ?", ztid);
		}
		Server.exec(c, "delete from app_exan_circle where ID = ? or (ZTID = ? and SFZT = '0')", id, id);
		return Server.ok("删除成功");
	}

	/** form id: one more read. The body stays empty, as the caller has no screen to show it on. */
	static Server.Reply addCircleNum(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "update app_exan_circle set YDCS = YDCS + 1 where ID = ?", r.form.get("id"));
		return Server.ok("");
	}
}
