/*
 * Runs the exam flows against the stub server: a test picks the course or logs in, opens an exam
 * or list screen, answers through the shared question pager, and checks the score on screen, in
 * the toast and in the exam tables. page and answer read ExamActivity.questionPager and
 * AppSession.topicList, which the exam screen fills, so they can only be called once an exam is
 * open. Some tests first change the seeded paper with exec; resetAll reloads schema and seed
 * before the next test.
 */
package com.daldania.appexamzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.appexamzkt.activity.AddExamQaActivity;
import com.daldania.appexamzkt.activity.ArtInfoListActivity;
import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.activity.ExamHomeActivity;
import com.daldania.appexamzkt.activity.ExamListActivity;
import com.daldania.appexamzkt.activity.ExamQaListActivity;
import com.daldania.appexamzkt.activity.ExamResultActivity;
import com.daldania.appexamzkt.activity.HomeActivity;
import com.daldania.appexamzkt.activity.QaViewActivity;
import com.daldania.appexamzkt.activity.ScoreListActivity;
import com.daldania.appexamzkt.activity.SubjectHomeActivity;
import com.daldania.appexamzkt.activity.SubjectYuceActivity;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.session.AppSession;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J25, J26, J28-J31 and the grading of a hand-in (submitPaper). */
public class ExamTest extends AppTestCase {

	static final String COURSE = "中国现代文学史";

	/** The pager's page of topic i, after moving to it. */
	static View page(int i) {
		// Moving the pager first makes it build that page, since a ViewPager only keeps pages near
		// the current item; questionPage then waits for the page labelled i+1 of the total.
		ExamActivity.questionPager.setCurrentItem(i);
		return questionPage(i);
	}

	/** Ticks the options of each choice topic by its id: letters, or Y / N for judge. */
	static void answer(Map<String, String> byId) {
		for (int i = 0; i < AppSession.topicList.size(); i++) {
			TopicEntity t = AppSession.topicList.get(i);
			String opts = byId.get(t.id);
			if (opts != null) {
				LinearLayout al = (LinearLayout) page(i).findViewById(R.id.topic_answer_layout);
				for (char ch : opts.toCharArray()) {
					// Option rows follow the letters, so 'A' is child 0 and 'C' child 2; a judge
					// topic maps Y to 0 and N to 1. Each letter is one click, so 'AC' taps two
					// rows of a multi topic.
					al.getChildAt(t.type == TopicEntity.TopicType.JUDGE ? "YN".indexOf(ch) : ch - 'A').performClick();
				}
			}
		}
	}

	/** 交卷, confirmed in the dialog. */
	static void handIn(int pageNo) {
		// The submit button on any page hands in the whole paper; the dialog's 确定 starts the
		// grading.
		page(pageNo).findViewById(R.id.ll_submit).performClick();
		clickText(latestDialogView(), "确定");
	}

