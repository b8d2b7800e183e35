/*
 * Builds one ViewPager page per exam question. Each page renders the question and its explanation
 * as HTML in WebViews, adds option rows that record choices on the AnswerEntity objects, and adds
 * controls for navigation, favorites, removal and submission. Grading happens in submit, which
 * reads AppSession.topicList and compares checked flags or typed text with the right answer. It
 * posts lists of right and wrong ids, then, depending on AppSession.examType, either shows a tally
 * dialog or uploads the answers and score. Views registered in instantiateItem and pruned in
 * destroyItem let a successful paper submission reveal answers and hide submit controls on pages
 * that are already built.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.activity.ExamActivity;
import com.daldania.appexamzkt.activity.ExamResultActivity;
import com.daldania.appexamzkt.activity.SelectItemActivity;
import com.daldania.appexamzkt.bean.AnswerEntity;
import com.daldania.appexamzkt.bean.AppSetting;
import com.daldania.appexamzkt.bean.ScoreDetailEntity;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.bean.TopicEntity.TopicType;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.SetViewListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.task.CommitAyncTask;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page count follows topicList at the time of the call. Each new instance overwrites the
 * static topicList and mInflater, so two live adapters would share the latest list and inflater.
 */
public class ExtraTopicAdapterTable extends PagerAdapter {

	/**
	 * Assigned only in the constructor, so an instance must be constructed before any page is
	 * inflated.
	 */
	private static LayoutInflater mInflater = null;

	/**
	 * The constructor assigns the same list object here and to AppSession.topicList. submit grades
	 * through AppSession.topicList, so it sees the same entities whose isChecked and stuanswer the
	 * pages mutate.
	 */
	static List<TopicEntity> topicList;

	/**
	 * Captured once at construction and used only for the "n/size" counter label; getCount reads
	 * the list size live instead.
	 */
	int size = 0;
	List<View> viewList;
	Activity parentActivity;

	/**
	 * Answer labels of attached pages, one per page, made visible after a successful paper
	 * submission.
	 */
	List<TextView> detailList;
	/**
	 * Favorite icon and favorite text of each attached page, two entries per page, made visible
	 * after a successful paper submission.
	 */
	List<View> favorList;
	/**
	 * Finish text and submit button of each attached page, two entries per page, hidden after a
	 * successful paper submission.
	 */
	List<View> finishList;
	List<WebView> wvlist;

	/**
	 * Gives haptic feedback on each option tap, using the AppSetting.VIRATOR_PARAMS pattern with
	 * repeat index -1 so that the pattern plays once.
	 */
	private Vibrator mVirator;

	/**
	 * Stores the list both locally and in the session, and prepares the per-page view registries
	 * before the pager asks for pages.
	 */
	public ExtraTopicAdapterTable(Activity activity, List<TopicEntity> list) {
		parentActivity = activity;
		topicList = list;
		AppSession.topicList = list;
		viewList = new ArrayList<View>();
		mInflater = (LayoutInflater) parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mVirator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		size = topicList.size();
		detailList = new ArrayList<TextView>();
		finishList=new ArrayList<View>();
		favorList = new ArrayList<View>();
		// Resetting this flag makes a fresh adapter start with the submit controls shown and, for
		// "mnks", with the answer hidden.
		AppSetting.viewAnswer = false;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	/**
	 * Confirmation step before grading. The positive button dismisses the dialog and then calls
	 * submit; the negative button only dismisses it.
	 */
	public void submit4Dialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(parentActivity);
		builder.setMessage("您确定要提交试卷吗");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submit();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	/**
	 * Inflates and fills a page for the topic at position, registers its views for later updates,
	 * and attaches it to the pager. The page itself is returned as the key object.
	 */
	@Override
	public Object instantiateItem(View container, final int position) {

		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.topic_cell, null);

		final TopicEntity topic = topicList.get(position);

		WebView wv_content = (WebView) view.findViewById(R.id.topic_content);
		TableLayout table_layout = (TableLayout) view
				.findViewById(R.id.table_layout);

		table_layout.setStretchAllColumns(true);

		// The heading number comes from topic.index, while the counter label below comes from
		// position + 1, so the two can differ if the indexes do not follow list order.
		String indexStr = String.format("第%d题", topic.index);

		String contentStr = indexStr + "、";
		// Adds a type label to the heading. A topic whose type matches none of these branches gets
		// only the number and the separator.
		if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) {
			contentStr = contentStr + "（多项选择题）";
		} else if (topic.type.equals(TopicType.SINGLE_CHOICE)) {
			contentStr = contentStr + "（单项选择题）";
		} else if (topic.type.equals(TopicType.JUDGE)) {
			contentStr = contentStr + "（判断题）";
		} else if (topic.type.equals(TopicType.BLANK)) {
			contentStr = contentStr + "填空题";
		} else if (topic.type.equals(TopicType.QUESTION)) {
			contentStr = contentStr + "论述题";
		}

