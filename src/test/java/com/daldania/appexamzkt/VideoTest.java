/*
 * Walks the video screens end to end under Robolectric against the backend's database. Each test
 * sets up rows with SQL, navigates to a list, opens a player through open(), and then checks
 * titles, list texts, the time label and the rows the player writes back. Main-looper time is
 * moved with later(), and waitFor polls until an asynchronous reply or a player tick shows. Each
 * player is closed with pause, stop and destroy before its test ends.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.TypeVideoListActivity;
import com.daldania.appexamzkt.activity.VideoHomeActivity;
import com.daldania.appexamzkt.activity.VideoListActivity;
import com.daldania.appexamzkt.activity.VideoPlayActivity;
import com.daldania.appexamzkt.activity.VideoTypeListActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.lidroid.xutils.http.client.HttpRequest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J33-J35: videos. The player stand-in keeps time on SystemClock; its progress ticks come each real second. */
@Config(qualifiers = "h800dp")
public class VideoTest extends AppTestCase {

	/** Opens the started video screen; its window makes the video surface before any reply comes, as on a device. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		// Only create() runs at this point, so the screen has put its callbacks on the surface
		// holder but has not started yet. Firing surfaceCreated now makes the surface exist before
		// start(), resume() and any reply.
		ActivityController<T> c = Robolectric.buildActivity(cls, startedIntent(from, cls)).create();
		SurfaceView sv = c.get().findViewById(R.id.surfaceView_video);
		// Robolectric's fake holder never reports a surface on its own, so each registered
		// callback is called by hand.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(sv.getHolder());
		}
		return c.start().postCreate(null).resume().visible();
	}

	static void waitText(Activity a, int id, String text) {
		// contentEquals compares against whatever CharSequence getText returns, which
		// String.equals would reject unless it were a String.
		waitFor(() -> text.contentEquals(((TextView) a.findViewById(id)).getText()));
	}

	/** Touches the seek bar at a fraction of its width. */
	static void seek(Activity a, float f) {
		SeekBar s = a.findViewById(R.id.skbProgress);
		// x lies on the track between the paddings. For example, with 10 px of padding on each
		// side and a 220 px bar, f = 0.5 gives 10 + 0.5 × 200 = 110.
		float x = s.getPaddingLeft() + f * (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap, which moves the bar to that
		// point.
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, s.getHeight() / 2f, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, s.getHeight() / 2f, 0));
	}

	static void later(int seconds) {
		// idleFor advances Robolectric's SystemClock and runs the main-looper messages that fall
		// due in that span, so the player's clock moves on by that many seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void playPause(Activity a, int seconds) {
		// 自动播放后点击一次即暂停，再点击继续
		click(a, R.id.bt_bofang);
		// The seconds idled between the two clicks pass while the player is paused, so they add
		// nothing to the played time.
		later(seconds);
		click(a, R.id.bt_bofang);
	}

	@Test
	public void courseVideos() throws Exception {
		// 1.2 was left at 29 s: its first second played makes 30 s, when progress is reported
		exec("update app_video_learn set ddsj = 29 where xh = ? and spid = '2'", TEST_ZH);
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		tapRow(sub.findViewById(R.id.gv_subject_menu), "视频教程");
		ActivityController<VideoListActivity> c = open(sub, VideoListActivity.class);
		VideoListActivity a = c.get();
		View list = a.findViewById(R.id.video_list);
		waitFor(() -> texts(list).contains("2.1 《女神》"));
		assertEquals("第一章 文学革命与新文学的发生|1.1 文学革命的发生|1.2 鲁迅的小说|第二章 郭沫若与创造社|2.1 《女神》|", texts(list));
		View row1 = (View) findText(list, "1.1 文学革命的发生").getParent();
		View row2 = (View) findText(list, "1.2 鲁迅的小说").getParent();
		assertEquals(View.VISIBLE, row1.findViewById(R.id.iv_finish).getVisibility());
		assertEquals(View.INVISIBLE, row2.findViewById(R.id.iv_finish).getVisibility());

		// the last watched video plays on from ddsj, and its progress is reported
		waitFor(() -> "60".equals(oneUnchecked("select alltime from app_video_learn where xh = ? and spid = '2'", TEST_ZH)));
		assertEquals("29", one("select ddsj from app_video_learn where xh = ? and spid = '2'", TEST_ZH));
		assertEquals("1.2 鲁迅的小说", ((TextView) a.findViewById(R.id.app_title)).getText().toString());
		waitText(a, R.id.tv_time, "00:29/01:00");

		playPause(a, 10);
		later(1);
		// This is 29 s plus the one second played after resuming; the ten paused seconds do not
		// count.
		waitText(a, R.id.tv_time, "00:30/01:00");

		click(a, R.id.tv_bs);
		tapRow(latestDialogView(), "×2.0");
		assertEquals("×2.0", ((TextView) a.findViewById(R.id.tv_bs)).getText().toString());
		// At ×2.0, ten idled seconds play twenty, so 30 + 20 = 50.
		later(10);
		waitText(a, R.id.tv_time, "00:50/01:00");

		click(a, R.id.bt_quanping);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		click(a, R.id.bt_quanping);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		// 0.98 of the 60 s video is 58.8 s, shown as 00:58, which is close enough to the end for
		// the end panel to appear.
		seek(a, 0.98f);
		waitFor(() -> a.findViewById(R.id.ll_xyj).getVisibility() == View.VISIBLE);
		assertEquals("00:58/01:00", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cb).getVisibility());

		// ll_xyj moves to the next video in the list, 2.1, past the chapter heading. It stores
		// that video's id and path in AppSession and plays it from zero.
		click(a, R.id.ll_xyj);
		assertEquals("2.1 《女神》", ((TextView) a.findViewById(R.id.app_title)).getText().toString());
		assertEquals("3", AppSession.applyid);
		assertTrue(AppSession.videoUrl.endsWith("/video/v3.mp4"));
		waitText(a, R.id.tv_time, "00:00/01:00");

		// the last video ends with 重播 alone, which plays it again
		seek(a, 0.98f);
		waitFor(() -> a.findViewById(R.id.ll_cb).getVisibility() == View.VISIBLE);
		// ll_xyj stays hidden because no video follows 2.1.
		assertEquals(View.GONE, a.findViewById(R.id.ll_xyj).getVisibility());
		click(a, R.id.ll_cb);
		waitText(a, R.id.tv_time, "00:00/01:00");
		assertEquals(View.GONE, a.findViewById(R.id.ll_cb).getVisibility());
		c.pause().stop().destroy();
	}

	static String listed(Activity a) {
		View list = a.findViewById(R.id.gv_video_type);
		// The list fills only after the backend replies, so the method waits for any text before
		// reading the title and the rows together.
		waitFor(() -> texts(list).length() > 0);
		return ((TextView) a.findViewById(R.id.app_title)).getText() + ": " + texts(list);
	}

	@Test
	public void videoHome() throws Exception {
		// Blanking the path of 1.2 声调 sets up the tile, checked further down, that must open
		// nothing.
		exec("update app_video set splj = '' where spmc = '1.2 声调'");
		// the learning centre holds 0101; the tiles and 更多 list their own videos all the same
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		click(sub, R.id.ll_home);
		HomeActivity home = next(sub, HomeActivity.class);
		clickText(home.getWindow().getDecorView(), "视频课程");
		VideoHomeActivity vh = next(home, VideoHomeActivity.class);
		View featured = vh.findViewById(R.id.video_list);
		waitFor(() -> texts(featured).length() > 0);
		assertEquals("自考备考经验分享|考前冲刺讲座|如何做好章节练习|", texts(featured));
		assertEquals("中国现代文学史|古代汉语|现代汉语|考试指南|其他|", texts(vh.findViewById(R.id.gv_video_home)));
		// the backend runs the app's own statements and refuses other text, here the tiles' query without its limit
		BaseAsyncTask other = new BaseAsyncTask() {
		};
		other.method = HttpRequest.HttpMethod.POST;
		other.url = "appController.do?commonSql";
		other.islist = true;
		other.usesql = true;
		other.sql = " select id ,bh , mc , fm from app_subject order by bh asc";
		other.execute();
		// commonSql answers 不支持的查询, and the test waits until that text is the latest toast.
		waitFor(() -> "不支持的查询".equals(toast()));

		tapRow(vh.findViewById(R.id.gv_video_home), "现代汉语");
		TypeVideoListActivity course = next(vh, TypeVideoListActivity.class);
		assertEquals("现代汉语: 1.1 声母与韵母|1.2 声调|", listed(course));
		tapRow(course.findViewById(R.id.gv_video_type), "1.1 声母与韵母");
		ActivityController<VideoPlayActivity> play = open(course, VideoPlayActivity.class);
		assertEquals("1.1 声母与韵母", ((TextView) play.get().findViewById(R.id.app_title)).getText().toString());
		assertEquals("5", AppSession.applyid);
		play.pause().stop().destroy();
		// a video without a path opens nothing, also on a recycled tile that showed another one
		GridView gv = course.findViewById(R.id.gv_video_type);
		// Position 1 is 1.2 声调 with its blank path, drawn into the row that showed 1.1. The click
		// must not keep the old tile's target, so no activity may be started.
		gv.getAdapter().getView(1, rowHolding(gv, "1.1 声母与韵母"), gv).performClick();
		assertNull(shadowOf(course).getNextStartedActivity());

		click(vh, R.id.tv_more);
		// 更多 lists the newest videos, one more than the three featured ones.
		assertEquals("最新视频: 自考备考经验分享|考前冲刺讲座|如何做好章节练习|报名流程演示|", listed(next(vh, TypeVideoListActivity.class)));

		tapRow(vh.findViewById(R.id.gv_video_home), "其他");
		VideoTypeListActivity types = next(vh, VideoTypeListActivity.class);
		View grid = types.findViewById(R.id.gv_video_type);
		waitFor(() -> texts(grid).length() > 0);
		assertEquals("中国现代文学史|古代汉语|现代汉语|", texts(grid));
		tapRow(grid, "古代汉语");
		assertEquals("古代汉语: 1.1 汉字的构造|", listed(next(types, TypeVideoListActivity.class)));

		// 视频教程 still lists the learning centre's course
		tapRow(sub.findViewById(R.id.gv_subject_menu), "视频教程");
		ActivityController<VideoListActivity> c = open(sub, VideoListActivity.class);
		View list = c.get().findViewById(R.id.video_list);
		waitFor(() -> texts(list).contains("2.1 《女神》"));
		c.pause().stop().destroy();
	}

	@Test
	public void playOneVideo() throws Exception {
		HomeActivity home = login();
		clickText(home.getWindow().getDecorView(), "视频课程");
		VideoHomeActivity vh = next(home, VideoHomeActivity.class);
		View featured = vh.findViewById(R.id.video_list);
		waitFor(() -> texts(featured).length() > 0);
		tapRow(featured, "考前冲刺讲座");
		ActivityController<VideoPlayActivity> c = open(vh, VideoPlayActivity.class);
		VideoPlayActivity a = c.get();
		assertEquals("考前冲刺讲座", ((TextView) a.findViewById(R.id.app_title)).getText().toString());
		assertEquals(one("select id from app_spc_video where spmc = '考前冲刺讲座'"), AppSession.applyid);
		// Opening the video counts one read, and the test waits for ydcs to reach 6.
		waitFor(() -> "6".equals(oneUnchecked("select ydcs from app_spc_video where spmc = '考前冲刺讲座'")));
		waitText(a, R.id.tv_time, "00:00/01:00");

		// Half of the 60 s video is 00:30. The ten paused seconds then add nothing, and the two
		// played seconds give 00:32.
		seek(a, 0.5f);
		waitText(a, R.id.tv_time, "00:30/01:00");
		playPause(a, 10);
		later(2);
		waitText(a, R.id.tv_time, "00:32/01:00");
		// 32 of 60 seconds is 53.3 per cent, which shows as progress 53 on a bar of 100.
		assertEquals(53, ((SeekBar) a.findViewById(R.id.skbProgress)).getProgress());

		// A progress tick is queued just before 返回 stops the player; it runs after the stop.
		Thread.sleep(1500);
		clickText(a.getWindow().getDecorView(), "返回");
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}
}
