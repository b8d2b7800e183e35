/*
 * Robolectric tests of the learning centre and the question screen in practice, exam,
 * wrong-question and favourite lists. The question screen keeps its state in static fields that
 * the tests read directly: AppSession.topicList holds the questions in pager order,
 * ExamActivity.questionPager is the pager, and AppSession.errornum is the error count. section
 * opens a course tile, a mode and the section 第一节 文学革命. answer steps to a question and taps
 * options. mark reads the right/wrong record that a marked answer writes to APP_DONE_QUESTION.
 * Because answer steps forward only one page at a time, tests must answer questions in increasing
 * order.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.activity.FavorActivity;
import com.daldania.appexamzkt.activity.MessageListActivity;
import com.daldania.appexamzkt.activity.SectionActivity;
import com.daldania.appexamzkt.activity.SelectItemActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.VideoPlayActivity;
import com.daldania.appexamzkt.activity.WrongActivity;
import com.daldania.appexamzkt.bean.AnswerEntity;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.component.imageselect.ImageSelector;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J20-J24: learning centre, chapter practice, answering, wrong questions and favourites. */
public class PracticeTest extends AppTestCase {

	/** A tile of the learning centre, then the section 第一节 文学革命 in the given mode. */
	static ExamActivity section(String tile, Class<? extends Activity> list, String mode) {
		// Every path starts from the same course, 中国现代文学史.
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		tapRow(sub.findViewById(R.id.gv_subject_menu), tile);
		Activity sec = next(sub, list);
		// The mode is chosen by its label, e.g. 考试模式 or 练习模式, before the section row is tapped.
		clickText(sec.getWindow().getDecorView(), mode);
		tapRow(sec, "第一节 文学革命");
		return next(sec, ExamActivity.class);
	}

	/** Goes to question n by 下一题 and taps the options whose items are in the list, e.g. "A,B". */
	static View answer(int n, String items) {
		// Moves forward only when the pager is not on n. It taps 下一题 on page n - 1, so n must be
		// the current page or the next one.
		if (ExamActivity.questionPager.getCurrentItem() != n) {
			tapRow(questionPage(n - 1), "下一题");
		}
		View p = questionPage(n);
		// Index n in topicList is the same question as page n of the pager.
		TopicEntity t = AppSession.topicList.get(n);
		for (int j = 0; j < t.answers.size(); j++) {
			AnswerEntity a = t.answers.get(j);
			// items is split on commas and compared with each answer's item code, so "A,B" taps
			// two options and "N" taps one.
			if (Arrays.asList(items.split(",")).contains(a.item)) {
				// Judge options are labelled by their content alone. Other options get a letter
				// from their position j, then "、" and the content: j = 1 gives "B、《狂人日记》". The
				// letter comes from position, not from a.item.
				tapRow(p, t.type == TopicEntity.TopicType.JUDGE ? a.content : (char) ('A' + j) + "、" + a.content);
			}
		}
		return p;
	}

	/** The right (1) or wrong (0) mark recorded just now for question tmid, or null. */
	static String mark(String tmid) {
		// Only marks written in the last minute count, so older seeded rows for the same question
		// are ignored. zq is "1" or "0", or null if nothing was written yet.
		return oneUnchecked("select zq from APP_DONE_QUESTION where zh = ? and tmid = ? and zhsj > now() - interval 1 minute", TEST_ZH, tmid);
	}

	static int color(ViewGroup grid, int i) {
		// This assumes each cell's background is a ColorDrawable and returns its ARGB value.
		return ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor();
	}

