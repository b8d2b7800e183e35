/*
 * Shows a grid of menu entries supplied entirely by ExamPositionMenuAdapter, with a back button in
 * the header.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ExamPositionMenuAdapter;

public class ExamPositionActivity extends BaseActivity {

	GridView gv_exam_position;
	ExamPositionMenuAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_position);
		setReturnToClose();
		
		gv_exam_position = (GridView) findViewById(R.id.gv_exam_position);
		
		adapter = new ExamPositionMenuAdapter(ExamPositionActivity.this);
		gv_exam_position.setAdapter(adapter);
		// Asks the grid to redraw once the adapter is attached.
		adapter.notifyDataSetChanged();

	}

}
