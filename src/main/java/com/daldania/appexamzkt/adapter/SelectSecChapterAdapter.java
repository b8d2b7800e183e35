/*
 * Shows the second-level entries of one chapter and highlights the one whose key equals
 * AppSession.selectedKcbh, which must be non-null while rows are drawn. Tapping an entry makes it
 * the session's selected course and saves its key and name under "kcbh" and "kcmc" through
 * SharePreUtils. It then redraws so the highlight moves to that entry.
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
import com.daldania.appexamzkt.bean.KeyValueVo;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.SharePreUtils;

import java.util.List;

public class SelectSecChapterAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so every instance shares one inflater, and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	List<KeyValueVo> secchapterList;

	public SelectSecChapterAdapter(Activity act, List<KeyValueVo> secchapterList) {
		activity = act;
		this.secchapterList = secchapterList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return secchapterList.size();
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
			vi = inflater.inflate(R.layout.select_chapter_item, null);
		try {
			TextView text = (TextView) vi.findViewById(R.id.chapter_item_text);
			final KeyValueVo vo = secchapterList.get(position);
			text.setText(vo.getValue());

			// The comparison uses the session value rather than a field, so the selection that
			// SelectChapterAdapter sets shows up here as well.
			if (AppSession.selectedKcbh.equals(vo.getKey())) {
				text.setTextColor(Color.parseColor("#2c8133"));
				// 选中
				text.setBackgroundResource(R.drawable.icon_chapter_select);
			} else {
				text.setTextColor(Color.parseColor("#ffffff"));
				text.setBackgroundResource(R.drawable.icon_chapter);
			}
			vi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppSession.selectedKcbh = vo.getKey();
					// The entry's display value also becomes the session's subject name.
					AppSession.selectSubjectName = vo.getValue();
					SharePreUtils.setStringValue("kcbh", AppSession.selectedKcbh);
					SharePreUtils.setStringValue("kcmc", AppSession.selectSubjectName);
					SelectSecChapterAdapter.this.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
