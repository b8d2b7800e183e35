/*
 * Builds the home screen from a fixed vertical menu of text items and a grid of majors filled by a
 * background SQL request. onCreate sets the layout first, because loadMenu and the task's handler
 * look up views in it. It then reuses the header's return button as the message entry, builds the
 * menu, and asks for the first page using the paging values held in AppSession. When the reply
 * arrives, the task's handler parses the root object and builds a new HomePageAdapter for the grid
 * only if the body is non-empty.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.HomePageAdapter;
import com.daldania.appexamzkt.bean.MenuBean;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.SelectedTypeClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页：专业列表与首页菜单
 */
public class HomeActivity extends BaseActivity {

	// 新闻资讯的文章类型 app_art_text.lx
	public static final String ART_TYPE_NEWS = "1";

	/**
	 * Holds the adapter from the most recent reply with a non-empty body; it stays null until such
	 * a reply has been handled, and each later reply replaces it.
	 */
	HomePageAdapter itemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		loadBottom(0);
		setHeadTitle(R.string.app_name);
		ImageView return_button = (ImageView) findViewById(R.id.return_button);
		return_button.setImageResource(R.drawable.icon_message);
		//退出键不显示
		back = false;
		// The header's return button is repurposed: its icon and click now lead to the message
		// list under the id "message_list".
		return_button.setOnClickListener(new MenuClickListener("message_list", "消息列表", this));
		loadMenu();
		// query overrides a BaseActivity method, so besides this first call with the shared
		// AppSession paging values, the base class can call it with other values.
		query(AppSession.startrow, AppSession.pagenum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on first creation, so coming back to the home screen
		// repeats reLogin.
		reLogin();
	}

	//首页菜单，每项经 MenuClickListener 进入
	public void loadMenu() {
		// List order is display order, and each menuid is the key passed to the item's click
		// listener.
		List<MenuBean> mlist = new ArrayList<MenuBean>();
		mlist.add(new MenuBean("kaojizhuce", "考籍注册", R.drawable.icon_xx_guo));
		mlist.add(new MenuBean("exam_sign", "考试报名", R.drawable.icon_xx_sheng));
		mlist.add(new MenuBean("icon_bm_4", "过程考核报名", R.drawable.icon_xx_5));
		mlist.add(new MenuBean("icon_bm_5", "实践考核报名", R.drawable.icon_xx_4));
		mlist.add(new MenuBean("exam_position", "考场查询", R.drawable.icon_xx_shi));
		mlist.add(new MenuBean("exam_score_out", "成绩查询", R.drawable.icon_xx_tong));
		mlist.add(new MenuBean("pro_list", "授课专业", R.drawable.icon_xx_xue));
		mlist.add(new MenuBean("sp", "视频课程", R.drawable.icon_xx_1));
		mlist.add(new MenuBean("ks", "考试中心", R.drawable.icon_xx_3));
		mlist.add(new MenuBean("cjcx", "成绩记录", R.drawable.icon_xx_8));
		mlist.add(new MenuBean("circle_list", "学习圈", R.drawable.icon_xx_lun));
		mlist.add(new MenuBean("exam_qa_list", "学习答疑", R.drawable.icon_xx_9));
		mlist.add(new MenuBean("art_text_info_list", "新闻资讯", R.drawable.icon_chapter));
		mlist.add(new MenuBean("xynr", "用户协议", R.drawable.icon_chapter));
		LinearLayout ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		for (MenuBean menu : mlist) {
			TextView tv = new TextView(this);
			tv.setText(menu.menuname);
			tv.setTextSize(16);
			tv.setPadding(20, 20, 20, 20);
			tv.setCompoundDrawablesWithIntrinsicBounds(menu.menuico, 0, 0, 0);
			tv.setCompoundDrawablePadding(20);
			// Only the news item gets a SelectedTypeClickListener, which also carries the article
			// type ART_TYPE_NEWS; every other item uses a plain MenuClickListener.
			if ("art_text_info_list".equals(menu.menuid)) {
				tv.setOnClickListener(new SelectedTypeClickListener(menu.menuid, menu.menuname, this, ART_TYPE_NEWS));
			} else {
				tv.setOnClickListener(new MenuClickListener(menu.menuid, menu.menuname, this));
			}
			// Items are appended to whatever ll_menu already holds, so a second call to loadMenu
			// would list the menu twice.
			ll_menu.addView(tv);
		}
	}

	@Override
	public void query(int startrow, int pagenum) {
		ProListTask llist = new ProListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// The SQL text comes from ProListActivity.proSql, so this grid and that screen share one
		// paging query.
		llist.sql = ProListActivity.proSql(startrow, pagenum);
		llist.execute();
	}

	class ProListTask extends BaseAsyncTask {
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// An empty body leaves the grid unchanged; a body that is not a JSON array throws
			// inside the try and is only printed.
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					GridView gv_pro = (GridView) findViewById(R.id.gv_pro);
					itemAdapter = new HomePageAdapter(HomeActivity.this, messages);
					gv_pro.setAdapter(itemAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
