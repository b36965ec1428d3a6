/*
 * Lets the user buy one of three 音钻 plans after one confirmation. The three plan buttons write
 * plan codes 7, 9 or 10 into the shared type field and show the same PromptCancelOkDialog. Its OK
 * button calls openVip with the current type, which posts the stored credentials to openVipUrl. On
 * code 200, passwordLogin fetches fresh user data, saves it under "user" and rewrites the title
 * from userVip.lastVip2Time. The title is first set in initView from the stored login;
 * getMemberInfo posts a Type 0 claim to receiveEarningsUrl.
 */
package com.rendara.keji.moneyPlan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick switch serves every plan button.
 */
public class SonicDrillingFragment extends Fragment implements View.OnClickListener {
    private boolean isGuanZhuan = true;
    String tag = null;  //日志Tag
    private boolean isLoadMore = true;
    private int index;
    private TextView tv_dredge_78, tv_dredge_210, tv_dredge_402,tv_title;
    /**
     * Defaults to 7, the first button's code; each plan click overwrites it and the dialog's OK
     * handler reads it.
     */
    private int type = 7;//开通类型
    /**
     * A single dialog instance is shared by the three plan buttons.
     */
    private PromptCancelOkDialog dialog;

    public SonicDrillingFragment() {
    }

    /**
     * 创建实例
     *
     * @param sign 是否为关注列表
     */
    public static SonicDrillingFragment newInstance(Boolean sign) {
        SonicDrillingFragment fragment = new SonicDrillingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuan", sign);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag newInstance placed in the arguments, so the fragment has to be created
        // through newInstance.
        isGuanZhuan = getArguments().getBoolean("isGuan");
        tag = this.getClass().getSimpleName();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sonic_drilling_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_dredge_78 = (TextView) view.findViewById(R.id.tv_dredge_78);
        tv_dredge_210 = (TextView) view.findViewById(R.id.tv_dredge_210);
        tv_dredge_402 = (TextView) view.findViewById(R.id.tv_dredge_402);

        tv_dredge_78.setOnClickListener(this);
        tv_dredge_210.setOnClickListener(this);
        tv_dredge_402.setOnClickListener(this);
        // Built once per view; setVisibilityCancal gets View.GONE and the message uses
        // color_E12244.
        dialog = new PromptCancelOkDialog(getActivity(), "确认开通音钻？");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        // OK dismisses the dialog and then opens with the current type, so the last plan tapped is
        // the one bought: tv_dredge_210 sets 9, and OK sends Type 9.
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openVip(type);
            }
        });
        // Every link is null-checked, so a missing login, userVip or expiry leaves the layout's
        // default title.
        if (SpUtils.getLogin(getActivity(), "user") != null && SpUtils.getLogin(getActivity(), "user").userVip != null
                && SpUtils.getLogin(getActivity(), "user").userVip.lastVip2Time != null){
            tv_title.setText("您已加入音钻服务，有效期为"+SpUtils.getLogin(getActivity(), "user").userVip.lastVip2Time);

        }

    }


    /**
     * 调用领取会员接口
     */
    private void getMemberInfo() {

        // Nothing is sent when no login is stored.
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            map.put("Type", 0);

            HttpUtil.post(getActivity(), UrlConstants.receiveEarningsUrl, map,
                    new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String response) {
                            CommonBean bean = JsonUtil.getEntry(response.toString(),
                                    CommonBean.class);
                            if (bean.code == 200) {
                                // Only for code 200 is the current time in epoch milliseconds
                                // saved as a string under "getRendaRa_Member".
                                SpUtils.setString(getActivity(), "getRendaRa_Member", Calendar
                                        .getInstance().getTimeInMillis() + "");
                                ToastUtil.shortShow(getActivity(), "领取成功");
                            } else {

                                // Appending "" turns a null msg into the text "null" before it is
                                // shown.
                                ToastUtil.shortShow(getActivity(), bean.msg + "");
                            }
                        }

                        @Override
                        public void onError(Exception e, String errorMsg) {
                            ToastUtil.shortShow(getActivity(), "领取会员失败");
                            System.out.println("获取会员数据失败" + e.getMessage() + "----" + errorMsg);
                        }
                    });
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Note that the codes run 7, 9, 10, not 7, 8, 9, and each case sets type before the
            // dialog appears.
            case R.id.tv_dredge_78:
                type = 7;
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.tv_dredge_210:
                type = 9;
                if (dialog != null)
                    dialog.show();

                break;
            case R.id.tv_dredge_402:
                type = 10;
                if (dialog != null)
                    dialog.show();
                break;


        }
    }


    /**
     * 调用开通音钻接口
     *
     * @param Type 开通类型
     */
    private void openVip(int Type) {

        // Without a stored login nothing is posted and the user sees no message.
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            // The plan code chosen in onClick is sent as the Type field.
            map.put("Type", Type);
            HttpUtil.post(getActivity(), UrlConstants.openVipUrl, map, new HttpUtil
                    .OnResultListener() {

                @Override
                public void onSuccess(String response) {
                    System.out.println("充值音钻---- " + response.toString());
                    CommonBean bean = JsonUtil.getEntry(response.toString(),
                            CommonBean.class);
                    if (bean.code == 200) {
                        ToastUtil.shortShow(getActivity(), "充值音钻成功");
                        // After a successful purchase the user data is fetched again, so the
                        // stored userVip and the title reflect the new expiry.
                        passwordLogin();
                    } else {
                        // For codes other than 200, the server's msg is shown as is.
                        ToastUtil.shortShow(getActivity(), bean.msg);
                    }
                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    System.out.println("充值音钻?????" + e.getMessage());
                    ToastUtil.shortShow(getActivity(), "充值音钻失败,请稍后再试！");
                }
            });


        }
    }

    /**
     * Re-posts the stored credentials to the login URL only to pull updated user data after
     * buying.
     */
    private void passwordLogin() {
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            HttpUtil.post(getActivity(), UrlConstants.passwordLoginUrl, map, new HttpUtil
                    .OnResultListener() {

                @Override
                public void onSuccess(String response) {
                    LoginBean bean = JsonUtil.getEntry(response.toString(),
                            LoginBean.class);
                    if (bean.code == 200) {
                        // Saving bean.data under "user" replaces the old login, so the getLogin
                        // call in the check below already sees the new values.
                        SpUtils.setBoolean(getActivity(), "isLogin", true);
                        try {
                            SpUtils.saveLoginBean(getActivity(), "user", bean.data);

                            // Any exception thrown while saving or reading the new data is caught
                            // and printed, and the title keeps its previous text.
                            if (bean.data != null && SpUtils.getLogin(getActivity(), "user")
                                    .userVip != null
                                    && bean.data.userVip.lastVip2Time != null) {
                                tv_title.setText("您已加入音钻服务，有效期为"+bean.data.userVip.lastVip2Time);

                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                }

                // A failed refresh is ignored, and the title keeps its earlier text.
                @Override
                public void onError(Exception e, String errorMsg) {
                }

            });
        }
    }
}
