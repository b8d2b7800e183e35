/*
 * Shows a score passed in the "score" intent extra, picks a background by score band, and closes
 * itself after a fixed delay.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;

public class ExamResultActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before the screen closes itself.
	 */
	private int WAITTIME = 5000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_exam_result);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.exam_result_layout);
		// A missing extra gives 0.0, which is displayed as "0".
		Double score = getIntent().getDoubleExtra("score", 0.00);

		final TextView view = (TextView) findViewById(R.id.score_label);

		// Drops only a trailing ".0": 85.0 is shown as "85", while 85.5 stays "85.5".
		String scoreStr = (score + "").replaceAll("\\.0$", "");
		view.setText(scoreStr);
		
		// Score bands: below 60, from 60 to below 80, and 80 or more.
		if(score < 60) {//不及格
			layout.setBackgroundResource(R.drawable.xuezha);
		} else if(score < 80) {//良好
			layout.setBackgroundResource(R.drawable.xueba);
		} else {//优秀
			layout.setBackgroundResource(R.drawable.xueshen);
		}
		
		// The Handler is bound to the main thread's looper, so finish runs there after the delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, WAITTIME);
	}
	
}
