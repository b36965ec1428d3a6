/*
 * Shows the logged-in user's growth figures (yesterday's and accumulated values and play counts)
 * and a per-day trend list, and links to related screens. onCreate binds the views and starts two
 * POST requests, both carrying the stored user number and password. It then builds a dialog that
 * has only an OK button. A response with code 200 fills the four value views or refreshes the
 * trend adapter; any other code shows the server's msg in a toast, and network errors are only
 * printed. Every tap on a bound view goes through onViewClicked. The eight figure labels and
 * values all open the shared dialog, and the other ids navigate, play a sound or close the screen.
 */
package com.rendara.keji.growthValue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.growthValue.adapter.GrowthValueAdapter;
import com.rendara.keji.growthValue.bean.GrowthTrendBean;
import com.rendara.keji.growthValue.bean.GrowthValueBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.util.SoundPoolUtils;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.util.ScrollviewNestedListviewUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GrowthValueActivity extends AppCompatActivity {

    @BindView(R.id.tv_growth_singer)
    TextView tvGrowthSinger;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_grow_value)
    TextView tvGrowValue;
    @BindView(R.id.tv_grow_name)
    TextView tvGrowName;
    @BindView(R.id.tv_play_value)
    TextView tvPlayValue;
    @BindView(R.id.tv_play_name)
    TextView tvPlayName;
    @BindView(R.id.tv_all_grow_value)
    TextView tvAllGrowValue;
    @BindView(R.id.tv_all_grow_name)
    TextView tvAllGrowName;
    @BindView(R.id.tv_all_play_value)
    TextView tvAllPlayValue;
    @BindView(R.id.tv_all_play_name)
    TextView tvAllPlayName;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.trend_listview)
    ListView trendListview;
    @BindView(R.id.tv_vote_record)
    TextView tvVoteRecord;
    @BindView(R.id.tv_growth_rule)
    TextView tvGrowthRule;
    @BindView(R.id.tv_growth_gain_exchange)
    TextView tvGrowthGainExchange;
    /**
     * Created in initData and refilled whenever a trend response arrives with code 200.
     */
    private GrowthValueAdapter valueAdapter;
    /**
     * Built once in onCreate; the click handler still checks it for null before showing it.
     */
    private PromptCancelOkDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_growth_value);
        // Binding must happen before initData, which writes to tvRule, tvTitle and trendListview
        // through the bound fields.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initData();
        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        // The cancel button is hidden, leaving OK as the only button, and OK just dismisses the
        // dialog.
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(this.getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // With the publish shortcut hidden, its click branch below can only run if another part of
        // the code makes the view visible again.
        tvMainRightIssue.setVisibility(View.GONE);
    }

    private void initData() {
        getGrowValueData();
        getTrendData();
        tvRule.setVisibility(View.GONE);
        tvTitle.setText("影响力内测版");
        valueAdapter = new GrowthValueAdapter(this);
        trendListview.setAdapter(valueAdapter);
    }

    /**
     * One handler serves every listed id. A fresh Intent is built per click and handed to the
     * IntentManager helpers, except in the branches that build their own Intent or need none.
     */
    @OnClick({R.id.tv_vote_record, R.id.tv_growth_rule, R.id.tv_main_right_menu, R.id.tv_main_right_play,
            R.id.tv_main_right_issue, R.id.tv_grow_name, R.id.tv_play_name, R.id.tv_grow_value, R.id.tv_play_value,
            R.id.tv_all_grow_name, R.id.tv_all_play_name, R.id.tv_all_grow_value, R.id.tv_all_play_value, R.id.tv_rule})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_vote_record:
                IntentManager.voteRecordActivity(this, intent);
                break;
            case R.id.tv_growth_rule:
                intent.putExtra("title", "影响力计算规则");
                intent.putExtra("web_url", "http://www.growth-app.example/site/czz.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_main_right_menu:
                finish();
                break;
            case R.id.tv_main_right_play:
                // The player screen opens only when the global media player exists and is
                // currently playing; in every other case the user gets a toast and stays here.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    intent = new Intent();
                    intent.putExtra("isHomePlay", true);
                    intent.setClass(this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;
            case R.id.tv_main_right_issue:
                // A missing "isLogin" flag reads as false, so a user who never logged in is sent
                // to login rather than to publishing.
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, new Intent());
                } else {
                    IntentManager.musicPublishActivity(this, new Intent());
                }
                break;
            // All eight figure labels and values share the same behaviour: they show the single
            // dialog built in onCreate.
            case R.id.tv_grow_name:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_play_name:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_grow_value:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_play_value:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_all_grow_name:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_all_play_name:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_all_grow_value:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_all_play_value:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_rule:
                // tvRule is set to GONE in initData, so this sound branch is not reachable from
                // the layout as shown.
                SoundPoolUtils.getInstance(this).startVideoAndVibrator(R.raw.voting_sound, 100L);
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing without a stored login, so the figures keep their layout text. The stored user
     * is fetched once for the check and once for each field.
     */
    private void getGrowValueData() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.getGrowthValueUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    GrowthValueBean growthValueBean = JsonUtil.getEntry(result.toString(), GrowthValueBean.class);
                    // Only code 200 counts as success; otherwise the server message is toasted,
                    // and the raw response is printed in both cases.
                    if (growthValueBean.code == 200) {
                        setInitData(growthValueBean.data);
                    } else {
                        ToastUtil.shortShow(GrowthValueActivity.this, "" + growthValueBean.msg);
                    }
                    System.out.println("成长值数据成功" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    // Failures are printed only; the screen shows no error and keeps whatever text
                    // the views already had.
                    System.out.println("成长值数据失败" + error.getMessage() + "_____" + msg);

                }
            });
        }
    }

    /**
     * Appending "" turns each figure into a String, so setText gets text instead of a number that
     * Android would treat as a resource id.
     */
    private void setInitData(GrowthValueBean.DataBean dataBean) {
        tvGrowValue.setText(dataBean.yesterday + "");
        tvPlayValue.setText(dataBean.yesterdayPlayNumber + "");
        tvAllGrowValue.setText(dataBean.accumulated + "");
        tvAllPlayValue.setText(dataBean.accumulatedPlayNumber + "");
    }

    /**
     * Sends the same credentials as getGrowValueData plus Day set to 7, and is likewise skipped
     * when no login is stored.
     */
    private void getTrendData() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("Day", 7);
            HttpUtil.post(this, UrlConstants.getDayGrowthValueUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    GrowthTrendBean growthValueBean = JsonUtil.getEntry(result.toString(), GrowthTrendBean.class);
                    if (growthValueBean.code == 200) {
                        valueAdapter.refresh(growthValueBean.data);
                        // Runs after refresh so the height is computed from the new rows rather
                        // than the old ones.
                        ScrollviewNestedListviewUtil.setListViewHeightBasedOnChildren(trendListview);
                    } else {
                        ToastUtil.shortShow(GrowthValueActivity.this, "" + growthValueBean.msg);
                    }
                    System.out.println("成长趋势值数据成功" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("成长趋势值数据失败" + error.getMessage() + "_____" + msg);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
