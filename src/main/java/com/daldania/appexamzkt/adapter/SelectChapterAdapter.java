/*
 * Shows the first-level chapters in a grid. While drawing the cell whose key equals
 * AppSession.selectedJcbh, it binds gv_twotable to a SelectSecChapterAdapter over that chapter's
 * children. Tapping a cell stores its key, clears selectedKcbh and rebinds. The redraw of the
 * newly selected cell then swaps the second grid and sets selectedKcbh to the first child.
 * AppSession.selectedJcbh must be non-null while cells are drawn, since equals is called on it.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.bean.KeyValueVo;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.SharePreUtils;
import com.daldania.appexamzkt.util.StringUtils;

import java.util.List;

public class SelectChapterAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	List<KeyValueVo> chapterList;
	/**
	 * The second-level grid this adapter fills; it gets a new adapter whenever the selected
	 * chapter's cell is drawn.
	 */
	GridView gv_twotable;

	public SelectChapterAdapter(Activity act, List<KeyValueVo> chapterList,
			GridView gv_twotable) {
		activity = act;
		this.chapterList = chapterList;
		this.gv_twotable = gv_twotable;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return chapterList.size();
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
			final KeyValueVo vo = chapterList.get(position);
			text.setText(vo.getValue());
			// This runs on every redraw of the selected cell, so the second grid gets a fresh
			// adapter each time.
			if (AppSession.selectedJcbh.equals(vo.getKey())) {
				SelectSecChapterAdapter adapter = new SelectSecChapterAdapter(
						activity, vo.getChildlist());
				gv_twotable.setAdapter(adapter);
				// Only an empty selection is filled, so the user's pick survives redraws. An empty
				// child list throws at get(0), and the catch below then skips the colouring and
				// the click setup for that cell.
				if (StringUtils.isEmpty(AppSession.selectedKcbh)) {
					AppSession.selectedKcbh = vo.getChildlist().get(0)
							.getKey();
				}
			}
			if (AppSession.selectedJcbh.equals(vo.getKey())) {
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
					AppSession.selectedJcbh = vo.getKey();
					// Cleared so that the redraw picks the first child of the new chapter.
					AppSession.selectedKcbh = null;
					SelectChapterAdapter.this.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	class SelectChapterClickListener implements View.OnClickListener {

		String code;
		String name;

		public SelectChapterClickListener(String code, String name) {
			this.code = code;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			AppSession.selectSubject = code;
			AppSession.selectSubjectName = name;
			SharePreUtils.setSubjectNo(code);
			activity.finish();
		}
	}
}
