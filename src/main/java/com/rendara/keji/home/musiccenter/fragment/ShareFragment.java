/*
 * Shows the logged-in user's shared music records from the server, page by page, in an
 * XRecyclerView, parsing replies as PlayRecordBean. Pull-to-refresh resets page to 0 and replaces
 * the list, and load-more increments page and appends to it. Both call getRequestData, which posts
 * the stored credentials and the page. Each callback ends the spinner matching isLoadMore. Tapping
 * an entry hands the adapter's whole list and the position to the play screen through Global, then
 * closes the hosting MusicCenterActivity.
 */
package com.rendara.keji.home.musiccenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.musiccenter.MusicCenterActivity;
import com.rendara.keji.home.musiccenter.adapter.ShareRecyclerViewAdapter;
import com.rendara.keji.home.musiccenter.bean.PlayRecordBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享
 */
public class ShareFragment extends Fragment implements View.OnClickListener, HotDoorRecyclerViewAdapter.OnItemClickListener {

    private XRecyclerView recyclerView;
    /**
     * Zero-based page index sent as "Page"; the first request asks for page 0.
     */
    private int page = 0;
    /**
     * Starts true, so the first load is ended as a load-more and appended to the empty adapter.
     */
    private boolean isLoadMore = true;//加载更多
    private ShareRecyclerViewAdapter adapter;
    private MusicCenterActivity centerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onItemClick can finish the activity after starting playback.
        centerActivity = (MusicCenterActivity) activity;
    }


    public static ShareFragment newInstance() {
        ShareFragment pf = new ShareFragment();
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_center_share_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.share_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShareRecyclerViewAdapter(getActivity());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                isLoadMore = false;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });
        // Initial fetch when the view is built.
        getRequestData();
    }

    private void getRequestData() {
        // Both checks must pass to send a request; otherwise the method returns without touching
        // the list or its loading state.
        if (SpUtils.getBoolean(getActivity(), "isLogin", false)) {
            if (SpUtils.getLogin(getActivity(), "user") != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("UserNumber", SpUtils.getLogin(getActivity(), "user").userNumber);
                map.put("UserPass", SpUtils.getLogin(getActivity(), "user").userPass);
                map.put("Page", page);
                HttpUtil.post(getActivity(), UrlConstants.getSharedMusicRecordUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        PlayRecordBean bean = JsonUtil.getEntry(result.toString(), PlayRecordBean.class);
                        // The spinner is stopped before the code check, so it ends even when the
                        // server reports a failure code.
                        if (!isLoadMore) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        if (bean.code == 200) {
                            // A refresh clears the list before adding page 0, while load-more
                            // appends the new page after the existing entries.
                            if (!isLoadMore) {
                                adapter.clearData();
                            }
                            adapter.addAllData(bean.data);
                        }
                        System.out.println("分享数据" + result.toString());
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        System.out.println("热门失败" + error.getMessage());
                        if (!isLoadMore) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                            // Only a failed load-more rolls page back, so the next attempt repeats
                            // that page. Example: page 3 fails, page becomes 2, and the next
                            // load-more asks for 3 again.
                            if (page > 0) {
                                page--;
                            }
                        }
                        ToastUtil.shortShow(getActivity(), "热门获取失败");
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The whole adapter list is passed so the play screen can move past the tapped entry.
        Global.mPlayBeanList = adapter.getAllData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
        // The music center activity is closed once the play screen is started.
        centerActivity.finish();
    }
}
