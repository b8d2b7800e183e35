/*
 * Turns a flat list of wrong-answer sections into a two-level, collapsible list of chapter headers
 * and their sections. The constructor inserts a header row ("type" "z") before each run of rows
 * sharing a "zbh" and marks every section row "j". treeMap keeps each chapter's expanded state as
 * "true" or "false". getCount rebuilds showList from dataList and skips sections of collapsed
 * chapters, and getView reads showList, so getCount must have run since the last toggle. Clicking
 * a header toggles its chapter; clicking a section opens its wrong-question practice through
 * BuildPaper.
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

public class WrongAdapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;

	/**
	 * The caller's maps are changed in place: the constructor adds "type" = "j" to each one.
	 */
	public List<Map<String, String>> array;
	/**
	 * All header and section rows in order, whether or not they are currently visible.
	 */
	List<Map<String, String>> dataList;

	public WrongAdapter(Activity a, List<Map<String, String>> array) {

		activity = a;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = new ArrayList<Map<String, String>>();
		showList = new ArrayList<Map<String, String>>();
		String prezbh = null;
		treeMap = new HashMap<String, String>();
		// Grouping compares only with the previous row, so input must be ordered by zbh. For
		// example, zbh A,A,B,A gives headers A, B, A, and both A headers share one treeMap entry.
		// A null zbh throws NullPointerException on equals.
		for (Map<String, String> data : array) {
			String zbh = data.get("zbh");
			if (!zbh.equals(prezbh)) {
				Map<String, String> zMap = new HashMap<String, String>();
				zMap.put("type", "z");
				zMap.put("zbh", data.get("zbh"));
				zMap.put("zmc", data.get("zmc"));
				zMap.put("open", "tree");
				// Every chapter starts expanded.
				treeMap.put(data.get("zbh"), "true");
				dataList.add(zMap);
			}
			data.put("type", "j");
			dataList.add(data);
			prezbh = zbh;
		}
	}

	/**
	 * Only the rows currently visible, rebuilt on each getCount call and indexed by getView.
	 */
	List<Map<String, String>> showList;
	Map<String, String> treeMap = null;

	public int getCount() {
		// Rebuilt from scratch on every call. For example, with chapter A (2 sections) collapsed
		// and B (1 section) expanded, the list holds A, B and B's section, so the count is 3.
		showList.clear();
		for (Map<String, String> d : dataList) {
			if ("z".equals(d.get("type"))) {
				showList.add(d);
			} else {
				// A section is hidden unless its chapter is marked "true". Every zbh gets an entry
				// in the constructor.
				if ("true".equals(treeMap.get(d.get("zbh")))) {
					showList.add(d);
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
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_section, null);
		try {
			TextView text = (TextView) vi.findViewById(R.id.chapter_item_text);
			Map<String, String> chapterMap = showList.get(position);
			ImageView chapter_item_icon = (ImageView) vi
					.findViewById(R.id.chapter_item_icon);
			TextView numtext = (TextView) vi
					.findViewById(R.id.chapter_number_text);
			// Declared final so the header's anonymous listener can capture it.
			final String zbh = chapterMap.get("zbh");
			if ("z".equals(chapterMap.get("type"))) {
				chapter_item_icon.setVisibility(View.VISIBLE);

				text.setText(chapterMap.get("zmc"));
				numtext.setText("");
				// An ARGB colour with alpha 0xdc, so header rows are slightly translucent grey.
				vi.setBackgroundColor(0xdcdcdcdc);
				vi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only an explicit "false" is re-expanded, and any other value collapses.
						// Because chapters start as "true", the first click collapses.
						if ("false".equals(treeMap.get(zbh))) {
							treeMap.put(zbh, "true");
						} else {
							treeMap.put(zbh, "false");
						}
						// The list then calls getCount again, which rebuilds showList with the new
						// visibility.
						WrongAdapter.this.notifyDataSetChanged();

					}
				});
				vi.setVisibility(View.VISIBLE);
			} else {
				chapter_item_icon.setVisibility(View.INVISIBLE);
				vi.setBackgroundColor(0xFFFFFFFF);
				// This text is replaced further down by the computed total.
				numtext.setText(chapterMap.get("tnum"));
				text.setText(chapterMap.get("xjmc"));

				// Missing count keys default to 0. A non-numeric value throws
				// NumberFormatException, which the catch below swallows, leaving this row's click
				// listener from a previous bind.
				int jnum = 0;
				if (chapterMap.containsKey("jnum")) {
					jnum = Integer.parseInt(chapterMap.get("jnum"));
				}
				int snum = 0;
				if (chapterMap.containsKey("snum")) {
					snum = Integer.parseInt(chapterMap.get("snum"));
				}
				int mnum = 0;
				if (chapterMap.containsKey("mnum")) {
					mnum = Integer.parseInt(chapterMap.get("mnum"));
				}
				int qnum = 0;
				if (chapterMap.containsKey("qnum")) {
					qnum = Integer.parseInt(chapterMap.get("qnum"));
				}
				int zqs = 0;
				if (chapterMap.containsKey("zqs")) {
					zqs = Integer.parseInt(chapterMap.get("zqs"));
				}
				int cws = 0;
				if (chapterMap.containsKey("cws")) {
					cws = Integer.parseInt(chapterMap.get("cws"));
				}

				// Only these four counts form the total. For example, jnum 2, snum 3, mnum 0, qnum
				// 1 gives 6, shown as "共6题".
				int tnum = jnum + snum + mnum + qnum;

				vi.setBackgroundColor(0xFFFFFFFF);
				numtext.setText("共" + tnum + "题          ");
				numtext.setVisibility(View.VISIBLE);
				vi.setOnClickListener(new WrongClickListener(zbh, chapterMap
						.get("xjbh"), chapterMap.get("xjmc"), tnum));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;

	}

	/**
	 * Captures one section's identifiers and question total at bind time for use when the row is
	 * tapped.
	 */
	class WrongClickListener implements View.OnClickListener {

		public WrongClickListener(String zbh, String xjbh, String xjmc, int tnum) {
			this.zbh = zbh;
			this.xjbh = xjbh;
			this.xjmc = xjmc;
			this.tnum = tnum;

		}

		String zbh;
		String xjbh;
		String xjmc;
		int tnum;

		@Override
		public void onClick(View v) {

			// Session fields are written before the tnum check, so they change even when the
			// section is empty and no paper opens.
			AppSession.xjbh = this.xjbh;
			AppSession.xjmc = this.xjmc;
			AppSession.examType = "cuoti";

			AppSession.xjbh = xjbh;
			AppSession.htpf="0";
			// The start time is stored both as formatted text and as a Date taken from separate
			// clock reads.
			AppSession.kssj = DataUtils.formatDate(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			AppSession.kssjDate = new Date();
			AppSession.xxmk = "错题练习";
			
			// A section with zero questions only shows a message and opens no paper.
			if (this.tnum <= 0) {
				ToastUtils.show("该章节没有题目，请选择别的！");
			} else {
				AppSession.isview = false;
				BuildPaper paper = new BuildPaper(activity);
				paper.listQuestionAndInExam();
			}

		}
	}

}
