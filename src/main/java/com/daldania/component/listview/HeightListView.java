/*
 * Changes only measurement, so the list takes the full height of its rows instead of scrolling
 * itself.
 */
package com.daldania.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容撑开全部高度的 ListView，用于嵌在 ScrollView 中。
 */
public class HeightListView extends ListView {

	public HeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits hold, and AT_MOST lets
		// ListView add up every row height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
