/*
 * Flattens a list of roots into the rows a list view shows: each root, followed by its direct
 * children when it is expanded. Tapping a row that has children flips its flag, rebuilds showList
 * from rootList and notifies the list. Visible rows are therefore always derived from the flags,
 * never edited in place. Grandchildren are never shown.
 */
package com.daldania.component.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldania.appexamzkt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表：显示根节点，点击有子节点的行展开或收起。
 */
public class TreeViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutRes;
	private List<TreeElement> rootList;
	/** 当前显示的节点 **/
	private List<TreeElement> showList = new ArrayList<TreeElement>();

	public TreeViewAdapter(Context context, int layoutRes, ArrayList<TreeElement> rootList) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.rootList = rootList;
		buildShowList();
	}

	void buildShowList() {
		// Cleared first so a rebuild does not append duplicates; roots A (expanded, children a1
		// and a2) and B (collapsed) give the rows A, a1, a2, B.
		showList.clear();
		for (TreeElement root : rootList) {
			showList.add(root);
			if (root.isExpanded()) {
				showList.addAll(root.getChildList());
			}
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
		}
		final TreeElement element = showList.get(position);
		TextView tv_title = (TextView) convertView.findViewById(R.id.chapter_item_text);
		tv_title.setText(element.getTitle());
		// 子节点缩进
		int left = element.getParent() == null ? 0 : 40;
		// Padding is set on every bind, including 0 for roots, because a recycled row may still
		// carry a child's indent of 40 pixels.
		convertView.setPadding(left, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (element.isHasChild()) {
					element.setExpanded(!element.isExpanded());
					buildShowList();
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
