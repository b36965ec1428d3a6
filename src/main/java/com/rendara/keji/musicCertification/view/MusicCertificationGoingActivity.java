/*
 * Shows the in-review certification status and which requirements the logged-in user meets. The
 * login bean comes from SpUtils under "user". The userInfoEx counters are compared with fixed
 * thresholds, and each result is marked with text and color. An invitation-code request then
 * counts real invitees to decide the invitation requirement. The invite button opens the
 * invite-fans screen or the login screen, depending on the stored "isLogin" flag.
 */
package com.rendara.keji.musicCertification.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.LimitInvitationCodeBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证中
 */

public class MusicCertificationGoingActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tv_yaoqing_left;
    private TextView tv_yaoqing_right;
    private TextView tv_youzhi_left;
    private TextView tv_youzhi_right;
    private TextView tv_tingge_left;
    private TextView tv_tingge_riht;
    private TextView tv_guanzhu_left;
    private TextView tv_guanzhu_right;
    private TextView tv_yaoqing;
    private TextView tv_applay;
    private LoginBean.DataBean loginBean;
    /**
     * Number of returned invitation entries that carry an invited user. It starts at 0 and only
     * grows within this activity's lifetime.
     */
    private int yaoQingPersion = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_no_music_certification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBean = SpUtils.getLogin(MusicCertificationGoingActivity.this, "user");
        init_View();
        initTitle();
    }

    private void init_View() {
        tv_yaoqing_left = (TextView) findViewById(R.id.tv_yaoqing_left);
        tv_yaoqing_right = (TextView) findViewById(R.id.tv_yaoqing_right);
        tv_youzhi_left = (TextView) findViewById(R.id.tv_youzhi_left);
        tv_youzhi_right = (TextView) findViewById(R.id.tv_youzhi_right);
        tv_tingge_left = (TextView) findViewById(R.id.tv_tingge_left);
        tv_tingge_riht = (TextView) findViewById(R.id.tv_tingge_riht);
        tv_guanzhu_left = (TextView) findViewById(R.id.tv_guanzhu_left);
        tv_guanzhu_right = (TextView) findViewById(R.id.tv_guanzhu_right);
        tv_yaoqing = (TextView) findViewById(R.id.tv_yaoqing);
        tv_applay = (TextView) findViewById(R.id.tv_applay);
        tv_yaoqing.setOnClickListener(this);
        // The apply button is fixed to an under-review label and background, whatever the checks
        // below find.
        tv_applay.setText("审核中 12小时内");
        tv_applay.setBackgroundResource(R.drawable.shape_solid_5b_22);
        if (null !=  loginBean) {
            setTitle(loginBean.userName + ",您好！");
            if(loginBean.userInfoEx != null){
                // A work count above 6 (7 or more) marks the requirement met. Lower counts keep
                // the layout's text and color, since only the met case is written.
                if(loginBean.userInfoEx.musicNumber > 6){
                    tv_youzhi_right.setText("达到要求");
                    tv_youzhi_right.setTextColor(getResources().getColor(R.color.color_0AE680));
                }
                // This check and the follow check are inverted: only a shortfall is written. A
                // login streak of 8 shows not met, while 9 or more keeps the layout default.
                if(loginBean.userInfoEx.continuityLoginDay < 9){
                    tv_tingge_riht.setText("未达到");
                    tv_tingge_riht.setTextColor(getResources().getColor(R.color.color_E12244));
                }
                // Fewer than 22 follows marks not met; 22 or more keeps the layout default.
                if(loginBean.userInfoEx.followNumber < 22){
                    tv_guanzhu_right.setText("未达到");
                    tv_guanzhu_right.setTextColor(getResources().getColor(R.color.color_E12244));
                }
                // The invitation request is made only when userInfoEx exists, even though it sends
                // only the number and password.
                getLimitInvitationCodeInfo();
            }
        }
    }

    private void getLimitInvitationCodeInfo() {
        if (loginBean != null) {
            final Map<String, Object> params = new HashMap<>();
            params.put("UserNumber", loginBean.userNumber);
            params.put("UserPass", loginBean.userPass);
            HttpUtil.post(MusicCertificationGoingActivity.this, UrlConstants.GetInvitationCodeUrl, params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    String json = result.toString();
                    LimitInvitationCodeBean bean = com.rendara.keji.util.json.JsonUtil.getEntry(json, LimitInvitationCodeBean.class);
                    if (bean.code == 200 && bean.data != null) {
                        // Entries without invitationUserInfo are skipped. For example, 4 entries
                        // with 3 non-null invitees gives a count of 3.
                        for(int i = 0 ; i< bean.data.size();i++){
                            if(bean.data.get(i).invitationUserInfo!=null){
                                yaoQingPersion ++ ;
                            }
                        }
                        // More than 2 invitees (3 or more) marks the requirement met. Otherwise
                        // the layout's text stays.
                        if(yaoQingPersion > 2){
                            tv_yaoqing_right.setText("达到要求" );
                            tv_yaoqing_right.setTextColor(getResources().getColor(R.color.color_0AE680));
                        }
                    }
                }
                @Override
                public void onError(Exception e, String err) {}
            });
        }
    }

    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_yaoqing:
                // The flag defaults to false, so a missing flag sends the user to login instead of
                // the invite screen.
                if (SpUtils.getBoolean(MusicCertificationGoingActivity.this, "isLogin", false)) {
                    IntentManager.inviteFansActivity(MusicCertificationGoingActivity.this, intent);
                }else{
                    IntentManager.loginActivity(MusicCertificationGoingActivity.this, intent);
                }
                break;
        }
    }
}
