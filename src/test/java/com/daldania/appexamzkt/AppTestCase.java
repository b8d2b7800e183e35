package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.LoginActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.WelcomeActivity;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.SharePreUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the real screens under Robolectric against stubs/server, whose MariaDB the tests read and
 * reset through JDBC.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final String DB_URL = System.getProperty("appexamzkt.db");
	public static final String TEST_ZH = "13000000000";
	public static final String TEST_MM = "123456";

	@Before
	public void resetAll() throws Exception {
		try (Connection c = DriverManager.getConnection(DB_URL); Statement st = c.createStatement()) {
			st.execute(new String(Files.readAllBytes(Paths.get("stubs/server/schema.sql")), "UTF-8"));
			st.execute(new String(Files.readAllBytes(Paths.get("stubs/server/seed.sql")), "UTF-8"));
		}
		AppSession.custom = null;
		AppSession.selectedMap.clear();
		SharePreUtils.clearUserInfo();
	}

	/** Lets the backend calls of a test finish within it, so that no answer reaches the next test. */
	@After
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// An answer may start another call (a re-login after a payment), so settle until none starts.
		long seen;
		do {
			seen = pool.getTaskCount();
			waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(50000000L);
		} while (pool.getTaskCount() != seen);
	}

	/** Runs the steps and settles their backend calls with the backend out of reach (a closed port here). */
	public void withServerDown(Runnable steps) {
		String server = CommunicationUtil.SUFFIX_URL;
		CommunicationUtil.SUFFIX_URL = "http://127.0.0.1:1/appexamzkt/";
		try {
			steps.run();
			settle();
		} finally {
			CommunicationUtil.SUFFIX_URL = server;
		}
	}

	/** The first column of the first row, or null. */
	public static String one(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(DB_URL); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** one(sql, args) for use inside waitFor. */
	public static String oneUnchecked(String sql, Object... args) {
		try {
			return one(sql, args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void exec(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(DB_URL); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}

	/** Runs the main looper until the condition holds; background tasks run on their own threads. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another one, of the given class. */
	public static Intent startedIntent(Activity from, Class<?> cls) {
		Intent[] started = new Intent[1];
		// Intents with no component (the system's permission requests) are passed over.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Like next(), but keeps the controller so the screen can be resumed again. */
	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, startedIntent(from, cls)).setup();
	}

	/** Waits for the activity to start another one, then creates it as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return nextController(from, cls).get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The visible texts of the activity's window. */
	public static String screenTexts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The view tree of the dialog shown last. */
	public static View latestDialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The visible texts of a view tree, joined by "|". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** J1: the agreement dialog (ticked), the permissions, the asset copy, then after 1 s the next screen. */
	public static WelcomeActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Dialog xieyi = ShadowDialog.getLatestDialog();
		CheckBox tick = findFirst(xieyi.getWindow().getDecorView(), CheckBox.class);
		tick.setChecked(true);
		clickText(xieyi.getWindow().getDecorView(), "同意");
		// Each permission is asked for through the app's dialog (确认); the system then grants it.
		for (int i = 0; i < 2; i++) {
			clickText(latestDialogView(), "确认");
			ShadowActivity.PermissionsRequest req = shadowOf(welcome).getLastRequestedPermission();
			shadowOf(app).grantPermissions(req.requestedPermissions);
			welcome.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
					new int[] { PackageManager.PERMISSION_GRANTED });
		}
		return welcome;
	}

	/** Start, then log in as the test account, which needs no SMS code; returns Home. */
	public static HomeActivity login() {
		LoginActivity login = next(start(), LoginActivity.class);
		type(login, R.id.login_user_text, TEST_ZH);
		type(login, R.id.login_pwd_text, TEST_MM);
		click(login, R.id.btn_enter);
		HomeActivity home = next(login, HomeActivity.class);
		waitFor(() -> AppSession.custom != null);
		return home;
	}

	/** Start, then log in with the SMS code read from app_sms_code; returns Home. */
	public static HomeActivity loginWithCode(String zh) throws Exception {
		LoginActivity login = next(start(), LoginActivity.class);
		type(login, R.id.login_user_text, zh);
		type(login, R.id.login_pwd_text, TEST_MM);
		click(login, R.id.cb_ty);
		type(login, R.id.reg_reper_text, smsCode(login, zh));
		click(login, R.id.btn_enter);
		HomeActivity home = next(login, HomeActivity.class);
		waitFor(() -> AppSession.custom != null);
		return home;
	}

	/** Taps 获取验证码 and returns the code the SMS stand-in stored for the phone. */
	public static String smsCode(Activity a, String sjh) throws Exception {
		ShadowToast.reset();
		click(a, R.id.btn_yzm);
		waitFor(() -> "短信已发送，请查收".equals(toast())
				&& ((TextView) a.findViewById(R.id.btn_yzm)).getText().toString().startsWith("已发送"));
		return one("select code from app_sms_code where sjh = ? order by id desc limit 1", sjh);
	}

	/** Login, the bottom tab 学习中心, then the course picked in the course picker; returns the learning centre. */
	public static SubjectHomeActivity pickCourse(String course) {
		HomeActivity home = login();
		click(home, R.id.ll_xx);
		SubjectHomeActivity sub = next(home, SubjectHomeActivity.class);
		waitFor(() -> sub.kcList != null && !sub.kcList.isEmpty());
		click(sub, R.id.ll_xzkc);
		tapRow(latestDialogView(), course);
		assertEquals(course, ((TextView) sub.findViewById(R.id.tv_kcmc)).getText().toString());
		return sub;
	}

	/** The pager's page of question n (0-based), once shown. */
	public static View questionPage(int n) {
		ViewPager vp = ExamActivity.questionPager;
		String label = (n + 1) + "/" + AppSession.topicList.size();
		View[] p = new View[1];
		waitFor(() -> {
			for (int i = 0; i < vp.getChildCount(); i++) {
				if (label.contentEquals(((TextView) vp.getChildAt(i).findViewById(R.id.select_text)).getText())) {
					p[0] = vp.getChildAt(i);
				}
			}
			return p[0] != null;
		});
		return p[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findFirst(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = findFirst(g.getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Clicks the first visible view in the tree whose text is the given one. */
	public static void clickText(View root, String text) {
		View v = findText(root, text);
		assertNotNull("no view with text " + text + " in " + texts(root), v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the text, then taps the view that listens for it: its own, or the list row or tile holding it. */
	public static void tapRow(View root, String text) {
		rowHolding(root, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tapRow(Activity a, String text) {
		tapRow(a.getWindow().getDecorView(), text);
	}

	/** The nearest view, the text's own or a parent, that listens to clicks, once the text is shown. */
	public static View rowHolding(View root, String text) {
		waitFor(() -> findText(root, text) != null);
		View v = findText(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	public static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
