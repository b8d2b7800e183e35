// Stand-in backend: payment records, what a paid order grants, the pay keys and course selection.
package stubserver;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

class PayActions {

	/** ywlx of a sign-up order and the bmlx it writes to app_sign_record. */
	static final Map<String, String> SIGN_UPS = new HashMap<String, String>();

	static {
		SIGN_UPS.put("gckh", "过程考核报名");
		SIGN_UPS.put("sjkh", "实践考核报名");
		SIGN_UPS.put("lw", "论文考核报名");
	}

	static void register() {
		Server.ACTIONS.put("savePayRecord", PayActions::savePayRecord);
		Server.ACTIONS.put("handlerPaySuccess", PayActions::handlerPaySuccess);
		Server.ACTIONS.put("handlerPayFail", PayActions::handlerPayFail);
		Server.ACTIONS.put("getPayKey", PayActions::getPayKey);
		Server.ACTIONS.put("addStuSubject", PayActions::addStuSubject);
	}

	/** form sjh, xm (the account), bs (order id), je, tjbw (tier), ywid, ywlx, qd, spsm: a new unpaid order (zt 0). */
	static Server.Reply savePayRecord(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "insert into app_custom_pay_record (bs, spsm, je, sj, zt, xm, sjh, tjbw, ywid, ywlx, qd) values (?, ?, ?, now(), '0', ?, ?, ?, ?, ?, ?)",
				r.form.get("bs"), r.form.get("spsm"), Server.empty(r.form.get("je")) ? 0 : Double.parseDouble(r.form.get("je")),
				r.form.get("xm"), r.form.get("sjh"), r.form.get("tjbw"), r.form.get("ywid"), r.form.get("ywlx"), r.form.get("qd"));
		return Server.ok("订单已生成");
	}

	/**
	 * form orderid: the order is paid (zt 1) and grants what was bought: a sign-up writes app_sign_record for each course
	 * in ywid; a class tier (ywid the major's bh or id) puts the user in that major at tier tjbw.
	 */
	static Server.Reply handlerPaySuccess(Server.Req r, Connection c) throws Exception {
		Map<String, String> order = Server.row(c, "select * from app_custom_pay_record where bs = ?", r.form.get("orderid"));
		if (order == null) {
			return Server.fail("订单不存在");
		}
		if ("1".equals(order.get("zt"))) {
			return Server.ok("订单已支付");
		}
		Server.exec(c, "update app_custom_pay_record set zt = '1' where id = ?", order.get("id"));
		String zh = order.get("xm");
		String bmlx = SIGN_UPS.get(order.get("ywlx"));
		if (bmlx != null) {
			for (String kcbh : (order.get("ywid") == null ? "" : order.get("ywid")).split(",")) {
				if (!kcbh.trim().isEmpty() && Server.one(c, "select id from app_sign_record where kcbh = ? and xh = ? and bmlx = ?",
						kcbh.trim(), zh, bmlx) == null) {
					Server.exec(c, "insert into app_sign_record (kcbh, xh, bmlx, ddbh, cjsj) values (?, ?, ?, ?, now())",
							kcbh.trim(), zh, bmlx, order.get("bs"));
				}
			}
		} else {
			Map<String, String> pro = Server.row(c, "select bh, mc from app_pro where bh = ? or id = ? order by bh = ? desc limit 1",
					order.get("ywid"), order.get("ywid"), order.get("ywid"));
			if (pro != null) {
				Server.exec(c, "update app_custom set zy = ?, zymc = ?, bjlx = ? where zh = ?", pro.get("bh"), pro.get("mc"),
						order.get("tjbw"), zh);
			} else {
				Server.exec(c, "update app_custom set bjlx = ? where zh = ?", order.get("tjbw"), zh);
			}
		}
		return Server.ok("支付成功");
	}

	/** form orderid: the payment failed (zt 2, shown as unpaid). */
	static Server.Reply handlerPayFail(Server.Req r, Connection c) throws Exception {
		Server.exec(c, "update app_custom_pay_record set zt = '2' where bs = ? and zt <> '1'", r.form.get("orderid"));
		return Server.ok("支付未完成");
	}

	/** zfbkey and zfburl from app_setting. */
	static Server.Reply getPayKey(Server.Req r, Connection c) throws Exception {
		Map<String, String> body = new HashMap<String, String>();
		body.put("zfbkey", Server.one(c, "select csz from app_setting where csdm = 'ZFB_RSA_PRIVATE'"));
		body.put("zfburl", Server.one(c, "select csz from app_setting where csdm = 'ZFB_NOTIFY_URL'"));
		return Server.ok(Server.json(body));
	}

	/** form zh, kcbh: the student takes the course (APP_STU_SUBJECT). */
	static Server.Reply addStuSubject(Server.Req r, Connection c) throws Exception {
		if (Server.one(c, "select id from APP_STU_SUBJECT where xh = ? and kcbh = ?", r.form.get("zh"), r.form.get("kcbh")) == null) {
			Server.exec(c, "insert into APP_STU_SUBJECT (xh, kcbh, cjsj) values (?, ?, now())", r.form.get("zh"), r.form.get("kcbh"));
		}
		return Server.ok("选课成功");
	}
}
