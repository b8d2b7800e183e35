/*
 * Robolectric tests that drive the start, login, registration, password, phone, personal-centre
 * and sharing screens through their real activities. They check toasts, started intents and
 * database values read back with one(...). Each test starts from start() or a logged-in helper and
 * moves screen by screen by clicking views and taking the next launched activity. The shared
 * account TEST_ZH / TEST_MM and its seed rows must exist, because the assertions read them. Where
 * the expected toast follows a request, the test polls with waitFor instead of asserting once.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.*;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.component.imageselect.ImageSelector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J1-J4, J9-J16, J19: start, account and personal centre. */
public class AccountTest extends AppTestCase {

	/**
	 * Recorded toasts are reset first so a later toast() reports only what the confirmation
	 * caused; idling the main looper then runs the work the click posted.
	 */
	static void confirm() {
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent started(Activity a, String action) {
		Intent[] i = new Intent[1];
		// Takes started intents one by one until one carries the given action, so intents with
		// other actions before it are used up. The one-element array lets the lambda store the
		// match, since a lambda cannot assign a local variable.
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && action.equals(i[0].getAction()));
		return i[0];
	}

	/**
	 * Logs in, opens the personal centre from the home screen and lets it settle; most
	 * personal-centre tests start from here.
	 */
	PersonHomeActivity person() {
		HomeActivity home = login();
		click(home, R.id.ll_grzx);
		PersonHomeActivity p = next(home, PersonHomeActivity.class);
		settle();
		return p;
	}

	PersonSetUpActivity settings() {
		PersonHomeActivity p = person();
		click(p, R.id.icon_set);
		return next(p, PersonSetUpActivity.class);
	}

	/**
	 * Remembers a user with only the account field set, so the next start behaves as if that
	 * account had been kept from a previous session.
	 */
	static void stored(String zh) throws Exception {
		CustomEntity c = new CustomEntity();
		c.setZh(zh);
		SharePreUtils.setUserinfo(c);
	}

