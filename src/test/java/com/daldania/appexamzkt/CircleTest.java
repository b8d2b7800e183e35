/*
 * Tests the study circle screens end to end: each test reaches the circle list through openCircle,
 * acts on the screens with the base class helpers, and checks both the visible texts and the rows
 * the stub server wrote. The seed holds a post by 李四 about 鲁迅 with one reply by 张三, and a post of
 * the test account about 《女神》 with no replies, and the tests rely on those texts and counts.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldania.appexamzkt.activity.AddCircleActivity;
import com.daldania.appexamzkt.activity.AddCricleHfActivity;
import com.daldania.appexamzkt.activity.CircleListActivity;
import com.daldania.appexamzkt.activity.CircleSelfQListActivity;
import com.daldania.appexamzkt.activity.CircleViewActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.component.imageselect.ImageSelectActivity;
import com.daldania.component.imageselect.ImageSelector;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J36 study circle: list, post with pictures, view with floors and reads, reply, delete, my questions and answers. */
public class CircleTest extends AppTestCase {

	/** The course picked, back to Home, then the Home entry 学习圈. */
	static CircleListActivity openCircle() {
		// Picking the course leaves the learning centre open; its ll_home tab goes back to Home,
		// and clickOn hands back the same activity so next can read the intent it started.
		HomeActivity home = next(clickOn(pickCourse("中国现代文学史"), R.id.ll_home), HomeActivity.class);
		clickText(home.getWindow().getDecorView(), "学习圈");
		CircleListActivity list = next(home, CircleListActivity.class);
		// The list loads in the background, so waiting for a seeded title makes sure rows exist
		// before a test taps them.
		waitFor(() -> screenTexts(list).contains("鲁迅小说的主题怎么概括？"));
		return list;
	}

	static Activity clickOn(Activity a, int id) {
		click(a, id);
		return a;
	}

	/** Taps the picker cell of the grid and answers ImageSelector with two PNG files written here. */
	static void pickPictures(Activity a, int grid) throws Exception {
		View cell = ((android.view.ViewGroup) a.findViewById(grid)).getChildAt(0);
		cell.findViewById(R.id.gv_pic_item).performClick();
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ImageSelectActivity.class.getName(), req.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
			// Real 4x4 PNG files are written so the post uploads actual image data instead of
			// paths that point at nothing.
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
			paths.add(f.getPath());
		}
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
		waitFor(() -> ((android.widget.GridView) a.findViewById(grid)).getAdapter().getCount() == 3);
	}

	@Test
	public void postTopicWithPictures() throws Exception {
		CircleListActivity list = openCircle();
		// Row texts are joined by '|' in view order, so this checks title, author and answer count
		// of one seeded row together.
		assertTrue(screenTexts(list).contains("《女神》的浪漫主义体现在哪里？|张三|0回答"));
		AddCircleActivity add = next(clickOn(list, R.id.iv_add), AddCircleActivity.class);
		assertTrue(screenTexts(add).contains("中国现代文学史"));
		type(add, R.id.tv_bt, "新诗的开山之作是哪部？");
		type(add, R.id.tv_nr, "求教大家");
		pickPictures(add, R.id.gv_tp);
		click(add, R.id.btn_save);
		waitFor(add::isFinishing);
		assertEquals("发帖成功", toast());
		// One row must match the picked course's code 0101, SFZT '1' and the test account as
		// poster.
		String tp = one("select TP from app_exan_circle where BT = ? and NR = '求教大家' and KCBH = '0101' and SFZT = '1' and FTRYID = ?",
				"新诗的开山之作是哪部？", TEST_ZH);
		assertEquals(2, tp.split(",").length);
		// TP holds the stored paths comma separated, each under the 'uploadfile/' prefix; the
		// second must exist in the stub server's files folder, showing the upload reached it.
		assertTrue(new File("stubs/server/files", tp.split(",")[1].substring("uploadfile/".length())).isFile());
	}

	@Test
	public void viewReplyAndDelete() throws Exception {
		CircleListActivity list = openCircle();
		ListView lv = list.findViewById(R.id.lv_circle);
		tapRow(lv, "鲁迅小说的主题怎么概括？");
		CircleViewActivity view = next(list, CircleViewActivity.class);
		waitFor(() -> screenTexts(view).contains("1楼    张三"));
		assertTrue(screenTexts(view).contains("作者：李四    阅读：5    回帖：1"));
		assertTrue(screenTexts(view).contains("可以从国民性批判和思想启蒙两个角度来概括。"));
		// The post is 李四's, not the test account's, so no 删除 is offered.
		assertNull(findText(view.getWindow().getDecorView(), "删除"));
		// Opening the post raises the seeded read count of 5 by one; the update may land after the
		// screen shows, hence the wait.
		waitFor(() -> "6".equals(oneUnchecked("select YDCS from app_exan_circle where ID = 1")));

		AddCricleHfActivity hf = next(clickOn(view, R.id.tv_hf), AddCricleHfActivity.class);
		type(hf, R.id.tv_nr, "还有对封建礼教的批判。");
		click(hf, R.id.btn_save);
		waitFor(hf::isFinishing);
		assertEquals("回复成功", toast());
		// The reply count goes from 1 to 2, and the reply is stored as a non-topic row (SFZT '0')
		// pointing at topic 1.
		assertEquals("2", one("select HTCS from app_exan_circle where ID = 1"));
		assertEquals("1", one("select ZTID from app_exan_circle where NR = '还有对封建礼教的批判。' and SFZT = '0'"));

		tapRow(lv, "《女神》的浪漫主义体现在哪里？");
		CircleViewActivity own = next(list, CircleViewActivity.class);
		// Lets the own post's loading calls finish against the real server before the URL is
		// swapped, so only the delete meets the closed port.
		settle();
		// With the network gone the delete fails: it says so and the post stays open.
		withServerDown(() -> {
			clickText(own.getWindow().getDecorView(), "删除");
			clickText(latestDialogView(), "确定");
			waitFor(() -> "无法连接到网络或当前网络不稳定，请检查！".equals(toast()));
		});
		assertFalse(own.isFinishing());
		clickText(own.getWindow().getDecorView(), "删除");
		clickText(latestDialogView(), "确定");
		waitFor(own::isFinishing);
		assertNull(one("select ID from app_exan_circle where ID = 3"));
	}

	@Test
	public void myQuestionsAndAnswers() throws Exception {
		CircleListActivity list = openCircle();
		// ll_wdtw lists only the test account's topics, so 李四's post about 鲁迅 must be absent.
		CircleSelfQListActivity q = next(clickOn(list, R.id.ll_wdtw), CircleSelfQListActivity.class);
		waitFor(() -> screenTexts(q).contains("《女神》的浪漫主义体现在哪里？"));
		assertFalse(screenTexts(q).contains("鲁迅"));
		CircleSelfQListActivity a = next(clickOn(list, R.id.ll_wdhd), CircleSelfQListActivity.class);
		waitFor(() -> screenTexts(a).contains("可以从国民性批判和思想启蒙两个角度来概括。"));
		// Tapping one of the account's answers opens the topic it replied to.
		tapRow(a.findViewById(R.id.lv_self_q), "可以从国民性批判和思想启蒙两个角度来概括。");
		CircleViewActivity view = next(a, CircleViewActivity.class);
		assertTrue(screenTexts(view).contains("鲁迅小说的主题怎么概括？"));
	}
}
