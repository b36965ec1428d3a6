/*
 * Shows the play-coin summary handed over from the wallet screen and a paged list of play-coin
 * records fetched from the server, and opens song playback when a record is tapped.
 * Pull-to-refresh is disabled, so the list grows through load-more, which moves to the next page
 * and appends its records. The fields page and isLoadMore are shared between the loader callbacks,
 * which set them before each request, and the response handlers, which read them to decide whether
 * to clear the list, which loader state to end and whether to step the page back. The first
 * request is sent from initTitle with page 0.
 */
package com.rendara.keji.moneyPlan.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.adapter.PlayMoneyRecordAdapter;
import com.rendara.keji.moneyPlan.bean.PlayCurrencyInfoBean;
import com.rendara.keji.moneyPlan.bean.PlayMoneyBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的 - 我的钱包 - 播放币
 */
public class PlayMoneyActivity extends TitleBarActivity implements View.OnClickListener, PlayMoneyRecordAdapter.OnItemClickListener {
    private TextView tvCumulativeCoin;
    private TextView tvResidueCumulativeCoin;
    private XRecyclerView recyclerView;
    private PromptCancelOkDialog dialog;
    private PlayCurrencyInfoBean currencyInfoBean;
    private PlayMoneyRecordAdapter recordAdapter;

    /**
     * Zero-based page number sent as "Page"; it is raised before each load-more request and
     * lowered again if that request fails.
     */
    private int page = 0;//页数
    /**
     * Starts true, so the first request is handled as a load-more: the adapter is not cleared, and
     * loadMoreComplete is called. For example, a first reply with 5 records fills the empty list,
     * and scrolling to the end then asks for page 1.
     */
    private boolean isLoadMore = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_play_money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean can be null when the wallet screen had not received its play-coin response yet;
        // the header then keeps its layout text.
        currencyInfoBean = (PlayCurrencyInfoBean) getIntent().getSerializableExtra("bean");
        init_View();
        initTitle();
    }

    private void init_View() {
        tvCumulativeCoin = (TextView) findViewById(R.id.tv_cumulative_coin);
        tvResidueCumulativeCoin = (TextView) findViewById(R.id.tv_residue_cumulative_coin);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        // The adapter must be created here, before initTitle sends the first request, because the
        // success handler writes into recordAdapter and recyclerView.
        recordAdapter = new PlayMoneyRecordAdapter(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(recordAdapter);

        recordAdapter.setOnItemClickListener(this);

        // With pull disabled, onRefresh is not reached by a swipe, so the branch that clears the
        // list only runs if a refresh is started some other way.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                givePlayCurrencyInfo();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                givePlayCurrencyInfo();
            }
        });

        // Both levels are checked because the extra or its data part can be missing; investment
        // fills the total and giveAway the remaining count.
        if (currencyInfoBean != null && currencyInfoBean.data != null) {
            tvCumulativeCoin.setText("" + currencyInfoBean.data.investment);
            tvResidueCumulativeCoin.setText("" + currencyInfoBean.data.giveAway);
        }
    }

    private void initTitle() {
        setTitle("我的播放币");
        setTitleColor(getResources().getColor(R.color.color_E12244));
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        // mRightButton is provided by the base title bar and is made visible by showRight(true)
        // just above.
        mRightButton.setText("关于音乐人变现");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "关于音乐人变现");
                intent.putExtra("web_url", "http://www.music-app.example/bianxian.html");
                IntentManager.commonWebViewActivity(PlayMoneyActivity.this, intent);
            }
        });
        // Sends the first page request once both the title bar and the list are set up.
        givePlayCurrencyInfo();
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

        }
    }

    //获取播放币记录
    private void givePlayCurrencyInfo() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("Type", 3);
            map.put("Page", page);

            HttpUtil.post(this, UrlConstants.getPlayCurrencyRecordUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("获取播放币记录---" + result.toString());
                    PlayMoneyBean bean = JsonUtil.getEntry(result.toString(), PlayMoneyBean.class);
                    if (bean.code == 200) {
                        // A refresh empties the list first, so afterwards it holds only page 0; a
                        // load-more keeps the earlier rows and appends.
                        if (!isLoadMore){
                            recordAdapter.clearData();
                            recyclerView.refreshComplete();
                            if (bean.data == null || bean.data.size() == 0) {
                                ToastUtil.shortShow(PlayMoneyActivity.this, "暂无数据");
                            }
                        }else {
                            recyclerView.loadMoreComplete();
                            // An empty or missing page is reported with a toast, but page is not
                            // lowered, so the next load-more asks for the page after it.
                            if (bean.data == null || bean.data.size() == 0) {
                                com.rendara.keji.ToastUtil.shortShow(PlayMoneyActivity.this, "暂无更多数据");
                            }
                        }

                        recordAdapter.addAllData(bean.data);

                    } else {
                        ToastUtil.shortShow(PlayMoneyActivity.this, "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // Rolling page back means the next load-more asks for the same page again: if
                    // page 2 fails, page returns to 1 and the next scroll requests 2. The page > 0
                    // check keeps it from dropping below zero.
                    if (isLoadMore) {
                        if (page > 0) {
                            page--;
                        }
                        recyclerView.loadMoreComplete();
                    } else {
                        recyclerView.refreshComplete();
                    }
                    ToastUtil.shortShow(PlayMoneyActivity.this, "领取会员失败");
                    System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }

    @Override
    public void onItemClick(int position, PlayMoneyBean.DataBean model) {
        // The tapped record's musicInfo is what gets played; the list position is sent both as an
        // extra and through Global.PlaySongPosition.
        HomeNearbyBean.DataBean bean=model.musicInfo;
        Intent intent = new Intent();
        intent.putExtra("bean",bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(PlayMoneyActivity.this, intent);
    }
}
