/*
 * Shows a fixed menu of nine course functions, each a map holding an "id" key, a display "name"
 * and an Integer drawable "resid", built once in the constructor in display order. getView binds
 * the title and icon to a recycled or inflated row and attaches a click handler. The "icon_xx_4"
 * entry runs an asynchronous POST query for the current course's exam papers. When that query
 * returns rows, its handler stores the first paper in AppSession and opens it through BuildPaper.
 * Every other entry hands its id and title to MenuClickListener.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BuildPaper;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.MenuClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectMenuAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so every constructor call overwrites it and all instances of this adapter share the
	 * inflater from the most recently built one.
	 */
	private static LayoutInflater inflater = null;

	public DowdloadImage imageLoader;
	/**
	 * List order is display order. The "id" string is both the key passed to MenuClickListener and
	 * the value getView tests to pick the special click path.
	 */
	public List<Map<String, Object>> datalist;

	public SubjectMenuAdapter(Activity a) {

		activity = a;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new DowdloadImage(a.getApplicationContext());
		datalist = new ArrayList<Map<String, Object>>();

		// A new map is created for each entry because the variable is reassigned. Reusing one map
		// would leave every list slot pointing at the same object, so all nine rows would show the
		// last entry.
		Map<String, Object> data = new HashMap<String, Object>();

		data.put("id", "icon_xx_1");
		data.put("name", "视频教程");
		data.put("resid", R.drawable.icon_xx_1);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_2");
		data.put("name", "习题精练");
		data.put("resid", R.drawable.icon_xx_2);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_3");
		data.put("name", "历年真题");
		data.put("resid", R.drawable.icon_xx_3);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_4");
		data.put("name", "模拟考试");
		data.put("resid", R.drawable.icon_xx_4);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_5");
		data.put("name", "过程考核");
		data.put("resid", R.drawable.icon_xx_5);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_6");
		data.put("name", "错题练习");
		data.put("resid", R.drawable.icon_xx_6);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_7");
		data.put("name", "我的收藏");
		data.put("resid", R.drawable.icon_xx_7);

		datalist.add(data);

		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_8");
		data.put("name", "预测得分");
		data.put("resid", R.drawable.icon_xx_8);

		datalist.add(data);
		
		data = new HashMap<String, Object>();
		data.put("id", "icon_xx_9");
		data.put("name", "在线服务");
		data.put("resid", R.drawable.icon_xx_9);

		datalist.add(data);

	}

	/**
	 * Always nine, since entries are added only in the constructor.
	 */
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Returns the position rather than the entry map, so callers that need the data read datalist
	 * directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps its old listener until it is replaced below, so a listener is set
		// on every bind in both branches.
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_xx_menu, null);
		try {
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
			ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);

			Map<String, Object> data = datalist.get(position);

			// These casts match the value types put in the constructor. A mismatch would throw
			// ClassCastException, which the catch below swallows, leaving the row with whatever a
			// recycled view last showed.
			String title = (String) data.get("name");
			Integer resid = (Integer) data.get("resid");
			String id = (String) data.get("id");
			tv_title.setText(title);
			iv_info.setImageResource(resid);
			if("icon_xx_4".equals(id)){
				vi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MnksTask llist = new MnksTask();
						llist.method=HttpRequest.HttpMethod.POST;
						llist.url="appController.do?commonSql";
						llist.islist=true;
						llist.usesql=true;
						
						// These session values are set before the query runs, so they are already
						// in place when the handler builds the paper.
						AppSession.examMode = true;
						AppSession.htpf="0";
						AppSession.xxmk = "模拟考试";
						// The three placeholders bind in order to the student's zh for the
						// per-paper score count (testnum), then kcbh for kcbm, then kcbh again for
						// the jbh concat. Rows are sorted by lx then sxh, and the handler uses
						// only the first.
						llist.sql="  select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?) testnum from exam_paper t where kcbm = ? and status = '1' and jbh = concat(?, '99979999') order by lx asc , sxh asc ";
						llist.sqlParams = new Object[] { AppSession.custom.getZh(), AppSession.custom.getKcbh(), AppSession.custom.getKcbh() };
						llist.execute();
						
					}
				});
			}else{
				vi.setOnClickListener(new MenuClickListener(id, title,
						activity));
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;

	}
	
	/**
	 * Runs the mock-exam query configured in the click handler above. handler receives the raw
	 * response text.
	 */
	class MnksTask extends BaseAsyncTask{

		@Override
		protected void handler(String result) {
			// The body is expected to be JSON array text of paper rows with an "ID" column.
			CommunBean bean=GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONArray messages = new JSONArray(bean.getBody());
					// Only row 0 is used, so the sort order in the SQL decides which paper opens.
					if (messages != null && messages.length() >= 1) {
						JSONObject obj= messages.getJSONObject(0);
						// All session fields are assigned before BuildPaper is constructed and
						// asked to list questions.
						AppSession.formid=obj.getString("ID");
						AppSession.examType="mnks";
						AppSession.formobj=obj;
						AppSession.isview = false;
						BuildPaper paper = new BuildPaper(activity);
						paper.listQuestionAndInExam();
						
					} else {
						ToastUtils.show("该课程未设置模拟考试！");
					}
				} catch (Exception e) {
					// A JSON parse failure is only logged, so the user sees no message in that
					// case.
					e.printStackTrace();
				}
			}else{
				// An empty body gives the same message as an empty result array.
				ToastUtils.show("该课程未设置模拟考试！");
			}
		}
		
	}

}
