/*
 * Robolectric tests that log in and move screen by screen to the notice, article, knowledge-text,
 * agreement, online-service and permission pages, then check what each page shows against rows in
 * the test database. Navigation and checks go through helpers inherited from AppTestCase: login,
 * pickCourse, next, tapRow, clickText, waitFor, screenTexts and toast. State is shared through
 * that database, so a test that needs extra rows inserts them with exec before logging in. The
 * pages' asynchronous loading is why nearly every check sits behind waitFor. webData reads back
 * the HTML a page handed to its WebView, since the shadow WebView renders no text to collect.
 */
package com.daldania.appexamzkt;

import static com.daldania.appexamzkt.CircleTest.clickOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.daldania.appexamzkt.activity.AddArtInfoActivity;
import com.daldania.appexamzkt.activity.ArtInfoActivity;
import com.daldania.appexamzkt.activity.ArtInfoListActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.MessageActivity;
import com.daldania.appexamzkt.activity.MessageListActivity;
import com.daldania.appexamzkt.activity.RightAccessActivity;
import com.daldania.appexamzkt.activity.SectionActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.TxtViewActivity;
import com.daldania.appexamzkt.activity.WelcomeActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J17 notices, J18 articles, J37 section knowledge text, J38 local agreement, J32 QQ service, J43 RightAccessActivity. */
public class PagesTest extends AppTestCase {

	/** The text the page shows: loadData's text is a data URL, which ends at its first '#'; loadDataWithBaseURL's is whole. */
	static String webData(android.app.Activity a, int id) {
		// The Robolectric shadow records the arguments of the last loadData and
		// loadDataWithBaseURL calls instead of rendering them.
		ShadowWebView wv = shadowOf((WebView) a.findViewById(id));
		// A loadDataWithBaseURL call wins if there was one. Otherwise the loadData text is cut at
		// its first '#': "<p>a</p>#x" gives "<p>a</p>", and text with no '#' comes back whole.
		return wv.getLastLoadDataWithBaseURL() != null ? wv.getLastLoadDataWithBaseURL().data : wv.getLastLoadData().data.split("#")[0];
	}

	@Test
	public void noticesPagedAndRead() throws Exception {
		// Ten extra notices are dated 11 to 20 days back (10 + i), so the list has more rows than
		// one page holds.
		for (int i = 1; i <= 10; i++) {
			exec("insert into app_bulletin (title, content, bulltime, cjsj, zd) values (?, '<p>旧</p>', now() - interval ? day, now(), 9)",
					"旧通知" + i, 10 + i);
		}
		HomeActivity home = login();
		MessageListActivity list = next(clickOn(home, R.id.return_button), MessageListActivity.class);
		ListView lv = list.findViewById(R.id.message_list);
		waitFor(() -> lv.getAdapter() != null);
		// Only the first page is loaded at first, which is ten rows.
		assertEquals(10, lv.getAdapter().getCount());
		// Opening the list writes ggydsj for the test user; the test waits for that write before
		// going on.
		waitFor(() -> oneUnchecked("select ggydsj from app_custom where zh = '" + TEST_ZH + "'") != null);
		// Scrolled to the last row: the next page comes.
		lv.setSelection(9);
		waitFor(() -> lv.getLastVisiblePosition() == 9);
		// The test calls the list's registered scroll listener itself with the idle state, which
		// is what makes the screen fetch its next page.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page raises the count from 10 to 13.
		waitFor(() -> lv.getAdapter().getCount() == 13);

		// The list goes back to the top so the wanted row is laid out before tapRow searches for
		// it.
		lv.setSelection(0);
		waitFor(() -> screenTexts(list).contains("1、关于2024年上半年过程考核的通知"));
		tapRow(lv, "1、关于2024年上半年过程考核的通知");
		MessageActivity msg = next(list, MessageActivity.class);
		waitFor(() -> screenTexts(msg).contains("关于2024年上半年过程考核的通知"));
		assertTrue(webData(msg, R.id.detail_content).contains("2024年上半年过程考核已开放"));
	}

