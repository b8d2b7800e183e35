/*
 * Loads the next page of a list when scrolling stops on its last row, using paging state held in
 * AppSession and the activity's query method.
 */
package com.daldania.appexamzkt.listener;

import android.widget.AbsListView;
import android.widget.ListView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.session.AppSession;

public class PageScrollListener implements AbsListView.OnScrollListener {

	BaseActivity activity;
	
	ListView listView;
	
	public PageScrollListener(BaseActivity activity,ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		switch (scrollState) {
		case SCROLL_STATE_IDLE:	//空闲状态
			// Example with startrow 0, pagenum 10 and maxrow 25: stopping at the end loads from
			// 10, then from 20; at 20 the test 30<25 fails, so no further query runs.
			if( listView.getLastVisiblePosition()==(listView.getCount()-1) && (AppSession.startrow+AppSession.pagenum)<AppSession.maxrow){
				AppSession.startrow += AppSession.pagenum;
				activity.query(AppSession.startrow, AppSession.pagenum);
			}
			if( listView.getFirstVisiblePosition()==0){}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}
}
