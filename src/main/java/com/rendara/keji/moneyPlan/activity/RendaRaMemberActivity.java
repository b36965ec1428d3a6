/*
 * Shows the signed-in user's membership status and lets them claim a free membership once they
 * have a long enough listening streak. Status text is built from the login record that SpUtils
 * stores under "user", and the claim label from a claim timestamp stored under
 * "getRendaRa_Member". Tapping the claim label checks the streak and then calls getMemberInfo,
 * which posts the claim request. A successful claim saves the timestamp and calls passwordLogin,
 * which logs in again with the stored credentials so the refreshed record, and its userVip data,
 * can be shown.
 */
package com.rendara.keji.moneyPlan.activity;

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
import com.rendara.keji.moneyPlan.util.CompareSameDayUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RendaRaMemberActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Static handle to the most recently created screen, assigned at the end of onCreate after the
     * views and title are set up.
     */
    public static RendaRaMemberActivity instance = null;
    TextView tv_content,tv_receive_member,tv_open_member;
    private PromptCancelOkDialog dialog;
    @Override
    protected int setContentView() {
        return R.layout.activity_yu_meng_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
        instance=this;
    }

    private void init_View() {
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_receive_member=(TextView)findViewById(R.id.tv_receive_member);
        tv_open_member=(TextView)findViewById(R.id.tv_open_member);
        // Without a stored login record the status text keeps its layout default; a null userVip
        // means the user has no membership, otherwise its lastVip1Time is shown as the expiry.
        if (SpUtils.getLogin(this,"user")!=null){
            if (SpUtils.getLogin(this,"user").userVip==null){
                tv_content.setText("您还不是遇梦会员\n连续听歌16天即可免费领取会员1个月");
            }else {
                tv_content.setText("您的遇梦会员有效期："+SpUtils.getLogin(this,"user").userVip.lastVip1Time+"\n更多特权请等待更新");
            }
        }
        tv_receive_member.setOnClickListener(this);
        tv_open_member.setOnClickListener(this);
        dialog=new PromptCancelOkDialog(this,"大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The stored claim time, or null when nothing has been claimed, is compared with the
        // current time in milliseconds, so the label reads claimed only when
        // CompareSameDayUtil.isSameData matches the two.
        if (CompareSameDayUtil.isSameData(SpUtils.getString(this,"getRendaRa_Member",null),""+Calendar.getInstance().getTimeInMillis())){
            tv_receive_member.setText("已领取");
        }else {
            tv_receive_member.setText("领取会员");
        }
    }


    private void initTitle() {
        setTitle("遇梦会员内测版");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }
    private void getMemberInfo(){
        if (SpUtils.getLogin(this,"user")!=null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            // The stored credentials and a fixed Type of 0 are sent with the claim request.
            map.put("Type", 0);
            HttpUtil.post(this, UrlConstants.receiveEarningsUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (commonBean.code == 200) {
                        // Saves the claim time under the same key that init_View reads, so
                        // reopening the screen keeps the claimed label while isSameData still
                        // matches.
                        SpUtils.setString(RendaRaMemberActivity.this, "getRendaRa_Member", ""+Calendar.getInstance().getTimeInMillis());
                        tv_receive_member.setText("已领取");
                        ToastUtil.shortShow(RendaRaMemberActivity.this, "领取成功");
                        // Logs in again so the stored record picks up the new userVip data and the
                        // status text can be redrawn.
                        passwordLogin();
                    } else {
                        // Any code other than 200 shows the server's message and leaves the label
                        // and stored time unchanged.
                        ToastUtil.shortShow(RendaRaMemberActivity.this, commonBean.msg + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    ToastUtil.shortShow(RendaRaMemberActivity.this, "领取会员失败");
                    System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receive_member:
                // The claim needs a streak of at least 16 days: a continuityLoginDay of 15 only
                // shows the hint, while 16 or more goes on to the request. With no stored login
                // the else branch runs, but getMemberInfo then sends nothing.
                if (SpUtils.getLogin(this,"user")!=null&&16>SpUtils.getLogin(this,"user").userInfoEx.continuityLoginDay){
                    ToastUtil.shortShow(this,"连续听歌16天即可免费领取会员");
                }else {
                    getMemberInfo();
                }
                break;
        }
    }

    /**
     * Posts the stored number and password to the login endpoint and, on code 200, replaces the
     * stored "user" record with the returned data; failures and other codes leave the record and
     * the screen as they were.
     */
    private void passwordLogin() {
        if (SpUtils.getLogin(this,"user")!=null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.passwordLoginUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LoginBean loginBean = JsonUtil.getEntry(result.toString(), LoginBean.class);
                    if (loginBean.code == 200) {
                        // The login flag is set before the record is saved, so it stays true even
                        // if saving throws.
                        SpUtils.setBoolean(RendaRaMemberActivity.this, "isLogin", true);
                        try {
                            SpUtils.saveLoginBean(RendaRaMemberActivity.this,"user",loginBean.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even if saving threw, so the text reflects whatever record is
                            // stored at that point.
                            if (SpUtils.getLogin(RendaRaMemberActivity.this,"user")!=null) {
                                if (SpUtils.getLogin(RendaRaMemberActivity.this,"user").userVip == null) {
                                    tv_content.setText("您还不是遇梦会员\n连续听歌16天即可免费领取会员1个月");
                                } else {
                                    tv_content.setText("您的遇梦会员有效期：" + SpUtils.getLogin(RendaRaMemberActivity.this,"user").userVip.lastVip1Time + "\n更多特权请等待更新");
                                }
                            }
                        }
                    }
                }
                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }
}
