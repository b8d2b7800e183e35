/*
 * Loads the next page into a grid when scrolling stops at its last item. Paging state lives in
 * static AppSession fields: startrow is advanced by pagenum only while the next page still starts
 * below maxrow, and BaseActivity.query is then asked for that page.
 */
package com.daldania.appexamzkt.listener;

import android.widget.AbsListView;
import android.widget.GridView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.session.AppSession;

/**
 * GridView滚动监听器，超过一屏时，滚动至最后一条后，查询记录。
 * 
 *
 */
public class GridViewPageScrollListener implements AbsListView.OnScrollListener {
	BaseActivity activity;
	GridView gridView;
	/**
	 * 构造函数，提供查询方法
	 * @param activity BaseActivity主类
	 * @param gridView 查询目标的gridView
	 */
	public GridViewPageScrollListener(BaseActivity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1)) {
				if(AppSession.startrow + AppSession.pagenum < AppSession.maxrow)
				{
					AppSession.startrow += AppSession.pagenum;
					activity.query(AppSession.startrow, AppSession.pagenum);
				}
			}

			// 判断滚动到顶部
			if (gridView.getFirstVisiblePosition() == 0) {

			}

			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
