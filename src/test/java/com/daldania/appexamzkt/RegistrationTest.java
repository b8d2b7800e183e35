/*
 * Robolectric tests for the student registration form, re-uploading photos and taking a process
 * assessment with a face check. Photos go through pick, which taps a grid's add cell, runs
 * SelectPicActivity by hand and feeds a real image back as the picker's result. After an upload
 * the tests check that the stored paths point to non-empty files under stubs/server/files. The
 * state that drives what Home shows lives in app_custom and AppSession.custom. reopenHome reloads
 * Home and waits for AppSession.custom to match the row, so a database change takes effect only
 * after it.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.activity.ExamListActivity;
import com.daldania.appexamzkt.activity.FaceComActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.KaojiZhuceActivity;
import com.daldania.appexamzkt.activity.PersonHomeActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.UploadPicActivity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.upload.SelectPicActivity;
import com.daldania.component.imageselect.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J7 考籍注册, J8 re-upload photos, J27 process assessment. */
public class RegistrationTest extends AppTestCase {

	@Before
	public void sdCard() {
		// External storage is reported as mounted before every test in this class.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** J7: an unregistered student fills the form, four photos and the SMS code; then review, then done. */
	@Test
	public void register() throws Exception {
		// The number logs in with an SMS code and has no registration yet.
		HomeActivity home = loginWithCode("13000000001");
		tapRow(home, "考籍注册");
		KaojiZhuceActivity reg = next(home, KaojiZhuceActivity.class);
		type(reg, R.id.reg_xm_text, "孙七");
		type(reg, R.id.reg_sfz_text, "110101199505051234");
		choose(reg, R.id.reg_bdcs_text, "专升本");
		// The test waits until the class field takes clicks before the major and class are chosen.
		waitFor(() -> reg.findViewById(R.id.reg_bj_text).hasOnClickListeners());
		choose(reg, R.id.reg_zy_text, "汉语言文学");
		choose(reg, R.id.reg_bj_text, "2024春季2班");
		pick(reg, R.id.gv_grtx, false);
		pick(reg, R.id.gv_sfzzm, false);
		pick(reg, R.id.gv_sfzfm, false);
		// The face photo is taken with the camera; the other three come from the album.
		pick(reg, R.id.gv_rlsb, true);
		click(reg, R.id.cb_ty);
		// With the backend out of reach the request fails; the button can be tapped again.
		withServerDown(() -> click(reg, R.id.btn_yzm));
		assertEquals("无法连接到网络或当前网络不稳定，请检查！", toast());
		assertTrue(reg.findViewById(R.id.btn_yzm).isEnabled());
		// smsCode supplies the code sent to the number, which is then typed into the form.
		type(reg, R.id.reg_reper_text, smsCode(reg, "13000000001"));
		click(reg, R.id.btn_reg);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", toast());
		// The new row has qrzt 2, the typed name, the level, major 01 with its name, and the
		// class.
		assertEquals("2|孙七|专升本|01|汉语言文学|2024春季2班", one("select concat_ws('|', qrzt, xm, bdcs, zy, zymc, bj) from app_custom where zh = ?", "13000000001"));
		for (String p : one("select concat_ws(',', tx, sfzzm, sfzfm, rlsb) from app_custom where zh = ?", "13000000001").split(",")) {
			// Each stored path begins with uploadfile/. Once that prefix is removed, the file must
			// exist under stubs/server/files with a non-zero length.
			assertTrue(p, new File("stubs/server/files", p.replaceFirst("^uploadfile/", "")).length() > 0);
		}
		// Back on Home the user is read again (re-login): under review, then, once approved, done.
		home = reopenHome(home, "2");
		tapRow(home, "考籍注册");
		assertEquals("考籍注册正在审核，请稍等！", toast());
		// The review is approved directly in the database; reopenHome then picks up qrzt 1.
		exec("update app_custom set qrzt = '1' where zh = ?", "13000000001");
		home = reopenHome(home, "1");
		tapRow(home, "考籍注册");
		assertEquals("您已经完成了考籍注册！", toast());
	}

	/** J7: a returned registration shows its reason after re-login, and the form opens again with it. */
	@Test
	public void returnedRegistration() throws Exception {
		HomeActivity home = loginWithCode("13000000002");
		// The alert with the return reason appears right after login.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您的考籍注册被回退了，原因：身份证照片不清晰，请重新上传",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tapRow(home, "考籍注册");
		KaojiZhuceActivity reg = next(home, KaojiZhuceActivity.class);
		// The form shows the reason and keeps the values filled in earlier, such as the major.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_htly).getVisibility());
		assertEquals("身份证照片不清晰，请重新上传", ((TextView) reg.findViewById(R.id.tv_htly)).getText().toString());
		assertEquals("汉语言文学", ((TextView) reg.findViewById(R.id.reg_zy_text)).getText().toString());
	}

	/** J8: personal centre, 上传照片: four kinds of photo, two face photos, uploadPic. */
	@Test
	public void uploadPhotos() throws Exception {
		HomeActivity home = login();
		click(home, R.id.ll_grzx);
		PersonHomeActivity person = next(home, PersonHomeActivity.class);
		click(person, R.id.ll_sczp);
		UploadPicActivity up = next(person, UploadPicActivity.class);
		pick(up, R.id.gv_grtx, false);
		pick(up, R.id.gv_sfzzm, false);
		pick(up, R.id.gv_sfzfm, false);
		pick(up, R.id.gv_rlsb, false);
		// Picking twice on the face grid stores two face photos, so five paths come back, not
		// four.
		pick(up, R.id.gv_rlsb, false);
		click(up, R.id.btn_upload);
		waitFor(up::isFinishing);
		assertEquals("上传成功", toast());
		String[] paths = one("select concat_ws(',', tx, sfzzm, sfzfm, rlsb) from app_custom where zh = ?", TEST_ZH).split(",");
		assertEquals(5, paths.length);
		for (String p : paths) {
			// substring(11) removes the 11 characters of "uploadfile/", leaving the upload/… path
			// under the stub directory.
			assertTrue(p, p.startsWith("uploadfile/upload/") && new File("stubs/server/files", p.substring(11)).length() > 0);
		}
		// The first path is the avatar, and the session is updated to the same value.
		assertEquals(paths[0], AppSession.custom.getTx());
	}

	/** J27: tile 过程考核 in its window, the batch, the face check, the paper (htpf 1) handed in once. */
	@Test
	public void processAssessment() throws Exception {
		SubjectHomeActivity sub = pickCourse("古代汉语");
		tapRow(sub, "过程考核");
		// 古代汉语 is outside its assessment window, so only a toast is shown.
		assertEquals("课程不在过程考核的时间内。", toast());
		// The course is switched to 中国现代文学史 through the ll_xzkc picker.
		choose(sub, R.id.ll_xzkc, "中国现代文学史");
		tapRow(sub, "过程考核");
		FaceComActivity face = next(sub, FaceComActivity.class);
		waitFor(() -> screenTexts(face).contains("批次号：2024-1"));
		assertTrue(screenTexts(face).contains("姓名：张三"));
		click(face, R.id.btn_rlsb);
		Intent camera = shadowOf(face).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries a bitmap under "data". Processing it writes a face-log row and
		// starts the exam list.
		shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		Intent toList = startedIntent(face, ExamListActivity.class);
		assertEquals("1", one("select count(1) from app_face_log where zh = ?", TEST_ZH));
		// The list is built from the intent the face screen sent, so it gets the same extras.
		ActivityController<ExamListActivity> lc = Robolectric.buildActivity(ExamListActivity.class, toList).setup();
		ListView lv = lc.get().findViewById(R.id.lv_examlist);
		waitFor(() -> lv.getChildCount() == 1);
		// The list sets AppSession.htpf to 1 for this paper.
		assertEquals("1", AppSession.htpf);
		lv.getChildAt(0).performClick();
		ExamActivity exam = next(lc.get(), ExamActivity.class);
		exam.findViewById(R.id.ll_submit).performClick();
		// Submitting asks for confirmation in a dialog, and 确定 hands in the paper.
		clickText(latestDialogView(), "确定");
		waitFor(exam::isFinishing);
		// No question was answered, so the score is 0.
		assertEquals("交卷成功，本次得分：0分", toast());
		assertEquals("1|3", one("select concat_ws('|', htpf, paper_id) from exam_score where stu_id = ? and htpf = '1'", TEST_ZH));
		// Pausing and resuming makes the list reload and show one completed attempt.
		lc.pause().resume();
		waitFor(() -> texts(lv).contains("已考次数：1次"));
		lv.getChildAt(0).performClick();
		// A second attempt is refused, because the paper allows only one.
		assertEquals("只能参加一次考核", toast());
	}

	/** Goes to Home through the bottom tab; the new Home reads the user again. */
	static HomeActivity reopenHome(HomeActivity home, String qrzt) {
		click(home, R.id.ll_home);
		HomeActivity again = next(home, HomeActivity.class);
		// The new Home reads the user again; the test waits until AppSession.custom holds the
		// expected qrzt.
		waitFor(() -> qrzt.equals(AppSession.custom.getQrzt()));
		return again;
	}

	/** Opens the picker behind the view and picks the option. */
	static void choose(Activity a, int id, String option) {
		click(a, id);
		// The option is tapped in the newest dialog, which is the picker opened by the click.
		tapRow(latestDialogView(), option);
	}

	/** Taps the grid's add cell, then in SelectPicActivity the album (ImageSelector) or the camera, answered with a real picture. */
	static void pick(Activity a, int grid, boolean camera) throws Exception {
		GridView gv = a.findViewById(grid);
		// The add cell is the last child, so all of the adapter's cells must be laid out first.
		waitFor(() -> gv.getChildCount() == gv.getAdapter().getCount());
		gv.getChildAt(gv.getChildCount() - 1).findViewById(R.id.gv_pic_item).performClick();
		Intent toSelect = startedIntent(a, SelectPicActivity.class);
		// The picker screen is built from the intent the form sent, so its result can be handed
		// back.
		SelectPicActivity sel = Robolectric.buildActivity(SelectPicActivity.class, toSelect).setup().get();
		Intent data = new Intent();
		if (camera) {
			click(sel, R.id.btn_take_photo);
			// The camera returns a bitmap under "data"; the album returns a list of file paths.
			data.putExtra("data", bitmap());
		} else {
			click(sel, R.id.btn_pick_photo);
			data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList(png())));
		}
		// The result is fed to SelectPicActivity, which must finish and set its own result.
		shadowOf(sel).receiveResult(shadowOf(sel).getNextStartedActivity(), Activity.RESULT_OK, data);
		assertTrue(sel.isFinishing());
		// That result is forwarded to the form under the intent that started the picker.
		shadowOf(a).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
	}

	static Bitmap bitmap() {
		// A 48 × 32 solid blue bitmap, so any saved or uploaded image is non-empty.
		Bitmap b = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		return b;
	}

	static String png() throws Exception {
		// A real PNG is written to the app's cache directory, so the album path points to an
		// existing image file.
		File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}
}
