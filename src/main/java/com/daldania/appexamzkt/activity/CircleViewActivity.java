/*
 * Shows one exam-circle post, read from AppSession.selectedMap under "selectedCircle", with a
 * paged list of its replies below it. onCreate fills the header views, gives the post's author a
 * delete action, and posts addCircleNum for the post's id. onResume then calls requery, which
 * resets the paging fields shared through AppSession and calls query for the first page.
 * CircleViewListTask parses each page and either creates CircleViewListAdapter or appends to that
 * adapter's array, so a null itemAdapter is what marks a fresh load.
 */
package com.daldania.appexamzkt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.ApplyIdClickListener;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.task.CommitAyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.SystemUtils;
import com.daldania.appexamzkt.util.ui.ViewUtils;
import com.daldania.component.adapter.SelectorPicAdapter;
import com.daldania.component.dialog.CustomDialog;
import com.daldania.component.listview.HeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleViewActivity extends BaseActivity {

	CircleViewListAdapter itemAdapter;
	HeightListView circle_view_list ; 	
	TextView tv_title  ; 
	TextView tv_desc ;
	TextView tv_nr ; 
	TextView tv_hf ; 
	
	GridView gv_zt_tp ; 
	SelectorPicAdapter ap_zt_tp  ;
	
	/**
	 * Passed as the tag to every SelectorPicAdapter built here, both for the post's images and for
	 * each reply's images.
	 */
	String CIRCLE_VIEW_FLAG = "CIRCLE_VIEW_FLAG"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_view);
		
		setHeadTitle("考友圈");
		setReturnToClose();
		
		circle_view_list = (HeightListView) findViewById(R.id.circle_view_list);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_nr = (TextView) findViewById(R.id.tv_nr);
		tv_hf = (TextView) findViewById(R.id.tv_hf);
		gv_zt_tp = (GridView) findViewById(R.id.gv_zt_tp); 
		
		JSONObject selectedCircle = AppSession.selectedMap.get("selectedCircle") ; 
		// Every field is read before any view is set, so a null selectedCircle or a missing key
		// throws into the catch below. The delete action, the texts, the images, the addCircleNum
		// request and the reply click are then all left unset.
		try {
			String id = selectedCircle.getString("ID") ;
			String tp = selectedCircle.getString("TP") ;
			String title = selectedCircle.getString("BT") ;
			String nr = selectedCircle.getString("NR") ;
			int htcs = selectedCircle.getInt("HTCS") ;
			int ydcs = selectedCircle.getInt("YDCS") ;
			String zz = selectedCircle.getString("FTRY") ;
			String zzid = selectedCircle.getString("FTRYID") ;
			
			// Only the post's author gets the delete action in the title bar, matched by comparing
			// the session user's zh with FTRYID.
			if(AppSession.custom.getZh().equals(zzid)){
				//删除  
				setRightText("删除", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) { 
						// Deletion is confirmed through a dialog first; cancelling only dismisses
						// it.
						CustomDialog.Builder builder = new CustomDialog.Builder(CircleViewActivity.this);
						builder.setMessage("请确定删除记录吗？");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss(); 
								Map<String,Object> fparams = new HashMap<String,Object>() ;
							    fparams.put("id", id) ;  
								CommitAyncTask task = new CommitAyncTask()  ; 
								task.url = "appController.do?delCircle";
								task.activity = CircleViewActivity.this ;
								// back is set on the delete task only, not on the view-count task
								// below.
								task.back = true;  
								task.method = HttpRequest.HttpMethod.POST;
								task.fparams = fparams ; 
								task.execute();
								
							}
						});
						builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss(); 
							}
						});
						builder.create().show();
						
					}
				});	
			}
			
			tv_title.setText(title);
			tv_desc.setText("作者："+zz + "    阅读："+ydcs+"    回帖："+htcs);
			tv_nr.setText(nr);
			
			circle_view_list = (HeightListView) findViewById(R.id.circle_view_list);
			
			// TP holds comma-separated image names, and each becomes a URL by prefixing
			// CommunicationUtil.SUFFIX_URL. An empty TP hides the grid instead.
			if(StringUtils.isNotEmpty(tp)){
				gv_zt_tp.setVisibility(View.VISIBLE);
				ap_zt_tp = new SelectorPicAdapter(this,SystemUtils.getImageLoader(this),9,CIRCLE_VIEW_FLAG,false,true);
				gv_zt_tp.setAdapter(ap_zt_tp);
				String[] ps = tp.split(",") ;
				List<String> ts = new ArrayList<String>() ; 
				for(String p:ps){
					ts.add(CommunicationUtil.SUFFIX_URL + p) ; 
				}
				ap_zt_tp.addData(ts.toArray(new String[]{}));
				// The grid is sized to whole rows of three: 4 images give ceil(4/3.0) = 2 rows,
				// and 9 images give 3.
				Double d = Math.ceil(ts.size()/3.0) ;
				ViewUtils.setGridViewHeightByChildren(gv_zt_tp,d.intValue()) ;
			}else{
				gv_zt_tp.setVisibility(View.GONE) ;
			} 
			
			// Runs on every onCreate, so each opening of this screen posts one addCircleNum
			// request for this id.
			Map<String,Object> param = new HashMap<String,Object>(); 
			param.put("id", id) ;
			CommitAyncTask task = new CommitAyncTask()  ; 
			task.url = "appController.do?addCircleNum" ;
			task.method = HttpRequest.HttpMethod.POST ; 
			task.fparams = param ; 
			task.execute() ; 
			
			// The reply button passes this post's id on to the add_circle_hf screen.
			tv_hf.setOnClickListener(new ApplyIdClickListener("add_circle_hf", "考友圈", this, id));
			
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}
	
	/**
	 * Clearing itemAdapter makes the next handler call build a new adapter instead of appending to
	 * the old one, so the list restarts at the first reply.
	 */
	public void requery(){ 
	     
		if(itemAdapter!=null){ 
			itemAdapter = null ; 
			circle_view_list.removeAllViewsInLayout();
		}
		
		 // Resets the paging state shared through AppSession to start row 0, page size 10 and max
		 // row 0, so the first query asks for limit 0 , 10.
		 AppSession.startrow = 0 ;
		 AppSession.pagenum = 10 ;
		 AppSession.maxrow = 0 ; 
		 query(AppSession.startrow,AppSession.pagenum) ;  
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, and not only in onCreate, shows replies added while the user
		// was on another screen.
		requery() ; 
	}

	@Override
	public void query(int startrow,int pagenum) { 
		CircleViewListTask llist = new CircleViewListTask(); 
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;     
		llist.usesql = true; 
		// Selects the circle rows with zt 1, sfzt 0 and ztid equal to AppSession.applyid, oldest
		// first. startrow and pagenum become the limit offset and count, so startrow 10 with
		// pagenum 10 returns the 11th to 20th rows.
		llist.sql= "  select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '0' and ztid = ?  order by ftsj asc  limit "+startrow+" , " + pagenum;
		llist.sqlParams = new Object[] { AppSession.applyid };
		llist.execute();
	}
	
	/**
	 * Each JSON object in array becomes one reply row. getItem and getItemId both return the
	 * position, not the object.
	 */
	public class CircleViewListAdapter extends BaseAdapter {
		 
		private LayoutInflater inflater = null;
		private Activity activity ; 
		public JSONArray array;  
		public DowdloadImage imageLoader;
		public CircleViewListAdapter(Activity activity, JSONArray array) {
			this.activity = activity;   
			this.array = array;
			inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new DowdloadImage(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			return array.length();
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
			if (convertView == null) {
				// Recycled rows are reused, so every field below is set again on each call.
				vi = inflater.inflate(R.layout.item_circle_hf, null);
			} 
			try { 
			   JSONObject obj = array.getJSONObject(position) ; 
			   GridView gv = (GridView) vi.findViewById(R.id.gv_tp);
			   TextView tv_title = (TextView)vi.findViewById(R.id.tv_title);
			   TextView tv_zz = (TextView)vi.findViewById(R.id.tv_zz);
			   
			   String tp = obj.getString("TP") ;
			   String nr = obj.getString("NR") ;
			   String htsj = obj.getString("htsj") ;
			   String zz = obj.getString("FTRY") ;
			    
			   // The floor number is position + 1, so the first reply shows 1楼. Later pages are
			   // appended to the same array, so the numbering keeps counting across pages.
			   tv_zz.setText((position+1) +"楼    "+ zz +"    "+htsj) ;
			   tv_title.setText(nr) ; 
			   
			   if(StringUtils.isNotEmpty(tp)){
					gv.setVisibility(View.VISIBLE);
					// A new image adapter is built on each getView call, with the same settings
					// and the same three-per-row sizing as the post's own grid.
					SelectorPicAdapter ap = new SelectorPicAdapter(CircleViewActivity.this,SystemUtils.getImageLoader(CircleViewActivity.this),9,CIRCLE_VIEW_FLAG,false,true);
					gv.setAdapter(ap);
					String[] ps = tp.split(",") ;
					List<String> ts = new ArrayList<String>() ; 
					for(String p:ps){
						ts.add(CommunicationUtil.SUFFIX_URL + p) ; 
					}
					ap.addData(ts.toArray(new String[]{}));
					Double d = Math.ceil(ts.size()/3.0) ;
					ViewUtils.setGridViewHeightByChildren(gv,d.intValue()) ;
				}else{
					gv.setVisibility(View.GONE) ;
				} 
			  
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
	}

	/**
	 * Handles one page of reply rows; an empty body leaves the list as it is.
	 */
	class CircleViewListTask extends BaseAsyncTask { 
		
		
		@Override
		protected void handler(String result) {
			
		    CommunBean bean = GsonUtils.parseJsonRoot(result) ;
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {	 
				    JSONArray messages = new JSONArray(bean.getBody());  
					circle_view_list.setOnScrollListener(new PageScrollListener(CircleViewActivity.this,circle_view_list)); 
					// maxrow is taken from this response and stored in AppSession, alongside
					// startrow and pagenum.
					AppSession.maxrow = bean.getMaxrow() ; 
					if(itemAdapter == null){
						itemAdapter = new CircleViewListAdapter(CircleViewActivity.this ,messages);
						circle_view_list.setAdapter(itemAdapter); 
					}else{  
						// GsonUtils.addAll merges later pages from the raw body into the existing
						// array, and notifyDataSetChanged then redraws the rows.
						itemAdapter.array =  GsonUtils.addAll(itemAdapter.array ,bean.getBody());
						itemAdapter.notifyDataSetChanged();                               
					}  
				} catch (Exception e) {
					e.printStackTrace();
				}  
			} 
		}  
	} 
}
