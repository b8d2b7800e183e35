/*
 * Lists exams from a JSON array, showing each one's "NAME", its "EXAM_TIME" in minutes and its
 * "testnum" count. A tap goes through ExamClickListener, which can refuse another attempt. If not
 * refused, it writes the chosen exam into static AppSession fields and then builds a BuildPaper
 * and calls listQuestionAndInExam. All the session fields are set before that call.
 */
package com.daldania.appexamzkt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldania.appexamzkt.BuildPaper;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.util.DataUtils;
import com.daldania.appexamzkt.util.ToastUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamAdapter extends BaseAdapter{
	
    private Activity activity;  
    public JSONArray array; 
	private static LayoutInflater inflater=null;  

	public ExamAdapter(Activity activity,JSONArray array) 
	{
		this.activity = activity;  
		this.array=array; 
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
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
		 
        View vi=convertView;  
        if(convertView==null)  
            vi = inflater.inflate(R.layout.item_exam, null); 
 
        try{
        	JSONObject obj = array.getJSONObject(position);
        	
        	TextView tv_title = (TextView) vi.findViewById(R.id.tv_title);
        	TextView tv_time = (TextView) vi.findViewById(R.id.tv_time);
        	TextView tv_exam_time = (TextView) vi.findViewById(R.id.tv_exam_time);
        	
        	// getInt throws if "testnum" is missing or not numeric. The rest of the row setup,
        	// including the click listener, is then skipped.
        	int testnum = obj.getInt("testnum");
        	String  title = obj.getString("NAME");
        	String  time = obj.getString("EXAM_TIME");
        	tv_title.setText(title);
        	tv_time.setText("考试时间：" + time + "分钟");
        	tv_exam_time.setText("已考次数：" + testnum + "次");
        	//在线考试点击事件
        	vi.setOnClickListener(new ExamClickListener(obj.getString("ID"), obj));
        } catch(Exception ex){
    		ex.printStackTrace();
    	}
        return vi;
	}
	
	/**
	 * Keeps the exam's "ID" and the whole JSON object so that a tap can publish both to
	 * AppSession.
	 */
	class ExamClickListener implements View.OnClickListener{
		String pid;
		JSONObject obj;
		public ExamClickListener(String pid,JSONObject obj) {
			this.pid = pid;
			this.obj = obj;
		}

		@Override
		public void onClick(View v) {
			
			// When AppSession.htpf is "1", an exam with testnum of 1 or more is blocked with a
			// toast. With testnum 0, or any other htpf value, the exam starts. If reading testnum
			// fails, the error is printed and the exam still starts.
			if ("1".equals(AppSession.htpf)){
				try{
					if (obj.getInt("testnum") >= 1){
		        		ToastUtils.show("只能参加一次考核");
		        		return;
		        	}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
			AppSession.formid = pid;
			AppSession.examType = "mnks";
			AppSession.formobj = obj;
			
			// kssj keeps the start time as formatted text and kssjDate as a Date. They come from
			// two separate new Date() calls, so they can differ by a few milliseconds.
			AppSession.kssj = DataUtils.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
			AppSession.kssjDate = new Date();
			
			// isview is reset to false on every start, so a value left over from an earlier flow
			// does not carry into this attempt.
			AppSession.isview = false;
			
			// Runs only after formid, examType, formobj, kssj, kssjDate and isview have all been
			// written above.
			BuildPaper paper = new BuildPaper(activity);
			paper.listQuestionAndInExam();
		}

	} 

}
