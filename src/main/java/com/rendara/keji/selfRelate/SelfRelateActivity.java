/*
 * Shows a paged list of items related to the signed-in user, fetched by posting the stored login
 * and a page number to the related-to-me endpoint. Pull-to-refresh resets to page 0 and replaces
 * the list; load-more advances the page and appends. The shared page and isLoadMore fields tell
 * the response handler which mode a reply belongs to, and a failed request rolls the page back.
 * Tapping an item copies its song fields into a home-list song bean and opens the player.
 */
package com.rendara.keji.selfRelate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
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
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.selfRelate.adapter.SelfRelateAdapter;
import com.rendara.keji.selfRelate.bean.NewSelfRelateBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * description：与我相关页面
 */
public class SelfRelateActivity extends AppCompatActivity implements SelfRelateAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.relate_recyclerView)
    XRecyclerView relateRecyclerView;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    private PromptCancelOkDialog dialog;
    private SelfRelateAdapter relateAdapter;
    /**
     * Zero-based page sent as Page; raised by load-more, reset by refresh, and lowered again when
     * a load-more fails.
     */
    private int page = 0;
    /**
     * Starts true, so the first request from onCreate is handled as a load-more: it appends rows
     * and ends the load-more state instead of clearing.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or the no-title setting does not
        // apply.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_self_relate);
        // Binding must follow setContentView because it looks up the annotated views in the
        // inflated layout; initData below depends on those views.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        initData();
        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        relateAdapter = new SelfRelateAdapter(this);
        relateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        relateRecyclerView.setAdapter(relateAdapter);
        relateAdapter.setOnItemClickListener(this);
        relateRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marking the reply as a refresh makes the success path clear the old rows before
                // adding page 0.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onRequestFailed undoes it, e.g. a
                // failed load of page 3 returns page to 2.
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });
        getRequestData();
    }


    private void initData() {
        tvRule.setVisibility(View.GONE);
        tvTitle.setText("与我相关内测版");
        tvMainRightIssue.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_growth_rule, R.id.tv_main_right_menu, R.id.tv_main_right_play, R.id.tv_main_right_issue})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_main_right_menu://菜单
                finish();
                break;
            case R.id.tv_growth_rule://成长值计算规则
                intent.putExtra("title", "成长值计算规则");
                intent.putExtra("web_url", "http://www.musicapp.example/czz.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_main_right_play:
                // Opens the player in home-play mode only when a global player exists and is
                // currently playing; otherwise it only shows a toast.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    intent = new Intent();
                    intent.putExtra("isHomePlay", true);
                    intent.setClass(this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;
            case R.id.tv_main_right_issue://发布
                // Publishing requires the stored isLogin flag; without it the user is sent to the
                // login screen instead.
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.musicPublishActivity(this, new Intent());
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;
        }
    }

    /**
     * 获取网络请求数据
     */
    private void getRequestData() {
        // Credentials are read from the saved login entry on each request, so every page load uses
        // the currently stored user.
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("Page", page);
        HttpUtil.post(this, UrlConstants.getRelatedToMeUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                NewSelfRelateBean bean = JsonUtil.getEntry(result.toString(), NewSelfRelateBean.class);
                // Only code 200 counts as success; any other code is handled like a network error,
                // rolling back the page and showing the server message.
                if (bean.code == 200) {
                    // A refresh reply clears the adapter before the new rows are added, so page 0
                    // replaces the list; a load-more reply is appended after the existing rows.
                    if (!isLoadMore) {
                        relateAdapter.clearData();
                        relateRecyclerView.refreshComplete();
                    } else {
                        relateRecyclerView.loadMoreComplete();
                    }
                    relateAdapter.addAllData(bean.data);
                } else {
                    onRequestFailed();
                    ToastUtil.shortShow(SelfRelateActivity.this, "" + bean.msg);
                }
                System.out.println("与我相关数据成功" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                onRequestFailed();
                ToastUtil.shortShow(SelfRelateActivity.this, "数据获取失败");
            }
        });
    }

    /**
     * Stops whichever loading state the last request started, and on a failed load-more steps the
     * page back by one so the same page is retried; the page is not lowered below 0.
     */
    private void onRequestFailed() {
        if (isLoadMore) {
            if (page > 0) {
                page--;
            }
            relateRecyclerView.loadMoreComplete();
        } else {
            relateRecyclerView.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(int position, NewSelfRelateBean.DataBean bean) {
        //歌曲播放界面
        HomeNearbyBean.DataBean songBean = new HomeNearbyBean.DataBean();
        // Items without musicInfo are ignored; otherwise the song fields are copied one by one
        // into a home-list song bean, which is the type passed to the player screen.
        if (bean.musicInfo != null) {
            songBean.userInfo = bean.musicInfo.userInfo;
            songBean.id = bean.musicInfo.id;
            songBean.userId = bean.musicInfo.userId;
            songBean.musicUrl = bean.musicInfo.musicUrl;
            songBean.musicName = bean.musicInfo.musicName;
            songBean.singerName = bean.musicInfo.singerName;
            songBean.originalName = bean.musicInfo.originalName;
            songBean.story = bean.musicInfo.story;
            songBean.musicInfoEx = bean.musicInfo.musicInfoEx;
            songBean.contestMusicInfo = bean.musicInfo.contestMusicInfo;
            songBean.musicInfoImages = bean.musicInfo.musicInfoImages;
            Intent intent = new Intent();
            intent.putExtra("bean", songBean);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            Global.PlaySongPosition = position;
            IntentManager.playSongActivity(this, intent);
        }
    }
}