		// The title follows a newline. Inside the HTML body that newline is treated as whitespace,
		// so it does not force a line break.
		contentStr = contentStr + "\n" + topic.title;

		// A transparent background lets the page layout show behind the question text.
		wv_content.setBackgroundColor(0);
		wv_content.setVisibility(View.VISIBLE);
		wv_content.getSettings().setDefaultTextEncodingName("utf-8");
		// Upload paths are rewritten only when the text contains an img tag. For example,
		// src='/appexam/uploadfile/a.png' becomes CommunicationUtil.SUFFIX_URL followed by
		// "uploadfile/a.png". Both branches wrap the text in the same HTML shell with a viewport
		// meta tag and black body text.
		if (contentStr.contains("<img")) {
			String nr = contentStr.replace("/appexam/uploadfile",
					CommunicationUtil.SUFFIX_URL + "uploadfile");
			nr = "<html>" + "<head>"
					+ "<meta name='viewport' content='width=device-width, initial-scale=1'>"
					+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
					+ "</head>" + "<body style='color: black;'>" + nr
					+ "</body>" + "</html>";
		
			// The charset is given in the MIME type string, so the encoding argument is left null.
			wv_content.loadData(nr, "text/html; charset=UTF-8", null);
		} else {
			String nr = "<html>" + "<head>"
					+ "<meta name='viewport' content='width=device-width, initial-scale=1'>"
					+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
					+ "</head>" + "<body style='color: black;'>" + contentStr
					+ "</body>" + "</html>";
			wv_content.loadData(nr, "text/html; charset=UTF-8", null);
		}

