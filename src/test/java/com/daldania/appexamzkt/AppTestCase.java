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
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.LoginActivity;
import com.daldania.appexamzkt.activity.WelcomeActivity;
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

	/** Waits for the activity to start another one, then creates it as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		// Intents with no component (the system's permission requests) are passed over.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return (T) Robolectric.buildActivity(cls, started[0]).setup().get();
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
			clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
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
