/*
 * Visitor version of the featured-song list: the same paged fetch, refresh, load-more and
 * playback, hosted by VisitorVisualActivity. Long press does nothing and there is no delete path.
 * On a non-200 reply only the server message is shown; refreshComplete and loadMoreComplete are
 * called only in the 200 branch and in onError.
 */
package com.rendara.keji.usersVisual.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.fragment.BaseLazyFragment;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserMusicClickListener;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 主打歌的Fragment
 */

public class VisitorProductionFragment extends BaseLazyFragment implements ProductionAdapter.OnItemClickListener, OnLatelyPopularUserMusicClickListener {

    String tag = null;
    private XRecyclerView recyclerView;
    private ProductionAdapter adapter;

    private boolean isPrepared;
    /**
     * Zero-based page sent as Page; onLoadMore raises it first and onError lowers it again after a
     * failed load-more.
     */
    private int page = 0;
    /**
     * True means the reply is appended, false means it replaces the list. It starts true, so the
     * first lazyLoad reply appends to the empty adapter and calls loadMoreComplete.
     */
    private boolean isLoadMore = true;
    private String UserId;
    /**
     * Set by a cast in onAttach, so any host other than VisitorVisualActivity throws
     * ClassCastException.
     */
    private VisitorVisualActivity activity;
    /**
     * Sent as Flag; changed only by onLatelyPopularUserMusicClick.
     */
    private int type = 0;


    @Override
    protected void lazyLoad() {
        // Fetches at most once per created view, since isPrepared is cleared right after the
        // request.
        if (!isPrepared || !isVisible) {
            return;
        }
        getRequestData();
        isPrepared = false;
    }

    /**
     * onCreate reads the id back from these arguments; without them getArguments() is null and
     * onCreate fails.
     */
    public static VisitorProductionFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        VisitorProductionFragment newsListFragment = new VisitorProductionFragment();
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VisitorVisualActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserId = getArguments().getString("id");
        tag = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        // Lets the activity's filter selection call onLatelyPopularUserMusicClick on this
        // fragment.
        activity.setUserMusicClickListener(this);
        // Set before lazyLoad so its guard lets the first fetch through.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    //主打歌回调
    @Override
    public void onLatelyPopularUserMusicClick(int type) {
        // Any filter change restarts at page 0 and replaces the list.
        this.type = type;
        isLoadMore = false;
        page = 0;
        getRequestData();
    }


    private void initView(View view) {

        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new ProductionAdapter(getActivity());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request so the reply is the next page, e.g. 1 becomes
                // 2.
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });
    }


    /**
     * 获取主打歌
     */
    private void getRequestData() {
        SpUtils.getLogin(getContext(), "user");
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", UserId);
        map.put("Page", page);
        map.put("Flag", type);
        HttpUtil.post(getActivity(), UrlConstants.getLeadingMusicInfoUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean homeNearbyBean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                // Code 200 is success. On refresh the adapter is cleared before adding; an empty
                // or null data list shows 暂无数据 on refresh or 暂无更多数据 on load-more, and is still
                // passed to addAllData.
                if (homeNearbyBean.code == 200) {
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (homeNearbyBean.data == null || homeNearbyBean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无数据");
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                        if (homeNearbyBean.data == null || homeNearbyBean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    adapter.addAllData(homeNearbyBean.data);
                } else {
                    ToastUtil.shortShow(getActivity(), "" + homeNearbyBean.msg);
                }
                System.out.println("主打歌数据" + result.toString());
            }

            @Override
            public void onError(Exception e, String s) {
                System.out.println("主打歌失败" + e.getMessage());
                // A failed load-more steps page back, e.g. 3 to 2, so the next scroll asks for 3
                // again; page never drops below 0.
                if (isLoadMore) {
                    if (page > 0) {
                        page--;
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
                ToastUtil.shortShow(getActivity(), "主打歌获取失败");
            }
        });
    }


    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean dataBean) {//跳转到播放页
        // Playback gets the tapped bean and index in the intent, and the full adapter list and
        // index through Global.
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", dataBean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }

    /**
     * Visitors get no long-press action.
     */
    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean dataBean) {

    }
}
