/*
 * Shows the project stored under "selectPro" in AppSession.selectedMap, with its cover image,
 * header text and a shortened description, and lists its subjects page by page. onCreate fills the
 * header from the project's JSON fields and runs query from AppSession.startrow. Each ProListTask
 * response either creates the list adapter or appends to it. The select button opens the "pro_pay"
 * menu entry for this project.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.SubjectListAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProSubjectListActivity extends BaseActivity{

	ImageView iv_pro_top;
	ListView subject_list;
	TextView tv_mc, tv_src_mc, tv_desc,btn_select_pro ;

	public DowdloadImage imageLoader;
	public JSONObject selectPro;
	
	SubjectListAdapter itemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_subject_list);
		setHeadTitle(AppSession.menuname);
		setReturnToClose();

		iv_pro_top = (ImageView) findViewById(R.id.iv_pro_top);
		subject_list = (ListView) findViewById(R.id.subject_list);
		tv_mc = (TextView) findViewById(R.id.tv_mc);
		tv_src_mc = (TextView) findViewById(R.id.tv_src_mc);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		btn_select_pro = (TextView) findViewById(R.id.btn_select_pro);
		btn_select_pro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payPro();
			}
		});
		
		imageLoader = new DowdloadImage(getApplicationContext());

		try {
			selectPro = AppSession.selectedMap.get("selectPro");
			// getString throws when a field is absent, which skips the header fields after it, but
			// the subject query below still runs.
			String mt = selectPro.getString("fm");
			if (StringUtils.isNotEmpty(mt)) {
				mt = CommunicationUtil.SUFFIX_URL + mt;
				imageLoader.DisplayImage(mt,iv_pro_top);
			}
			tv_mc.setText(selectPro.getString("mc"));
			
			tv_src_mc.setText(selectPro.getString("xllx") + "    共计" + selectPro.getString("snum") + "门课程");
			String jj = selectPro.getString("jj");
			final String alljj = selectPro.getString("jj");
			if (StringUtils.isNotEmpty(jj)) {
				// Texts of 90 or more characters keep only the first 89, so a 120-character text
				// becomes 89 characters plus "..." before the suffix. Tapping shows the full text
				// from alljj in a dialog.
				if (jj.length() >= 90) {
					jj = jj.substring(0, 89) + "...";
				}
				jj += "【查看全文】";
				tv_desc.setText(jj);
				tv_desc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showDialogNoConfirm(ProSubjectListActivity.this,alljj);
					}
				});
			} else {
				tv_desc.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		query(AppSession.startrow,AppSession.pagenum);
	}

	public void payPro(){
		// optString, unlike getString, does not throw when mc is absent.
		new MenuClickListener("pro_pay", selectPro.optString("mc"), this).onClick(btn_select_pro);
	}
	
	public void query(int startrow,int pagenum) {
		ProListTask llist = new ProListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;

		try {
			// The two placeholders are bound in order to AppSession.custom.getZh() and the
			// project's bh. The left join adds xs from the student's rows, with 0 when there is
			// none. startrow and pagenum become the LIMIT offset and count, so 0 and 10 give
			// "limit 0 , 10".
			llist.sql = "   select id , bh , mc , fm , zxrs , wcrs , js , jsjj , kcbq ,case when xs is null then 0 else xs end xs , kcjj , jsfm " 
                    + " from app_subject s left join (select kcbh from APP_STU_SUBJECT where xh = ?) l on s.bh = l.kcbh "
					+ " where bh in (select s.kcbh from app_pro p , app_pro_subject s  where p.bh = s.zybh and p.bh = ?) order by bh asc limit  " + startrow + " , " + pagenum;
			llist.sqlParams = new Object[] { AppSession.custom.getZh(), selectPro.getString("bh") };
		} catch (JSONException e) {
			e.printStackTrace();
		}

		llist.execute();
	}

	class ProListTask extends BaseAsyncTask {
		/**
		 * An empty body changes nothing. The first non-empty page creates the adapter, and later
		 * pages are merged into its array by GsonUtils.addAll and redrawn, so rows build up in
		 * server order. AppSession.maxrow is updated from each response.
		 */
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if (StringUtils.isNotEmpty(bean.getBody())) {
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.subject_list);
					lv.setOnScrollListener(new PageScrollListener(ProSubjectListActivity.this,lv));
					AppSession.maxrow = bean.getMaxrow();
					if(itemAdapter == null){
						itemAdapter = new SubjectListAdapter(ProSubjectListActivity.this, messages);
						lv.setAdapter(itemAdapter);
					}else{
						itemAdapter.array = GsonUtils.addAll(itemAdapter.array, bean.getBody());
						itemAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