	@Test
	public void pastPaperTimedExam() throws Exception {
		// A fractional single score checks that decimals survive grading: the expected total is
		// 85.05, not a rounded value.
		exec("update exam_paper set SINGLE_SCORE = 25.05 where ID = 1");
		SubjectHomeActivity sub = pickCourse(COURSE);
		tapRow(sub.findViewById(R.id.gv_subject_menu), "历年真题");
		ActivityController<ExamListActivity> list = nextController(sub, ExamListActivity.class);
		View lv = list.get().findViewById(R.id.lv_examlist);
		click(list.get(), R.id.tv_lianxi);
		// tv_lianxi and tv_kaoshi switch the shared examMode flag; the timed paper below is opened
		// in exam mode.
		assertTrue(!AppSession.examMode);
		click(list.get(), R.id.tv_kaoshi);
		assertTrue(AppSession.examMode);
		// The row showing one past attempt is tapped; the count is checked again after the
		// hand-in.
		tapRow(lv, "已考次数：1次");
		ExamActivity exam = next(list.get(), ExamActivity.class);
		assertEquals(5, AppSession.topicList.size());
		TextView clock = (TextView) exam.findViewById(R.id.app_title);
		// Right after setup the clock shows 89分59秒, and one more second of looper time gives
		// 89分58秒.
		assertEquals("89分59秒", clock.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("89分58秒", clock.getText().toString());
		// The clock stops at 0 when the 90 minutes are up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
		assertEquals("0分0秒", clock.getText().toString());
		// One single right, one wrong; the multi, the judge and (self-marked) the subjective right: 25.05 + 3 * 20.
		String rightSingle = AppSession.topicList.get(0).id;
		answer(Map.of(rightSingle, "A", AppSession.topicList.get(1).id, "B", "2011", "ABD", "3011", "Y"));
		handIn(0);
		// With the subjective topic unmarked the hand-in stops at this toast; marking page 4 right
		// with tv_right completes it and opens the result.
		assertEquals("请进行主观题评分，一定要评分才会记录结果哟！", toast());
		page(4).findViewById(R.id.tv_right).performClick();
		ExamResultActivity result = next(exam, ExamResultActivity.class);
		assertEquals("85.05", ((TextView) result.findViewById(R.id.score_label)).getText().toString());
		assertEquals("交卷成功，本次得分：85.05分", toast());
		assertEquals("85.05", one("select score from exam_score where paper_id = 1 and stu_id = ? order by id desc limit 1", TEST_ZH));
		// resetError recorded every answer of the hand-in.
		waitFor(() -> "1".equals(oneUnchecked("select zq from APP_DONE_QUESTION where zh = ? and tmid = '2011'", TEST_ZH)));
		assertEquals("1", one("select zq from APP_DONE_QUESTION where zh = ? and tmid = ?", TEST_ZH, rightSingle));
		// Pausing and resuming the list reloads it, and the paper's attempt count rises from 1 to
		// 2.
		list.pause().resume();
		waitFor(() -> texts(lv).contains("已考次数：2次"));
	}

	@Test
	public void mockExamGradedPerType() throws Exception {
		// Per-type scores differ; a second multi (A,C) and judge (N) join the paper.
		exec("update exam_paper set MULTI_SCORE = 10, JUDGE_SCORE = 5 where ID = 2");
		// Adds multi topic 2002 and judge topic 3002 as sequence 5 and 6 of paper 2, giving six
		// topics.
		exec("insert into exam_paper_question (paper_id, tmid, tmlx, sxh) values (2, '2002', '3', 5), (2, '3002', '1', 6)");
		SubjectHomeActivity sub = pickCourse(COURSE);
		tapRow(sub.findViewById(R.id.gv_subject_menu), "模拟考试");
		ActivityController<ExamActivity> ec = nextController(sub, ExamActivity.class);
		ExamActivity exam = ec.get();
		assertEquals(6, AppSession.topicList.size());
		// 1021 right, 1022 wrong; 2021 (A,B,C) wrong, 2002 (A,C) right; 3021 (Y) wrong, 3002 (N) right.
		answer(Map.of("1021", "A", "1022", "A", "2021", "AC", "2002", "AC", "3021", "N", "3002", "N"));
		// Handed in from the last page, index 5; with no subjective topic the result opens at
		// once.
		handIn(5);
		ExamResultActivity result = next(exam, ExamResultActivity.class);
		// With MULTI_SCORE 10 and JUDGE_SCORE 5 the right 2002 and 3002 make 15 of the 40, so the
		// right single 1021 gives the other 25; wrong topics add nothing.
		assertEquals("40", ((TextView) result.findViewById(R.id.score_label)).getText().toString());
		// Once the exam screen is gone, its clock no longer ticks.
		ec.pause().stop().destroy();
		TextView clock = (TextView) exam.findViewById(R.id.app_title);
		String left = clock.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(left, clock.getText().toString());
		String id = one("select max(id) from exam_score where paper_id = 2 and stu_id = ?", TEST_ZH);
		// The database keeps two decimals, so 40 on screen is 40.00 here.
		assertEquals("40.00", one("select score from exam_score where id = ?", id));
		// Each detail row joins the stored answer and the right flag, e.g. 'A,C:1' for a multi
		// answered A and C and marked right.
		String detail = "select concat(stuanswer, ':', zq) from exam_score_detail where score_id = ? and tmid = ?";
		assertEquals("A:1", one(detail, id, "1021"));
		assertEquals("A:0", one(detail, id, "1022"));
		assertEquals("A,C:0", one(detail, id, "2021"));
		assertEquals("A,C:1", one(detail, id, "2002"));
		assertEquals("N:0", one(detail, id, "3021"));
		assertEquals("N:1", one(detail, id, "3002"));
	}

	@Test
	public void scorePrediction() throws Exception {
		SubjectHomeActivity sub = pickCourse(COURSE);
		tapRow(sub.findViewById(R.id.gv_subject_menu), "预测得分");
		SubjectYuceActivity yuce = next(sub, SubjectYuceActivity.class);
		TextView zf = (TextView) yuce.findViewById(R.id.tv_zf);
		waitFor(() -> zf.getText().length() > 0);
		// Practice 2/10 mastered (20), past papers 1/5 (20), wrong 0/3 cleared (0), mocks (75 + 0) / 2:
		// 20 * 40% + 20 * 20% + 0 * 10% + 37.5 * 30% = 23.25.
		assertEquals("23.25", zf.getText().toString());
		// The four parts show as whole numbers, so the mocks' 37.5 reads 37.
		assertEquals("20|20|0|37", ((TextView) yuce.findViewById(R.id.tv_xt)).getText() + "|"
				+ ((TextView) yuce.findViewById(R.id.tv_ln)).getText() + "|" + ((TextView) yuce.findViewById(R.id.tv_ct)).getText()
				+ "|" + ((TextView) yuce.findViewById(R.id.tv_mn)).getText());
		assertTrue(((TextView) yuce.findViewById(R.id.tv_desc)).getText().toString().contains("总题数*40%"));
	}

	@Test
	public void scoreHistory() {
		HomeActivity home = login();
		clickText(home.findViewById(R.id.ll_menu), "成绩记录");
		ScoreListActivity scores = next(home, ScoreListActivity.class);
		View lv = scores.findViewById(R.id.score_list);
		waitFor(() -> texts(lv).contains("中国现代文学史模拟考试（一）(得分：75.00)"));
		assertTrue(texts(lv).contains("2023年10月中国现代文学史真题(得分：80.00)"));
	}

	@Test
	public void studyQa() throws Exception {
		SubjectHomeActivity sub = pickCourse(COURSE);
		click(sub, R.id.ll_home);
		HomeActivity home = next(sub, HomeActivity.class);
		clickText(home.findViewById(R.id.ll_menu), "学习答疑");
		ActivityController<ExamQaListActivity> list = nextController(home, ExamQaListActivity.class);
		View lv = list.get().findViewById(R.id.qa_list);
		waitFor(() -> texts(lv).contains("1、文学研究会和创造社有什么区别？"));
		// right_text on the list opens the add screen; on the view screen further down it deletes.
		click(list.get(), R.id.right_text);
		AddExamQaActivity add = next(list.get(), AddExamQaActivity.class);
		type(add, R.id.tv_bt, "鲁迅杂文的特点？");
		type(add, R.id.tv_nr, "请老师讲讲。");
		click(add, R.id.btn_save);
		waitFor(add::isFinishing);
		assertEquals("添加成功", toast());
		// The question must be stored with the picked course's code 0101 and its name in kc.
		assertEquals(COURSE, one("select kc from app_exam_qa where twbt = '鲁迅杂文的特点？' and twry = ? and kcbh = '0101'", TEST_ZH));
		// Resuming reloads the list; the new question then heads it as number 1.
		list.pause().resume();
		waitFor(() -> texts(lv).contains("1、鲁迅杂文的特点？"));
		tapRow(lv, "1、鲁迅杂文的特点？");
		QaViewActivity view = next(list.get(), QaViewActivity.class);
		assertEquals("请老师讲讲。", ((TextView) view.findViewById(R.id.tv_nr)).getText().toString());
		click(view, R.id.right_text);
		clickText(latestDialogView(), "确定");
		waitFor(view::isFinishing);
		assertEquals("删除成功", toast());
		assertEquals("0", one("select count(1) from app_exam_qa where twbt = '鲁迅杂文的特点？'"));
	}

	@Test
	public void examHome() {
		HomeActivity home = login();
		clickText(home.findViewById(R.id.ll_menu), "考试中心");
		ExamHomeActivity exam = next(home, ExamHomeActivity.class);
		// The 统考 tile opens the article list titled after it and limited to that type, so an
		// article of another type must not appear.
		tapRow(exam.findViewById(R.id.gv_exam_home), "统考");
		ArtInfoListActivity arts = next(exam, ArtInfoListActivity.class);
		assertEquals("统考", ((TextView) arts.findViewById(R.id.app_title)).getText().toString());
		View lv = arts.findViewById(R.id.art_info_list);
		waitFor(() -> texts(lv).contains("全国统考报考须知"));
		assertTrue(!texts(lv).contains("省考课程考试安排"));
	}
}
