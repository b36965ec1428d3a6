/*
 * Shows three rows that lead to other screens; two of them open only for a logged-in user.
 * init_View registers the activity as the click listener for each row, and onClick routes taps by
 * view id. The login check reads the isLogin flag from SpUtils with false as the default, so an
 * unset flag counts as logged out.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;

public class LaboratoryActivity extends TitleBarActivity implements View.OnClickListener {

    @Override
    protected int setContentView() {
        return R.layout.activity_laboratory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    TextView tv_peidui, tv_my_force,tv_rendara_member_give;
    private void init_View() {
        tv_peidui = (TextView) findViewById(R.id.tv_peidui);
        tv_my_force = (TextView) findViewById(R.id.tv_my_force);
        tv_rendara_member_give = (TextView) findViewById(R.id.tv_rendara_member_give);

        tv_peidui.setOnClickListener(this);
        tv_my_force.setOnClickListener(this);
        tv_rendara_member_give.setOnClickListener(this);
    }

    /**
     * Only the back button is shown; both right-side title buttons are hidden.
     */
    private void initTitle() {
        setTitle("实验室");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Both gated rows check the same flag, with their branches in opposite order; either
            // way a logged-out user is sent to login.
            case R.id.tv_peidui:
                //判断是否登录
                if (!SpUtils.getBoolean(LaboratoryActivity.this, "isLogin", false)) {
                    IntentManager.loginActivity(LaboratoryActivity.this, new Intent());
                } else {
                    IntentManager.musicTeamActivity(LaboratoryActivity.this, new Intent());
                }
                break;
            case R.id.tv_my_force:
                if (SpUtils.getBoolean(LaboratoryActivity.this, "isLogin", false)) {
                    IntentManager.growthValueActivity(LaboratoryActivity.this, new Intent());
                } else {
                    IntentManager.loginActivity(LaboratoryActivity.this, new Intent());
                }
                break;
            // This row has no login check and passes on the empty Intent created at the start of
            // onClick.
            case R.id.tv_rendara_member_give:
                IntentManager.rendaRaMemberFragActivity(this, intent);
                break;
        }
    }
}
