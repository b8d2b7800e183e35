/*
 * Lists the courses of the student's major for a sign-up, either process assessment ("gckh") or
 * another type treated as practical, and lets the student pick several to pay for together. query
 * builds a SQL request that SubjectSignListTask sends; its handler creates or extends
 * SubjectSignListAdapter. Tapping a row toggles its "selected" flag and updates three shared
 * AppSession fields: comma-terminated ids, comma-terminated names and the running total price. The
 * pay button reads these fields, fills the payment fields and opens CommonToPayActivity.
 * AppSession.payBusiType decides both the fee column shown and the sign-up type queried.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectSignListActivity extends BaseActivity {

	public DowdloadImage imageLoader;
	ListView subject_list;
	SubjectSignListAdapter itemAdapter;
	LinearLayout ll_pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_sign_list);
		
		setHeadTitle(AppSession.menuname);

		setReturnToClose();
		
		subject_list = (ListView)findViewById(R.id.subject_list);
		
		this.imageLoader = new DowdloadImage(getApplicationContext());
		
		// Asks for rows starting at AppSession.startrow, with a page size of 1000.
		query(AppSession.startrow,1000);
		
		// The selection accumulators are cleared each time this screen is created, so choices from
		// an earlier visit do not add to this total.
		AppSession.sids = "";
		AppSession.smcs = "";
		AppSession.sjgs = 0.0;
		
		ll_pay = (LinearLayout)findViewById(R.id.ll_pay);
		
		ll_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// sids is empty when no row is toggled on; removing the last selected id also
				// returns it to "".
				if(StringUtils.isEmpty(AppSession.sids)){
					ToastUtils.show("请选择报名的课程");
				}else{
					
					AppSession.payBusiId = AppSession.sids;
					
					// Only "gckh" is kept as it is; any other type is rewritten to "sjkh" before
					// payment. paymoney is the decimal text of the total, for example "150.0".
					if("gckh".equals(AppSession.payBusiType)){
						AppSession.payBusiType = "gckh";
						AppSession.paymoney = AppSession.sjgs+"";
						AppSession.spmc = "过程考核报名的费用，其中报名的课程有（"+AppSession.smcs+"）。";
					}else{
						AppSession.payBusiType = "sjkh";
						AppSession.paymoney = AppSession.sjgs+"";
						AppSession.spmc = "实践考核报名的费用，其中报名的课程有（"+AppSession.smcs+"）。";
					}
					
					Intent intent = new Intent(SubjectSignListActivity.this,CommonToPayActivity.class);
        		    startActivity4Amin(intent);
				}
			}
		});
	}

	@Override
	public void query(int startrow, int pagenum) {
		SubjectSignListTask llist = new SubjectSignListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		
		// The query returns each course of the major from AppSession.custom.getZy(), ordered by
		// bh, with a null xs given as 0. sfbm is '1' when a sign record exists for this student
		// and this sign-up type. The four ? placeholders are filled in order from sqlParams:
		// account, account, type label, major. startrow and pagenum go into LIMIT as offset and
		// count.
		String sql = 
		"   select id , bh , mc , fm , zxrs , wcrs , js , jsjj , kcbq ,"
	   +"case when xs is null then 0 else xs end xs , kcjj , jsfm , gcksfy , sjfy , case when t.kcbh is not null then '1' else '0' end sfbm  "
	   +"from app_subject s left join (select kcbh from APP_STU_SUBJECT where xh = ?) l "
	   +"on s.bh = l.kcbh  left join ( select kcbh from app_sign_record where xh = ? and bmlx = ?) t on s.bh = t.kcbh "
	   +" where bh in (select s.kcbh from app_pro p , app_pro_subject s  where p.bh = s.zybh and p.bh = ?) order by bh asc"
	   +" limit  "+startrow +" , "+pagenum;
		llist.sql = sql;
		llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getZh(),
				"gckh".equals(AppSession.payBusiType) ? "过程考核报名" : "实践考核报名", AppSession.custom.getZy() };
		llist.execute();
	}

	/**
	 * Backs the list with the JSONArray itself; the task's handler swaps in a longer array when
	 * more rows arrive.
	 */
	public class SubjectSignListAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public JSONArray array;
		public DowdloadImage imageLoader;
		private Activity activity;

		public SubjectSignListAdapter(Activity activity,JSONArray array) {
			this.activity = activity;
			this.array = array;
			inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new DowdloadImage(activity.getApplicationContext());
			
			// Adds "selected":"0" to every row before any view reads it, so the
			// getString("selected") call in getView finds a value.
			for(int i = 0 ; i < array.length() ; i++){
				try {
					array.getJSONObject(i).put("selected", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public int getCount() {
			return array.length();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
             // Row views are reused when one is given, so every view below is reset to show the
             // current row's data.
             if(convertView==null) {
            	vi = inflater.inflate(R.layout.item_subject_sign, null);
             }
             
             try{
                 
                 TextView tv_title = (TextView)vi.findViewById(R.id.tv_title);
                 
                 ImageView iv_info = (ImageView)vi.findViewById(R.id.iv_info);
                 
                 ImageView iv_selected = (ImageView)vi.findViewById(R.id.iv_selected);
                 
                 TextView tv_teacher = (TextView)vi.findViewById(R.id.tv_teacher);
                 
                 TextView tv_bq_1 = (TextView)vi.findViewById(R.id.tv_bq_1);
                 
                 TextView tv_bq_2 = (TextView)vi.findViewById(R.id.tv_bq_2);
                 
                 TextView tv_bq_3 = (TextView)vi.findViewById(R.id.tv_bq_3);
                 
                 TextView tv_xs = (TextView)vi.findViewById(R.id.tv_xs);
                 
                 JSONObject obj = array.getJSONObject(position);
                 
                 final JSONObject obj_ = obj;
                 
                 final String selected = obj.getString("selected");
                 
                 String title = obj.getString("mc");
                 
                 String tp = obj.getString("fm");
                 
                 String js = obj.getString("js");
                 
                 // getDouble throws if a fee is missing or not numeric; the outer catch then
                 // leaves the row partly bound.
                 final Double gcksfy = obj.getDouble("gcksfy");
                 
                 final Double sjfy = obj.getDouble("sjfy");
                 
                 tv_title.setText(title);
                 
                 if(StringUtils.isNotEmpty(js))
                 tv_teacher.setText(js);
                 else
                 tv_teacher.setText("");
                 
                 if("1".equals(selected)){
                     iv_selected.setVisibility(View.VISIBLE);
                 }else{
                	 // INVISIBLE keeps the check mark's space, so the row layout does not shift
                	 // when selection changes.
                	 iv_selected.setVisibility(View.INVISIBLE);
                 }
                 
                 if("gckh".equals(AppSession.payBusiType)){
                	 tv_xs.setText("费用：  "+gcksfy+" 元");
                 }else{
                	 tv_xs.setText("费用：  "+sjfy+" 元");
                 }
                 
                 
                 String kcbq = obj.getString("kcbq");
                 // All three tags are hidden first so a recycled row keeps none of its old tags;
                 // then at most three are shown, so "A,B,C,D" shows A, B and C and drops D.
                 tv_bq_1.setVisibility(View.INVISIBLE);
                 tv_bq_2.setVisibility(View.INVISIBLE);
                 tv_bq_3.setVisibility(View.INVISIBLE);
                 if(StringUtils.isNotEmpty(kcbq)){
                	String[] bqs =  kcbq.split(",");
                	for(int i = 0 ; i < bqs.length ; i++){
                		if(i > 2) break;
                		if(i == 0){
                			tv_bq_1.setVisibility(View.VISIBLE);
                			tv_bq_1.setText(bqs[0]);
                		}
                		if(i == 1){
                			tv_bq_2.setVisibility(View.VISIBLE);
                			tv_bq_2.setText(bqs[1]);
                		}
                		if(i == 2){
                			tv_bq_3.setVisibility(View.VISIBLE);
                			tv_bq_3.setText(bqs[2]);
                		}
                	}
                 }
                 
                 obj.getString("bh");
                 obj.getString("mc");
                 // sfbm comes from the query: "1" means the student has already signed up for this
                 // course and type.
                 final String sfbm = obj.getString("sfbm");
                 
                 if(StringUtils.isNotEmpty(tp)){
                	 iv_info.setVisibility(View.VISIBLE);
                	 tp = CommunicationUtil.SUFFIX_URL + tp;
 					 imageLoader.DisplayImage(tp, iv_info);
 				}else{
 					iv_info.setVisibility(View.INVISIBLE);
 				}
                 
                 vi.setOnClickListener(new View.OnClickListener() {
 						@Override
 						public void onClick(View v) {
 							try {
								// A course that is already registered cannot be selected; the
								// student gets a message instead.
								if("1".equals(sfbm)){
									ToastUtils.show("该课程您已经报名了，请勿重复报名，谢谢！");
								}else{
									// Reads the current flag from the row object, not the value
									// captured when the view was bound.
									String s = obj_.getString("selected");
									
									Double jg = 0.0;
									
									if("gckh".equals(AppSession.payBusiType)){
										jg = gcksfy;
									}else{
										jg = sjfy;
									}
									
									if("1".equals(s)){
										obj_.put("selected", "0");
										// Removal example: with sids "A,B,", removing B prefixes a
										// comma to get ",A,B,", replaces ",B," with "," to get
										// ",A,", then drops the first character, leaving "A,". The
										// leading comma lets the first entry match as well.
										AppSession.sids = (","+AppSession.sids).replace(","+obj_.getString("bh")+",", ",").substring(1);
										AppSession.smcs = (","+AppSession.smcs).replace(","+obj_.getString("mc")+",", ",").substring(1);
										// BigDecimal.valueOf goes through the decimal string form,
										// so adding 0.1 and 0.2 gives 0.3 rather than
										// 0.30000000000000004.
										AppSession.sjgs = BigDecimal.valueOf(AppSession.sjgs).subtract(BigDecimal.valueOf(jg)).doubleValue();
									}else{
										obj_.put("selected", "1");
										// Each added id and name is followed by a comma, which
										// produces the comma-terminated lists the removal step
										// relies on.
										AppSession.sids += obj_.getString("bh")+",";
										AppSession.smcs += obj_.getString("mc")+",";
										AppSession.sjgs = BigDecimal.valueOf(AppSession.sjgs).add(BigDecimal.valueOf(jg)).doubleValue();
									}
									
									// Redraws the list so the check mark is shown or hidden.
									notifyDataSetChanged();
								}
 								
						    } catch (JSONException e) {
							   e.printStackTrace();
						    }
 						}
 					});
 				} catch (Exception e) {
 		           e.printStackTrace();
 				}
 				return vi;
 		}
	}
	
	/**
	 * Parses the response envelope; an empty body leaves the list unchanged.
	 */
	class SubjectSignListTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					
					ListView lv = (ListView)findViewById(R.id.subject_list);
					lv.setOnScrollListener(new PageScrollListener(SubjectSignListActivity.this, lv));
					
					// The total row count from the response is stored in AppSession.maxrow for
					// paging.
					AppSession.maxrow = bean.getMaxrow();
					
					// The first response creates the adapter, which marks every row unselected.
					// Later responses are appended to the existing array through GsonUtils.addAll.
					if(itemAdapter == null){
					itemAdapter = new SubjectSignListAdapter(SubjectSignListActivity.this,messages);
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
