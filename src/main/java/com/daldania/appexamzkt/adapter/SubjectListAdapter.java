/*
 * Shows courses from a JSONArray with their title, teacher, hours, up to three tags and a cover. A
 * tap opens the course detail through ApplyIdClickListener and passes on the course object.
 * SelectSubjectListener asks for confirmation in a dialog, then POSTs zh and kcbh to
 * appController.do?addStuSubject through SelectSubjectTask. On status 200 the task sets "xz" to
 * "1" on its own course object and rebinds the list. selectObj holds the course confirmed last.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.communication.CommunicationUtil;
import com.daldania.appexamzkt.listener.ApplyIdClickListener;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.DowdloadImage;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.StringUtils;
import com.daldania.appexamzkt.util.ToastUtils;
import com.daldania.component.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListAdapter extends BaseAdapter {

	private Activity activity;
	public JSONArray array;
	public DowdloadImage imageLoader;
	private static LayoutInflater inflater = null;
	/**
	 * Set when the user confirms a choice in the dialog.
	 */
	public JSONObject selectObj;

	public SubjectListAdapter(Activity act, JSONArray array) {
		this.activity = act;
		this.array = array;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new DowdloadImage(activity.getApplicationContext());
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
		if (convertView == null)
			vi = inflater.inflate(R.layout.item_subject_listview, null);

		try {
			TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
			ImageView iv_info = (ImageView) vi.findViewById(R.id.iv_info);
			TextView tv_teacher = (TextView) vi.findViewById(R.id.tv_teacher);
			TextView tv_bq_1 = (TextView) vi.findViewById(R.id.tv_bq_1);
			TextView tv_bq_2 = (TextView) vi.findViewById(R.id.tv_bq_2);
			TextView tv_bq_3 = (TextView) vi.findViewById(R.id.tv_bq_3);
			TextView tv_xs = (TextView) vi.findViewById(R.id.tv_xs);

			JSONObject obj = this.array.getJSONObject(position);
			String title = obj.getString("mc");
			String tp = obj.getString("fm");
			String js = obj.getString("js");
			// getInt returns a primitive that is boxed here, so xs is never null. A missing or
			// non-numeric "xs" throws and is caught below.
			Integer xs = obj.getInt("xs");
			
			tv_title.setText(title);
			if (StringUtils.isNotEmpty(js)) {
				tv_teacher.setText(js);
			}else {
				tv_teacher.setText("");
			}
			if(xs != null && xs >0) {
				tv_xs.setText("共计"+ xs +"个学时");
			}else {
				tv_xs.setText("");
			}

			String kcbq = obj.getString("kcbq");
			// All three tags are hidden first because rows are recycled, and then each index shows
			// its own tag. Example: "a,b,c,d" shows a, b and c, and the loop breaks at d.
			tv_bq_1.setVisibility(View.INVISIBLE);
			tv_bq_2.setVisibility(View.INVISIBLE);
			tv_bq_3.setVisibility(View.INVISIBLE);
			if (StringUtils.isNotEmpty(kcbq)) {
				String[] bqs = kcbq.split(",");
				for (int i = 0; i < bqs.length; i++) {
					if (i <= 2) {
						if (i == 0) {
							tv_bq_1.setVisibility(View.VISIBLE);
							tv_bq_1.setText(bqs[0]);
						}
						if (i == 1) {
							tv_bq_2.setVisibility(View.VISIBLE);
							tv_bq_2.setText(bqs[1]);
						}
						if (i == 2) {
							tv_bq_3.setVisibility(View.VISIBLE);
							tv_bq_3.setText(bqs[2]);
						}
					} else {
						break;
					}
				}
			}

			String kcbh = obj.getString("bh");

			String kcmc = obj.getString("mc");
			if (StringUtils.isNotEmpty(tp)) {
				iv_info.setVisibility(View.VISIBLE);
				tp = CommunicationUtil.SUFFIX_URL + tp;
				imageLoader.DisplayImage(tp, iv_info);
			} else {
				iv_info.setVisibility(View.INVISIBLE);
			}

			// The tap opens "subject_info" with the object's "id" and hands over the whole JSON
			// object.
			vi.setOnClickListener(new ApplyIdClickListener("subject_info", "课程内容",
					activity, obj.getString("id"), "selectSubject", obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * Holds one course's values, so its dialog and its request both refer to that course.
	 */
	class SelectSubjectListener implements View.OnClickListener {
		public String zh;
		public String kcbh;
		public String kcmc;
		public JSONObject obj;

		public SelectSubjectListener(String zh, String kcbh, String kcmc,
				JSONObject obj) {
			this.zh = zh;
			this.kcmc = kcmc;
			this.kcbh = kcbh;
			this.obj = obj;
		}

		@Override
		public void onClick(View v) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					SubjectListAdapter.this.activity);
			String title = "您确定要选择" + this.kcmc + "课程吗？";
			builder.setMessage(title);
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// selectObj keeps the course confirmed last. Each request carries its
							// own course, and its result handler marks that one.
							SubjectListAdapter.this.selectObj = obj;
							sendSelect();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("关闭",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

		/**
		 * The task carries the course object, so the result handler updates the course that was
		 * sent rather than selectObj.
		 */
		public void sendSelect() {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("zh", this.zh);
			param.put("kcbh", this.kcbh);
			SelectSubjectTask task = new SelectSubjectTask();
			task.obj = this.obj;
			task.url = "appController.do?addStuSubject";
			task.method = HttpRequest.HttpMethod.POST;
			task.fparams = param;
			task.execute();
		}
	}

	/**
	 * Handles the reply to one course-selection request and updates only the course object it was
	 * given.
	 */
	class SelectSubjectTask extends BaseAsyncTask {
		JSONObject obj;

		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			// Only status 200 counts as success. This request's course is then flagged "xz" = "1"
			// and the list is rebound.
			if (bean.getStatus() == 200) {
				try {
					obj.put("xz", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SubjectListAdapter.this.notifyDataSetChanged();
				ToastUtils.show("选课成功");
			} else {
				ToastUtils.show("选课失败");
			}
		}
	}
}
