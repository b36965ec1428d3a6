/*
 * Shows the logged-in user's membership status and runs two flows: claiming a free membership and
 * buying a paid one. The user record cached through SpUtils under "user" supplies the credentials
 * for every request and the status text in tv_content. A successful claim stores the claim time
 * under "getRendaRa_Member", then logs in again so the cached record and the status text pick up
 * the new membership. Buying goes through two dialogs whose buttons all report to this fragment's
 * onClick: the first picks a duration, the second confirms balance payment, which posts the value
 * held in type to the open-VIP endpoint.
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
import com.rendara.keji.dialog.RendaRaMemberDialog_1;
import com.rendara.keji.dialog.RendaRaMemberDialog_2;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.moneyPlan.activity.RendaRaMemberActivity;
import com.rendara.keji.moneyPlan.util.CompareSameDayUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RendaRaMemberFragment extends Fragment implements View.OnClickListener {
    TextView tv_content, tv_receive_member, tv_open_member;
    /**
     * Filled from the "isGuan" argument in onCreate; no other code in this fragment reads it.
     */
    private boolean isGuanZhuan = true;
    String tag = null;

    public static RendaRaMemberActivity instance = null;
    private RendaRaMemberDialog_1 memberDialog1;
    private RendaRaMemberDialog_2 memberDialog2;
    private PromptCancelOkDialog dialog;

    private boolean isLoadMore = true;
    /**
     * type is the plan code that openVip sends as "Type"; it starts at 3, and only the one-month
     * choice assigns it, again to 3.
     */
    private int index, type = 3;

    /**
     * The flag goes into the arguments bundle under "isGuan", where onCreate reads it back;
     * onCreate expects that bundle to exist, so the fragment should be created through this
     * method.
     */
    public static RendaRaMemberFragment newInstance(Boolean isGuan) {

        Bundle args = new Bundle();
        RendaRaMemberFragment pf = new RendaRaMemberFragment();
        args.putBoolean("isGuan", isGuan);
        pf.setArguments(args);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGuanZhuan = getArguments().getBoolean("isGuan");
        tag = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rendara_member_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_content = view.findViewById(R.id.tv_content);
        tv_receive_member = view.findViewById(R.id.tv_receive_member);
        tv_open_member = view.findViewById(R.id.tv_open_member);
        // The status line is set only when a cached user exists; a null userVip counts as no
        // membership, otherwise lastVip1Time is shown as the expiry.
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            if (SpUtils.getLogin(getActivity(), "user").userVip == null) {
                tv_content.setText("您还不是遇梦会员" + "\n" + "连续听歌16天即可免费领取会员1个月");
            } else {
                tv_content.setText("您的遇梦会员有效期：" + SpUtils.getLogin(getActivity(), "user").userVip.lastVip1Time + "\n" + "更多特权请等待更新");
            }
        }

        tv_receive_member.setOnClickListener(this);
        tv_open_member.setOnClickListener(this);

        // A notice dialog with its cancel button hidden, so OK is its only button, and OK just
        // dismisses it.
        dialog = new PromptCancelOkDialog(getActivity(), "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The button shows the already-claimed label when the stored claim time falls on the same
        // day as now, as judged by CompareSameDayUtil; if nothing is stored, null is passed in.
        // For example, a claim stored earlier today shows the claimed label, while one stored
        // yesterday shows the claim label again.
        if (CompareSameDayUtil.isSameData(SpUtils.getString(getActivity(), "getRendaRa_Member", null), "" + Calendar.getInstance().getTimeInMillis())) {
            tv_receive_member.setText("已领取");
        } else {
            tv_receive_member.setText("领取会员");
        }

        // The dialogs are built here, so onClick can only open them after onCreateView has run.
        initDialog();
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Every dialog button uses this fragment as its listener, so onClick tells them apart only
        // by view id; both dialogs set a cancel listener, and the tv_cancel case therefore
        // dismisses both.
        memberDialog1 = new RendaRaMemberDialog_1(getActivity());
        memberDialog1.setOneMonth(this);
        memberDialog1.setThreeMonth(this);
        memberDialog1.setSixMonth(this);
        memberDialog1.setCancel(this);

        memberDialog2 = new RendaRaMemberDialog_2(getActivity());
        memberDialog2.setBalancePay(this);
        memberDialog2.setCancel(this);
    }

    /**
     * 领取会员
     */
    private void getMemberInfo() {
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            map.put("Type", 0);
            HttpUtil.post(getActivity(), UrlConstants.receiveEarningsUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    CommonBean bean = JsonUtil.getEntry(s.toString(), CommonBean.class);
                    // Only a 200 code records the claim time, which the same-day check in initView
                    // reads the next time the view is built; any other code shows the server's
                    // msg.
                    if (bean.code == 200) {
                        SpUtils.setString(getActivity(), "getRendaRa_Member", "" + Calendar.getInstance().getTimeInMillis());
                        tv_receive_member.setText("已领取");
                        ToastUtil.shortShow(getActivity(), "领取成功");
                        // Logging in again replaces the cached user, so the status text can show
                        // the membership just granted.
                        passwordLogin();
                    } else {
                        ToastUtil.shortShow(getActivity(), "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception e, String s) {
                    // A failed request leaves the stored claim time and the button label
                    // unchanged, so the user can try again.
                    ToastUtil.shortShow(getActivity(), "领取会员失败");
                    System.out.println("获取会员数据失败" + e.getMessage() + "----" + s);

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (memberDialog1 != null) {
                    memberDialog1.dismiss();
                }
                if (memberDialog2 != null) {
                    memberDialog2.dismiss();
                }
                break;
            case R.id.tv_receive_member:
                // The claim is refused with a toast while the cached continuityLoginDay is below
                // 16: a value of 15 shows the toast, while 16 or more sends the request. With no
                // cached user the else branch runs, and getMemberInfo then does nothing.
                if (SpUtils.getLogin(getActivity(), "user") != null && 16 > SpUtils.getLogin(getActivity(), "user").userInfoEx.continuityLoginDay) {
                    ToastUtil.shortShow(getActivity(), "连续听歌16天即可免费领取会员");
                } else {
                    getMemberInfo();
                }
                break;
            case R.id.tv_open_member:
                if (memberDialog1 != null) {
                    memberDialog1.show();
                }
                break;
            // Each duration choice closes the first dialog and opens the second with that plan's
            // price text; payment then starts from the second dialog.
            case R.id.tv_one_month:
                if (memberDialog1 != null) {
                    memberDialog1.dismiss();
                }

                if (memberDialog2 != null) {
                    memberDialog2.setContent("开通遇梦会员1个月 共7元");
                    memberDialog2.show();
                    type = 3;
                }
                break;
            case R.id.tv_three_month:
                if (memberDialog1 != null) {
                    memberDialog1.dismiss();
                }
                if (memberDialog2 != null) {
                    memberDialog2.setContent("开通遇梦会员3个月 共20元");
                    memberDialog2.show();
                }
                break;
            case R.id.tv_six_month:
                if (memberDialog1 != null) {
                    memberDialog1.dismiss();
                }
                if (memberDialog2 != null) {
                    memberDialog2.setContent("开通遇梦会员6个月 共39元");
                    memberDialog2.show();
                }
                break;
            // Payment posts whatever type holds at this moment, after closing the confirm dialog.
            case R.id.tv_balance_pay:
                if (memberDialog2 != null) {
                    memberDialog2.dismiss();
                }
                openVip(type);
                break;
        }

    }

    /**
     * 重新登录，刷新本地保存的会员信息
     */
    private void passwordLogin() {
        // Logs in again with the stored number and password to fetch a fresh user record.
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            HttpUtil.post(getActivity(), UrlConstants.passwordLoginUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    LoginBean bean = JsonUtil.getEntry(s.toString(), LoginBean.class);
                    // On 200 the login flag is set and bean.data replaces the cached user. The
                    // finally block refreshes the status text even if saving throws, using
                    // whatever record is cached at that point.
                    if (bean.code == 200) {
                        SpUtils.setBoolean(getActivity(), "isLogin", true);
                        try {
                            SpUtils.saveLoginBean(getActivity(), "user", bean.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (SpUtils.getLogin(getActivity(), "user") != null) {
                                if (SpUtils.getLogin(getActivity(), "user").userVip == null) {
                                    tv_content.setText("您还不是遇梦会员" + "\n" + "连续在线42天即可免费领取会员1个月");
                                } else {
                                    tv_content.setText("您的遇梦会员有效期：" + SpUtils.getLogin(getActivity(), "user").userVip.lastVip1Time + "\n" + "更多特权请等待更新");
                                }
                            }
                        }
                    }
                }

                // Errors are ignored here, so the previously cached record and the current text
                // remain.
                @Override
                public void onError(Exception e, String s) {

                }
            });
        }
    }

    /**
     * Sends the stored credentials plus the plan code; the result is only reported by toast, and
     * the cached user is not refreshed here.
     */
    private void openVip(int Type) {
        if (SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            map.put("Type", Type);
            HttpUtil.post(getActivity(), UrlConstants.openVipUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("充值会员---- " + s.toString());
                    CommonBean bean = JsonUtil.getEntry(s.toString(), CommonBean.class);
                    // A 200 code shows a success toast; any other code shows the server's msg.
                    if (bean.code == 200) {
                        com.rendara.keji.ToastUtil.shortShow(getActivity(), "充值会员成功");
                    } else {
                        com.rendara.keji.ToastUtil.shortShow(getActivity(), bean.msg);
                    }
                }

                @Override
                public void onError(Exception e, String s) {
                    // A failed request is only printed to standard output, and the user gets no
                    // toast.
                    System.out.println("充值会员?????" + e.getMessage());
                }
            });
        }
    }
}
