/*
 * Loads the chapters and sections of the course in AppSession.selecttype and shows them as a
 * two-level tree. query sends one SQL request, with no limit clause, that also counts the judge,
 * single-choice and multi-choice questions of each section. SectionListTask groups the rows into
 * chapter headers, each followed by its sections. It then turns that flat list into TreeElement
 * roots with section children for TreeViewAdapter.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.SectionAdapter;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.PageScrollListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.JSONHelper;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.tree.TreeElement;
import com.daldania.component.tree.TreeViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CopyOfSectionActivity extends BaseActivity {
	
	TreeViewAdapter treeApapter ; 
	List<Map<String,String>> dataList ;  
	/**
	 * Static, so the tree built last is shared by every instance of this activity.
	 */
	static ArrayList<TreeElement> mRootList ;
	
	SectionAdapter itemAdapter ;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section);
		
		setHeadTitle(AppSession.menuname);
		setReturnToClose();  
		
		query();	
	}
	
	public void query(){ 
		SectionListTask llist = new SectionListTask(); 
		llist.method = HttpRequest.HttpMethod.POST;
		llist.url = "appController.do?commonSql";
		llist.islist = true;     
		llist.usesql = true; 
		// jnum, snum and mnum count the rows in each question table whose jbh matches the
		// section's xjbh. Rows come back ordered by xjbh, and the grouping below depends on that
		// order.
		llist.sql=" select id , xjbh , xjmc , zbh , zmc , " + 
							" (select count(1) from app_judge where jbh = s.xjbh) as jnum,  " +  
							" (select count(1) from app_single_selector where jbh = s.xjbh) as snum,  " +  
							" (select count(1) from app_multi_selector where jbh = s.xjbh) as mnum " + 
							" from app_section s where kcbh = ? order by xjbh asc  "  ; 
		llist.sqlParams = new Object[] { AppSession.selecttype };
		
		llist.execute();
	} 
	
	class SectionListTask extends BaseAsyncTask { 
		@Override
		protected void handler(String result) {
		    CommunBean bean = GsonUtils.parseJsonRoot(result) ;
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {	 
				    JSONArray messages = new JSONArray(bean.getBody());   
					ListView lv = (ListView) findViewById(R.id.section_list); 
					lv.setOnScrollListener(new PageScrollListener(CopyOfSectionActivity.this,lv)); 
					AppSession.maxrow = bean.getMaxrow() ;   
					
					List<Map<String,String>> list = new ArrayList<Map<String,String>>() ; 
					
					for(int i=0;i<messages.length();i++){ 
					    Map map = JSONHelper.parseJSON2Map(messages.getJSONObject(i)) ;
					    list.add(map) ; 
					} 
					dataList = new ArrayList<Map<String,String>>() ;
					String prezbh = null ; 
					// A chapter header is added whenever zbh differs from the previous row's. Rows
					// with zbh A, A, B give header A, two sections, header B, then one section. A
					// chapter whose sections are not adjacent in xjbh order gets a second header.
					// prezbh starts as null, so the first row always opens a chapter, and a null
					// zbh throws into the catch.
					for(Map<String,String> data : list){
						String zbh = data.get("zbh") ;
						if(zbh.equals(prezbh)){
							
						}else{ 
							Map<String,String> zMap = new HashMap<String,String>() ; 
							zMap.put("type", "z") ;
							zMap.put("zbh", data.get("zbh")) ; 
							zMap.put("zmc", data.get("zmc")) ; 
							dataList.add(zMap) ;
						}
						data.put("type", "j") ;
						dataList.add(data) ;
						prezbh = zbh ;
					}
					
					mRootList = new ArrayList<TreeElement>() ; 
					TreeElement ptreenode = null ;
					int position = 0 ;
					// Headers become root nodes numbered 0, 1, 2 in order. Each section is added
					// under the most recent root, which always exists because the first entry is
					// always a header.
					for (Map<String,String> data : dataList) {  
						if("z".equals(data.get("type"))){
							ptreenode = new TreeElement(data.get("zbh"), data.get("zmc"), data.get("zbh"),false,false,null,position) ;  
							mRootList.add(ptreenode) ;  
							position++ ;
						}else{ 
							ptreenode.addChild(new TreeElement(data.get("xjbh"), data.get("xjmc"), data.get("xjbh"),false,false,null));
						}  
					}
					 
					
					treeApapter = new TreeViewAdapter(CopyOfSectionActivity.this,R.layout.tree_item,mRootList) ;
					lv.setAdapter(treeApapter) ;
					
					treeApapter.notifyDataSetChanged();  
					 
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while parsing or building the tree shows the generic system
					// error toast instead of a list.
					ToastUtils.show(R.string.system_error);
				}  
			} 
		}  
	} 
}