	@Test
	public void startNeedsTickAndDropsUnknownStoredUser() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Dialog xieyi = ShadowDialog.getLatestDialog();
		// Pressing agree on the agreement dialog without ticking the box must show a toast and
		// leave the dialog open.
		clickText(xieyi.getWindow().getDecorView(), "同意");
		assertEquals("您还没有同意协议！", toast());
		assertTrue(xieyi.isShowing());
		// A remembered account missing from the data makes start-up fall back to the login page
		// with a toast.
		stored("13999999999");
		next(start(), LoginActivity.class);
		assertEquals("未获取到用户，进入登录页面", toast());
		assertTrue(new File(WelcomeActivity.DB_PATH, "syxy.txt").isFile());
	}

	@Test
	public void storedUserLogsInAgainAndGoesHome() throws Exception {
		// A remembered account that exists skips the login page and fills AppSession.custom with
		// the seeded name.
		stored(TEST_ZH);
		next(start(), HomeActivity.class);
		assertEquals("张三", AppSession.custom.getXm());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongCode() throws Exception {
		LoginActivity login = next(start(), LoginActivity.class);
		click(login, R.id.btn_enter);
		assertEquals("请输入账号！", toast());
		type(login, R.id.login_user_text, "13000000001");
		click(login, R.id.btn_enter);
		assertEquals("请输入密码！", toast());
		type(login, R.id.login_pwd_text, TEST_MM);
		click(login, R.id.btn_enter);
		assertEquals("请输入验证码！", toast());
		// Asking for a code before the agreement box is ticked is refused.
		click(login, R.id.btn_yzm);
		assertEquals("您还没有同意协议！", toast());
		click(login, R.id.cb_ty);
		String code = smsCode(login, "13000000001");
		// Prefixing 0 gives a code that cannot match the sent one, which drives the rejection
		// branch.
		type(login, R.id.reg_reper_text, "0" + code);
		click(login, R.id.btn_enter);
		waitFor(() -> "验证码不正确或已过期".equals(toast()));
		type(login, R.id.reg_reper_text, code);
		click(login, R.id.btn_enter);
		next(login, HomeActivity.class);
		// Exactly one successful login happened in this test, and dlcs must read 1.
		assertEquals("1", one("select dlcs from app_custom where zh = ?", "13000000001"));
	}

	@Test
	public void register() throws Exception {
		LoginActivity login = next(start(), LoginActivity.class);
		click(login, R.id.btn_reg);
		RegActivity reg = next(login, RegActivity.class);
		click(reg, R.id.btn_reg);
		assertEquals("请完善注册信息！", toast());
		type(reg, R.id.reg_sjh_text, "13100000001");
		// The box is ticked before smsCode so that the code request is accepted.
		click(reg, R.id.cb_ty);
		type(reg, R.id.reg_reper_text, smsCode(reg, "13100000001"));
		type(reg, R.id.reg_pwd_text, "abc123");
		type(reg, R.id.reg_repwd_text, "abc123");
		click(reg, R.id.btn_reg);
		next(reg, HomeActivity.class);
		assertEquals("abc123", one("select mm from app_custom where zh = ?", "13100000001"));
	}

	@Test
	public void resetPassword() throws Exception {
		LoginActivity login = next(start(), LoginActivity.class);
		click(login, R.id.btn_resetpwd);
		ResetPwdActivity rp = next(login, ResetPwdActivity.class);
		type(rp, R.id.reg_sjh_text, "13000000001");
		type(rp, R.id.reg_reper_text, smsCode(rp, "13000000001"));
		type(rp, R.id.reg_pwd_text, "654321");
		type(rp, R.id.reg_repwd_text, "654321");
		click(rp, R.id.btn_reset);
		waitFor(() -> "修改密码成功".equals(toast()));
		assertEquals("654321", one("select mm from app_custom where zh = ?", "13000000001"));
	}

	@Test
	public void changePasswordChecksOldOne() throws Exception {
		PersonSetUpActivity set = settings();
		click(set, R.id.ll_pwd);
		ChangePwdActivity cp = next(set, ChangePwdActivity.class);
		click(cp, R.id.btn_save);
		assertEquals("请输入原密码！", toast());
		type(cp, R.id.et_oldpassword, "111111");
		// The new password contains + and &; the final assertion shows it is stored exactly as
		// typed. After a wrong old password, the unchanged mm shows that nothing was written.
		type(cp, R.id.et_newpassword, "65+43&21");
		type(cp, R.id.et_newpassword2, "65+43&21");
		click(cp, R.id.btn_save);
		waitFor(() -> "原密码不正确".equals(toast()));
		assertEquals(TEST_MM, one("select mm from app_custom where zh = ?", TEST_ZH));
		type(cp, R.id.et_oldpassword, TEST_MM);
		click(cp, R.id.btn_save);
		waitFor(() -> "修改成功".equals(toast()));
		assertEquals("65+43&21", one("select mm from app_custom where zh = ?", TEST_ZH));
	}

	@Test
	public void changePhone() throws Exception {
		PersonSetUpActivity set = settings();
		click(set, R.id.ll_changephone);
		ChangePhoneActivity ch = next(set, ChangePhoneActivity.class);
		// A ten-digit number must be rejected.
		type(ch, R.id.reg_phone_text, "1310000000");
		type(ch, R.id.reg_rephone_text, "1310000000");
		click(ch, R.id.btn_reset);
		settle();
		assertEquals("请输出入正确的手机号！", toast());
		type(ch, R.id.reg_phone_text, "13100000002");
		type(ch, R.id.reg_rephone_text, "13100000002");
		// The code goes to the current account, not to the new number.
		type(ch, R.id.reg_reper_text, smsCode(ch, TEST_ZH));
		click(ch, R.id.btn_reset);
		waitFor(() -> "修改成功".equals(toast()));
		assertEquals("13100000002", one("select sjh from app_custom where zh = ?", TEST_ZH));
		assertEquals("13100000002", AppSession.custom.getSjh());
	}

	@Test
	public void settingsArticlesAndLinks() throws Exception {
		HomeActivity home = login();
		// href_art: an exam-sign row opens its link (twbt) in the browser.
		clickText(home.findViewById(R.id.ll_menu), "考试报名");
		ExamSignActivity sign = next(home, ExamSignActivity.class);
		tapRow(sign.findViewById(R.id.gv_exam_sign), "统考报名");
		ArtInfoActivity link = next(sign, ArtInfoActivity.class);
		// The link screen must pass twbt from the database straight to an ACTION_VIEW intent.
		assertEquals(one("select twbt from app_add_info where bid = 'TONGKAOBAOMING'"),
				started(link, Intent.ACTION_VIEW).getDataString());
		click(home, R.id.ll_grzx);
		PersonHomeActivity p = next(home, PersonHomeActivity.class);
		click(p, R.id.icon_set);
		PersonSetUpActivity set = next(p, PersonSetUpActivity.class);
		String[][] rows = { { "ll_gywm", "关于我们" }, { "ll_bqxx", "版权信息" }, { "ll_lxwm", "联系我们" } };
		for (String[] row : rows) {
			// Each row id is looked up by name so one loop covers all three rows; each row opens
			// an article screen whose title must equal the row label.
			click(set, set.getResources().getIdentifier(row[0], "id", set.getPackageName()));
			ArtInfoActivity art = next(set, ArtInfoActivity.class);
			waitFor(() -> row[1].contentEquals(((TextView) art.findViewById(R.id.detail_title_text)).getText()));
		}
	}

	@Test
	public void personCentreInfoAndClearing() throws Exception {
		PersonHomeActivity p = person();
		assertEquals("张三", ((TextView) p.findViewById(R.id.tv_xm)).getText().toString());
		assertEquals("3", ((TextView) p.findViewById(R.id.tv_tsxx)).getText().toString());
		waitFor(() -> ((android.widget.ImageView) p.findViewById(R.id.iv_tx)).getDrawable() != null);
		click(p, R.id.ll_wdkj);
		String info = screenTexts(next(p, PersonInfoActivity.class));
		// The expected text is the info screen's texts joined with | in screen order.
		assertTrue(info, info.contains("张三|13000000000|汉语言文学|2024春季1班|202401010001|110101199001011234|专升本"));
		click(p, R.id.ll_qksc);
		confirm();
		waitFor(() -> "已清空！".equals(toast()));
		// Clearing favourites must remove every favourite row of the account.
		assertEquals("0", one("select count(*) from app_favor_question where zh = ?", TEST_ZH));
		click(p, R.id.ll_qkct);
		confirm();
		waitFor(() -> "已清空！".equals(toast()));
		// Clearing wrong answers is checked only on rows whose total attempts exceed correct ones
		// and whose lxzqcs is below 2; none of those may remain.
		assertEquals("0", one("select count(*) from APP_DONE_QUESTION where zh = ? and zcs > zqcs and lxzqcs < 2", TEST_ZH));
	}

	@Test
	public void logOut() throws Exception {
		PersonHomeActivity p = person();
		click(p, R.id.btn_logout);
		LoginActivity login = next(p, LoginActivity.class);
		// Login must open with recode set, and both the session user and the remembered user must
		// be cleared.
		assertTrue(login.getIntent().getBooleanExtra("recode", false));
		settle();
		assertNull(AppSession.custom);
		assertNull(SharePreUtils.getUserinfo());
	}

	@Test
	public void headTeacherIsCalledAfterConfirm() throws Exception {
		PersonHomeActivity p = person();
		click(p, R.id.ll_wdbzr);
		TeacherInfoActivity t = next(p, TeacherInfoActivity.class);
		assertTrue(screenTexts(t).contains("李老师|13900000000"));
		click(t, R.id.tv_sjh);
		confirm();
		// The first call asks for the phone permission, which the user grants.
		clickText(latestDialogView(), "确认");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Once the permission is granted, a second tap and confirmation must start ACTION_CALL
		// with a tel: URI.
		click(t, R.id.tv_sjh);
		confirm();
		assertEquals("tel:13900000000", started(t, Intent.ACTION_CALL).getDataString());
	}

	@Test
	public void studyLogIsPaged() throws Exception {
		// Twelve extra rows, started 10 to 21 hours ago. The list first shows 10 rows and 14 after
		// the next page, so the following page adds 4.
		for (int i = 0; i < 12; i++) {
			exec("insert into app_use_log (zh, kc, xxmk, kssj, jssj, cj) values (?, '中国现代文学史', '章节练习', now() - interval ? hour, now(), 60)",
					TEST_ZH, i + 10);
		}
		SubjectHomeActivity sh = pickCourse("中国现代文学史");
		click(sh, R.id.ll_grzx);
		PersonHomeActivity p = next(sh, PersonHomeActivity.class);
		click(p, R.id.ll_xxrz);
		UseLogListActivity log = next(p, UseLogListActivity.class);
		ListView lv = (ListView) log.findViewById(R.id.score_list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		// Selecting the last loaded row and then reporting an idle scroll state acts as reaching
		// the end of the list.
		lv.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> lv.getAdapter().getCount() == 14);
	}

	@Test
	public void adviceWithThreePictures() throws Exception {
		PersonHomeActivity p = person();
		click(p, R.id.ll_jyyj);
		AddAdviseActivity a = next(p, AddAdviseActivity.class);
		click(a, R.id.btn_save);
		assertEquals("请输入内容！", toast());
		type(a, R.id.tv_bt, "题库");
		type(a, R.id.tv_nr, "希望多加一些真题");
		GridView gv = (GridView) a.findViewById(R.id.gv_tp);
		// Tapping the first picture cell must open the picker with a limit of 3.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.gv_pic_item).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(3, pick.getIntExtra(ImageSelector.MAX_COUNT, 0));
		// Three temporary PNG copies are returned through receiveResult as the picker's selection.
		ArrayList<String> pics = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			File f = File.createTempFile("advise", ".png");
			Files.copy(Paths.get("stubs/server/files/avatar/u1.png"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			pics.add(f.getPath());
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, pics));
		click(a, R.id.btn_save);
		waitFor(() -> "谢谢您的意见！".equals(toast()));
		String tp = one("select tp from app_advise where zh = ? and nr = ?", TEST_ZH, "希望多加一些真题");
		// tp holds comma-separated upload paths; each one, once its uploadfile/ prefix is removed,
		// must exist under stubs/server/files.
		for (String path : tp.split(",")) {
			assertTrue(path, new File("stubs/server/files", path.replace("uploadfile/", "")).isFile());
		}
		assertEquals(3, tp.split(",").length);
	}

	@Test
	public void shareToWechatAndQQ() throws Exception {
		PersonHomeActivity p = person();
		String[] scenes = { "好友", "朋友圈" };
		for (int i = 0; i < 2; i++) {
			click(p, R.id.right_button);
			tapRow(latestDialogView(), scenes[i]);
			// The share code logs each scene's index under wx_share: 0 for the first row, 1 for
			// the second.
			String flag = "分享类型----" + i;
			assertTrue(flag, ShadowLog.getLogsForTag("wx_share").stream().anyMatch(l -> flag.equals(l.msg)));
		}
		// No WeChat app is installed here: the SDK takes the request and refuses it.
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.contains("sendReq failed")));
		// right_text must show the success toast without a share round trip.
		click(p, R.id.right_text);
		assertEquals("分享成功", toast());
	}
}
