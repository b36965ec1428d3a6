/*
 * Shows the music of users the signed-in account follows in a two-column staggered grid, fetched
 * page by page. The first fetch waits until the view exists and the fragment is visible; after
 * that, only pull-to-refresh and load-more fetch. Refresh resets the page to 0 and replaces the
 * list, while load-more advances the page and appends. isLoadMore records which gesture started
 * the current request, so the reply handler and stopLoading close the matching indicator. Tapping
 * an item puts the adapter's list and the position in global state and opens the player.
 */
package com.rendara.keji.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.RecyclerViewScrollListerUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
热门关注列表
 */
public class AttentionFragment extends BaseLazyFragment implements HotDoorRecyclerViewAdapter.OnItemClickListener {
    private HotDoorRecyclerViewAdapter adapter;
    private XRecyclerView recyclerView;
    private int Page = 0;
    /**
     * Starts true, so the first lazy fetch is handled as load-more: its items are appended without
     * a clear, and loadMoreComplete is called.
     */
    private boolean isLoadMore = true;
    private int index;
    String tag = null;

    @Override
    protected void lazyLoad() {
        // Runs the first fetch only once both flags hold, then clears isPrepared so later
        // visibility changes do not fetch again.
        if (isPrepared && isVisible) {
            getRequestData();
            isPrepared = false;
        }
    }

    private boolean isPrepared;

    /**
     * The index is stored under the argument key "a", which onCreate reads back.
     */
    public static AttentionFragment newInstance(int index) {
        AttentionFragment pf = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("a", index);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("a");
        tag = this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        // Set before lazyLoad so a fragment that is already visible fetches right away.
        isPrepared = true;
        lazyLoad();
        return view;
    }


    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HotDoorRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setmHeaderViewsRefreshStyle(1);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                Page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                Page++;
                getRequestData();
            }
        });
        RecyclerViewScrollListerUtil.scrollStateChanged(getActivity(), recyclerView);
    }

    /**
     * Builds 100 resource ids, with ic_launcher at even indexes and loading_dialog at odd ones.
     */
    private List<Integer> createData() {
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            if (i % 2 == 0) {
                data.add(R.mipmap.ic_launcher);
            } else {
                data.add(R.drawable.loading_dialog);
            }
        }
        return data;
    }

    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The player gets the adapter's live list and the tapped position through global fields,
        // set before the activity starts.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }

    private void getRequestData() {
        // Fetches only when the saved login flag is true and a stored user exists. Otherwise the
        // running indicator is stopped so it does not keep spinning.
        if (SpUtils.getBoolean(getActivity(), "isLogin", false) && SpUtils.getLogin(getActivity(), "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
            System.out.println("关注数据UserNumber" + SpUtils.getLogin(getActivity(), "user").userNumber);
            // Zero-based page: 0 after a refresh, plus one for each load-more.
            map.put("Page", Page);
            HttpUtil.post(getActivity(), UrlConstants.HomeGetFollowMusicUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    HomeNearbyBean response = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                    if (response.code == 200) {
                        // On refresh the old items are cleared before the new page is added, so
                        // the list holds only page 0.
                        if (!isLoadMore) {
                            adapter.clearData();
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        adapter.addAllData(response.data);
                    } else {
                        // A non-200 code leaves the list unchanged and only ends the indicator.
                        stopLoading();
                    }
                    System.out.println("关注数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("关注失败" + error.getMessage());
                    ToastUtil.shortShow(getActivity(), "热门获取失败");
                    stopLoading();
                }
            });
        } else {
            stopLoading();
        }
    }

    /**
     * Closes whichever indicator matches the gesture that started the request.
     */
    private void stopLoading() {
        if (!isLoadMore) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }
}
