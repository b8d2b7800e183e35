/*
 * Builds a collapsible two-level list of favorited sections grouped by chapter, and starts a
 * practice run when a section is tapped. The constructor walks the flat rows once and writes them
 * into dataList. Before each new run of equal zbh it inserts a header map of type "z", and it tags
 * every row as type "j". treeMap holds each chapter's open flag as a string. getCount rebuilds
 * showList from dataList and those flags, and getView indexes showList, so getView relies on
 * getCount having run since the last toggle. Tapping a header flips its flag and calls
 * notifyDataSetChanged.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.BuildPaper;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every instance shares it; each constructor overwrites it with the inflater of its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * The caller's list; the constructor also changes its maps by adding a "type" key to each.
	 */
	public List<Map<String, String>> array;
	List<Map<String,String>> dataList;
	List<Map<String,String>> showList;
	Map<String,String> treeMap = null;

	public FavorAdapter(Activity a, List<Map<String, String>> data) {
		activity = a;
		array = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//处理章节列表
		dataList = new ArrayList<Map<String,String>>();
		showList = new ArrayList<Map<String,String>>();
		String prezbh = null;
		treeMap = new HashMap<String,String>();
		// Rows are taken in list order, so the input must already be grouped by zbh: for zbh
		// A,A,B,A the result is header A, two rows, header B, one row, then a second header A with
		// its row, while treeMap keeps one flag for A.
		for(Map<String,String> m:data){
			String zbh = m.get("zbh");
			if(!zbh.equals(prezbh)){
				Map<String,String> zMap = new HashMap<String,String>();
				zMap.put("type", "z");
				zMap.put("zbh", m.get("zbh"));
				zMap.put("zmc", m.get("zmc"));
				zMap.put("open", "tree");
				// Chapters start open, so every section is visible until its header is tapped.
				treeMap.put(m.get("zbh"), "true");
				dataList.add(zMap);
			}
			m.put("type", "j");
			dataList.add(m);
			prezbh = zbh;
		}
	}

	public int getCount() {
		// Rebuilt from scratch on each call so a toggled flag shows after notifyDataSetChanged;
		// headers are always kept, and a section is kept only while its chapter flag is exactly
		// "true".
		showList.clear();
		for(Map<String,String> m:dataList){
			if("z".equals(m.get("type"))){
				showList.add(m);
			}else {
				//如果章节已经打开，就显示
				if("true".equals(treeMap.get(m.get("zbh")))){
					showList.add(m);
				}
			}
		}
		return showList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item_section, null);
		}
		try {
			TextView text = (TextView) vi
					.findViewById(R.id.chapter_item_text);
			// position indexes the filtered showList, not dataList.
			final Map<String, String> chapterMap = showList.get(position);
			ImageView iv = (ImageView) vi.findViewById(R.id.chapter_item_icon);
			TextView numtext = (TextView)vi.findViewById(R.id.chapter_number_text);
			final String zbh = chapterMap.get("zbh");
			if("z".equals(chapterMap.get("type"))){
				iv.setVisibility(View.VISIBLE);
				text.setText(chapterMap.get("zmc"));
				numtext.setText("");
				vi.setBackgroundColor(0xdcdcdcdc);
				// Set on every bind so a recycled view drops the section listener it carried; zbh
				// is captured for this header.
				vi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//每个章有个打开标识
						if("false".equals(treeMap.get(zbh))){
							treeMap.put(zbh, "true");
						}else{
							treeMap.put(zbh, "false");
						}
						notifyDataSetChanged();
					}
				});
				vi.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
				vi.setBackgroundColor(0xffffffff);
				String xjbh = chapterMap.get("xjbh");
				String xjmc = chapterMap.get("xjmc");
				numtext.setText(chapterMap.get("tnum"));
				text.setText(chapterMap.get("xjmc"));
				
				// Each count key is optional and counts as 0 when absent; a value that is not an
				// integer throws NumberFormatException, which the catch below swallows, leaving
				// the row half bound.
				int jnum = 0;
				if(chapterMap.containsKey("jnum")){
					jnum = Integer.parseInt(chapterMap.get("jnum"));
				}
				int snum = 0;
				if(chapterMap.containsKey("snum")){
					snum = Integer.parseInt(chapterMap.get("snum"));
				}
				int mnum = 0;
				if(chapterMap.containsKey("mnum")){
					mnum = Integer.parseInt(chapterMap.get("mnum"));
				}
				int qnum = 0;
				if(chapterMap.containsKey("qnum")){
					qnum = Integer.parseInt(chapterMap.get("qnum"));
				}
				int zqs = 0;
				if(chapterMap.containsKey("zqs")){
					zqs = Integer.parseInt(chapterMap.get("zqs"));
				}
				int cws = 0;
				if(chapterMap.containsKey("cws")){
					cws = Integer.parseInt(chapterMap.get("cws"));
				}
				//用多选的tnum标记全部的题目数量,首先使用每个题目数量的和来表示
				int tnum = jnum + snum + mnum + qnum;
				vi.setBackgroundColor(0xffffffff);
				
				// Example: jnum 3, snum 2, no mnum and qnum 1 give tnum 6 and the label "共6题",
				// which replaces the tnum text set above.
				numtext.setText("共" + tnum + "题          ");
				numtext.setVisibility(View.VISIBLE);
				// The listener captures this row's values, so a recycled view gets a fresh one on
				// each bind.
				vi.setOnClickListener(new FavorClickListener(zbh,xjbh,xjmc,tnum));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
	
	
	/**
	 * Opens the favorites practice for one section. The session fields are written before the
	 * count check, so they are set even when the toast is shown instead. With tnum above 0 it
	 * clears isview and passes this activity to BuildPaper.
	 */
	class FavorClickListener implements View.OnClickListener{
		String zbh,xjbh,xjmc;
		int tnum;
		
		public FavorClickListener(String zbh,String xjbh,String xjmc,int tnum){
			this.zbh = zbh;
			this.xjbh = xjbh;
			this.xjmc = xjmc;
			this.tnum = tnum;
		}
		@Override
		public void onClick(View v) {
			AppSession.xjbh = xjbh;
			AppSession.xjmc = xjmc;
			AppSession.examType ="wdsc";
			AppSession.xjbh = xjbh;
			AppSession.htpf = "0";
			AppSession.kssj = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			AppSession.kssjDate = new Date();
			AppSession.xxmk = "收藏练习";
			if(tnum <=0){
				ToastUtils.show("该章节没有题目，请选择别的！");
			}else{
				AppSession.isview = false;
				BuildPaper paper = new BuildPaper(activity);
				paper.listQuestionAndInExam();
			}
		}
		
	}
}
