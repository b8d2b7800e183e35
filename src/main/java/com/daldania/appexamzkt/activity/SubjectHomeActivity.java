/*
 * Runs the subject home screen. It shows the current course and its chapter count from
 * AppSession.custom, fills a menu grid, and starts background queries for the courses of the
 * user's major, a customer-service QQ number and the latest three bulletins. Each query is a
 * BaseAsyncTask subclass whose handler(String) parses the reply with GsonUtils and updates views
 * or session state. Picking a course goes through SelectDialog, which posts KC_FLAG to the handler
 * field. The handler then reads the chosen option from AppSession.singleBean, copies it into
 * AppSession.custom and passes it to resetCustom. The camera result in onActivityResult uploads
 * the photo through ComFaceTask.
 */
package com.daldania.appexamzkt.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.MessageSubAdapter;
import com.daldania.appexamzkt.adapter.SubjectMenuAdapter;
import com.daldania.appexamzkt.bean.CustomEntity;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.ImageUtil;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.dialog.SelectDialog;
import com.daldania.component.vo.SingleSelectOptionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectHomeActivity extends BaseActivity {
	
	//定义设置参数的编号
	public final static int ZY_FLAG=9990001;
	public final static int KC_FLAG=9990002;

	SubjectMenuAdapter adapter;
	MessageSubAdapter mssageAdapter;
	GridView gv_subject_menu;
	
	TextView tv_kcmc;
	TextView ll_xzkc;
	TextView tv_sec_title;

	ImageView iv_kefu;
	
	public List<SingleSelectOptionBean> kcList;
	
	/**
	 * A Handler built without a Looper binds to the creating thread's looper, which is the main
	 * thread here because field initialisers run during activity construction. Because of this,
	 * the UI updates below are made on the main thread.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Replaces the major in AppSession.custom and swaps kcList for that major's course
            // list, so the course picker offers only courses of the new major.
            case ZY_FLAG:
            	
            	AppSession.singleBean.getValue();
            	
            	kcList = AppSession.singleBean.getClist(); 
            	
            	CustomEntity custom = AppSession.custom;
            	custom.setZybh(AppSession.singleBean.getKey());
            	custom.setZymc(AppSession.singleBean.getValue());
            	
            	// A failure in resetCustom is only logged, so the course list is still rebound
            	// afterwards.
            	try {
					resetCustom(custom);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
				// With no courses, only a toast is shown, and any earlier click listener on
				// ll_xzkc keeps its old list reference.
				if(kcList == null || kcList.size() == 0){
        			ToastUtils.show("您选择的专业下没有对应的课程");
            	}else{
            		ll_xzkc.setOnClickListener(new View.OnClickListener() {
        	          
        	            @Override
        	            public void onClick(View v) {
        	            	SelectDialog.Builder builder = new SelectDialog.Builder(SubjectHomeActivity.this);
        	    			builder.setTitle("请选择课程");
        	    			builder.setOptionList(kcList);
        	    			builder.setHandler(handler).setHandlerCode(KC_FLAG);
        	    			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        	    				public void onClick(DialogInterface dialog, int which) {
        	    					dialog.dismiss();
        	    				}});
        	    			builder.create().show();
        	            }
        	        });
            	}
            	
            	break;
            case KC_FLAG:
            	CustomEntity custom2 = AppSession.custom;
            	custom2.setKcbh(AppSession.singleBean.getKey());
            	custom2.setKcmc(AppSession.singleBean.getValue());
            	tv_kcmc.setText(AppSession.singleBean.getValue());
            	
            	// The chosen course's JSON row is cached under "selectSub" so other screens in the
            	// session can reach it.
            	AppSession.selectedMap.put("selectSub", AppSession.singleBean.getObj());
            	
				try {
					// "zjs" comes from the course query's s.zjs column. If it is missing, getInt
					// throws, which skips both the chapter title and resetCustom.
					int snum = AppSession.singleBean.getObj().getInt("zjs");
					custom2.setZnum(snum);
					tv_sec_title.setText("本课程共"+AppSession.custom.getZnum()+"章");
					resetCustom(custom2);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
            	break;
            default:
            	break;
            }
        };
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_home);  
		loadBottom(1);
		
		ImageView return_button = (ImageView)findViewById(R.id.return_button);
		return_button.setImageResource(R.drawable.icon_message);
		back = false;//重置返回操作
		return_button.setOnClickListener(new MenuClickListener("message_list", "消息列表", this));
		
		//加载宫格列表菜单  	
		gv_subject_menu = (GridView) findViewById(R.id.gv_subject_menu);
		adapter = new SubjectMenuAdapter(this);
		gv_subject_menu.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		tv_kcmc = (TextView) findViewById(R.id.tv_kcmc);
		ll_xzkc = (TextView) findViewById(R.id.ll_xzkc);
		tv_sec_title = (TextView) findViewById(R.id.tv_sec_title);
		
		// Restores the last chosen course name and chapter count right away, before any query
		// returns.
		if(StringUtils.isNotEmpty(AppSession.custom.getKcbh())){
			tv_kcmc.setText(AppSession.custom.getKcmc());
			tv_sec_title.setText("本课程共"+AppSession.custom.getZnum()+"章");
		}
	
		//客服信息
		iv_kefu=(ImageView)findViewById(R.id.iv_kefu);
		// bringToFront raises the service icon above its sibling views in the same parent.
		iv_kefu.bringToFront();
		
		//查询对应的课程信息
		query4ZyAndKc();
		
		//初始化微信
    	initWxApi();
    	
    	//加载客服qq信息
		queryForKefu();
		
		//加载通知公告
		queryMessageList();
		
	}
	
	/**
	 * The reply must contain exactly one row, as checked in KeFuQqTask; otherwise the icon gets no
	 * click action.
	 */
	public void queryForKefu(){
		KeFuQqTask task = new KeFuQqTask();
		task.method = HttpRequest.HttpMethod.POST;
		task.url = "appController.do?commonSql";
		task.islist = true;
		task.usesql = true;
		task.sql =  " select typename from t_s_type where typecode = 'KEFU_QQ' " ;
		task.execute();
	}
	
	/**
	 * 查询消息列表
	 */
	public void queryMessageList(){
		MessageListTask llist = new MessageListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// Pinned rows come first (zd ascending), then the newest by bulltime; only the first three
		// rows are returned.
		llist.sql =    "   select id , title , date_format(bulltime , '%Y-%m-%d') as bulltime from app_bulletin  order by  zd asc ,  bulltime desc  limit 0 , 3 " ;
		llist.execute();
	}
	
	public void query4ZyAndKc(){
		ZyListTask llist = new ZyListTask();
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;
		llist.usesql = true;
		// Returns one row per course linked to the major bound to the placeholder. snum counts the
		// course's chapters whose zbh contains none of the three excluded patterns, and because of
		// the inner join a course with no such chapter is left out entirely.
		llist.sql =    "   select s.bh , s.mc , date_format(st , '%Y-%m-%d') as st , date_format(et , '%Y-%m-%d') as et , ztbl , ctbl , lxbl , mkbl , snum , s.zjs from app_subject s , app_pro_subject ps , (select kcbh , count(1) snum from app_chapter where (zbh not like '%9998%' and zbh not like '%9997%' and zbh not like '%9999%') group by kcbh) t 	where s.bh = t.kcbh and s.bh = ps.KCBH and ps.zybh = ? order by bh asc " ;
		llist.sqlParams = new Object[] { AppSession.custom.getZy() };
		llist.execute();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// reLogin runs every time the screen comes back to the foreground, not only on first
		// creation.
		reLogin();
	
	}
	
	class MessageListTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					ListView lv = (ListView) findViewById(R.id.message_list);
					lv.setOnScrollListener(new PageScrollListener(SubjectHomeActivity.this,lv));
					AppSession.maxrow = bean.getMaxrow();

					// The adapter is created only on the first reply; later replies do not change
					// the list shown.
					if(mssageAdapter == null){
						mssageAdapter = new MessageSubAdapter(SubjectHomeActivity.this, messages);
						lv.setAdapter(mssageAdapter);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class ZyListTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					// kcList is replaced before the emptiness check, so an empty reply leaves an
					// empty list and shows the toast.
					kcList = new ArrayList<SingleSelectOptionBean>();
					if(messages == null || messages.length() == 0){
						ToastUtils.show("您还没有选择学习的专业和课程");
					}else{
						//查询对应的课程
						for(int i=0;i<messages.length();i++){
							JSONObject obj = messages.getJSONObject(i);
							String kcbh = obj.getString("bh");
							String kcmc = obj.getString("mc");
							kcList.add(new SingleSelectOptionBean(kcbh, kcmc, obj));
							// Re-caches the row of the previously chosen course, so "selectSub"
							// holds the freshly loaded data.
							if(kcbh.equals(AppSession.custom.getKcbh())){
								AppSession.selectedMap.put("selectSub", obj);
							}
						}
						
						ll_xzkc.setOnClickListener(new View.OnClickListener() {
				          
				            @Override
				            public void onClick(View v) {
				            	SelectDialog.Builder builder = new SelectDialog.Builder(SubjectHomeActivity.this);
				    			builder.setTitle("请选择课程");
				    			builder.setOptionList(kcList);
				    			builder.setHandler(handler).setHandlerCode(KC_FLAG);
				    			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				    				public void onClick(DialogInterface dialog, int which) {
				    					dialog.dismiss();
				    				}});
				    			builder.create().show();
				            }
				        });
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class KeFuQqTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray types = new JSONArray(bean.getBody());
					// With zero rows or more than one, no QQ number is stored and the icon gets no
					// click action.
					if(types != null && types.length() == 1){
						final String qq = types.getJSONObject(0).getString("typename");
						AppSession.qq = qq;
						//设置客服图片的点击事件，点击后重定向到QQ聊天界面
						iv_kefu.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
	                            try {
	                            	// If no installed app handles the mqqwpa scheme,
	                            	// ActivityNotFoundException is caught and a toast is shown
	                            	// instead.
	                            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));  
	                            } catch (ActivityNotFoundException e) {
	                            	ToastUtils.show("未安装QQ，无法打开在线服务");
	                            }
				            }
				        });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
        	// Request code 1 is the camera capture. Its thumbnail Bitmap arrives in the "data"
        	// extra, is saved to storage, and is uploaded as file field "grtx" along with the
        	// user's "zh".
        	case 1://拍照完成回调
                // A cancelled capture returns a different code, so nothing is uploaded.
                if (resultCode == RESULT_OK) {
                    //获取缩略图信息
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    //将缩略图保存到内存卡
                    String path = ImageUtil.saveBitmap(SubjectHomeActivity.this, bm); 
                    
                    Map<String,Object> fparam = new HashMap<String,Object>();
        			fparam.put("zh", AppSession.custom.getZh());
        			
        			Map<String,List<File>> fileparam= new HashMap<String,List<File>>();
                    
                    List<File> flist = new ArrayList<File>();
                    flist.add(new File(path));
                    
                    fileparam.put("grtx", flist);
                    
                    ComFaceTask task = new ComFaceTask();
        			task.url = "appController.do?comFace";
        			task.method = HttpRequest.HttpMethod.POST;
        			task.fparams = fparam;
        			task.fileParams = fileparam;
        			task.execute();
                }
                break;

        	default:
            break;
        }
		
	}
	
	/**
	 * 头像修改更新
	 *
	 */
	class ComFaceTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {

			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// A non-empty body is shown as a message; an empty body counts as success and opens
			// ExamListActivity.
			if(StringUtils.isNotEmpty(bean.getBody())){
				ToastUtils.show(bean.getBody());
			}else{
				Intent intent = new Intent(SubjectHomeActivity.this, ExamListActivity.class);
				startActivity4Amin(intent);
			}
		}
	}
	
}
