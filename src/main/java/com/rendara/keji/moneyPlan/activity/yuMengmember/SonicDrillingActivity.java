/*
 * Sells a subscription tier. Three buttons each set a type code (7, 9 or 10) and open one shared
 * confirm dialog. Pressing OK dismisses the dialog and calls openVip with the last type chosen.
 * openVip posts the cached user's number, password and type to the open-VIP endpoint, and a 200
 * reply triggers passwordLogin. passwordLogin logs in again to get a fresh user record, saves it
 * under "user" and writes the new expiry into the title. At startup the title is also filled from
 * the cached record when its expiry field is present.
 */
package com.rendara.keji.moneyPlan.activity.yuMengmember;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SonicDrillingActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tv_title, tv_dredge_78, tv_dredge_210, tv_dredge_402;
    /**
     * This field is the state shared between the button handler and the dialog's OK callback. It
     * starts at 7, the code for the first button, and is always overwritten before the dialog is
     * shown.
     */
    private int type = 7;

    @Override
    protected int setContentView() {
        return R.layout.layout_sonic_drilling_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    /**
     * Built once in init_View and reused for all three buttons. It is non-null from then on, so
     * the null checks in onClick only matter if onClick runs before init_View.
     */
    private PromptCancelOkDialog dialog;

    private void init_View() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dredge_78 = (TextView) findViewById(R.id.tv_dredge_78);
        tv_dredge_210 = (TextView) findViewById(R.id.tv_dredge_210);
        tv_dredge_402 = (TextView) findViewById(R.id.tv_dredge_402);

        tv_dredge_78.setOnClickListener(this);
        tv_dredge_210.setOnClickListener(this);
        tv_dredge_402.setOnClickListener(this);

        dialog = new PromptCancelOkDialog(this, "确认开通音钻？");
        // The cancel button is hidden. The dialog offers only OK, and dismissing it by other means
        // does not start a purchase.
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // type is read when OK is pressed, so it is the code set by the button that opened
                // the dialog. For example, tapping tv_dredge_210 sets type to 9, and OK then calls
                // openVip(9).
                openVip(type);
            }
        });

        // Each link of the cached login chain is checked before the expiry is read. Any missing
        // link leaves the layout's default title text in place.
        if (SpUtils.getLogin(SonicDrillingActivity.this, "user") != null
                && SpUtils.getLogin(SonicDrillingActivity.this, "user").userVip != null
                && SpUtils.getLogin(SonicDrillingActivity.this, "user").userVip.lastVip3Time != null) {
            tv_title.setText("您已加入音钻服务，有效期为"+SpUtils.getLogin(SonicDrillingActivity.this, "user").userVip.lastVip3Time);
        }
    }

    private void initTitle() {
        setTitle("音钻服务");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        // Each case sets type before showing the dialog, because the OK callback reads it. Other
        // ids do nothing.
        switch (v.getId()) {

            case R.id.tv_dredge_78:
                type = 7;
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_dredge_210:
                type = 9;
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_dredge_402:
                type = 10;
                if (dialog != null) {
                    dialog.show();
                }
                break;

        }
    }

    // 开通音钻
    private void openVip(final int Type) {
        // Without a cached user, no request is sent and no message appears.
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("Type", Type);
            HttpUtil.post(this, UrlConstants.openVipUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {

                    System.out.println("充值音钻---- " + result.toString());
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Only code 200 counts as success. Any other code shows the server's msg text.
                    if (bean.code == 200) {
                        ToastUtil.shortShow(SonicDrillingActivity.this, "充值音钻成功");
                        // Logs in again so the cached record, and the title, reflect the new
                        // expiry.
                        passwordLogin();
                    } else {
                        ToastUtil.shortShow(SonicDrillingActivity.this, bean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // Runs on transport failure, not on a non-200 reply. Those are handled in
                    // onSuccess.
                    ToastUtil.shortShow(SonicDrillingActivity.this, "充值音钻失败,请稍后再试！");
                }
            });
        }
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserNumber", SpUtils.getLogin(SonicDrillingActivity.this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(SonicDrillingActivity.this, "user").userPass);
            HttpUtil.post(SonicDrillingActivity.this, UrlConstants.passwordLoginUrl, map,
                    new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LoginBean bean = JsonUtil.getEntry(result.toString(), LoginBean.class);
                            if (bean.code == 200) {
                                // The login flag is set before the save. It stays true even if
                                // saving in the try block throws.
                                SpUtils.setBoolean(SonicDrillingActivity.this, "isLogin", true);
                                // Exceptions from saving the bean or reading its fields are only
                                // printed, so the title may keep its old text.
                                try {
                                    SpUtils.saveLoginBean(SonicDrillingActivity.this, "user",
                                            bean.data);
                                    // The title is updated only when the reply carries a user
                                    // record with a VIP expiry.
                                    if (bean.data != null && SpUtils.getLogin(SonicDrillingActivity.this, "user").userVip != null && bean.data.userVip.lastVip3Time != null) {
                                        tv_title.setText("您已加入音钻服务，有效期为"+bean.data.userVip.lastVip3Time);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A failed re-login is ignored. The subscription itself already succeeded,
                        // and the title keeps its previous text.
                        @Override
                        public void onError(Exception error, String msg) {

                        }
                    });
        }
    }
}
