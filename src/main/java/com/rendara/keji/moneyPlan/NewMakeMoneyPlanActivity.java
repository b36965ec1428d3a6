/*
 * Shows the earn-money plan screen: a logged-in user's yesterday and total earnings plus their run
 * of listening days, and two fixed lists of reward rules. onCreate binds the views and then calls
 * initData, which fills the static lists and text and, only when a saved "user" login object
 * exists, starts getRequestEarningsData. That request's callback writes the earnings into the text
 * views and stores the remaining balance in residual, which onViewClicked later passes to the plan
 * web page. onViewClicked routes every bound click, sending the user to login first for the
 * entries that need an account.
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

/**
 * 文件描述：赚钱计划
 */

public class NewMakeMoneyPlanActivity extends AppCompatActivity {

    @BindView(R.id.money_recyclerView)
    XRecyclerView moneyRecyclerView;
    @BindView(R.id.plan_recyclerView)
    XRecyclerView planRecyclerView;
    @BindView(R.id.tv_continuous_online)
    TextView tvContinuousOnline;
    @BindView(R.id.tv_rendara_member)
    TextView tvRendaraMember;
    @BindView(R.id.tv_member_name)
    TextView tvMemberName;
    @BindView(R.id.tv_farm_income)
    TextView tvFarmIncome;
    @BindView(R.id.tv_influence)
    TextView tvInfluence;
    @BindView(R.id.tv_make_money_plan)
    TextView tvMakeMoneyPlan;
    @BindView(R.id.tv_exchange_money)
    TextView tvExchangeMoney;
    @BindView(R.id.tv_earn_yesterday)
    TextView tvEarnYesterday;
    @BindView(R.id.tv_accumulated_income)
    TextView tvAccumulatedIncome;
    @BindView(R.id.layout_cash_plan)
    LinearLayout layoutCashPlan;
    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    @BindView(R.id.layout_my_wallet)
    LinearLayout layoutMyWallet;
    /**
     * Fixed reward rules listed in planRecyclerView.
     */
    private MakeMoneyPlanAdapter makeMoneyPlanAdapter;
    /**
     * Bounty tasks listed in moneyRecyclerView.
     */
    private BountyMissionAdapter missionAdapter;
    /**
     * Notice with only an OK button, shown when the farm income entry is tapped.
     */
    private PromptCancelOkDialog dialog;
    /**
     * Remaining balance from the last successful earnings reply; stays 0 until one arrives, and is
     * sent as the "money" extra.
     */
    private int residual = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before the content view is set, so this call
        // must stay above setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_make_money_plan);
        // Binding must follow setContentView, because the bound fields stay null until the layout
        // exists; initData relies on them.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initData();
    }

    private void initData() {
        //设置返回键
        tvMainRightMenu.setBackgroundResource(0);
        tvMainRightMenu.setBackgroundResource(R.drawable.icon_back);
        tvMainRightIssue.setVisibility(View.GONE);
        tvTitle.setText("遇梦音乐赚钱计划内测版");
        // The request reads the user number and password from the saved login object, so it only
        // runs when that object exists.
        if (SpUtils.getLogin(this, "user") != null) {
            getRequestEarningsData();
        }
        tvRule.setVisibility(View.GONE);
        //连续听歌天数
        if (SpUtils.getLogin(this, "user") == null) {
            tvContinuousOnline.setText("");
        } else if (16 > SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay) {
            tvContinuousOnline.setText("大佬！连续听歌的第" + SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay + "天,还差" + (16 - SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay) + "天就能获得遇梦会员");
        } else {
            tvContinuousOnline.setText("大佬！连续听歌的第+" + SpUtils.getLogin(this, "user").userInfoEx.continuityLoginDay + "天,已获得遇梦会员");
        }
        makeMoneyPlanAdapter = new MakeMoneyPlanAdapter(NewMakeMoneyPlanActivity.this);
        planRecyclerView.setLayoutManager(new LinearLayoutManager(NewMakeMoneyPlanActivity.this));
        planRecyclerView.setAdapter(makeMoneyPlanAdapter);
        // Pull-to-refresh and load-more are switched off because these rows are fixed text added
        // here, not paged data.
        planRecyclerView.setPullRefreshEnabled(false);
        planRecyclerView.setLoadingMoreEnabled(false);
        makeMoneyPlanAdapter.addData("每天在线遇梦+50钱");
        makeMoneyPlanAdapter.addData("每天听完4首歌+40钱");
        makeMoneyPlanAdapter.addData("每天评论5首不同歌曲+50钱");
        makeMoneyPlanAdapter.addData("遇梦会员每天奖励+100钱");
        makeMoneyPlanAdapter.addData("每天投完80票+20钱");

        missionAdapter = new BountyMissionAdapter(NewMakeMoneyPlanActivity.this);
        moneyRecyclerView.setLayoutManager(new LinearLayoutManager(NewMakeMoneyPlanActivity.this));
        moneyRecyclerView.setAdapter(missionAdapter);
        moneyRecyclerView.setPullRefreshEnabled(false);
        moneyRecyclerView.setLoadingMoreEnabled(false);
        missionAdapter.addData("每新增1位粉丝的且是TA的首次关注\nTA连续登录7天后送您1868钱");
        missionAdapter.addData("连续在线遇梦199天+19999钱");
        missionAdapter.addData("10人团队成员都连续在线286天\n+1000000钱");
        dialog = new PromptCancelOkDialog(NewMakeMoneyPlanActivity.this, "大佬！遇梦的更多超能力正在渡劫中");
        // The cancel button is hidden, so OK is the only way out, and it just dismisses.
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The member name comes from the same saved login object and is only set when a user
        // exists.
        if(SpUtils.getLogin(this, "user")!= null){
            //会员名称
            tvMemberName.setText(SpUtils.getLogin(this, "user").userName);
        }
    }

    /**
     * One handler serves all listed ids. The shared intent is passed unchanged to several
     * IntentManager calls and only gets extras in the plan case.
     */
    @OnClick({R.id.tv_exchange_money, R.id.tv_make_money_plan, R.id.layout_cash_plan, R.id.tv_rendara_member, R.id.layout_my_wallet, R.id.tv_influence, R.id.tv_farm_income,R.id.tv_main_right_menu, R.id.tv_main_right_play, R.id.tv_main_right_issue, R.id.tv_rule})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Login checks below use the "isLogin" boolean pref, not the saved "user" object that
        // initData checks.
        switch (view.getId()) {
            case R.id.tv_rule:
                // Plays the voting sound through the shared SoundPoolUtils instance, which
                // onDestroy releases.
                SoundPoolUtils.getInstance(NewMakeMoneyPlanActivity.this).startVideoAndVibrator(R.raw.voting_sound, 100L);
                break;
            case R.id.tv_main_right_issue://发布音乐
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.musicPublishActivity(NewMakeMoneyPlanActivity.this, new Intent());
                } else {
                    IntentManager.loginActivity(this,new Intent());
                }
                break;
            case R.id.tv_main_right_play://显示播放界面
                // The player screen opens only when the global media player exists and is playing;
                // isHomePlay tells it the open came from outside the player.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("isHomePlay", true);
                    intent1.setClass(this, PlaySongActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;
            case R.id.tv_main_right_menu://关闭界面
                finish();
                break;
            case R.id.layout_my_wallet://我的钱包
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.myWalletActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this,new Intent());
                }
                break;
            case R.id.tv_rendara_member://遇梦会员
                IntentManager.rendaRaMemberFragActivity(this, intent);
                break;
            case R.id.tv_farm_income://遇梦开农场
                // The dialog is built in initData, which runs in onCreate before any click can
                // arrive.
                if(dialog!=null){
                    dialog.show();
                }
                break;
            case R.id.tv_influence://影响力值
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.growthValueActivity(this, new Intent());
                } else {
                    IntentManager.loginActivity(this,new Intent());
                }
                break;
            case R.id.tv_make_money_plan://赚钱计划
                intent.putExtra("title", "赚钱计划");
                intent.putExtra("web_url", "http://www.app-site.example/zuanqian.html");
                // Sends whatever residual holds now: the last balance from the server, or 0 if the
                // request has not succeeded or did not run.
                intent.putExtra("money", residual);
                IntentManager.makeMoneyPlanWebActivity(NewMakeMoneyPlanActivity.this, intent);
                break;
            case R.id.tv_exchange_money://收益兑换
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.inviteBountyActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this,new Intent());
                }
                break;
            case R.id.layout_cash_plan:
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.cashPlanActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this,new Intent());
                }
                break;
        }
    }


    /**
     * Posts the saved credentials to the earnings URL. Its caller must make sure a saved user
     * exists, because the user object is read here without a null check.
     */
    private void getRequestEarningsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        HttpUtil.post(this, UrlConstants.getEarningsUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Parses the raw reply into the bean before the status code is checked.
                MakeMoneyPlanBean bean = JsonUtil.getEntry(result.toString(), MakeMoneyPlanBean.class);
                // A 200 code with no data returns early, so the text views and residual keep their
                // old values and the reply is not logged.
                if (bean.code == 200) {
                    if(bean.data == null){
                        return;
                    }
                    //昨日收入
                    tvEarnYesterday.setText("" + bean.data.yesterday);
                    //累计收入
                    tvAccumulatedIncome.setText("" + bean.data.accumulated);
                    // Kept for the plan page's "money" extra in onViewClicked.
                    residual = bean.data.residual;
                } else {
                    // For any other code the server's message is shown; concatenation prints a
                    // null message as "null".
                    ToastUtil.shortShow(NewMakeMoneyPlanActivity.this, "" + bean.msg);
                }
                System.out.println("获取收益信息数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // Network or parse failures only show a toast; the screen keeps its current
                // values.
                ToastUtil.shortShow(NewMakeMoneyPlanActivity.this, "收益信息获取失败");
                System.out.println("获取收益信息报错" + error.getMessage() + "---" + msg);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared sound pool that the rule view click used.
        SoundPoolUtils.getInstance(NewMakeMoneyPlanActivity.this).release();
    }
}
