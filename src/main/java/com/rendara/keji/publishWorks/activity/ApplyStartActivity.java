/*
 * Shows the activity_apply_start screen with an untitled title bar whose only visible control is a
 * back button. init_View looks up two radio buttons and three text views. Clicks on the three text
 * views all go to this activity's onClick, which branches on the view id.
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;

public class ApplyStartActivity extends TitleBarActivity implements View.OnClickListener{

    private TextView tv_start_treatment,tv_apply_start,tv_cancel;
    private RadioButton rb_cover_version,rb_original; //翻唱版和原唱版

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View runs before initTitle. initTitle only touches title-bar members, so the two
        // calls do not depend on each other's results.
        init_View();
        initTitle();
    }

    private void initTitle() {
        setTitle("");
        showLeft(true);
        showRight(false);
        // Back in the title bar closes this screen and returns to whichever activity started it.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void init_View() {
        tv_start_treatment= findViewById(R.id.tv_start_treatment);
        rb_cover_version= findViewById(R.id.rb_cover_version);
        rb_original= findViewById(R.id.rb_original);
        tv_apply_start= findViewById(R.id.tv_apply_start);
        tv_cancel= findViewById(R.id.tv_cancel);

        // The activity itself is the listener, so each of these taps reaches the shared onClick
        // below.
        tv_start_treatment.setOnClickListener(this);
        tv_apply_start.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_apply_start;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // Each of the three registered text views has its own case, matched by resource id.
        switch (v.getId()){
            case R.id.tv_start_treatment:
                break;
            case R.id.tv_apply_start:
                break;
            case R.id.tv_cancel:
                break;
        }
    }
}
