/*
 * Shows a predicted exam score for the student's current course, taken from
 * AppSession.custom.getKcbh(), together with its four component scores. When a course is set,
 * resetScore posts the course and the account to the server. ScoreTask's handler then fills in the
 * total, the three practice ratios, the mock-exam average and a formula text built from the weight
 * percentages returned.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.communication.CommunBean;
import com.daldania.appexamzkt.listener.CloseSelfClickListener;
import com.daldania.appexamzkt.session.AppSession;
import com.daldania.appexamzkt.task.BaseAsyncTask;
import com.daldania.appexamzkt.util.GsonUtils;
import com.daldania.appexamzkt.util.NumberUtil;
import com.daldania.appexamzkt.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectYuceActivity extends BaseActivity {

	TextView tv_ln,tv_xt,tv_ct,tv_zf,tv_mn,tv_desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_yuce);
		
		setHeadTitle("预测得分");
		
		ImageView return_button = (ImageView)findViewById(R.id.return_button);
		
		return_button.setOnClickListener(new CloseSelfClickListener(this));
		
		tv_zf = (TextView)findViewById(R.id.tv_zf);
		tv_xt = (TextView)findViewById(R.id.tv_xt);
		tv_ln = (TextView)findViewById(R.id.tv_ln);
		tv_ct = (TextView)findViewById(R.id.tv_ct);
		tv_mn = (TextView)findViewById(R.id.tv_mn);
		tv_desc = (TextView)findViewById(R.id.tv_desc);
		
		resetScore();
	}
	
	public void resetScore(){
		// With no course set, no request is made and the views keep their layout defaults.
		if(!StringUtils.isEmpty(AppSession.custom.getKcbh())){
			Map<String,Object> param = new HashMap<String,Object>();
			
			param.put("kcbh", AppSession.custom.getKcbh());
			param.put("zh", AppSession.custom.getZh());
			
			ScoreTask task = new ScoreTask();
			task.url = "appController.do?comSubjectScore";
			task.method = HttpRequest.HttpMethod.POST;
			task.fparams = param;
			task.execute();
		}
	}
	
	class ScoreTask extends BaseAsyncTask{
		@Override
		protected void handler(String result) {
			CommunBean bean = GsonUtils.parseJsonRoot(result);
			if(StringUtils.isNotEmpty(bean.getBody())){
				try {
					JSONObject scoreObj = new JSONObject(bean.getBody());
					
					double allscore = scoreObj.getDouble("allscore");
					
					// The total is taken as the server sends it; it is not computed from the
					// components shown below.
					tv_zf.setText(NumberUtil.formatNumber(allscore));
					
					int ztsl = scoreObj.getInt("ztsl");
					
					int lxsl = scoreObj.getInt("lxsl");
					
					int cts = scoreObj.getInt("cts");
					
					int lxsl_zw = scoreObj.getInt("lxsl_zw");
					
					int cts_zw = scoreObj.getInt("cts_zw");
					
					int ztsl_zw = scoreObj.getInt("ztsl_zw");
					
					double df1 = scoreObj.getDouble("df1");
					
					double df2 = scoreObj.getDouble("df2");
					
					String ztbl = scoreObj.getString("ztbl");
					
					String ctbl = scoreObj.getString("ctbl");
					
					String lxbl = scoreObj.getString("lxbl");
					
					String mkbl = scoreObj.getString("mkbl");
					
					// The four weight percentages come back as strings and are inserted into the
					// formula text as they are.
					String s = "预测得分：“已掌握习题”通过题数/总题数*"+lxbl+"%+“已掌握历年真题”通过题数/总题数*"+ztbl+"%+“已消灭错题”通过题数/总错题数*"+ctbl+"%+最近两次模拟考试成绩*"+mkbl+"%";
					
					tv_desc.setText(s);
					
					// Each ratio is mastered over total times 100, cut to a whole number by
					// intValue: 30 of 40 gives 75, and 2 of 3 gives 66.67, shown as 66. When the
					// total is zero, the past-paper and wrong-question ratios count as 100, while
					// the exercise ratio counts as 0.
					Float ztdf = (ztsl == 0 ? 100f : 100f*ztsl_zw/(float)ztsl)/(float)1;
					
					Float ctdf = (cts == 0 ? 100f : 100f*cts_zw/(float)cts)/(float)1;
					
					Float lxdf = (lxsl == 0 ? 0f : 100f*lxsl_zw/(float)lxsl)/(float)1;
					
					tv_xt.setText(lxdf.intValue()+"");
					
					tv_ln.setText(ztdf.intValue()+"");
					
					tv_ct.setText(ctdf.intValue()+"");
					
					// The mean of the two mock scores, such as 80 and 91, is 85.5, which intValue
					// shows as 85.
					Double mndf = (df1+df2)/2.0d;
					
					tv_mn.setText(mndf.intValue()+"");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
