/*
 * Draws the numbered cells of a question picker for a range of questions and colors each cell from
 * the static lists of SelectItemActivity. Cell i shows number startnum + i + 1 and looks up index
 * startnum + i in errorlist, rightlist or donelist. AppSetting.viewAnswer switches the coloring
 * on.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.activity.SelectItemActivity;
import com.daldania.appexamzkt.bean.AppSetting;

public class QuestionItemAdapter extends BaseAdapter {
	private Activity activity;
	private static LayoutInflater inflater = null;
	/**
	 * itemnum is the exclusive end of the range and startnum its start; getCount returns their
	 * difference.
	 */
	int itemnum;
	int startnum;

	public QuestionItemAdapter(Activity a, int num, int startnum) {
		activity = a;
		this.itemnum = num;
		this.startnum = startnum;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Example: itemnum 50 and startnum 20 give 30 cells numbered 21 to 50.
		return (itemnum - startnum);
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.question_item, null);
		}
		TextView tx = (TextView) vi.findViewById(R.id.item_text);
		// Position 0 with startnum 20 shows "21", one more than the index checked below.
		tx.setText((position + 1 + this.startnum) + "");

		if(AppSetting.viewAnswer){
			// Once any answer has been graded, cells take the graded colors; until then only
			// indexes in donelist get the color that a right answer gets.
			if (SelectItemActivity.rightlist.size() + SelectItemActivity.errorlist.size() > 0) {
				// The lists hold absolute topic indexes (position + startnum). An error mark wins
				// over a right mark.
				if (SelectItemActivity.errorlist.contains(position + startnum)) {
					vi.setBackgroundColor(Color.parseColor("#FFC0CB"));
				} else if (SelectItemActivity.rightlist.contains(position + startnum)) {
					// 正确的答案
					vi.setBackgroundColor(Color.parseColor("#90EE90"));
				} else {
					vi.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			} else {
				if (SelectItemActivity.donelist.contains(position + startnum)) {
					vi.setBackgroundColor(Color.parseColor("#90EE90"));
				} else {
					vi.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			}
		}else{
			// Every branch sets a background, so a recycled cell never keeps the color of the
			// index it showed before.
			vi.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		return vi;
	}
}
