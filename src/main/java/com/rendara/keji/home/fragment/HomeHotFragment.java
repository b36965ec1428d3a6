/*
 * Shows a two-column grid of hot songs fetched from a server, with one advertisement entry mixed
 * into the list, and opens the player when an entry is tapped. Loading is driven by the isLoadMore
 * flag: the first load and onLoadMore leave it true, while a pull-to-refresh sets it false, and
 * both network callbacks read it to decide whether to append to the list or rebuild it. The
 * advertisement and song requests run independently, so their responses may arrive in either
 * order. Tapping an item publishes the adapter's list and the tapped position through Global
 * before starting the player.
 */
package com.rendara.keji.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeAdvertisementBean;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.RecyclerViewScrollListerUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
热门歌曲推荐列表
 */
public class HomeHotFragment extends Fragment implements HotDoorRecyclerViewAdapter.OnItemClickListener {

    private HotDoorRecyclerViewAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Starts true, so the first load, run from initView before any refresh, takes the append path
     * in both network callbacks.
     */
    private boolean isLoadMore = true;
    private int index;
    String tag = null;
    /**
     * Holds the advertisement from the last successful ad response received during a refresh;
     * getRequestData puts it at the front after clearing the list, so it stays until a later
     * refresh response replaces it.
     */
    public HomeNearbyBean.DataBean advertisementData;


    /**
     * Stores index under key "a", which onCreate reads back; the fragment must be built through
     * this method, or getArguments returns null there.
     */
    public static HomeHotFragment newInstance(int index) {
        HomeHotFragment pf = new HomeHotFragment();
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
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HotDoorRecyclerViewAdapter(getActivity());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setmHeaderViewsRefreshStyle(true);
        // GetMainMusic takes no page: loading more would append the same songs again.
        recyclerView.setLoadingMoreEnabled(false);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                getAdvertisement();
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                getRequestData();
            }
        });
        // The initial load runs with isLoadMore still true, so the advertisement, if it arrives,
        // is appended directly rather than stored.
        getAdvertisement();
        getRequestData();
        RecyclerViewScrollListerUtil.scrollStateChanged(getActivity(), recyclerView);
    }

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
        // The player reads the whole adapter list, including any advertisement entry, and uses
        // position as its index into that list.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }

    private void getRequestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Flag", 0);
        HttpUtil.post(getActivity(), UrlConstants.AttentionFragementUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean response = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                // On a refresh the list is cleared, the stored advertisement is re-added first and
                // the new songs follow it; otherwise the songs are appended after whatever is
                // already shown. A non-200 code only stops the spinner and keeps the current
                // items.
                if (response.code == 200) {
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (advertisementData != null) {
                            adapter.addData(advertisementData);
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    adapter.addAllData(response.data);
                } else {
                    completeLoading();
                }
                System.out.println("热门数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("热门失败" + error.getMessage());
                ToastUtil.shortShow(getActivity(), "热门获取失败");
                completeLoading();
            }
        });
    }

    /**
     * Ends whichever indicator the current mode started; for example, after onRefresh sets
     * isLoadMore to false, refreshComplete is called.
     */
    private void completeLoading() {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    private void getAdvertisement() {
        Map<String, Object> map = new HashMap<>();
        map.put("Type", 2);
        HttpUtil.post(getActivity(), UrlConstants.getAdvertisementUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeAdvertisementBean response = JsonUtil.getEntry(result.toString(), HomeAdvertisementBean.class);
                if (response.code == 200 && response.data != null) {
                    // In append mode the advertisement is added at once; in refresh mode it is
                    // kept in advertisementData for getRequestData to insert after clearing.
                    if (isLoadMore) {
                        adapter.addData(response.data);
                    } else {
                        advertisementData = response.data;
                    }
                }
            }

            // A failed advertisement request is ignored, and the songs still load without an
            // advertisement.
            @Override
            public void onError(Exception error, String msg) {

            }
        });
    }
}
