/*
 * Shows the money-giving records of one song in a list with pull-to-refresh and load-more. The
 * song id arrives as argument "id" through newInstance, is read in onCreate, and is posted with a
 * page number on every request. The loading listener and the response callbacks share the page and
 * isLoadMore fields. A refresh resets to page 0 and replaces the list, while load-more advances
 * the page and appends the returned items.
 */
package com.rendara.keji.playSong.fragment;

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
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.playSong.adapter.SongRewardMoneyAdapter;
import com.rendara.keji.playSong.bean.SongRewardMoneyBean;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 歌曲打赏记录
 */
public class SongRewardMoneyFragment extends Fragment implements SongRewardMoneyAdapter.OnItemClickListener {
    private int count;
    private String MusicId;
    String tag = null;
    private XRecyclerView recyclerView;
    private SongRewardMoneyAdapter adapter;
    /**
     * Zero-based index of the page most recently requested.
     */
    private int page = 0;
    /**
     * True for load-more requests and for the first load, so the first result is appended to the
     * empty adapter.
     */
    private boolean isLoadMore = true;
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;
    private LoginBean.DataBean bean;

    public static SongRewardMoneyFragment newInstance(String id) {
        SongRewardMoneyFragment pf = new SongRewardMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fails if the fragment was not given arguments, as newInstance does, because
        // getArguments then returns null.
        MusicId = getArguments().getString("id");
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
        adapter = new SongRewardMoneyAdapter(getActivity());
        // A staggered grid with one column lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again at page 0 and marks its result to replace the list.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page moves forward before the request is sent.
                page++;
                getRequestData();
            }
        });

        // The first load asks for page 0 with isLoadMore still true, so it ends with
        // loadMoreComplete.
        getRequestData();

    }

    private void getRequestData() {

        Map<String, Object> map = new HashMap<>();
        map.put("MusicId", MusicId);
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getMusicGiveMoneyRecordUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("大佬---成功" + result.toString());
                SongRewardMoneyBean bean = JsonUtil.getEntry(result.toString(), SongRewardMoneyBean.class);
                // Only code 200 stops the indicator and adds rows; a refresh clears the old rows
                // first so that page 0 is not listed twice.
                if (bean.code == 200) {
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    } else
                        recyclerView.loadMoreComplete();

                    adapter.addAllData(bean.data);
                }
                System.out.println("大佬---成功" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("大佬失败" + error.getMessage());
                // On a request error, the indicator that matches the request kind is stopped
                // before the toast.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else
                    recyclerView.loadMoreComplete();
                ToastUtil.shortShow(getActivity(), "获取失败");
            }
        });
    }


    @Override
    public void onItemClick(int position, SongRewardMoneyBean.DataBean itemBean) {
    }
}
