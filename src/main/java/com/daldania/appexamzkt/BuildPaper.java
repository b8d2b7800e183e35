/*
 * Loads a question paper from the server for the exam type held in AppSession, turns the returned
 * question lists into numbered TopicEntity objects, saves them in AppSession.topicList and opens
 * ExamActivity. listQuestionAndInExam picks the endpoint and parameters from AppSession.examType
 * and starts a BuildPaperAsyncTask. That task's handler parses the JSON reply into a QuestionBean
 * and passes its five lists to buildList. The class reads examType, examMode, xjbh, formid and
 * custom from AppSession, and writes currpage, the per-type counts and topicList back to it.
 */
package com.daldania.appexamzkt;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.bean.QuestionBean;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildPaper {
	/**
	 * Used as the context for the Intent and to start ExamActivity once the paper is built.
	 */
	Activity activity ;
	public BuildPaper(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 根据页面传过来的参数值选择需要查询的是什么题目
	 */
	public void listQuestionAndInExam() {
		// Reset before any request is sent, so currpage is 0 for the new paper whichever branch
		// runs.
		AppSession.currpage = 0;
		// Only four examType values are handled. Any other value, or null, sends no request and
		// shows nothing. Null is safe here because the literal is on the left of equals.
		if ("cuoti".equals(AppSession.examType)) {
			// 获取错题
			Map<String, Object> param = new HashMap<String, Object>();
			// 获取错题时，需要试卷编码，和用户账号
			param.put("xjbh", AppSession.xjbh);
			// AppSession.custom must already be set; if it is null, getZh throws before the task
			// is created.
			param.put("zh", AppSession.custom.getZh());
			BuildPaperAsyncTask task = new BuildPaperAsyncTask();
			task.url = "appController.do?errorPaper";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			// The request runs asynchronously, so this method returns before any questions exist.
			// The result arrives later in BuildPaperAsyncTask.handler.
			task.execute();
		} else if ("wdsc".equals(AppSession.examType)) {
			// 获取我的收藏
			Map<String, Object> param = new HashMap<String, Object>();
			// 获取收藏时，需要试卷编码，和用户账号
			param.put("xjbh", AppSession.xjbh);
			param.put("zh", AppSession.custom.getZh());

			BuildPaperAsyncTask task = new BuildPaperAsyncTask();
			task.url = "appController.do?favorPaper";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.execute();
		} else if ("lianxi".equals(AppSession.examType)) {
			// 获取章节练习的试题，根据，选择的知识点，获取相关的试题
			Map<String, Object> param = new HashMap<String, Object>();
			// Chapter practice sends the same session value under the key "jbh" and sends no
			// account.
			param.put("jbh", AppSession.xjbh);

			BuildPaperAsyncTask task = new BuildPaperAsyncTask();
			task.url = "appController.do?zjlxpaper";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.execute();
		} else if ("mnks".equals(AppSession.examType)) {
			// 获取模拟考试试题
			Map<String, Object> param = new HashMap<String, Object>();
			// Mock exams identify the paper by AppSession.formid under "pid" instead of by user.
			param.put("pid", AppSession.formid);
			BuildPaperAsyncTask task = new BuildPaperAsyncTask();
			task.url = "appController.do?exampaper";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.execute();
		}
	}


	/**
	 * Builds one TopicEntity per map, in a fixed type order: single choice, multiple choice,
	 * judge, blank, then question. Numbering runs on across types. For example, 3 single and 2
	 * multiple choice questions get indexes 1–3 and 4–5.
	 */
	public void buildList(List<Map<String, String>> slist,
			List<Map<String, String>> mlist, List<Map<String, String>> jlist,
			List<Map<String, String>> blist, List<Map<String, String>> qlist) {
		List<TopicEntity> topicList = new ArrayList<TopicEntity>();
		// 题序
		int index = 1;
		// The counts are reset first, so a type missing from the reply leaves 0 instead of a count
		// from an earlier paper.
		AppSession.snum = 0;
		AppSession.jnum = 0;
		AppSession.mnum = 0;
		AppSession.bnum = 0;
		AppSession.qnum = 0;


		/* 如果存在单选,将单选题目全部加入到用户答题数据容器里面 */
		if (slist != null && slist.size() > 0) {
			// The count comes from the list size before shuffling; shuffling does not change the
			// size.
			AppSession.snum = slist.size();
			if (AppSession.examMode) {
				// 考试模式，打乱题目顺序
				Collections.shuffle(slist);
				for (Map<String, String> topicMap : slist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.type = TopicEntity.TopicType.SINGLE_CHOICE;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					//处理ABCDEF选项
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_A"))) {
						topic.addAnswer("A", topicMap.get("SELECT_A"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_B"))) {
						topic.addAnswer("B", topicMap.get("SELECT_B"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_C"))) {
						topic.addAnswer("C", topicMap.get("SELECT_C"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_D"))) {
						topic.addAnswer("D", topicMap.get("SELECT_D"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_E"))) {
						topic.addAnswer("E", topicMap.get("SELECT_E"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_F"))) {
						topic.addAnswer("F", topicMap.get("SELECT_F"));
					}
					// Only in chapter practice is the server's XSDA value copied into the topic as
					// the student answer; other exam types leave it unset.
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			} else {
				// 保持原顺序
				for (Map<String, String> topicMap : slist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.type = TopicEntity.TopicType.SINGLE_CHOICE;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					//处理ABCDEF选项
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_A"))) {
						topic.addAnswer("A", topicMap.get("SELECT_A"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_B"))) {
						topic.addAnswer("B", topicMap.get("SELECT_B"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_C"))) {
						topic.addAnswer("C", topicMap.get("SELECT_C"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_D"))) {
						topic.addAnswer("D", topicMap.get("SELECT_D"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_E"))) {
						topic.addAnswer("E", topicMap.get("SELECT_E"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_F"))) {
						topic.addAnswer("F", topicMap.get("SELECT_F"));
					}
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			}

		}
		/* 如果存在多选,将多选题目全部加入到用户答题数据容器里面 */
		if (mlist != null && mlist.size() > 0) {
			AppSession.mnum = mlist.size();
			if (AppSession.examMode) {
				// 考试模式，打乱题目顺序
				Collections.shuffle(mlist);
				for (Map<String, String> topicMap : mlist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					// Identical to the single-choice mapping except for the MULTIPLE_CHOICE type.
					topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					//处理ABCDEF选项
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_A"))) {
						topic.addAnswer("A", topicMap.get("SELECT_A"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_B"))) {
						topic.addAnswer("B", topicMap.get("SELECT_B"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_C"))) {
						topic.addAnswer("C", topicMap.get("SELECT_C"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_D"))) {
						topic.addAnswer("D", topicMap.get("SELECT_D"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_E"))) {
						topic.addAnswer("E", topicMap.get("SELECT_E"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_F"))) {
						topic.addAnswer("F", topicMap.get("SELECT_F"));
					}
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}

					index++;
					topicList.add(topic);
				}
			} else {
				// 保持原顺序
				for (Map<String, String> topicMap : mlist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.type = TopicEntity.TopicType.MULTIPLE_CHOICE;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					//处理ABCDEF选项
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_A"))) {
						topic.addAnswer("A", topicMap.get("SELECT_A"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_B"))) {
						topic.addAnswer("B", topicMap.get("SELECT_B"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_C"))) {
						topic.addAnswer("C", topicMap.get("SELECT_C"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_D"))) {
						topic.addAnswer("D", topicMap.get("SELECT_D"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_E"))) {
						topic.addAnswer("E", topicMap.get("SELECT_E"));
					}
					if (StringUtils.isNotEmpty(topicMap.get("SELECT_F"))) {
						topic.addAnswer("F", topicMap.get("SELECT_F"));
					}
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			}

		}
		/* 如果存在判断,将判断题目全部加入到用户答题数据容器里面 */
		if (jlist != null && jlist.size() > 0) {
			AppSession.jnum = jlist.size();
			if (AppSession.examMode) {
				// 考试模式，打乱题目顺序
				Collections.shuffle(jlist);
				for (Map<String, String> topicMap : jlist) {
					TopicEntity topic = new TopicEntity();
					topic.id = topicMap.get("ID");
					topic.index = index;
					topic.detail = topicMap.get("DETAILS");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.videopath = topicMap.get("SPJX");
					topic.type = TopicEntity.TopicType.JUDGE;
					// Judge questions carry no option fields in the data. Every one gets the same
					// two options, with keys Y and N.
					topic.addAnswer("Y", "对");
					topic.addAnswer("N", "错");
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					topicList.add(topic);
					index++;
				}
			} else {
				// 保持原顺序
				for (Map<String, String> topicMap : jlist) {
					TopicEntity topic = new TopicEntity();
					topic.id = topicMap.get("ID");
					topic.index = index;
					topic.detail = topicMap.get("DETAILS");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.videopath = topicMap.get("SPJX");
					topic.type = TopicEntity.TopicType.JUDGE;
					topic.addAnswer("Y", "对");
					topic.addAnswer("N", "错");
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					topicList.add(topic);
					index++;
				}
			}
		}
		/* 如果存在填空,将填空题目全部加入到用户答题数据容器里面 */
		if (blist != null && blist.size() > 0) {
			AppSession.bnum = blist.size();
			if (AppSession.examMode) {
				// 考试模式，打乱题目顺序
				Collections.shuffle(blist);
				for (Map<String, String> topicMap : blist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					// Blank questions get no options; only the text, answer, detail and video path
					// are copied.
					topic.type = TopicEntity.TopicType.BLANK;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			} else {
				// 保持原顺序
				for (Map<String, String> topicMap : blist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.type = TopicEntity.TopicType.BLANK;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			}
		}
		/* 如果存在问答,将问答题目全部加入到用户答题数据容器里面 */
		if (qlist != null && qlist.size() > 0) {
			AppSession.qnum = qlist.size();
			if (AppSession.examMode) {
				// 考试模式，打乱题目顺序
				Collections.shuffle(qlist);
				for (Map<String, String> topicMap : qlist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					// Open questions are built like blank ones, with no options.
					topic.type = TopicEntity.TopicType.QUESTION;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			} else {
				// 保持原顺序
				for (Map<String, String> topicMap : qlist) {
					TopicEntity topic = new TopicEntity();
					topic.index = index;
					topic.id = topicMap.get("ID");
					topic.title = topicMap.get("CONTENT");
					topic.rightanswer = topicMap.get("ANSWER");
					topic.type = TopicEntity.TopicType.QUESTION;
					topic.detail = topicMap.get("DETAILS");
					topic.videopath = topicMap.get("SPJX");
					if ("lianxi".equals(AppSession.examType)) {
						topic.setStuAnswer(topicMap.get("XSDA"));
					}
					index++;
					topicList.add(topic);
				}
			}
		}

		// The list is empty when all five inputs are null or empty. The user gets a toast,
		// ExamActivity is not started, and AppSession.topicList keeps its previous value.
		if (topicList == null || topicList.size() == 0) {
			ToastUtils.show("没有试题，请选择其他类型。");
		} else {
			// 将试题保存到会话中
			if ("mnks".equals(AppSession.examType)) {
				AppSession.topicList = topicList;
			} else {
				AppSession.topicList = topicList;
			}
			// The Intent carries no extras, so ExamActivity must read the questions from
			// AppSession.topicList. They are stored just above, before the start.
			Intent intent = new Intent(activity, ExamActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * A non-static inner class, so handler can call the outer instance's buildList and reach its
	 * activity.
	 */
	public class BuildPaperAsyncTask extends BaseAsyncTask {
		// 公用处理器
		@Override
		protected void handler(String json) {
			// The reply is an envelope. An empty body shows a failure toast; otherwise the body is
			// parsed as a QuestionBean.
			CommunBean comBean = GsonUtils.parseJsonRoot(json);
			if (StringUtils.isNotEmpty(comBean.getBody())) {
				try {
					GsonUtils<QuestionBean> sgson = new GsonUtils<QuestionBean>();

					QuestionBean questionBean = sgson.fromJsonToEntity(
							comBean.getBody(), QuestionBean.class);

					buildList(questionBean.getSlist(),
							questionBean.getMlist(), questionBean.getJlist(),
							questionBean.getBlist(), questionBean.getQlist());
				} catch (Exception e) {
					// This catch also covers exceptions thrown inside buildList, such as a failed
					// activity start, not only JSON parsing errors. Each one ends in the
					// system_error toast.
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}
			} else {
				ToastUtils.show("获取数据失败");
			}

		}
	}
}
