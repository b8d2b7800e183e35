/*
 * Runs one question session over AppSession.topicList in a ViewPager, using the session's static
 * flags to pick the title, the back button and whether answers may be shown. For the "lianxi" and
 * "mnks" types, a header button opens a text dialog that posts a message about the current
 * question. A countdown runs only for "mnks". On destroy, sessions started with
 * AppSession.examMode set and of type "lianxi", "cuoti" or "wdsc" post a log with the percent
 * correct and the elapsed seconds. Other activities return results here to move the pager or add
 * picked images to a question.
 */
package com.daldania.appexamzkt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ExtraTopicAdapter;
import com.daldania.appexamzkt.bean.AppSetting;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.task.CommitAyncTask;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.adapter.SelectorPicAdapter;
import com.daldania.component.dialog.TextAreaDialog;
import com.daldania.component.imageselect.ImageSelector;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ExamActivity extends BaseActivity {

	/**
	 * Static, so it outlives this instance and can be reached without a reference to the activity.
	 */
	public static ViewPager questionPager;
	PagerAdapter adapter = null;
	/**
	 * Set by the correction button handler just before textarea4Dialog opens, and read when the
	 * dialog is confirmed.
	 */
	TopicEntity errorTopic = null;
	CountDownTimer countTimer = null;
	private Handler examHandler;
	Date starttime = null;
	/**
	 * Whole seconds left on the countdown. It is decremented once per tick by MyCount.
	 */
	long leaftime = 0L;
	
	/**
	 * Builds and shows the message dialog for errorTopic, which must already be set.
	 */
	public void textarea4Dialog() {
		
		final TextAreaDialog.Builder builder = new TextAreaDialog.Builder(this);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String mess = builder.getMessage().getText().toString();
						// On empty input only a toast is shown; the dialog is not dismissed here
						// and nothing is sent.
						if (StringUtils.isEmpty(mess)) {
							ToastUtils.show("请输入您所需要提交的信息");
						} else {
							System.out.println(mess);
							dialog.dismiss();

							Map<String, Object> param = new HashMap<String, Object>();
							// The message is tied to the topic's type and id plus the user's zh,
							// so the server can link it to a question.
							param.put("lx", errorTopic.type.getType());
							param.put("ssid", errorTopic.id);
							param.put("zh" , AppSession.custom.getZh());
							param.put("nr" , mess);
							
							//提交数据到服务器
							CommitAyncTask task = new CommitAyncTask();
							task.url = "appController.do?saveLeaveMess";
							task.method = HttpRequest.HttpMethod.POST;
							task.fparams = param;
							// The task is given this activity, presumably so it can report back to
							// the screen.
							task.activity = ExamActivity.this;
							task.execute();
						}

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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);	

		//恢复初始化
		AppSession.examSelfScore = false;
		AppSetting.viewAnswer = false;
		SelectItemActivity.nolist.clear();
		SelectItemActivity.donelist.clear();
		SelectItemActivity.errorlist.clear();
		SelectItemActivity.rightlist.clear();
		AppSession.rightnum = 0;
		AppSession.errornum = 0;
		AppSession.viewAnswerList.clear();
		
		//判断抬头标题
		if ("cuoti".equals(AppSession.examType)) {
			setHeadTitle("错题");
		} else if ("wdsc".equals(AppSession.examType)) {
			setHeadTitle("收藏");
		} else if ("lianxi".equals(AppSession.examType)) {
			setHeadTitle("练习");
		} else if ("mnks".equals(AppSession.examType)) {
			setHeadTitle("考试");
		}
		
		//卷纸答案查看或者 非模拟考试 返回按钮
		if (AppSetting.viewAnswer){
			setReturnToClose();
			showLeftImage();
		} else if (!AppSession.examMode){
			setReturnToClose();
			showLeftImage();
		} else if (AppSession.examMode && ExtraTopicAdapter.isExamMode()){
			hiddenLeftImage();
		} else {
			setReturnToClose();
			showLeftImage();
		}
		
		// Must come after the header logic above, which relies on viewAnswer having been cleared
		// first.
		if (AppSession.examMode) {
			//考试模式不允许查看答案
			AppSetting.viewAnswer = false;
		} else {
			AppSetting.viewAnswer = true;
		}
		
		// Start time kept both as text for the log and as a Date, which saveLog subtracts to get
		// xxsj.
		AppSession.kssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		AppSession.kssjDate = new Date();
		
		questionPager = (ViewPager)findViewById(R.id.vp_question_page);

		adapter = new ExtraTopicAdapter(this , AppSession.topicList);
		questionPager.setAdapter(adapter);
				
		//判定练习模式和做题模式
		if (AppSession.examType.equals("lianxi") || AppSession.examType.equals("mnks")) {
			setRightText("  纠正  ");
			//纠错按钮
			TextView righttext = (TextView)findViewById(R.id.right_text);
			righttext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Captures the question on screen at click time, so the dialog reports the
					// page that was visible when it opened.
					errorTopic = AppSession.topicList.get(questionPager.getCurrentItem());
					//弹出输入对话框
					textarea4Dialog();
				}
			}); 
		} else {
			setRightText("");
		}
		
		//练习模式支持继续答题，判定跳转位置
		if (AppSession.examType.equals("lianxi")) {
			// Resumes at the first unanswered topic. With topics 0 and 1 answered and 2 not, the
			// pager opens at 2. If every topic is answered, position stays 0.
			int position = 0;
			for (int i = 0; i < AppSession.topicList.size(); i++) {
				if (!AppSession.topicList.get(i).hasAnswer()) {
					position = i;
					break;
				}
			}
			System.out.println("继续做题跳转位置：" + position);
			questionPager.setCurrentItem(position);
		}
		
		//模拟考试计时器
		if (AppSession.examType.equals("mnks")) {
			try {
				// EXAM_TIME is read as minutes. If it is missing or not an int, the JSONException
				// is printed and no timer starts.
				startCountTime(AppSession.formobj.getInt("EXAM_TIME"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("ExamActivity", "onResume");
		
		// Repeated on every return because viewAnswer and examMode are static fields that other
		// screens can change.
		if (AppSetting.viewAnswer){
			setReturnToClose();
			showLeftImage();
		} else if (!AppSession.examMode){
			setReturnToClose();
			showLeftImage();
		} else if (AppSession.examMode && ExtraTopicAdapter.isExamMode()){
			hiddenLeftImage();
		} else {
			setReturnToClose();
			showLeftImage();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching this activity's views after it is gone.
		if (countTimer != null) {
			countTimer.cancel();
		}
		System.out.println(AppSession.rightnum + "-----------" + AppSession.errornum);
		//保存做题信息
		double df = 0;
		if (AppSession.examMode) {
			if ("lianxi".equals(AppSession.examType) || "cuoti".equals(AppSession.examType) 
					|| "wdsc".equals(AppSession.examType)) {
				// Guards the division. With 7 right and 3 wrong, df = 700.0 / 10 = 70.0; with
				// nothing answered, df stays 0.
				if (AppSession.rightnum + AppSession.errornum > 0) {
					df = AppSession.rightnum * 100.0 / (AppSession.rightnum + AppSession.errornum);
				}
				saveLog(df);
			}
		}
	}
	
	/**
	 * Posts one study log with the user's fields, xxmk, the start and end times, the score as text
	 * (70.0 becomes "70.0") and the duration.
	 */
	public void saveLog(Double cj) {
		Map<String, Object> fparam = new HashMap<String, Object>();
		fparam.put("zh" , AppSession.custom.getZh());
		fparam.put("xm" , AppSession.custom.getXm());
		fparam.put("kc", AppSession.custom.getKcmc());
		fparam.put("xxmk", AppSession.xxmk);	
		fparam.put("kssj", AppSession.kssj);
		
		// The end time is stored in the session as well as sent.
		AppSession.jssjDate = new Date();
		fparam.put("jssj", DataUtils.formatDate(AppSession.jssjDate, "yyyy-MM-dd HH:mm:ss"));
		fparam.put("cj", cj+"");
		fparam.put("zy", AppSession.custom.getZymc());
		fparam.put("bj", AppSession.custom.getBj());
		//转为秒
		Double time = (AppSession.jssjDate.getTime()-AppSession.kssjDate.getTime())/1000.00;
		fparam.put("xxsj", time.intValue() + "");
		
		SaveLogTask task = new SaveLogTask();
		task.url = "appController.do?saveLog";
		task.method = HttpRequest.HttpMethod.POST;
		task.fparams = fparam;
		task.execute();
	}
	
	class SaveLogTask extends BaseAsyncTask {

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())){
			}
		}
		
	}
	
	/**
	 * Converts minutes to both units: 90 gives leaftime 5400 seconds and a timer of 5,400,000 ms
	 * that ticks every 1000 ms.
	 */
	public void startCountTime(int minute) {
		System.out.println("start count time ....");
		leaftime = minute * 60;
		countTimer = new MyCount(minute * 60 * 1000, 1000);
		starttime = new Date();
		countTimer.start();
	}
	
	class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
  
        @Override  
        public void onFinish() {  
        	
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {  

        	// The count drops before it is shown, so the first tick already shows one second less
        	// than the full time.
        	leaftime--;
    		if (leaftime == -1) {
    			
    		} else {
    			TextView timeText = (TextView)findViewById(R.id.app_title);
    			// Shown as minutes and seconds: leaftime 125 is displayed as 2分5秒.
    			timeText.setText((leaftime/60L) + "分" + leaftime%60L + "秒");
    			// Matches only when exactly 180 seconds are left, so the reminder toast appears
    			// once.
    			if (leaftime == (3*60L)) {
    				Toast.makeText(getApplicationContext(), R.string.leave_three_min_tip,
    						Toast.LENGTH_LONG).show();
    			}
    		}
        }  
    } 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// This pair of codes moves the pager to AppSession.questionPosition, then resets that
		// value to 0 so a later return does not reuse it.
		if(requestCode == 1000 && resultCode == 1001) {
			questionPager.setCurrentItem(AppSession.questionPosition);
			AppSession.questionPosition = 0;
		}
		
		// 图片选择
		if (resultCode == RESULT_OK) {
			// REQUEST_CODE_SELECT_IMG comes from BaseActivity. Picked paths are added to the
			// picture adapter of the question now on screen.
			if (requestCode == REQUEST_CODE_SELECT_IMG) {
				List<String> paths = ImageSelector.getImagePaths(data);
				
				if (paths != null && paths.size() > 0) {
					SelectorPicAdapter ap_tp = null;
					ap_tp = AppSession.topicList.get(questionPager.getCurrentItem()).ap_tp;
					ap_tp.addData(paths.toArray(new String[0]));
				}
			}
		}
		
		
	}
}
