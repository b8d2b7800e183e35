/*
 * Shows a question picker that splits the session's topics into up to four grids by type: single
 * choice, multiple choice, judge and question. onCreate counts each type in AppSession.topicList,
 * hides every section that has none, and sizes each visible grid to hold its rows of five. A tap
 * stores the topic's overall index in AppSession.questionPosition, sets result code 1001 and
 * closes the screen. The overall index is the tapped position plus the counts of the earlier
 * sections, so it matches topicList positions only when the list holds the types in that order.
 */
package com.daldania.appexamzkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.QuestionItemAdapter;
import com.daldania.appexamzkt.bean.TopicEntity;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectItemActivity extends BaseActivity {

	public SelectItemActivity() {
	}
	/**
	 * onCreate overwrites itemnum from the launching intent, so a value set here does not reach
	 * onCreate.
	 */
	public SelectItemActivity(int itemnum) {
		this.itemnum = itemnum;
	}
	/**
	 * These static lists are held once per process and shared by every instance.
	 */
	public static List<Integer> nolist = new ArrayList<Integer>();
	public static List<Integer> rightlist = new ArrayList<Integer>();
	public static List<Integer> errorlist = new ArrayList<Integer>();
	public static List<Integer> donelist = new ArrayList<Integer>();
	
	/** 
	 * 菜单、按钮 
	 */  
	private GridView gridview; 
	
	GridView gv_single;//单选
	GridView gv_multi;//多选
	GridView gv_judge;//判断
	GridView gv_question;//问答
	QuestionItemAdapter itemAdapter;
	
	LinearLayout ll_single;
	LinearLayout ll_multi;
	LinearLayout ll_judge;
	LinearLayout ll_question;
	
	/**
	 * The counts start at zero for each instance and are filled once, in onCreate, before any grid
	 * is built.
	 */
	int snum = 0;//单选数量
	int mnum = 0;//多选数量
	int jnum = 0;//判断数量
	int qnum = 0;//问答数量
	
	public int itemnum;//传入的题号
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.activity_select_item);  
	    ll_single=(LinearLayout)findViewById(R.id.ll_single);
	    gv_single=(GridView)findViewById(R.id.gv_single);	
	    ll_multi=(LinearLayout)findViewById(R.id.ll_multi);
	    gv_multi=(GridView)findViewById(R.id.gv_multi);	
	    ll_judge=(LinearLayout)findViewById(R.id.ll_judge);
	    gv_judge=(GridView)findViewById(R.id.gv_judge);	
	    ll_question=(LinearLayout)findViewById(R.id.ll_question);
	    gv_question=(GridView)findViewById(R.id.gv_question);	
	    
	    TextView app_title = (TextView) findViewById(R.id.app_title);
		app_title.setText("选择题目");
		setReturnToClose();
		
		// A null topicList leaves all four counts at zero, so every section is hidden.
		if(AppSession.topicList != null){
			for (TopicEntity t : AppSession.topicList) {
				// t.type is compared with equals, so a topic with a null type throws a
				// NullPointerException here.
				if(t.type.equals(TopicEntity.TopicType.SINGLE_CHOICE)){snum++;}
				if(t.type.equals(TopicEntity.TopicType.MULTIPLE_CHOICE)){mnum++;}
				if(t.type.equals(TopicEntity.TopicType.JUDGE)){jnum++;}
				if(t.type.equals(TopicEntity.TopicType.QUESTION)){qnum++;}
			}
		}
		
		// The extra defaults to 0 when the intent does not carry it.
		itemnum = this.getIntent().getIntExtra("itemnum", 0);
		
		if(snum > 0){
			ll_single.setVisibility(View.VISIBLE);
			//gv_single
			Double height = ViewUtils.getRawSize(this, 1, 62f).intValue()*Math.ceil(snum*1f/5f)+ViewUtils.getRawSize(this, 1, 10f).intValue();
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height.intValue());
			gv_single.setLayoutParams(layout);
			
			// The adapter receives the cumulative count through this section and the count of all
			// earlier sections, which is 0 here because single choice comes first.
			QuestionItemAdapter sadapter = new QuestionItemAdapter(this,snum,0);
			gv_single.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> daapter, View view,
						int pos, long id) {
					// The single-choice section starts at 0, so the grid position already equals
					// the overall index.
					AppSession.questionPosition = pos;
					Intent intent = new Intent();
					// The returned intent is empty, so the caller must read the chosen index from
					// AppSession.questionPosition.
					setResult(1001, intent);
					finish();
				}
			});
			gv_single.setAdapter(sadapter);
		}else{
			ll_single.setVisibility(View.GONE);
		}
		if(mnum > 0){
			ll_multi.setVisibility(View.VISIBLE);
			//gv_multi
			Double height = ViewUtils.getRawSize(this, 1, 62f).intValue()*Math.ceil(mnum*1f/5f)+ViewUtils.getRawSize(this, 1, 10f).intValue();
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height.intValue());
			// A 1-unit top margin separates this grid from the section above it; the single-choice
			// grid has no margin.
			layout.setMargins(0, ViewUtils.getRawSize(this, 1, 1f).intValue(), 0, 0);
			gv_multi.setLayoutParams(layout);
			
			QuestionItemAdapter sadapter = new QuestionItemAdapter(this,snum+mnum,snum);
			gv_multi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> daapter, View view,
						int pos, long id) {
					// For example, with snum = 3, tapping the second multiple-choice cell (pos 1)
					// selects overall index 4.
					AppSession.questionPosition = snum + pos;
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
				}
			});
			gv_multi.setAdapter(sadapter);
		}else{
			ll_multi.setVisibility(View.GONE);
		}
		if(jnum > 0){
			ll_judge.setVisibility(View.VISIBLE);
			//gv_judge
			Double height = ViewUtils.getRawSize(this, 1, 62f).intValue()*Math.ceil(jnum*1f/5f)+ViewUtils.getRawSize(this, 1, 10f).intValue();
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height.intValue());
			layout.setMargins(0, ViewUtils.getRawSize(this, 1, 1f).intValue(), 0, 0);
			gv_judge.setLayoutParams(layout);
			
			QuestionItemAdapter sadapter = new QuestionItemAdapter(this,snum+mnum+jnum,snum+mnum);
			gv_judge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> daapter, View view,
						int pos, long id) {
					// For example, with snum = 2, mnum = 3 and pos = 0, the index is 5.
					AppSession.questionPosition = snum+ pos+mnum;
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
				}
			});
			gv_judge.setAdapter(sadapter);
		}else{
			ll_judge.setVisibility(View.GONE);
		}
		if(qnum > 0){
			ll_question.setVisibility(View.VISIBLE);
			//gv_question
			Double height = ViewUtils.getRawSize(this, 1, 62f).intValue()*Math.ceil(qnum*1f/5f)+ViewUtils.getRawSize(this, 1, 10f).intValue();
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height.intValue());
			layout.setMargins(0, ViewUtils.getRawSize(this, 1, 1f).intValue(), 0, 0);
			gv_question.setLayoutParams(layout);
			
			QuestionItemAdapter sadapter = new QuestionItemAdapter(this,snum+mnum+jnum+qnum,snum+mnum+jnum);
			gv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> daapter, View view,
						int pos, long id) {
					// For example, with counts 2, 3 and 4 ahead of this section, the first
					// question cell selects index 9.
					AppSession.questionPosition = snum + pos+mnum+jnum;
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
				}
			});
			gv_question.setAdapter(sadapter);
		}else{
			ll_question.setVisibility(View.GONE);
		}
		
	}  
	
	
	
}
