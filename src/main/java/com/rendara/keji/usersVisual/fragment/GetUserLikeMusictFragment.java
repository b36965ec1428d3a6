/*
 * Lists the songs a given user liked, two per row. The first page loads lazily, once the view
 * exists and the fragment is visible. The host UserVisualActivity supplies the context cast in
 * onAttach and calls onLatelyPopularUserLikeClick, which switches the Flag sent with each request
 * and reloads from page 0. getRequestData posts the user id, page and flag. The shared page and
 * isLoadMore fields decide whether a response replaces or appends rows and which loading indicator
 * finishes. Tapping a song stores the loaded list in Global and opens the player at that position.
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
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserLikeClickListener;
import com.rendara.keji.usersVisual.UserVisualActivity;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class GetUserLikeMusictFragment extends BaseLazyFragment implements ProductionAdapter.OnItemClickListener, OnLatelyPopularUserLikeClickListener {
    private XRecyclerView recyclerView;
    private ProductionAdapter adapter;
  /**
   * Set when onCreateView finishes and cleared after the first lazy load. lazyLoad therefore
   * requests data at most once per created view, and later visibility changes fetch nothing.
   */
  private boolean isPrepared;
    String tag = null;
    private int page = 0;
    private boolean isLoadMore = true;
    private String id;
    private UserVisualActivity activity;
    /**
     * Sent as Flag with every request. It stays 0 until the host activity reports another value.
     */
    private int type = 0;
    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseLazyFragment. Before onCreateView the list and adapter do not
        // exist, so a visible but unprepared fragment waits until onCreateView calls lazyLoad
        // itself.
        if (isPrepared && isVisible) {
            getRequestData();
           isPrepared = false;
        }
}

    public static GetUserLikeMusictFragment newInstance(String id) {
        GetUserLikeMusictFragment pf = new GetUserLikeMusictFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host must be UserVisualActivity. Any other activity makes this cast
        // throw ClassCastException.
        activity = (UserVisualActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id  = getArguments().getString("id");
        tag = this.getClass().getSimpleName();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment,container, false);
        initView(view);
        // Registers after initView, so a flag change from the activity finds the adapter and list
        // already in place.
        activity.setUserLikeClickListener(this);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {

        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new ProductionAdapter(getActivity());
        // Two spans with vertical orientation give a two-column staggered grid of songs.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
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
                // Advances before the request is sent. onError rolls the value back if the request
                // fails.
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });
    }

    private void getRequestData() {
        SpUtils.getLogin(getContext(), "user");
        Map<String, Object> map = new HashMap<>();
        map.put("UserId",id);
        map.put("Page",page);
        map.put("Flag",type);
        HttpUtil.post(getActivity(), UrlConstants.getLikeMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code == 200)
                {
                    if (!isLoadMore)
                    {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        // The toast tells the user nothing was found, in contrast with the
                        // load-more branch, which reports only that there is no more.
                        if (bean.data == null ||bean.data.size() == 0)
                            ToastUtil.shortShow(getActivity(),"暂无数据");
                    }else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null ||bean.data.size() == 0)
                            ToastUtil.shortShow(getActivity(),"暂无更多数据");
                    }
                    adapter.addAllData(bean.data);
                }else {
                    // A non-200 code shows the server's msg and leaves the current rows unchanged.
                    ToastUtil.shortShow(getActivity(),""+bean.msg);
                }
                System.out.println("主打歌数据"+result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("主打歌失败"+error.getMessage());
                if (isLoadMore) {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. For example, a failed page 2 puts page back to 1 and the
                    // retry requests 2. The check keeps page from going below 0.
                    if (page > 0) {
                        page--;
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.refreshComplete();
                }
                ToastUtil.shortShow(getActivity(),"主打歌获取失败");
            }
        });
    }

    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position",position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The player reads this list and index from Global, so everything currently loaded in the
        // adapter becomes the play queue.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(),intent);
    }

    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {

    }

    @Override
    public void onLatelyPopularUserLikeClick(int type) {
        // A new flag restarts paging at page 0 in replace mode, so the response clears the rows
        // loaded under the previous flag.
        this.type = type;
        isLoadMore = false;
        page = 0;
        getRequestData();
    }
}
