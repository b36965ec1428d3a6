/*
 * Shows a user's progress on four musician-certification requirements and lets them apply once all
 * four are met. Three come from the stored login data: musicNumber above 6, continuityLoginDay
 * above 8 and followNumber above 21, and init_View labels them. The fourth counts invitation codes
 * that others have used; getLimitInvitationCodeInfo fetches these asynchronously, labels the
 * result and sets isMeetRequirement when every threshold passes. The apply button checks that
 * flag, so it blocks until the request has succeeded.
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
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class NoMusicCertificationActivity extends TitleBarActivity implements View.OnClickListener {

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
    /**
     * Counts returned codes that have an invitationUserInfo. It is not reset before counting, and
     * getLimitInvitationCodeInfo is called once, from init_View.
     */
    private int yaoQingPersion = 0;

    private LoginBean.DataBean loginBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_no_music_certification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBean = SpUtils.getLogin(this, "user");
        init_View();
        initTitle();
    }


    private void init_View() {
        tv_yaoqing_left = findViewById(R.id.tv_yaoqing_left);
        tv_yaoqing_right = findViewById(R.id.tv_yaoqing_right);
        tv_youzhi_left = findViewById(R.id.tv_youzhi_left);
        tv_youzhi_right = findViewById(R.id.tv_youzhi_right);
        tv_tingge_left = findViewById(R.id.tv_tingge_left);
        tv_tingge_riht = findViewById(R.id.tv_tingge_riht);
        tv_guanzhu_left = findViewById(R.id.tv_guanzhu_left);
        tv_guanzhu_right = findViewById(R.id.tv_guanzhu_right);
        tv_yaoqing = findViewById(R.id.tv_yaoqing);
        tv_applay = findViewById(R.id.tv_applay);
        tv_yaoqing.setOnClickListener(this);
        tv_applay.setOnClickListener(this);
        // With no login or no userInfoEx, no label changes and no request is sent, so
        // isMeetRequirement stays false.
        if (loginBean != null) {
            setTitle(loginBean.userName + ",您好！");
            if (loginBean.userInfoEx != null) {
                // Only the passing state is written for songs, and only the failing state for the
                // next two checks; the other state keeps the text the layout gives.
                if (loginBean.userInfoEx.musicNumber > 6) {
                    tv_youzhi_right.setText("达到要求");
                    tv_youzhi_right.setTextColor(getResources().getColor(R.color.color_0AE680));
                }  /*连续听歌*/
                // Under 9 days fails, so 9 or more passes, which matches the above-8 test in the
                // final check.
                if (loginBean.userInfoEx.continuityLoginDay < 9) {
                    tv_tingge_riht.setText("未达到");
                    tv_tingge_riht.setTextColor(getResources().getColor(R.color.color_E12244));
                } /*关注歌曲达标*/
                // Under 22 fails, so 22 or more passes, which matches the above-21 test in the
                // final check.
                if (loginBean.userInfoEx.followNumber < 22) {
                    tv_guanzhu_right.setText("未达到");
                    tv_guanzhu_right.setTextColor(getResources().getColor(R.color.color_E12244));
                } /*邀请用户达到3人（邀请码）*/
                // This is reached only when userInfoEx is non-null, and the success callback
                // relies on that when it reads userInfoEx.
                getLimitInvitationCodeInfo();
            }
        }

    }

    /*请求邀请码查询可用信息，看看是否至少有3个邀请码已被使用*/
    private void getLimitInvitationCodeInfo() {
        if (loginBean == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", loginBean.userNumber);
        map.put("UserPass", loginBean.userPass);
        HttpUtil.post(this, UrlConstants.GetInvitationCodeUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LimitInvitationCodeBean limitInvitationCodeBean = JsonUtil.getEntry(data.toString(), LimitInvitationCodeBean.class);
                if (limitInvitationCodeBean.code == 200) {
                    if (limitInvitationCodeBean.data != null) {
                        // Each entry with a non-null invitationUserInfo counts as one invited
                        // user. For example, 5 codes of which 3 were used gives 3, which is above
                        // 2 and so meets the requirement.
                        for (int i = 0; i < limitInvitationCodeBean.data.size(); i++) {
                            if (limitInvitationCodeBean.data.get(i).invitationUserInfo != null) {
                                yaoQingPersion = yaoQingPersion + 1;
                            }
                        }

                        if (yaoQingPersion > 2) {
                            tv_yaoqing_right.setText("达到要求");
                            tv_yaoqing_right.setTextColor(getResources().getColor(R.color.color_0AE680));
                        }
                        // For example, musicNumber 7, 9 login days, 22 follows and 3 invites pass
                        // every test and set the flag; 8 login days alone would leave it false.
                        if (loginBean.userInfoEx.musicNumber > 6 && loginBean.userInfoEx.continuityLoginDay > 8 && loginBean.userInfoEx.followNumber > 21 && yaoQingPersion > 2) {
                            isMeetRequirement = true;
                        }
                    }

                }

            }

            // Errors are ignored, so the flag stays false and applying stays blocked.
            @Override
            public void onError(Exception ex, String error) {
            }
        });
    }

    /**
     * Only the success callback of the invitation request sets this to true.
     */
    private boolean isMeetRequirement = false;

    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_yaoqing:
                // The stored isLogin flag decides between the invitation-code screen and the login
                // screen.
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.limitInvitationCodeActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this, intent);
                }
                break;
            case R.id.tv_applay:
                // Until every requirement is confirmed the user only gets a toast, and the
                // agreement page does not open.
                if (!isMeetRequirement) {
                    ToastUtil.shortShow(this, "请达到后再试");
                    return;
                }
                intent.putExtra("title", "音乐人公约");
                intent.putExtra("web_url", UrlConstants.gyyyrsfzUrl);
                IntentManager.musicCertArgment(this, intent);
                break;
        }

    }
}
