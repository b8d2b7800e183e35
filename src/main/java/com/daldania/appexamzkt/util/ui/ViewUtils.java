/*
 * Converts dimensions to pixels and sizes a GridView to its full content height. It measures only
 * the first item and multiplies that height by the row count, adding vertical spacing and padding.
 */
package com.daldania.appexamzkt.util.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class ViewUtils {

	/**
	 * 把unit单位(如TypedValue.COMPLEX_UNIT_DIP)的尺寸换算成像素
	 * 
	 * @param context
	 * @param unit
	 * @param size
	 * @return
	 */
	public static Float getRawSize(Context context, int unit, float size) {
		// For example, 10 dip at density 2.0 gives 20.0 px, returned boxed as a Float.
		return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
	}

	/**
	 * 按子项行数设置GridView高度(放在滚动视图里时全部显示)
	 * 
	 * @param gridView
	 */
	public static void setGridViewHeightByChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The Math.max guards against a column count of zero or below, so the division below
		// cannot fail.
		int numColumns = Math.max(1, gridView.getNumColumns());
		// Ceiling division: 7 items in 3 columns gives (7+2)/3 = 3 rows.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		setGridViewHeightByChildren(gridView, rows);
	}

	/**
	 * 按给定行数设置GridView高度
	 * 
	 * @param gridView
	 * @param rows
	 */
	public static void setGridViewHeightByChildren(GridView gridView, int rows) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		View item = adapter.getView(0, null, gridView);
		// Only the first item is measured, with no size limits in either direction, so every row
		// is assumed to be that tall.
		item.measure(0, 0);
		int height = item.getMeasuredHeight() * rows;
		if (rows > 1) {
			// For example, 3 rows of 100 px with 10 px spacing give 300 + 20 = 320, and then top
			// and bottom padding are added.
			height += gridView.getVerticalSpacing() * (rows - 1);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
