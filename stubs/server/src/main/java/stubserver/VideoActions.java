// Stand-in backend: video actions (featured video play count, learning progress in app_video_learn).
package stubserver;

import java.sql.Connection;

class VideoActions {

	static void register() {
		Server.ACTIONS.put("updateVideoInfo", VideoActions::updateVideoInfo);
		Server.ACTIONS.put("updateVideoLearn", VideoActions::updateVideoLearn);
	}

	/** json id: one more view of a featured video. */
	static Server.Reply updateVideoInfo(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "update app_spc_video set ydcs = coalesce(ydcs, 0) + 1 where id = ?", r.get("id"));
		return Server.ok("ok");
	}

	/**
	 * form zh, spid, alltime (s), kssj, sc (s), dqwz (the position in s): keeps where the student stopped (ddsj, whole
	 * seconds) and marks the video finished within 10 s of its end.
	 */
	static Server.Reply updateVideoLearn(Server.Req r, Connection c) throws Exception {
		String zh = r.form.get("zh");
		String spid = r.form.get("spid");
		int ddsj = (int) Double.parseDouble(Server.empty(r.form.get("dqwz")) ? "0" : r.form.get("dqwz"));
		int alltime = (int) Double.parseDouble(Server.empty(r.form.get("alltime")) ? "0" : r.form.get("alltime"));
		String sfwc = alltime > 0 && alltime - ddsj <= 10 ? "1" : "0";
		String kssj = Server.empty(r.form.get("kssj")) ? Server.now() : r.form.get("kssj");
		if (Server.exec(c, "update app_video_learn set ddsj = ?, alltime = ?, djsj = now(), sfwc = case when sfwc = '1' then '1' else ? end where xh = ? and spid = ?",
				ddsj, alltime, sfwc, zh, spid) == 0) {
			Server.exec(c, "insert into app_video_learn (xh, spid, ddsj, alltime, kssj, djsj, sfwc) values (?, ?, ?, ?, ?, now(), ?)",
					zh, spid, ddsj, alltime, kssj, sfwc);
		}
		return Server.ok("ok");
	}
}