	@Test
	public void newsArticles() {
		HomeActivity home = login();
		// Home → 新闻资讯 list → one article; the list's screen text must begin with the back button
		// and the title.
		clickText(home.getWindow().getDecorView(), "新闻资讯");
		ArtInfoListActivity list = next(home, ArtInfoListActivity.class);
		waitFor(() -> screenTexts(list).contains("1、2024年自学考试报考指南|2、如何高效备考中国现代文学史|"));
		assertTrue(screenTexts(list).startsWith("返回|新闻资讯|"));
		assertFalse(screenTexts(list).contains("免考"));
		tapRow(list.findViewById(R.id.art_info_list), "2、如何高效备考中国现代文学史");
		ArtInfoActivity art = next(list, ArtInfoActivity.class);
		waitFor(() -> screenTexts(art).contains("如何高效备考中国现代文学史"));
		assertTrue(webData(art, R.id.detail_content).contains("先通读教材建立知识框架"));
	}

	/** A long press on a section row of 习题精练 shows that section's knowledge text. */
	@Test
	public void sectionKnowledgeText() {
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		tapRow(sub.findViewById(R.id.gv_subject_menu), "习题精练");
		SectionActivity sec = next(sub, SectionActivity.class);
		waitFor(() -> screenTexts(sec).contains("第一节 文学革命"));
		// A long click is used instead of a tap: a tap on a section row opens its questions, as
		// PracticeTest shows.
		rowHolding(sec.findViewById(R.id.section_list), "第一节 文学革命").performLongClick();
		AddArtInfoActivity art = next(sec, AddArtInfoActivity.class);
		waitFor(() -> screenTexts(art).contains("第一章 文学革命与新文学的发生|第一节 文学革命|"));
		assertTrue(screenTexts(art).startsWith("返回|第一节 文学革命|"));
		assertTrue(webData(art, R.id.detail_content).contains("文学革命是五四新文化运动的重要组成部分"));
	}

	@Test
	public void localAgreement() throws Exception {
		HomeActivity home = login();
		clickText(home.getWindow().getDecorView(), "用户协议");
		TxtViewActivity txt = next(home, TxtViewActivity.class);
		// The asset is read from the source tree, relative to the working directory of the test
		// run.
		String asset = new String(Files.readAllBytes(Paths.get("src/main/assets/syxy.txt")), "UTF-8");
		// The screen receives a file path under WelcomeActivity.DB_PATH rather than an asset name,
		// so the check proves the copied file holds the asset's text.
		assertEquals(WelcomeActivity.DB_PATH + "syxy.txt", txt.getIntent().getStringExtra("path"));
		assertEquals(asset.trim(), ((android.widget.TextView) txt.findViewById(R.id.txt_view)).getText().toString().trim());
		assertTrue(screenTexts(txt).startsWith("返回|用户协议|高分神器用户使用协议"));
	}

	@Test
	public void qqServiceChat() {
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		// The test waits until the kefu icon has a click listener before it taps the menu tile.
		waitFor(() -> sub.findViewById(R.id.iv_kefu).hasOnClickListeners());
		tapRow(sub.findViewById(R.id.gv_subject_menu), "在线服务");
		// By default Robolectric records a started intent even when no app can take it, so the
		// chat link shows up here.
		Intent chat = shadowOf(sub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
		// Without the QQ app nothing opens the link: the screen says so and stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapRow(sub.findViewById(R.id.gv_subject_menu), "在线服务");
		assertEquals("未安装QQ，无法打开在线服务", toast());
		assertFalse(sub.isFinishing());
	}

	@Test
	public void rightAccessOpens() throws Exception {
		// The activity is built directly rather than reached through the app.
		RightAccessActivity a = Robolectric.buildActivity(RightAccessActivity.class).setup().get();
		// The theme is read from the activity's manifest entry. With a no-action-bar theme,
		// getSupportActionBar returns null.
		assertEquals(R.style.Theme_AppCompat_Light_NoActionBar, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).theme);
		assertNull(a.getSupportActionBar());
		assertEquals("权限说明|", screenTexts(a));
	}
}
