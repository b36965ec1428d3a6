/*
 * Builds the earnings-plan screen: two fixed lists of reward rules, a consecutive-listening
 * message, the member name, and earnings figures fetched from the server for the stored user.
 * ButterKnife binds the views in onCreate, and only then does initData fill them. One click
 * handler opens the other screens; several account pages send users without the isLogin flag to
 * login instead. The residual amount from the earnings reply is kept in a field and passed on when
 * the plan web page opens. The shared sound pool is released in onDestroy.
 */
package com.rendara.keji.moneyPlan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.adapter.BountyMissionAdapter;
import com.rendara.keji.moneyPlan.adapter.MakeMoneyPlanAdapter;
import com.rendara.keji.moneyPlan.bean.MakeMoneyPlanBean;
import com.rendara.keji.musicleague.util.SoundPoolUtils;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

//赚钱计划页
public class MakeMoneyPlanActivity extends AppCompatActivity {
    /**
     * Views bound by ButterKnife.bind in onCreate. They are null until that call.
     */
    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    @BindView(R.id.tv_member_name)
    TextView tvMemberName;
    @BindView(R.id.plan_recyclerView)
    XRecyclerView planRecyclerView;
    @BindView(R.id.money_recyclerView)
    XRecyclerView moneyRecyclerView;
    @BindView(R.id.tv_rendara_member)
    TextView tvRendaraMember;
    @BindView(R.id.tv_continuous_online)
    TextView tvContinuousOnline;
    @BindView(R.id.tv_rule)
    TextView tvRule;

    private MakeMoneyPlanAdapter makeMoneyPlanAdapter;
    private BountyMissionAdapter missionAdapter;
    /**
     * A notice dialog with only an OK button. It is built once in initData and shown on each
     * farm-income tap.
     */
    private PromptCancelOkDialog dialog;
    @BindView(R.id.tv_earn_yesterday)
    TextView tvEarnYesterday;
    @BindView(R.id.tv_accumulated_income)
    TextView tvAccumulatedIncome;
    @BindView(R.id.tv_farm_income)
    TextView tvFarmIncome;
    @BindView(R.id.tv_influence)
    TextView tvInfluence;
    @BindView(R.id.tv_exchange_money)
    TextView tvExchangeMoney;
    @BindView(R.id.tv_make_money_plan)
    TextView tvMakeMoneyPlan;
    @BindView(R.id.layout_cash_plan)
    LinearLayout layoutCashPlan;
    @BindView(R.id.layout_my_wallet)
    LinearLayout layoutMyWallet;

