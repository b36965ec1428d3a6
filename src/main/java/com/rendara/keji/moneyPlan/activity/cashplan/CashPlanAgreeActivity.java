/*
 * Shows the agreement for the play-count income plan before the cash plan screen can be opened.
 * Agreeing opens the cash plan screen through IntentManager and closes this one, so going back
 * from the plan does not return to the agreement. Cancelling only closes this screen.
 */
package com.rendara.keji.moneyPlan.activity.cashplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.manager.IntentManager;

/**
 * 现金计划收入协议
 */
public class CashPlanAgreeActivity extends TitleBarActivity implements View.OnClickListener {
    private TextView tv_agree,tv_cancel;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_agree:
                // The plan screen is started with an empty Intent before this screen finishes, so
                // the agreement leaves the back stack once it is accepted.
                IntentManager.cashPlanActivity(this,new Intent());
                finish();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_cash_plan_agree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        tv_agree=(TextView)findViewById(R.id.tv_agree);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);
        tv_agree.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    /**
     * The title bar shows a back button on the left and hides both right-hand controls.
     */
    private void initTitle() {
        setTitle("遇梦播放量收入计划");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }
}
