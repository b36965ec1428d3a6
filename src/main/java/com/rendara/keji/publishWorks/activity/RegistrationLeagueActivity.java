/*
 * Shows the activity_registration_league screen with an untitled title bar that has a back button
 * and no right button. The single tv_ok text view reports taps to this activity's onClick, which
 * branches on the view id.
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;

public class RegistrationLeagueActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void initTitle() {
        setTitle("");
        showLeft(true);
        showRight(false);
        // Back in the title bar finishes this activity and returns to the screen that opened it.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void init_View() {
        tv_ok = findViewById(R.id.tv_ok);
        // Taps on tv_ok go to the onClick below and are matched by its R.id.tv_ok case.
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_registration_league;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.tv_ok:
                break;
        }
    }
}
