/*
 * Robolectric tests for the pages that list majors and courses and the flows that pay for a class
 * tier or a course sign-up, plus the seat and score queries. Each payment test first pays with the
 * real IWXAPI, which the tests expect to end as a failed order (zt 2, toast 支付失败). Then answerPaid
 * swaps in a proxy that reports success, and the second attempt is checked. Order rows are read
 * back through ORDER, the newest record of the test user for one business type. The flows share
 * the test database and the static AppSession, whose custom field must change after a successful
 * tier purchase.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.CommonToPayActivity;
import com.daldania.appexamzkt.activity.ExamPositionActivity;
import com.daldania.appexamzkt.activity.ExamScoreOutActivity;
import com.daldania.appexamzkt.activity.ExamScoreOutQueryActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.PayRecordListActivity;
import com.daldania.appexamzkt.activity.ProListActivity;
import com.daldania.appexamzkt.activity.ProPayActivity;
import com.daldania.appexamzkt.activity.ProSubjectListActivity;
import com.daldania.appexamzkt.activity.QueryPositionActivity;
import com.daldania.appexamzkt.activity.SubjectInfoActivity;
import com.daldania.appexamzkt.activity.SubjectSignListActivity;
import com.daldania.appexamzkt.pay.CommonPayActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** J6 majors and courses, J39 class tier, J40 course sign-up, J41 seat query, J42 score query. */
public class PayTest extends AppTestCase {

	/**
	 * %s is filled by String.format with a column list; the ? binds ywlx, e.g. "pro" or "gckh".
	 * Ordering by id descending with limit 1 picks the newest order.
	 */
	static final String ORDER = "select %s from app_custom_pay_record where xm = '" + TEST_ZH + "' and ywlx = ? order by id desc limit 1";

