/*
 * Builds a centered, focusable popup that lists the given dictionary entries through a
 * DictCheckboxAdapter, inside the view inflated from dict_popup_check. The constructor does all
 * the setup: size, focus, background, animation and list binding. showPopupWindow then shows the
 * popup over the parent view or, if it is already showing, dismisses it.
 */
package com.daldania.appexamzkt.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.DictCheckboxAdapter;

import java.util.List;

public class DictPopupSelectWindow extends PopupWindow {
	Activity activity;
	View conentView;
	TextView text;
	View parentView;
	List<DictBean> clist;
	DictCheckboxAdapter adapter;
	public DictPopupSelectWindow(Activity activity,View parent,List<DictBean> clist) {
		this.activity=activity;
		this.text=text;
		this.parentView=parent;
		this.clist=clist;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dict_popup_check, null);
		
		WindowManager wm = activity.getWindowManager();
		// This is the screen width in pixels from the deprecated Display getter; the popup is
		// sized to this width minus 100 px, with a fixed height of 1000 px.
		int w = wm.getDefaultDisplay().getWidth();
		int h = wm.getDefaultDisplay().getHeight();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w-100);
		// 设置弹出窗体的高
		this.setHeight(1000);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);
		listview = (ListView) conentView.findViewById(R.id.lv_dict);
		adapter=new DictCheckboxAdapter(activity,clist);
		listview.setAdapter(adapter);
	}
	/**
	 * Acts as a toggle: a second call while the popup is visible closes it instead of showing it
	 * again.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.CENTER,0, 0);
		} else {
			this.dismiss();
		}

	}
	ListView listview;
}
