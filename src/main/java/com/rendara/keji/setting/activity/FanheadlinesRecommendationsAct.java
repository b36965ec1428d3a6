/*
 * Shows the fan-headline and recommendation-slot screen. Both rows open the same single prompt
 * dialog. The dialog is built once in init_View, with its cancel button hidden and an OK button
 * that only dismisses it. Because the rows do not differ in behavior, any change to the message
 * affects both.
 */
package com.rendara.keji.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;

public class FanheadlinesRecommendationsAct extends TitleBarActivity implements View.OnClickListener{
    private TextView tvToutiao;//粉丝头条
    /**
     * One shared instance, created in init_View and shown again on every tap.
     */
    private PromptCancelOkDialog dialog;
    private TextView tvTuijian;//推荐位
    @Override
    protected int setContentView() {
        return R.layout.activity_fanheadlines_recommendations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View(){
        tvToutiao = (TextView) findViewById(R.id.tv_toutiao);
        tvTuijian = (TextView) findViewById(R.id.tv_tuijian);

        tvToutiao.setOnClickListener(this);
        tvTuijian.setOnClickListener(this);

        // The prompt text is fixed at construction, so both rows display the same message.
        dialog = new PromptCancelOkDialog(this,"等待5.0 若需推广找客服");
        // Hiding the cancel button leaves OK as the only way to close the dialog from its buttons.
        dialog.setVisibilityCancal(View.GONE);
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing keeps the instance, so the next tap can show it again without
                // rebuilding it.
                dialog.dismiss();
            }
        });
    }

    private void initTitle(){
        setTitle("粉丝头条与推荐位");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_toutiao://粉丝头条
                // init_View always assigns dialog before any click can arrive, so this check
                // passes once the screen is set up.
                if (dialog !=null){
                    dialog.show();
                }
                break;
            case R.id.tv_tuijian://推荐位
                if (dialog !=null){
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }
}
