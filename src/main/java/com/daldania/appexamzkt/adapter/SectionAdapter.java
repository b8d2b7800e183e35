/*
 * Turns a flat list of section rows into a collapsible chapter and section list for practice. The
 * constructor inserts a chapter header before each run of rows sharing a "zbh" and marks every
 * chapter expanded in treeMap. getCount rebuilds showList from dataList, leaving out the sections
 * of collapsed chapters, and getView draws from showList, so it relies on getCount having run
 * first. Tapping a header flips its treeMap entry and rebinds; tapping a section fills AppSession
 * and starts a practice paper, while a long press opens the section's knowledge content.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.appexamzkt.BuildPaper;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.listener.ApplyIdClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.NumberUtil;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionAdapter extends BaseAdapter {

	private Activity activity;
	public List<Map<String, String>> array;
	private static LayoutInflater inflater = null;
	/**
	 * Headers and sections in display order, built once. The section maps are the caller's own
	 * maps, which gain a "type" key here.
	 */
	List<Map<String, String>> dataList;
	/**
	 * The rows currently visible. It is rebuilt on each getCount call, and getView indexes into
	 * it.
	 */
	List<Map<String, String>> showList;
	/**
	 * Maps a chapter "zbh" to "true" (expanded) or "false" (collapsed).
	 */
	Map<String, String> treeMap = null;

	public SectionAdapter(Activity act, List<Map<String, String>> array) {
		activity = act;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dataList = new ArrayList<Map<String, String>>();
		showList = new ArrayList<Map<String, String>>();

		String prezbh = null;
		treeMap = new HashMap<String, String>();
		// A header is added only when zbh differs from the previous row, so rows of one chapter
		// must be adjacent. The zbh sequence A, A, B, A yields headers A, B and a second A.
		for (Map<String, String> data : array) {
			String zbh = data.get("zbh");
			if (!zbh.equals(prezbh)) {
				Map<String, String> zMap = new HashMap<String, String>();
				zMap.put("type", "z");
				zMap.put("zbh", data.get("zbh"));
				zMap.put("zmc", data.get("zmc"));
				zMap.put("open", "tree");
				treeMap.put(data.get("zbh"), "true");
				dataList.add(zMap);
			}

			// "j" marks a section row; getCount and getView tell the two kinds of row apart by
			// this key.
			data.put("type", "j");
			dataList.add(data);
			prezbh = zbh;
		}

	}

	@Override
	public int getCount() {
		// Example: chapter A with two sections and chapter B with one, B collapsed, gives showList
		// header A, A1, A2, header B, so the count is 4.
		showList.clear();
		for (Map<String, String> d : dataList) {
			if ("z".equals(d.get("type"))) {
				showList.add(d);
			} else {
				if ("true".equals(treeMap.get(d.get("zbh")))) {
					showList.add(d);
				}
			}
		}
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_section, null);

		try {
			TextView text = (TextView) vi.findViewById(R.id.chapter_item_text);
			// position indexes showList as getCount last rebuilt it, not dataList.
			final Map<String, String> chapterMap = showList.get(position);
			ImageView chapter_item_icon = (ImageView) vi
					.findViewById(R.id.chapter_item_icon);
			TextView numtext = (TextView) vi
					.findViewById(R.id.chapter_number_text);

			final String zbh = chapterMap.get("zbh");

			if ("z".equals(chapterMap.get("type"))) {
				chapter_item_icon.setVisibility(View.VISIBLE);
				text.setText(chapterMap.get("zmc"));
				numtext.setText("");

				vi.setBackgroundColor(0xdcdcdcdc);
				// Clears a long-press listener that a recycled section row may still carry.
				vi.setOnLongClickListener(null);
				vi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any value other than "false" counts as expanded. notifyDataSetChanged
						// makes the list call getCount again, which rebuilds showList.
						if ("false".equals(treeMap.get(zbh))) {
							treeMap.put(zbh, "true");
						} else {
							treeMap.put(zbh, "false");
						}
						SectionAdapter.this.notifyDataSetChanged();
					}
				});
				vi.setVisibility(View.VISIBLE);

			} else {
				chapter_item_icon.setVisibility(View.INVISIBLE);

				vi.setBackgroundColor(Color.WHITE);

				int tnum;
				int jnum;
				int snum;
				int mnum;
				int qnum;
				int zqs;// 正确
				int cws;// 错误

				numtext.setText(chapterMap.get("tnum"));
				text.setText(chapterMap.get("xjmc"));

				// A missing count defaults to 0. A value that is not an integer throws, and the
				// catch below leaves the row only partly filled.
				if (chapterMap.containsKey("jnum")) {
					jnum = Integer.parseInt(chapterMap.get("jnum"));
				} else {
					jnum = 0;
				}
				if (chapterMap.containsKey("snum")) {
					snum = Integer.parseInt(chapterMap.get("snum"));
				} else {
					snum = 0;
				}
				if (chapterMap.containsKey("mnum")) {
					mnum = Integer.parseInt(chapterMap.get("mnum"));
				} else {
					mnum = 0;
				}
				if (chapterMap.containsKey("qnum")) {
					qnum = Integer.parseInt(chapterMap.get("qnum"));
				} else {
					qnum = 0;
				}
				if (chapterMap.containsKey("zqs")) {
					zqs = Integer.parseInt(chapterMap.get("zqs"));
				} else {
					zqs = 0;
				}
				if (chapterMap.containsKey("cws")) {
					cws = Integer.parseInt(chapterMap.get("cws"));
				} else {
					cws = 0;
				}
				// Example: jnum 10, snum 5, no mnum and qnum 5 give tnum 20. With zqs 12 and cws 3
				// the row shows 共20题, 15/20 and a rate of 12 * 100.0 / 20 = 60.0 before
				// formatting.
				tnum = jnum + snum + mnum + qnum;

				vi.setBackgroundColor(Color.WHITE);

				// This replaces the text set from "tnum" above. A section without questions shows
				// a rate of 0.
				numtext.setText("共" + tnum + "题          " + (zqs + cws) + "/"
						+ tnum + "       正确率："
						+ NumberUtil.formatNumber(tnum == 0 ? 0 : zqs * 100.0 / tnum) + "%");
				numtext.setVisibility(View.VISIBLE);

				// The listener receives the total computed here, so a section whose counts sum to
				// 0 only shows a toast.
				vi.setOnClickListener(new SectionClickListener(zbh, chapterMap
						.get("xjbh"), chapterMap.get("xjmc"), tnum));
				// 长按小节：查看本节的知识内容（app_add_info.bid = xjbh）
				final ApplyIdClickListener artInfo = new ApplyIdClickListener("add_art_info",
						chapterMap.get("xjmc"), activity, chapterMap.get("xjbh"));
				vi.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						artInfo.onClick(v);
						return true;
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * Starts practice for one section, using the values captured when its row was drawn.
	 */
	class SectionClickListener implements View.OnClickListener {
		String zbh;
		String xjbh;
		String xjmc;
		int tnum;

		public SectionClickListener(String zbh, String xjbh, String xjmc,
				int tnum) {
			this.zbh = zbh;
			this.xjbh = xjbh;
			this.xjmc = xjmc;
			this.tnum = tnum;
		}

		@Override
		public void onClick(View v) {
			// Every session field is written before the tnum check, so the fields change even when
			// no paper is built.
			AppSession.xjbh = xjbh;
			AppSession.xjmc = xjmc;
			AppSession.examType = "lianxi";
			AppSession.htpf = "0";
			AppSession.kssj = DataUtils.formatDate(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			AppSession.kssjDate = new Date();
			AppSession.xxmk = "章节练习";
			if (tnum <= 0) {
				ToastUtils.show("该章节没有题目，请选择别的！");
			} else {
				AppSession.isview = false;
				BuildPaper paper = new BuildPaper(activity);
				paper.listQuestionAndInExam();
			}
		}
	}
}