	@Test
	@Config(qualifiers = "h740dp")
	public void learningCentre_J20() throws Exception {
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		assertEquals("0101", AppSession.custom.getKcbh());
		assertEquals("中国现代文学史", AppSession.custom.getKcmc());
		assertEquals(2, AppSession.custom.getZnum());
		assertEquals("0101", AppSession.selectedMap.get("selectSub").getString("bh"));
		View screen = sub.getWindow().getDecorView();
		waitFor(() -> ((ListView) sub.findViewById(R.id.message_list)).getAdapter() != null);
		// Idling the main looper runs posted UI work, so the notice rows are drawn before the
		// texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The collected texts are the failure message, so a mismatch shows the whole screen.
		assertTrue(texts(screen), texts(screen).contains("中国现代文学史|选择课程|本课程共2章|视频教程|习题精练|历年真题|模拟考试|过程考核|"
				+ "错题练习|我的收藏|预测得分|在线服务|1、关于2024年上半年过程考核的通知|2、省考考位查询开放|3、学习中心使用说明|"));
		// The service number must be in AppSession before the kefu icon builds its chat link.
		waitFor(() -> "800012345".equals(AppSession.qq));
		click(sub, R.id.iv_kefu);
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(sub).getNextStartedActivity().getDataString());
		click(sub, R.id.return_button);
		assertEquals(MessageListActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chapterPractice_J21() throws Exception {
		SubjectHomeActivity sub = pickCourse("中国现代文学史");
		tapRow(sub.findViewById(R.id.gv_subject_menu), "习题精练");
		SectionActivity sec = next(sub, SectionActivity.class);
		tapRow(sec, "第一节 文学革命");
		// The row's text is checked on the section screen before the question screen is taken.
		assertTrue(screenTexts(sec).contains("第一节 文学革命|共6题          4/6       正确率：33.33%|"));
		ExamActivity exam = next(sec, ExamActivity.class);
		assertEquals(6, AppSession.topicList.size());
		assertEquals("练习", ((TextView) exam.findViewById(R.id.app_title)).getText().toString());
		// Practice mode keeps the order and shows the answer at once.
		assertEquals("A、《文学改良刍议》|B、《狂人日记》|C、《文学革命论》|D、《人的文学》|点击查看视频|A|收藏|查看答案|上一题|1/6|下一题|", texts(questionPage(0)));
	}

	@Test
	public void answering_J22() throws Exception {
		// In exam mode the order may differ from the section's own order, so the index of
		// single-choice question 1001 is found at run time.
		ExamActivity exam = section("习题精练", SectionActivity.class, "考试模式");
		int s = "1001".equals(AppSession.topicList.get(0).id) ? 0 : 1;
		View p = answer(s, "A");
		// In exam mode a marked answer reveals the answer view.
		assertEquals(View.VISIBLE, p.findViewById(R.id.answer_view).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_wv_answer).getVisibility());
		waitFor(() -> "1".equals(mark("1001")));
		tapRow(p, "点击查看视频");
		assertEquals(VideoPlayActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/appexamzkt/uploadfile/video/v1.mp4", AppSession.videoUrl);
		tapRow(p, "收藏");
		waitFor(() -> "已将题目收入收藏夹！".equals(toast()));
		// The favourite is stored with tmlx 2.
		assertEquals("2", one("select tmlx from app_favor_question where zh = ? and tmid = '1001'", TEST_ZH));
		// The label carries spaces on both sides; clickText matches it as written.
		clickText(exam.getWindow().getDecorView(), "  纠正  ");
		View note = latestDialogView();
		((TextView) note.findViewById(R.id.dialog_edit)).setText("解析有误");
		note.findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> "提交成功，谢谢您的纠错！".equals(toast()));
		// The correction is stored as lx 2, the question id and the typed text.
		assertEquals("2|1001|解析有误", one("select concat(lx, '|', ssid, '|', nr) from app_leave_mess where zh = ?", TEST_ZH));
		// Multiple choice is marked by 确定, then a judge and a self-marked subjective question.
		tapRow(answer(2, "A,B,D"), "确定");
		waitFor(() -> "1".equals(mark("2001")));
		// The judge question is answered with its own stored right answer, so it must be marked 1.
		answer(3, AppSession.topicList.get(3).rightanswer);
		waitFor(() -> "1".equals(mark(AppSession.topicList.get(3).id)));
		// Question 4 is skipped unanswered by stepping over it.
		tapRow(questionPage(3), "下一题");
		p = questionPage(4);
		tapRow(p, "下一题");
		p = questionPage(5);
		((TextView) p.findViewById(R.id.blank_edit_text)).setText("提倡白话文，提倡新文学。");
		// Tapping the picture cell starts the image picker. Its result carries the chosen paths
		// under ImageSelector.SELECT_RESULT.
		p.findViewById(R.id.gv_pic_item).performClick();
		Intent pick = shadowOf(exam).getNextStartedActivity();
		shadowOf(exam).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList("/sdcard/a.jpg"))));
		assertEquals("/sdcard/a.jpg", AppSession.topicList.get(5).ap_tp.getData()[0]);
		tapRow(p, "查看答案");
		// The subjective question is marked by the student: 答对了 writes 1.
		tapRow(p, "答对了");
		waitFor(() -> "1".equals(mark("5001")));
		assertEquals("提倡白话文，提倡新文学。", AppSession.topicList.get(5).stuanswer);
		// The answer card jumps back to question 1.
		tapRow(p, "6/6");
		SelectItemActivity card = next(exam, SelectItemActivity.class);
		GridView single = (GridView) card.findViewById(R.id.gv_single);
		single.performItemClick(single.getChildAt(0), 0, 0);
		// Robolectric does not pass the card's result back by itself, so it is forwarded to the
		// question screen by hand.
		shadowOf(exam).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertEquals(0, ExamActivity.questionPager.getCurrentItem());
		// Pages left behind go: the pager holds question 1 once, beside question 2.
		waitFor(() -> ExamActivity.questionPager.getChildCount() == 2);
		// Leaving logs the study time and the share right.
		click(exam, R.id.return_button);
		assertTrue(exam.isFinishing());
		// finish only marks the activity as finishing. onDestroy is called explicitly so the
		// leave-time log is written.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(exam);
		String log = "select concat(kc, '|', cj) from app_use_log where zh = ? and xxmk = '章节练习'";
		waitFor(() -> oneUnchecked(log, TEST_ZH) != null);
		// The log row holds the course name and cj 100.00.
		assertEquals("中国现代文学史|100.00", one(log, TEST_ZH));
	}

	@Test
	public void wrongQuestions_J23() throws Exception {
		ExamActivity exam = section("错题练习", WrongActivity.class, "考试模式");
		assertEquals("错题", ((TextView) exam.findViewById(R.id.app_title)).getText().toString());
		// The wrong-question list holds 1001 and then 3002, in that order.
		assertEquals("1001,3002", AppSession.topicList.get(0).id + "," + AppSession.topicList.get(1).id);
		answer(0, "A");
		answer(1, "N");
		waitFor(() -> "1".equals(mark("3002")) && "1".equals(mark("1001")));
		// After a right answer, question 3002 shows lxzqcs 1 and zqcs 2.
		assertEquals("1|2", one("select concat(lxzqcs, '|', zqcs) from APP_DONE_QUESTION where zh = ? and tmid = '3002'", TEST_ZH));
	}

	@Test
	public void favourites_J24() throws Exception {
		ExamActivity exam = section("我的收藏", FavorActivity.class, "练习模式");
		assertEquals("收藏", ((TextView) exam.findViewById(R.id.app_title)).getText().toString());
		// Only question 2001 is in the test user's favourites.
		assertEquals(1, AppSession.topicList.size());
		assertEquals("2001", AppSession.topicList.get(0).id);
		// 移出 deletes the favourite row; the count must drop to 0.
		tapRow(questionPage(0), "移出");
		waitFor(() -> "已移除！".equals(toast()));
		assertEquals("0", one("select count(1) from app_favor_question where zh = ? and tmid = '2001'", TEST_ZH));
	}

	/** A wrong answer of each type is marked wrong: a wrong option, a missing tick, the other judgement, 答错了. */
	@Test
	public void wrongAnswerPerType() throws Exception {
		section("习题精练", SectionActivity.class, "考试模式");
		TopicEntity single = AppSession.topicList.get(0);
		// Any option other than the right one makes a wrong single choice.
		answer(0, "A".equals(single.rightanswer) ? "B" : "A");
		// Question 2001's right answer is A,B,D, as the test above shows, so ticking only A and B
		// leaves one tick missing.
		tapRow(answer(2, "A,B"), "确定");
		TopicEntity judge = AppSession.topicList.get(3);
		answer(3, "Y".equals(judge.rightanswer) ? "N" : "Y");
		tapRow(questionPage(3), "下一题");
		tapRow(questionPage(4), "下一题");
		// Questions 4 and 5 are stepped over; the subjective question is then self-marked wrong.
		tapRow(questionPage(5), "答错了");
		waitFor(() -> "0".equals(mark(single.id)) && "0".equals(mark("2001")) && "0".equals(mark(judge.id)) && "0".equals(mark("5001")));
		// The four wrong marks give an error count of 4.
		assertEquals(4, AppSession.errornum);
	}

	/** The answer card greens answered questions by their absolute index on every grid. */
	@Test
	public void answerCardColours() throws Exception {
		ExamActivity exam = section("习题精练", SectionActivity.class, "练习模式");
		// Only question 3 (index 2), a multiple-choice question, is answered.
		answer(2, "A");
		tapRow(questionPage(2), "3/6");
		SelectItemActivity card = next(exam, SelectItemActivity.class);
		GridView single = (GridView) card.findViewById(R.id.gv_single);
		GridView multi = (GridView) card.findViewById(R.id.gv_multi);
		GridView judge = (GridView) card.findViewById(R.id.gv_judge);
		// The multiple and judge grids number their cells by absolute question number, 3 to 5. The
		// judge grid's trailing "|" is dropped before the join.
		assertEquals("3|4|5", texts(multi) + texts(judge).replaceAll("\\|$", ""));
		// The answered question is the first cell of the multiple grid and is green.
		assertEquals(0xFF90EE90, color(multi, 0));
		// Cell 0 of the single grid stays white even though the first answered index of the whole
		// list is 2, so colouring follows absolute index, not cell position.
		assertEquals(0xFFFFFFFF, color(single, 0));
		assertEquals(0xFFFFFFFF, color(single, 1));
		assertEquals(0xFFFFFFFF, color(judge, 0));
	}
}
