/*
 * Lists certified works of one type in a two-column staggered grid with pull-to-refresh and
 * paging. newInstance stores the type and onCreate reads it. onCreateView builds the list and
 * marks it prepared; lazyLoad then fetches the first page once the view is both prepared and
 * visible. Refresh and load-more both call newGetRequestData, whose reply handler uses isLoadMore
 * to decide between clearing and appending. Tapping an item publishes the list and position
 * through Global and opens the player.
 */
package com.rendara.keji.musicCertification.fragment;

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
import com.rendara.keji.home.adapter.NearbyRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 作品认证
 */

public class MusicCertificationFragment extends BaseLazyFragment implements NearbyRecyclerViewAdapter.OnItemClickListener {
    private XRecyclerView recyclerView;
    private NearbyRecyclerViewAdapter adapter;
    /**
     * Zero-based page index sent as Page; refresh resets it to 0 and load-more raises it by one.
     */
    private int page = 0;
    private boolean isPrepared;
    /**
     * Tells the reply handler whether to take the refresh path (clear, stop refresh) or the
     * load-more path (append, stop loading).
     */
    private boolean isLoadMore = true;
    /**
     * Type value sent with every request, set once from the arguments.
     */
    private int Type;


    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class. Clearing isPrepared after the request stops later
        // visibility changes from fetching again until the view is recreated.
        if (!isPrepared || !isVisible) {
            return;
        } else {

            newGetRequestData();
            isPrepared = false;
        }
    }

    public static MusicCertificationFragment newInstance(int type) {
        MusicCertificationFragment fragment = new MusicCertificationFragment();
        // 创建一个bundle
        Bundle bundle = new Bundle();
        // bundle绑定类型数据
        bundle.putInt("type", type);
        // 将参数设置到fragment
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的数据
        Type = getArguments().getInt("type");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        // Set after initView so lazyLoad cannot send a request before recyclerView and adapter
        // exist.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new NearbyRecyclerViewAdapter(getActivity());
        adapter.setOnItemClickListener(this);

        //设置布局管理器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        //关闭条目变化动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(this);
        recyclerView.setmHeaderViewsRefreshStyle(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                newGetRequestData();
            }

            @Override
            public void onLoadMore() {

                // Page is advanced before the request; a request that fails on the network steps it back.
                page = page + 1;
                isLoadMore = true;
                newGetRequestData();
            }
        });
    }


    /**
     * 按页码和类型请求认证作品列表
     */
    private void newGetRequestData() {

        Map<String, Object> map = new HashMap<>();
        map.put("Page", page);
        map.put("Type", Type);

        HttpUtil.post(getActivity(), UrlConstants.GetAuthenticationMusicInfoUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code == 200) {
                    // On refresh the old rows are cleared before the new page is added, so a
                    // refresh with no results leaves the list empty.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无数据");
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    // Runs on both paths: it fills the adapter that was just cleared on refresh,
                    // or appends after the existing rows on load more.
                    adapter.addAllData(bean.data);
                } else {
                    ToastUtil.shortShow(getActivity(), bean.msg + "");
                }
            }

            @Override
            public void onError(Exception e, String o) {
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // The guard keeps page at 0 or above. For example, a failed load of page 3
                    // sets page back to 2, so the next load more asks for page 3 again.
                    if (page > 0) {
                        page = page - 1;
                    }
                }
            }
        });

    }



    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        Intent intent = new Intent();
        //通过Intent对象携带数据
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The adapter's current list and the tapped index go into Global before the player
        // activity starts, alongside the bean and position carried in the intent.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }
}
