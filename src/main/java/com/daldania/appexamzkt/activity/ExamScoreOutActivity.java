/*
 * Shows the score-query menu: it inflates the layout, wires the back control, then gives a grid an
 * ExamScoreMenuAdapter, whose six entries and click routes are fixed in that adapter's
 * constructor.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.daldania.appexamzkt.BaseActivity;
import com.daldania.appexamzkt.R;

public class ExamScoreOutActivity extends BaseActivity {

    GridView gv_exam_score;
    ExamScoreMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_score_out);
        setReturnToClose();

        gv_exam_score = (GridView) findViewById(R.id.gv_exam_score);
        adapter = new ExamScoreMenuAdapter(this);

        gv_exam_score.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
