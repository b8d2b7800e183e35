/*
 * Shows the activity_right_access layout only, with no handlers or state, and extends
 * AppCompatActivity rather than BaseActivity.
 */
package com.daldania.appexamzkt.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daldania.appexamzkt.R;

public class RightAccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_access);
    }
}
