/*
 * One tab of a history screen, chosen by the "type" argument: types 0 and 2 page through play or
 * share records from the server, and type 1 reads downloaded songs from the local database in a
 * single pass. newInstance stores the type, onCreate reads it back, and onCreateView builds a
 * two-column staggered XRecyclerView with a ProductionAdapter and loads the first page. A pull to
 * refresh resets page to 0 and replaces the list, while load-more increments page and appends;
 * isLoadMore tells the response handler which of the two is running. A tap hands the adapter's
 * list and the position to Global and then opens the player.
 */
package com.rendara.keji.usersVisual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.musiccenter.bean.PlayRecordBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观看历史的一页：type 0 播放记录，1 下载（本地歌曲表里的歌），2 分享记录
 */
public class LatelyPlayFragment extends Fragment implements ProductionAdapter.OnItemClickListener {

    /**
     * These are the values of the "type" argument; any value other than TYPE_LOAD or TYPE_SHARE is
     * handled like play records, since only those two are tested.
     */
    private static final int TYPE_PLAY = 0;
    private static final int TYPE_LOAD = 1;
    private static final int TYPE_SHARE = 2;

    private int type = TYPE_PLAY;
    private XRecyclerView recyclerView;
    private ProductionAdapter adapter;
    /**
     * Zero-based page number, sent as "Page"; a refresh sets it back to 0.
     */
    private int page = 0;
    /**
     * Set before each request and read when the response arrives, to choose between replacing the
     * list and appending to it.
     */
    private boolean isLoadMore = false;

    public static LatelyPlayFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        LatelyPlayFragment fragment = new LatelyPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no "type" in the arguments, the tab shows play records.
            type = getArguments().getInt("type", TYPE_PLAY);
        }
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
        // Built with the one-argument constructor, so play counts stay hidden on this screen.
        adapter = new ProductionAdapter(getActivity());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        if (type == TYPE_LOAD) {//本地的歌一次全部读出，不分页
            recyclerView.setLoadingMoreEnabled(false);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page++;
                getRequestData();
            }
        });
        // The first load starts at once as page 0 with isLoadMore false.
        getRequestData();
    }

    private void getRequestData() {
        // The local branch ignores page and isLoadMore: each refresh reads the whole table again,
        // closes the database and then replaces the list.
        if (type == TYPE_LOAD) {
            DataBeanService dataBeanService = new DataBeanService(getActivity());
            List<HomeNearbyBean.DataBean> list = dataBeanService.getListSqlSongList();
            dataBeanService.closeDatabase();
            adapter.clearData();
            adapter.addAllData(list);
            recyclerView.refreshComplete();
            return;
        }
        LoginBean.DataBean login = SpUtils.getLogin(getActivity(), "user");
        // With no saved login, no request is sent; the spinner is stopped and the list is left
        // unchanged.
        if (login == null) {
            recyclerView.refreshComplete();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", login.userNumber);
        map.put("UserPass", login.userPass);
        map.put("Page", page);
        // Share records use one URL, and play records, like any other type, use the other.
        String url = type == TYPE_SHARE ? UrlConstants.getSharedMusicRecordUrl : UrlConstants.getPlayMusicRecordUrl;
        HttpUtil.post(getActivity(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                PlayRecordBean bean = JsonUtil.getEntry(result.toString(), PlayRecordBean.class);
                if (bean != null && bean.code == 200) {
                    // A refresh clears the old list before the new page is added; load-more keeps
                    // it and appends.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    // 记录里的歌曲才是要显示和播放的
                    List<HomeNearbyBean.DataBean> list = new ArrayList<>();
                    // Records without musicInfo are skipped, so a page of 10 records in which 2
                    // lack music yields 8 cards.
                    if (bean.data != null) {
                        for (PlayRecordBean.DataBean item : bean.data) {
                            if (item.musicInfo != null) {
                                list.add(item.musicInfo);
                            }
                        }
                    }
                    // The empty-result toast wording depends on isLoadMore; the adapter is still
                    // called with the empty list.
                    if (list.size() == 0) {
                        ToastUtil.shortShow(getActivity(), isLoadMore ? "暂无更多数据" : "暂无数据");
                    }
                    adapter.addAllData(list);
                } else {
                    // When the reply can't be parsed or its code isn't 200, both spinners are
                    // stopped and the list is left as it was.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                // On a network error both spinners are stopped because the handler can't tell
                // whether a refresh or a load-more failed.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtil.shortShow(getActivity(), "获取失败");
            }
        });
    }

    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {//跳转到播放页
        // The order matters: the Global play state is cleared first, then the queue and index are
        // set, and only then is the player opened.
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        // The queue is the adapter's own list, so a later refresh of this tab changes the queue as
        // well.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }

    /**
     * Long presses do nothing in this tab.
     */
    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {
    }
}