	/** The payment answer a test may set: WeChat reports the order paid. */
	static void answerPaid(CommonPayActivity a) {
		// Every call on the proxy, whichever IWXAPI method it is, runs onResp at once with errCode
		// 0 and returns true. The pay result is therefore delivered inside the click that starts
		// payment.
		a.wxPayApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(p, m, args) -> {
					PayResp resp = new PayResp();
					resp.errCode = 0;
					a.onResp(resp);
					return true;
				});
	}

	@Test
	public void j6MajorsAndCourses() throws Exception {
		// Clearing fm leaves major 02 without a cover image.
		exec("update app_pro set fm = '' where bh = '02'");
		HomeActivity home = login();
		clickText(home.getWindow().getDecorView(), "授课专业");
		ProListActivity list = next(home, ProListActivity.class);
		// a major without a cover shows none, also on a recycled row that showed another one
		ListView lv = list.findViewById(R.id.pro_list);
		// The 汉语言文学 row has a cover, so waiting for a drawable proves an image was loaded into
		// this view.
		View row = rowHolding(lv, "汉语言文学");
		ImageView cover = row.findViewById(R.id.iv_info);
		waitFor(() -> cover.getDrawable() != null);
		// The same row view is rebound to position 1, the way a ListView recycles rows; the
		// adapter must clear the old image, not leave it.
		lv.getAdapter().getView(1, row, lv);
		assertNull(cover.getDrawable());
		// Binding position 0 again restores the row so it can be tapped.
		lv.getAdapter().getView(0, row, lv);
		tapRow(list, "汉语言文学");
		ProSubjectListActivity pro = next(list, ProSubjectListActivity.class);
		waitFor(() -> screenTexts(pro).contains("陈老师"));
		// The spaces inside the expected strings are part of the screen text.
		assertTrue(screenTexts(pro).contains("汉语言文学|专升本    共计2门课程|汉语言文学专业培养"));
		assertTrue(screenTexts(pro).contains("中国现代文学史|陈老师|重点|必考|高频|共计48个学时"));
		tapRow(pro, "中国现代文学史");
		SubjectInfoActivity info = next(pro, SubjectInfoActivity.class);
		assertTrue(screenTexts(info).contains("陈老师    共计48个学时"));
		assertTrue(screenTexts(info).contains("本课程讲授1917年至1949年"));
	}

	@Test
	public void j39BuyClassTier() throws Exception {
		// With lvl0 null for major 01, 汉语言文学 has no price for that tier.
		exec("update app_pro set lvl0 = null where bh = '01'");
		HomeActivity home = login();
		// A major without the price of a class tier opens no pay screen.
		tapRow(home, "汉语言文学");
		ProSubjectListActivity nopay = next(home, ProSubjectListActivity.class);
		click(nopay, R.id.btn_select_pro);
		// The pay screen opens, sees the missing price, shows 价格信息有误 and finishes at once.
		assertTrue(next(nopay, ProPayActivity.class).isFinishing());
		assertEquals("价格信息有误", toast());
		tapRow(home, "行政管理");
		ProSubjectListActivity pro = next(home, ProSubjectListActivity.class);
		tapRow(pro, "古代汉语");
		// The course detail opens from the list and is closed again, so the select button is
		// tested after a return to the list.
		next(pro, SubjectInfoActivity.class).finish();
		click(pro, R.id.btn_select_pro);
		ProPayActivity pay = next(pro, ProPayActivity.class);
		assertEquals("行政管理", ((TextView) pay.findViewById(R.id.tv_zymc)).getText().toString());
		tapRow(pay, "基础班");
		// Choosing 基础班 shows a price of 880.0.
		assertEquals("880.0", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
		click(pay, R.id.ll_pay);
		// This first attempt uses the real payment API, so the order ends with zt 2.
		waitFor(() -> "2".equals(oneUnchecked(String.format(ORDER, "zt"), "pro")));
		assertEquals("支付失败", toast());
		// The order number bs is kept so the same order can be found on the records screen as
		// unpaid.
		String bs = oneUnchecked(String.format(ORDER, "bs"), "pro");
		// The order holds the amount 880.00, ywid 02 (the major), tjbw 1 and the channel 微信.
		assertEquals("880.00|02|1|微信", oneUnchecked(String.format(ORDER, "concat_ws('|', je, ywid, tjbw, qd)"), "pro"));
		click(pay, R.id.right_text);
		PayRecordListActivity records = next(pay, PayRecordListActivity.class);
		waitFor(() -> screenTexts(records).contains("订单编号：" + bs + "    状态：未支付"));

		// From here on, payment reports success.
		answerPaid(pay);
		tapRow(pay, "VIP班");
		click(pay, R.id.ll_pay);
		// A paid tier updates the session's custom object; the test waits for the major name to
		// appear there.
		waitFor(() -> "行政管理".equals(AppSession.custom.getZymc()));
		assertEquals("1", oneUnchecked(String.format(ORDER, "zt"), "pro"));
		assertEquals("3280.00", oneUnchecked(String.format(ORDER, "je"), "pro"));
		// The user's row now holds major 02 and bjlx 3, following the VIP tier.
		assertEquals("02|3", oneUnchecked("select concat_ws('|', zy, bjlx) from app_custom where zh = ?", TEST_ZH));
	}

	@Test
	public void j40CourseSignUp() {
		HomeActivity home = login();
		clickText(home.getWindow().getDecorView(), "过程考核报名");
		SubjectSignListActivity sign = next(home, SubjectSignListActivity.class);
		tapRow(sign, "古代汉语");
		// 古代汉语 is already signed up, so tapping it only shows the toast.
		assertEquals("该课程您已经报名了，请勿重复报名，谢谢！", toast());
		// The list also shows the fee of 50.0.
		assertTrue(screenTexts(sign).contains("费用：  50.0 元"));
		tapRow(sign, "中国现代文学史");
		click(sign, R.id.ll_pay);
		CommonToPayActivity pay = next(sign, CommonToPayActivity.class);
		waitFor(() -> screenTexts(pay).contains("批次号：2024-1"));
		assertTrue(screenTexts(pay).contains("过程考核报名的费用，其中报名的课程有（中国现代文学史,）。"));
		click(pay, R.id.ll_pay);
		// The first attempt fails: zt 2, amount 50.00, and ywid holds the course number followed
		// by a comma.
		waitFor(() -> "2".equals(oneUnchecked(String.format(ORDER, "zt"), "gckh")));
		assertEquals("50.00|0101,", oneUnchecked(String.format(ORDER, "concat_ws('|', je, ywid)"), "gckh"));
		// No sign-up row exists yet, because a failed order creates none.
		assertEquals(null, oneUnchecked("select id from app_sign_record where kcbh = '0101'"));

		answerPaid(pay);
		click(pay, R.id.ll_pay);
		// After the successful payment the sign-up row for 0101 appears.
		waitFor(() -> oneUnchecked("select id from app_sign_record where kcbh = '0101'") != null);
		assertEquals("1", oneUnchecked(String.format(ORDER, "zt"), "gckh"));
		assertEquals("过程考核报名", oneUnchecked("select bmlx from app_sign_record where kcbh = '0101' and xh = ?", TEST_ZH));
	}

	@Test
	public void j41ExamSeatQuery() {
		HomeActivity home = login();
		clickText(home.getWindow().getDecorView(), "考场查询");
		ExamPositionActivity menu = next(home, ExamPositionActivity.class);
		tapRow(menu, "省考考位");
		QueryPositionActivity query = next(menu, QueryPositionActivity.class);
		// The batch number has to be loaded before the ticket number is typed and the query sent.
		waitFor(() -> "2024-1".contentEquals(((TextView) query.findViewById(R.id.tv_pch)).getText()));
		type(query, R.id.tv_zkz, "202401010001");
		click(query, R.id.btn_query);
		ListView result = (ListView) query.findViewById(R.id.lv_text_result);
		// The ticket has two exam rows.
		waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() == 2);
		waitFor(() -> screenTexts(query).contains("座位号：08  时间：4月13日 09:00-11:30 中国现代文学史"));
	}

	@Test
	public void j42ScoreQuery() {
		HomeActivity home = login();
		clickText(home.getWindow().getDecorView(), "成绩查询");
		ExamScoreOutActivity menu = next(home, ExamScoreOutActivity.class);
		tapRow(menu, "省考成绩");
		ExamScoreOutQueryActivity query = next(menu, ExamScoreOutQueryActivity.class);
		waitFor(() -> "2024-1".contentEquals(((TextView) query.findViewById(R.id.tv_pch)).getText()));
		// Before any query, the screen already shows the student's name, major and level.
		assertTrue(screenTexts(query).contains("张三|汉语言文学|专升本"));
		click(query, R.id.btn_query);
		waitFor(() -> screenTexts(query).contains("中国现代文学史：78分（合格）|古代汉语：66分（合格）"));
	}
}