		LinearLayout answerLayout;
		answerLayout = (LinearLayout) view
				.findViewById(R.id.topic_answer_layout);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.all_answer_layout);
		// The option rows or the text box go into answerLayout, chosen by topic type in
		// createAnswerGroup.
		createAnswerGroup(answerLayout, topic);

		TextView selectText = (TextView) view.findViewById(R.id.select_text);
		// For example, position 4 in a list of 20 shows "5/20".
		selectText.setText((position + 1) + "/" + size);
		ImageView selectIv = (ImageView) view.findViewById(R.id.icon_set);
		// Opens SelectItemActivity with request code 1000. Before each launch, donelist is rebuilt
		// from scratch with the indexes of topics whose hasAnswer returns true, and the parent
		// activity receives the result.
		selectIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parentActivity,
						SelectItemActivity.class);
				intent.putExtra("itemnum", topicList.size());
				SelectItemActivity.donelist = new ArrayList<Integer>();
				for (int i = 0; i < topicList.size(); i++) {
					if (topicList.get(i).hasAnswer()) {
						SelectItemActivity.donelist.add(i);
					}
				}
				parentActivity.startActivityForResult(intent, 1000);
			}
		});
		ImageView preButton = (ImageView) view
				.findViewById(R.id.pre_topic_button);
		TextView pre_text = (TextView) view.findViewById(R.id.pre_text);
		ImageView nextButton = (ImageView) view
				.findViewById(R.id.next_topic_button);
		TextView next_text = (TextView) view.findViewById(R.id.next_text);
		// The previous text and the previous button carry identical handlers. Both use the
		// position captured when the page was built, and the first page shows a toast instead of
		// moving.
		pre_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position == 0) {
					Toast.makeText(parentActivity, R.string.is_frist_now,
							Toast.LENGTH_LONG).show();
				} else {
					ExamActivity.questionPager.setCurrentItem(position - 1);
				}
			}
		});
		preButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position == 0) {
					Toast.makeText(parentActivity, R.string.is_frist_now,
							Toast.LENGTH_LONG).show();
				} else {
					ExamActivity.questionPager.setCurrentItem(position - 1);
				}
			}
		});
		next_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares against the pager adapter's count at click time, so the last page is
				// index getCount() - 1. For example, with 20 pages, position 19 shows the
				// last-page toast.
				if (position + 1 == ExamActivity.questionPager.getAdapter().getCount()) {
					Toast.makeText(parentActivity, R.string.is_last_now,
							Toast.LENGTH_LONG).show();
				} else {
					ExamActivity.questionPager.setCurrentItem(position + 1);
				}
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position + 1 == ExamActivity.questionPager.getAdapter().getCount()) {
					Toast.makeText(parentActivity, R.string.is_last_now,
							Toast.LENGTH_LONG).show();
				} else {
					ExamActivity.questionPager.setCurrentItem(position + 1);
				}
			}
		});
		final ImageView icon_favor = (ImageView) view
				.findViewById(R.id.icon_favor);
		ImageView icon_view = (ImageView) view.findViewById(R.id.icon_view);
		ImageView icon_remove = (ImageView) view.findViewById(R.id.icon_remove);
		TextView favor_text = (TextView) view.findViewById(R.id.favor_text);
		final TextView view_text = (TextView) view.findViewById(R.id.view_text);
		TextView remove_text = (TextView) view.findViewById(R.id.remove_text);

		// 查看试题详情
		final TextView answerView = (TextView) view
				.findViewById(R.id.answer_view);
		final WebView wv_answer = (WebView) view.findViewById(R.id.wv_answer);
		// The label shows the answer prefix string, then rightanswer, then a full stop. Its
		// visibility is later chosen by examType and examMode.
		answerView.setText(parentActivity.getString(R.string.answer_label)
				+ topic.rightanswer + "。");
		
		wv_answer.setBackgroundColor(0);
		wv_answer.getSettings().setDefaultTextEncodingName("utf-8");
		
		String jiexi = topic.detail;
		// The explanation WebView is loaded only when the detail text is not empty. Otherwise it
		// stays blank. Image paths are rewritten in the same way as in the question text.
		if (StringUtils.isNotEmpty(jiexi)) {
			 if (jiexi.contains("<img")) {
				String nr = jiexi.replace("/appexam/uploadfile",
						CommunicationUtil.SUFFIX_URL + "uploadfile");
				 jiexi= "<html>" + "<head>"
						+ "<meta name='viewport' content='width=device-width, initial-scale=1'>"
						+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
						+ "</head>" + "<body style='color: black;'>" + nr
						+ "</body>" + "</html>";
			
			}else{
				 jiexi= "<html>" + "<head>"
							+ "<meta name='viewport' content='width=device-width, initial-scale=1'>"
							+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
							+ "</head>" + "<body style='color: black;'>" + jiexi
							+ "</body>" + "</html>";
			}
			 wv_answer.loadData(jiexi, "text/html; charset=UTF-8", null);
		}
		// The answer label, the explanation WebView and the value 0 are handed to SetViewListener
		// for the view icon.
		icon_view.setOnClickListener(new SetViewListener(answerView,
				wv_answer, 0));
		// 收藏与移除试题
		icon_favor.setOnClickListener(new FavorClickListener(topic, favor_text));
		// The icon and the text each get their own listener instance bound to the same topic and
		// the same favorite text view.
		favor_text.setOnClickListener(new FavorClickListener(topic, favor_text));
		icon_remove
				.setOnClickListener(new RemoveClickListener(topic, remove_text));
		remove_text
				.setOnClickListener(new RemoveClickListener(topic, remove_text));

		ImageView topic_submit_button = (ImageView) view
				.findViewById(R.id.topic_submit_button);
		TextView finish_text=(TextView)view.findViewById(R.id.finish_text);
		
		// Submit controls follow viewAnswer at build time, so pages built after a successful
		// submission come up without them.
		if (AppSetting.viewAnswer) {
			finish_text.setVisibility(View.GONE);
			topic_submit_button.setVisibility(View.GONE);
		}else{
			finish_text.setVisibility(View.VISIBLE);
			topic_submit_button.setVisibility(View.VISIBLE);
		}
		
		finish_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit4Dialog();
			}
		});
		topic_submit_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit4Dialog();
			}
		});
		
		// Per-examType visibility. An examType not listed here leaves the layout defaults and the
		// submit-control choice made above.
		if("lianxi".equals(AppSession.examType)){
			icon_remove.setVisibility(View.GONE);
			remove_text.setVisibility(View.GONE);
		}else if("tjfx".equals(AppSession.examType)){
			selectIv.setVisibility(View.GONE);
			selectText.setVisibility(View.GONE);
		}else if("cuoti".equals(AppSession.examType)){
			selectText.setVisibility(View.VISIBLE);
			selectIv.setVisibility(View.VISIBLE);
			icon_remove.setVisibility(View.GONE);
			remove_text.setVisibility(View.GONE);
		}else if("wdsc".equals(AppSession.examType)){
			selectText.setVisibility(View.VISIBLE);
			selectIv.setVisibility(View.VISIBLE);
			favor_text.setVisibility(View.GONE);
			icon_favor.setVisibility(View.GONE);
		} else if("mnks".equals(AppSession.examType)){
			remove_text.setVisibility(View.GONE);
			icon_remove.setVisibility(View.GONE);
			view_text.setVisibility(View.GONE);
			icon_view.setVisibility(View.GONE);
			if(AppSetting.viewAnswer){
				answerView.setVisibility(View.VISIBLE);
				favor_text.setVisibility(View.VISIBLE);
				icon_favor.setVisibility(View.VISIBLE);
			}else{
				answerView.setVisibility(View.INVISIBLE);
				favor_text.setVisibility(View.GONE);
				icon_favor.setVisibility(View.GONE);
			}
		}
		// Runs after the examType block, so in exam mode favorite, remove and view controls are
		// hidden on newly built pages whatever the examType.
		if (AppSession.examMode) {
			favor_text.setVisibility(View.GONE);
			icon_favor.setVisibility(View.GONE);
			icon_remove.setVisibility(View.GONE);
			remove_text.setVisibility(View.GONE);
			view_text.setVisibility(View.GONE);
			icon_view.setVisibility(View.GONE);
		}
		// Registers this page's views so that SubmitPaperTask can update pages already on screen.
		// Each page adds one detail entry, two favorite entries and two finish entries.
		detailList.add(answerView);
		favorList.add(icon_favor);
		favorList.add(favor_text);
		
		finishList.add(finish_text);
		finishList.add(topic_submit_button);

		viewList.add(view);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// 移除离开的页面及其控件，重新生成时不会重复
		View view = (View) object;
		((ViewPager) container).removeView(view);
		// findViewById on the same page returns the same instances that instantiateItem
		// registered, so these removals drop exactly this page's entries. Without them, the lists
		// would keep growing as pages are rebuilt.
		viewList.remove(view);
		detailList.remove(view.findViewById(R.id.answer_view));
		favorList.remove(view.findViewById(R.id.icon_favor));
		favorList.remove(view.findViewById(R.id.favor_text));
		finishList.remove(view.findViewById(R.id.finish_text));
		finishList.remove(view.findViewById(R.id.topic_submit_button));
	}

	/**
	 * BLANK and QUESTION share the free-text input. Any other type gets no answer input at all.
	 */
	private void createAnswerGroup(LinearLayout answerLayout,
			TopicEntity topic) {
		if (topic.type.equals(TopicType.MULTIPLE_CHOICE)) {
			createMultipleChoiceView(answerLayout, topic);
		} else if (topic.type.equals(TopicType.SINGLE_CHOICE)) {
			createSingleChoiceView(answerLayout, topic);
		} else if (topic.type.equals(TopicType.JUDGE)) {
			createJudgeView(answerLayout, topic);
		} else if (topic.type.equals(TopicType.QUESTION) || topic.type.equals(TopicType.BLANK)) {
			createQuestionView(answerLayout, topic);
		}
	}

	/**
	 * 进行试卷提交
	 */
	public void submit() {
		try {
			String type=AppSession.examType;
			// This local variable shadows the static field and reads the session list, which the
			// constructor set to the same list.
			List<TopicEntity> topicList = AppSession.topicList;
			int total = 0;
			int rightnum = 0;
			String srightids = null, mrightids = null, jrightids = null;
			String serrorids = null, merrorids = null, jerrorids = null;
			String brightids = null, berrorids = null;
			// The end time is kept both as a formatted string and as a Date.
			AppSession.jssj = DataUtils.formatDate(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			AppSession.jssjDate = new Date();
			for (int i = 0; i < topicList.size(); i++) {
				// setAnswerStr is called on each topic before its right flag is computed and its
				// stuanswer is read.
				topicList.get(i).setAnswerStr();
				total++;
				boolean right = true;
				List<AnswerEntity> answerList = topicList.get(i).answers;
				if(i>=100){
					
					System.out.println(1111);
				}
				if (topicList.get(i).type.equals(TopicType.MULTIPLE_CHOICE)
						|| topicList.get(i).type
								.equals(TopicType.SINGLE_CHOICE)
						|| topicList.get(i).type.equals(TopicType.JUDGE)) {
					// A choice question is right only if every option's isChecked equals its
					// isanwswer, and once a mismatch is found right stays false. For example, A
					// correct and checked plus B wrong and checked gives false at B. An empty
					// answer list leaves right true.
					for (int j = 0; j < answerList.size(); j++) {
						if (right && answerList.get(j).isanwswer == answerList.get(j).isChecked) {
							right = true;
						} else {
							right = false;
						}
					}
				} else {
					// Text questions are compared ignoring case. A null stuanswer makes
					// equalsIgnoreCase return false.
					right = topicList.get(i).rightanswer
							.equalsIgnoreCase(topicList.get(i).stuanswer);
				}
				System.out.println(topicList.get(i).stuanswer+"-----------"+topicList.get(i).rightanswer);
				System.out.println(i+"------------------"+right);

				topicList.get(i).right = right;
				if (topicList.get(i).right) {
					rightnum++;
					if (topicList.get(i).type.equals(TopicType.SINGLE_CHOICE)) {
						// Ids are joined with commas: the first id stands alone, then each later
						// id is appended, for example "12" and then "12,15". A right QUESTION
						// topic counts in rightnum but joins no id list.
						srightids = srightids == null ? topicList.get(i).id
								: (srightids + "," + topicList.get(i).id);
					} else if (topicList.get(i).type
							.equals(TopicType.MULTIPLE_CHOICE)) {
						mrightids = mrightids == null ? topicList.get(i).id
								: (mrightids + "," + topicList.get(i).id);
					} else if (topicList.get(i).type.equals(TopicType.JUDGE)) {
						jrightids = jrightids == null ? topicList.get(i).id
								: (jrightids + "," + topicList.get(i).id);
					} else if (topicList.get(i).type.equals(TopicType.BLANK)) {
						brightids = brightids == null ? topicList.get(i).id
								: (brightids + "," + topicList.get(i).id);
					}
					// Indexes are appended to the static lists on SelectItemActivity. Nothing in
					// this method clears those lists first.
					SelectItemActivity.rightlist.add(i);
				} else {
					// Wrong topics are recorded only for "mnks" or when hasAnswer is true. In
					// other modes an unanswered topic still counts as wrong in the tally but is
					// not sent.
					if (type.equals("mnks")||topicList.get(i).hasAnswer()) {

						if (topicList.get(i).type
								.equals(TopicType.SINGLE_CHOICE)) {
							serrorids = serrorids == null ? topicList.get(i).id
									: (serrorids + "," + topicList.get(i).id);
						} else if (topicList.get(i).type
								.equals(TopicType.MULTIPLE_CHOICE)) {
							merrorids = merrorids == null ? topicList.get(i).id
									: (merrorids + "," + topicList.get(i).id);

						} else if (topicList.get(i).type.equals(TopicType.JUDGE)) {
							jerrorids = jerrorids == null ? topicList.get(i).id
									: (jerrorids + "," + topicList.get(i).id);
						} else if (topicList.get(i).type.equals(TopicType.BLANK)) {
							berrorids = berrorids == null ? topicList.get(i).id
									: (berrorids + "," + topicList.get(i).id);
						}
						SelectItemActivity.errorlist.add(i);
					}
				}

			}

			// Only non-empty id lists are added, so the request always carries zh and examtype
			// plus whichever lists have entries.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("zh", AppSession.custom.getZh());
			param.put("examtype",AppSession.examType);

			if (StringUtils.isNotEmpty(srightids))
				param.put("srightids", srightids);
			if (StringUtils.isNotEmpty(mrightids))
				param.put("mrightids", mrightids);
			if (StringUtils.isNotEmpty(jrightids))
				param.put("jrightids", jrightids);
			if (StringUtils.isNotEmpty(serrorids))
				param.put("serrorids", serrorids);
			if (StringUtils.isNotEmpty(merrorids))
				param.put("merrorids", merrorids);
			if (StringUtils.isNotEmpty(jerrorids))
				param.put("jerrorids", jerrorids);
			if (StringUtils.isNotEmpty(brightids))
				param.put("brightids", brightids);
			if (StringUtils.isNotEmpty(berrorids))
				param.put("berrorids", berrorids);
			// The right and wrong ids are posted for every examType, before any dialog is shown or
			// any paper is uploaded.
			ResetErrorTask task = new ResetErrorTask();
			task.url = "appController.do?resetError";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.execute();
			String message = "";
			if("lianxi".equals(type)){
				// For example, total 10 and rightnum 7 gives 7 right and 3 wrong. With no topics
				// the message stays empty. The dialog cannot be cancelled, and confirming it
				// finishes the activity.
				if (total > 0)
					message = message + "总题目数量：" + total + "，正确：" + rightnum
							+ "题，错误：" + (total - rightnum) + "题。";
				AlertDialog.Builder builder=new AlertDialog.Builder(parentActivity);
				builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								
								parentActivity.finish();
							}
						});
				builder.create().show();
			}else if("cuoti".equals(type)){
				if (total > 0)
					message = message + "总题目数量：" + total + "，正确：" + rightnum
							+ "题，错误：" + (total - rightnum) + "题。";
				AlertDialog.Builder builder=new AlertDialog.Builder(parentActivity);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("返回主界面",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,int id) {
										parentActivity.finish();
									}
								});
				builder.create().show();
			}else if("wdsc".equals(type)){
				if (total > 0)
					message = message + "总题目数量：" + total + "，正确：" + rightnum
							+ "题，错误：" + (total - rightnum) + "题。";
				AlertDialog.Builder builder=new AlertDialog.Builder(parentActivity);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("返回主界面",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,int id) {
										parentActivity.finish();
									}
								});
				builder.create().show();
			}else if("mnks".equals(type)){
				// Sums per-type scores from formobj for right topics. A QUESTION topic adds
				// nothing. For example, two right single-choice topics at 1.5 each plus one right
				// judge topic at 1.0 give 4.0.
				Double score = 0d;
				for (int i = 0; i < topicList.size(); i++) {
					TopicEntity topic = topicList.get(i);
					if(topic.right){
						System.out.println(score+"--------"+topic);
						if(topic.type.equals(TopicType.SINGLE_CHOICE)){
							score = score + AppSession.formobj.getDouble("SINGLE_SCORE");
						}else if(topic.type.equals(TopicType.MULTIPLE_CHOICE)){
							score = score + AppSession.formobj.getDouble("MULTI_SCORE");
						}else if(topic.type.equals(TopicType.JUDGE)){
							score = score + AppSession.formobj.getDouble("JUDGE_SCORE");
						}else if(topic.type.equals(TopicType.BLANK)){
							score = score + AppSession.formobj.getDouble("BLANK_SCORE");
						}
					}
					
				}
				
				// One detail per topic, right or wrong, holding its id, AppSession.formid,
				// stuanswer and type code. The list is serialized to JSON for the upload.
				List<ScoreDetailEntity> dlist = new ArrayList<ScoreDetailEntity>();
				for (int i = 0; i < topicList.size(); i++) {
					topicList.get(i).setAnswerStr();
					ScoreDetailEntity detail = new ScoreDetailEntity(topicList.get(i).id,
							AppSession.formid,topicList.get(i).stuanswer,
							topicList.get(i).type.getType());
					dlist.add(detail);
				}
				
				GsonUtils gutil = new GsonUtils();
				String json = gutil.toJson(dlist);
				Map<String, Object> params = new HashMap<String, Object>();
				AppSession.endtime = DataUtils.formatDate(new Date(),
						"yyyy-MM-dd HH:mm:ss");
				params.put("paperid", AppSession.formid);
				params.put("zh", AppSession.custom.getZh());
				params.put("json", json);
				params.put("starttime", AppSession.kssj);
				params.put("endtime", AppSession.endtime);
				ToastUtils.show("正在提交，请稍等！");
				// The locally computed score travels with the task so that the result screen can
				// show it once the server accepts the paper.
				SubmitPaperTask submitTask = new SubmitPaperTask(
						"appController.do?submitPaper", params,
						(BaseActivity) parentActivity, score);
				submitTask.execute();
			}
		}catch (Exception e) {
			  e.printStackTrace();
		      ToastUtils.show(R.string.system_error);
		}
		
		
		
	}

	/**
	 * Every text change overwrites stuanswer with the full current text. The edit box starts
	 * empty, so a rebuilt page does not show text typed earlier, although stuanswer still holds
	 * it.
	 */
	private void createQuestionView(LinearLayout answerLayout,
			final TopicEntity topic) {
		RelativeLayout answer = (RelativeLayout) mInflater.inflate(
				R.layout.answer_blank_cell, null);
		answerLayout.addView(answer);
		EditText questionText = (EditText) answer
				.findViewById(R.id.blank_edit_text);
		questionText.clearFocus();
		questionText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				topic.stuanswer = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Single-select rows like createSingleChoiceView but without the letter prefix. The icons are
	 * kept in tempIconArray so that a tap can reset every row.
	 */
	final private void createJudgeView(LinearLayout answerLayout,
			final TopicEntity topic) {
		final List<AnswerEntity> answerSet = topic.answers;
		final int size = answerSet.size();
		final ImageView[] tempIconArray = new ImageView[size];
		topic.layoutList = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			RelativeLayout answer = (RelativeLayout) mInflater.inflate(
					R.layout.answer_selection_cell, null);
			topic.layoutList.add(answer);
			final ImageView icon = (ImageView) answer
					.findViewById(R.id.answer_icon);
			tempIconArray[i] = icon;
			TextView content = (TextView) answer
					.findViewById(R.id.answer_content);
			final AnswerEntity answerEntity = answerSet.get(i);
			// The initial icon reflects isChecked, so a page rebuilt after scrolling shows the
			// earlier selection.
			icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_option_s
					: R.drawable.exercise_option_n);
			content.setText(answerEntity.content);
			answerLayout.addView(answer);
			answer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1);
					// tempState is read before the loop clears all options. Tapping the selected
					// option therefore leaves none selected, and tapping another option moves the
					// selection to it.
					final boolean tempState = !answerEntity.isChecked;
					for (int i1 = 0; i1 < size; i1++) {
						tempIconArray[i1]
								.setImageResource(R.drawable.exercise_option_n);
						answerSet.get(i1).isChecked = false;
					}
					answerEntity.isChecked = tempState;
					icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_option_s
							: R.drawable.exercise_option_n);
				}
			});
		}
	}

	/**
	 * Each row toggles on its own without touching the others. Letters come from i + 65, so index
	 * 0 gives A and index 1 gives B.
	 */
	private void createMultipleChoiceView(LinearLayout answerLayout,
			final TopicEntity topic) {
		List<AnswerEntity> answerSet = topic.answers;
		topic.layoutList = new ArrayList<View>();
		for (int i = 0; i < answerSet.size(); i++) {
			RelativeLayout answer = (RelativeLayout) mInflater.inflate(
					R.layout.answer_selection_cell, null);
			topic.layoutList.add(answer);
			final ImageView icon = (ImageView) answer
					.findViewById(R.id.answer_icon);
			TextView content = (TextView) answer
					.findViewById(R.id.answer_content);
			final AnswerEntity answerEntity = answerSet.get(i);
			icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_m_option_s
					: R.drawable.exercise_m_option_n);
			content.setText(((char) (i + 65)) + "、" + answerEntity.content);
			answerLayout.addView(answer);
			answer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1);
					answerEntity.isChecked = !answerEntity.isChecked;
					icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_m_option_s
							: R.drawable.exercise_m_option_n);
				}
			});
		}
	}

	/**
	 * Single selection. All icons are kept in tempIconArray so that one tap can reset every row
	 * before marking the chosen one.
	 */
	private void createSingleChoiceView(LinearLayout answerLayout,
			final TopicEntity topic) {
		final List<AnswerEntity> answerSet = topic.answers;
		final int size = answerSet.size();
		final ImageView[] tempIconArray = new ImageView[size];
		topic.layoutList = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			RelativeLayout answer = (RelativeLayout) mInflater.inflate(
					R.layout.answer_selection_cell, null);
			topic.layoutList.add(answer);
			final ImageView icon = (ImageView) answer
					.findViewById(R.id.answer_icon);
			tempIconArray[i] = icon;
			TextView content = (TextView) answer
					.findViewById(R.id.answer_content);
			final AnswerEntity answerEntity = answerSet.get(i);
			icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_option_s
					: R.drawable.exercise_option_n);
			content.setText(((char) (i + 65)) + "、" + answerEntity.content);
			answerLayout.addView(answer);
			answer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mVirator.vibrate(AppSetting.VIRATOR_PARAMS, -1);
					// The new state is taken before the reset loop. For example, tapping B while A
					// is selected gives B; tapping B again leaves nothing selected.
					final boolean tempState = !answerEntity.isChecked;
					for (int i1 = 0; i1 < size; i1++) {
						tempIconArray[i1]
								.setImageResource(R.drawable.exercise_option_n);
						answerSet.get(i1).isChecked = false;
					}
					answerEntity.isChecked = tempState;
					icon.setImageResource(answerEntity.isChecked ? R.drawable.exercise_option_s
							: R.drawable.exercise_option_n);
				}
			});
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		// Pages are their own keys, so identity comparison is enough.
		return arg0 == arg1;
	}

	/**
	 * A non-empty response body counts as success; anything else shows a failure toast.
	 */
	class AddFavorTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					Toast.makeText(parentActivity, "已将题目收入收藏夹！",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}

			} else {
				ToastUtils.show("收藏失败");
			}
		}

	}

	/**
	 * The label changes to the collected text at once, before the server replies. The request
	 * carries the topic id, zh and the topic type code.
	 */
	class FavorClickListener implements OnClickListener {

		TopicEntity data;
		TextView favorText;

		public FavorClickListener(TopicEntity data, TextView favorText) {
			super();
			this.data = data;
			this.favorText = favorText;
		}

		@Override
		public void onClick(View view) {
			favorText.setText("已收藏");
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("tmid", data.id);
			param.put("zh", AppSession.custom.getZh());
			param.put("tmlx",data.type.getType());
			AddFavorTask task = new AddFavorTask();
			task.url = "appController.do?addfavor";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.execute();

		}
	}

	/**
	 * A non-empty response body counts as successful removal; anything else shows a failure toast.
	 */
	class RemoveFavorTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {

					Toast.makeText(parentActivity, "已移除！", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(R.string.system_error);
				}

			} else {
				ToastUtils.show("移除失败");
			}
		}

	}

	/**
	 * Updates its label immediately and posts the topic id and zh. Unlike the favorite request, it
	 * sends no type.
	 */
	class RemoveClickListener implements OnClickListener {

		TopicEntity data;
		TextView removeText;

		public RemoveClickListener(TopicEntity data, TextView removeText) {
			super();
			this.data = data;
			this.removeText = removeText;
		}

		@Override
		public void onClick(View view) {
			removeText.setText("已移出");
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("tmid", data.id);
			param.put("zh", AppSession.custom.getZh());
			RemoveFavorTask task = new RemoveFavorTask();
			task.url = "appController.do?removefavor";
			task.method = HttpRequest.HttpMethod.POST;
			task.params = param;
			task.execute();

		}
	}

	/**
	 * Overrides onPostExecute directly. The response body is shown as a toast whatever the status.
	 */
	class SubmitPaperTask extends CommitAyncTask {

		Double score;
		public SubmitPaperTask(String url, Map<String, Object> params,
				BaseActivity activity, Double score) {
			super(url, params, activity);
			this.score = score;
		}

		@Override
		protected void onPostExecute(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			Toast.makeText(activity, bean.getBody(), Toast.LENGTH_SHORT)
					.show();
			// Only status 200 switches to answer-viewing. It goes back to the first page, sets
			// viewAnswer for pages built later, updates the registered views of the pages already
			// built, and opens ExamResultActivity with the score.
			if (bean.getStatus() == 200) {
				ExamActivity.questionPager.setCurrentItem(0);
				AppSetting.viewAnswer = true;
				for (TextView text : detailList) {
					text.setVisibility(View.VISIBLE);
				}
				for (View view : favorList) {
					view.setVisibility(View.VISIBLE);
				}
				for (View view : finishList) {
					view.setVisibility(View.GONE);
				}
				Intent intent = new Intent(parentActivity,
						ExamResultActivity.class);
				intent.putExtra("score", score);
				parentActivity.startActivity(intent);
			}
			;
		}

	}

	/**
	 * Silent on success; only an empty body produces a failure toast.
	 */
	class ResetErrorTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
			} else {
				ToastUtils.show("提交失败");
			}
		}

	}

}