    /**
     * Remaining balance from the last earnings reply. It stays 0 if the request has not returned,
     * failed, or had no data, and is sent as the money extra.
     */
    private int residual = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // supportRequestWindowFeature must come before setContentView. ButterKnife.bind must come
        // after it, so the bound views exist when initData runs.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_money_plan);
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initData();
    }

    private void initData() {
        tvMainRightIssue.setVisibility(View.GONE);
        tvTitle.setText("遇梦音乐赚钱计划内测版");
        tvRule.setVisibility(View.GONE);
        // The earnings request and the streak text run only when a stored user exists. getLogin is
        // called again for each value read.
        if (SpUtils.getLogin(this, "user") != null) {
            getRequestEarningsData();
            //根据连续登录天数判断是否为遇梦会员
            if (16 > SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay) {
                tvContinuousOnline.setText("大佬！连续听歌的第" + SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay + "天,还差" + (16 - SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay) + "天就能获得遇梦会员");
            } else {
                tvContinuousOnline.setText("大佬！连续听歌的第+" + SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay + "天,已获得遇梦会员");
            }
        }
        //-------计划列表------
        makeMoneyPlanAdapter = new MakeMoneyPlanAdapter(this);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        planRecyclerView.setAdapter(makeMoneyPlanAdapter);
        // Pull-to-refresh and load-more are off, so each list holds only the fixed rows added
        // here.
        planRecyclerView.setPullRefreshEnabled(false);
        planRecyclerView.setLoadingMoreEnabled(false);
        // Five fixed plan rows, shown in the order they are added. The amounts are display text
        // only.
        makeMoneyPlanAdapter.addData("每天在线遇梦+50钱");
        makeMoneyPlanAdapter.addData("每天听完4首歌+40钱");
        makeMoneyPlanAdapter.addData("每天评论5首不同歌曲+50钱");
        makeMoneyPlanAdapter.addData("遇梦会员每天奖励+100钱");
        makeMoneyPlanAdapter.addData("每天投完80票+20钱");

        //-------农场------
        missionAdapter = new BountyMissionAdapter(this);
        moneyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        moneyRecyclerView.setAdapter(missionAdapter);
        moneyRecyclerView.setPullRefreshEnabled(false);
        moneyRecyclerView.setLoadingMoreEnabled(false);
        // Three fixed bounty rows. Two of them hold a line break, so they show as two lines.
        missionAdapter.addData("每新增1位粉丝的且是TA的首次关注\nTA连续登录7天后送你1868钱");
        missionAdapter.addData("连续在线遇梦199天+19999钱");
        missionAdapter.addData("10人团队成员都连续在线286天\n+1000000钱");

        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        // OK only dismisses the dialog, so the same instance can be shown again later.
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The member name is filled only when a stored user exists; otherwise the view keeps its
        // layout text.
        if (SpUtils.getLogin(this, "user") != null) {
            tvMemberName.setText(SpUtils.getLogin(this, "user").userName);
        }
    }

    /**
     * One handler serves every listed view. Each click makes a fresh Intent, and the guarded
     * branches open login with a new Intent when isLogin is false.
     */
    @OnClick({R.id.tv_make_money_plan, R.id.layout_cash_plan, R.id.tv_rendara_member, R.id.layout_my_wallet,
            R.id.tv_influence, R.id.tv_farm_income, R.id.tv_main_right_menu, R.id.tv_main_right_play,
            R.id.tv_main_right_issue, R.id.tv_rule, R.id.tv_exchange_money})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_make_money_plan:
                intent.putExtra("title", "赚钱计划");
                // Uses the same title and web_url extra keys that LoginWebActivity reads. The
                // current residual goes under money, and is 0 if earnings have not loaded yet.
                intent.putExtra("web_url", "http://www.music-app.example/zuanqian.html");
                intent.putExtra("money", residual);
                IntentManager.makeMoneyPlanWebActivity(this, intent);
                break;
            case R.id.layout_cash_plan://提现计划
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.cashPlanActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;
            case R.id.tv_exchange_money://兑现版权
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.inviteBountyActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;
            // The member page opens without a login check.
            case R.id.tv_rendara_member://会员
                IntentManager.rendaRaMemberFragActivity(this, intent);
                break;
            case R.id.layout_my_wallet://我的钱包
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.myWalletActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;
            case R.id.tv_influence://成长值
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.growthValueActivity(this, new Intent());
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;
            // Farm income only shows the notice dialog; nothing is navigated.
            case R.id.tv_farm_income://农场成员
                if (dialog != null) {
                    dialog.show();
                }
                break;

            case R.id.tv_main_right_menu://返回
                finish();
                break;

            // Opens the player only if the shared media player exists and is playing, with
            // isHomePlay set to true. Otherwise it shows a toast.
            case R.id.tv_main_right_play://跳转到当前播放页面
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("isHomePlay", true);
                    intent1.setClass(this, PlaySongActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;

            case R.id.tv_main_right_issue://发布页
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, new Intent());
                } else {
                    IntentManager.musicPublishActivity(this, new Intent());
                }
                break;

            case R.id.tv_rule://规则说明
                SoundPoolUtils.getInstance(this).startVideoAndVibrator(R.raw.voting_sound, 100);
                break;
        }
    }

    /**
     * Posts the stored credentials. Code 200 with data fills yesterday and accumulated income and
     * updates residual. Null data changes nothing, and other codes toast the server message.
     */
    private void getRequestEarningsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        HttpUtil.post(this, UrlConstants.getEarningsUrl, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                MakeMoneyPlanBean bean = JsonUtil.getEntry(result.toString(), MakeMoneyPlanBean.class);
                if (bean.code == 200) {
                    if (bean.data == null) {
                        return;
                    }
                    tvEarnYesterday.setText("" + bean.data.yesterday);
                    tvAccumulatedIncome.setText("" + bean.data.accumulated);
                    residual = bean.data.residual;
                } else {
                    ToastUtil.shortShow(MakeMoneyPlanActivity.this, "" + bean.msg);
                }
                // The raw reply is printed for any code, except when code 200 comes with null
                // data, because that path returns first.
                System.out.println("获取收益信息数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // A failure only toasts and logs. The figures and residual keep their previous
                // values.
                ToastUtil.shortShow(MakeMoneyPlanActivity.this, "收益信息获取失败");
                System.out.println("获取收益信息报错" + error.getMessage() + "---" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPoolUtils instance obtained for this context when the screen is
        // destroyed.
        SoundPoolUtils.getInstance(this).release();
    }
}
