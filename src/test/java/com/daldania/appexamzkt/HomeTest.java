/*
 * Checks Home for a confirmed and an unconfirmed account: the major grid and every menu entry for
 * the first, the refusal of gated entries for the second. Entries are found by their visible text
 * in ll_menu, and each started intent is read from the shadow activity right after the click, so a
 * check sees only what that click started.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daldania.appexamzkt.activity.ArtInfoListActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.KaojiZhuceActivity;
import com.daldania.appexamzkt.activity.MessageListActivity;
import com.daldania.appexamzkt.activity.ProSubjectListActivity;
import com.daldania.appexamzkt.session.AppSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J5: Home, its majors and its entries, and the registration gate on them. */
public class HomeTest extends AppTestCase {

	@Test
	public void homeShowsMajorsAndOpensEachEntry() throws Exception {
		HomeActivity home = login();
		GridView gv = (GridView) home.findViewById(R.id.gv_pro);
		waitFor(() -> gv.getAdapter() != null);
		// The seed gives two majors; the adapter is set once the server answers, hence the wait.
		assertEquals(2, gv.getAdapter().getCount());
		String majors = texts(gv);
		assertTrue(majors, majors.contains("汉语言文学") && majors.contains("行政管理"));
		String[][] entries = { { "考试报名", "ExamSignActivity" }, { "过程考核报名", "SubjectSignListActivity" },
				{ "实践考核报名", "SubjectSignListActivity" }, { "考场查询", "ExamPositionActivity" },
				{ "成绩查询", "ExamScoreOutActivity" }, { "授课专业", "ProListActivity" }, { "视频课程", "VideoHomeActivity" },
				{ "考试中心", "ExamHomeActivity" }, { "成绩记录", "ScoreListActivity" }, { "学习圈", "CircleListActivity" },
				{ "学习答疑", "ExamQaListActivity" }, { "新闻资讯", "ArtInfoListActivity" }, { "用户协议", "TxtViewActivity" } };
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.ll_menu);
		for (String[] e : entries) {
			clickText(menu, e[0]);
			// Each entry starts its screen during the click; reading the intent here consumes it,
			// so the next entry's check sees only its own.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(e[0], "com.daldania.appexamzkt.activity." + e[1], started.getComponent().getClassName());
		}
		click(home, R.id.return_button);
		assertEquals(MessageListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The news entry sets the article type the list reads.
		clickText(menu, "新闻资讯");
		ArtInfoListActivity arts = next(home, ArtInfoListActivity.class);
		waitFor(() -> screenTexts(arts).contains("如何高效备考"));
		// A confirmed student is told the registration is done; a major opens its courses.
		clickText(menu, "考籍注册");
		assertEquals("您已经完成了考籍注册！", toast());
		// A fresh row view for major 0 is built from the adapter and clicked; it opens that
		// major's courses and keeps the major in selectedMap under selectPro.
		gv.getAdapter().getView(0, null, gv).performClick();
		next(home, ProSubjectListActivity.class);
		assertEquals("汉语言文学", AppSession.selectedMap.get("selectPro").getString("mc"));
	}

	@Test
	public void unconfirmedUserIsRefusedGatedEntries() throws Exception {
		// This account is not the password-only test account, so login goes through an SMS code,
		// and its registration is unconfirmed.
		HomeActivity home = loginWithCode("13000000001");
		ViewGroup menu = (ViewGroup) home.findViewById(R.id.ll_menu);
		for (String gated : new String[] { "考试报名", "视频课程", "学习圈", "新闻资讯" }) {
			clickText(menu, gated);
			assertEquals(gated, "请先完成考籍注册并确认后方可以使用此功能！", toast());
			// The refusal must start nothing, not merely show a toast.
			assertNull(gated, shadowOf(home).getNextStartedActivity());
		}
		clickText(menu, "考籍注册");
		next(home, KaojiZhuceActivity.class);
		// No session user (logged out, or the process was restored): a gated entry is refused, not a crash.
		AppSession.custom = null;
		// Clears the earlier toast so the assertion below reads only the one from this click.
		ShadowToast.reset();
		clickText(menu, "学习圈");
		assertEquals("请先完成考籍注册并确认后方可以使用此功能！", toast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
