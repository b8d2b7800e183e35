/*
 * Shows the exam sign-up menu in a grid backed by ExamSignMenuAdapter, after inflating the layout
 * and wiring the back control; the adapter is given only this activity as input.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;
import com.daldania.appexamzkt.adapter.ExamSignMenuAdapter;

public class ExamSignActivity extends BaseActivity {

    GridView gv_exam_sign;
    ExamSignMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_sign);
        setReturnToClose();

        gv_exam_sign = (GridView) findViewById(R.id.gv_exam_sign);
        adapter = new ExamSignMenuAdapter(this);

        gv_exam_sign.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
