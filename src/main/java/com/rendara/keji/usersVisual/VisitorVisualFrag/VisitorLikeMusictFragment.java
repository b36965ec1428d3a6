/*
 * Shows the music a visited user has liked as a two-column staggered grid, loaded page by page
 * from the liked-music endpoint. The host VisitorVisualActivity is captured on attach and
 * registered with this fragment as its like-click listener, so a type chosen there becomes the
 * Flag and reloads from page 0. Refresh, load-more and that callback share getRequestData. Every
 * unsuccessful reply, whether a non-200 code or a transport error, ends in finishFailedRequest,
 * which stops the spinner and rolls back the page. Item taps hand the adapter's list to Global and
 * open the player.
 */
package com.rendara.keji.usersVisual.VisitorVisualFrag;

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
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.usersVisual.adapter.ProductionAdapter;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class VisitorLikeMusictFragment extends BaseLazyFragment implements ProductionAdapter.OnItemClickListener, OnLatelyPopularUserLikeClickListener {
    private XRecyclerView recyclerView;
    private ProductionAdapter adapter;
    /**
     * Set in onCreateView and cleared after the first lazy load, limiting that load to once per
     * created view.
     */
    private boolean isPrepared;
    String tag = null;
    private int page = 0;
    /**
     * Decides whether a reply replaces the list (refresh) or is appended to it (load-more).
     */
    private boolean isLoadMore = true;
    private int type=0;
    private String id;


    /**
     * Fetches only when the view exists and the base class reports the fragment as visible.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        getRequestData();
        isPrepared = false;
    }

    /**
     * Puts the visited user's id in the arguments; onCreate reads it without a null check.
     */
    public static VisitorLikeMusictFragment newInstance(String id) {
        VisitorLikeMusictFragment pf = new VisitorLikeMusictFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pf.setArguments(bundle);
        return pf;
    }

    private VisitorVisualActivity activity;

    /**
     * The cast throws ClassCastException if the host is any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VisitorVisualActivity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        tag = getClass().getSimpleName();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        // Registration comes after initView, so a like-type callback always finds the adapter
        // ready.
        activity.setUserLikeClickListener(this);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.attention_recyclerView);
        adapter = new ProductionAdapter(getActivity());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 0 so the reply replaces the whole list.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // Page advances before the request is sent; a failed request steps it back.
                page += 1;
                isLoadMore = true;
                getRequestData();

            }
        });

    }

    /**
     * Sends the current id, page and type as UserId, Page and Flag, so callers update those fields
     * first.
     */
    private void getRequestData() {

        SpUtils.getLogin(getContext(), "user");
        Map<String,Object> map=new HashMap<>();
        map.put("UserId", id);
        map.put("Page",page);
        map.put("Flag",type);

        HttpUtil.post(getActivity(), UrlConstants.getLikeMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code==200){
                    // A refresh empties the adapter before appending. An empty result therefore
                    // leaves the grid blank and shows a no-data toast.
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
                        // Shared by both branches; whether this replaces or extends the list was
                        // already decided by the clear above.
                        adapter.addAllData(bean.data);
                }else {
                    // A non-200 code is handled like a transport error, so the spinner stops and
                    // the page is rolled back.
                    finishFailedRequest();
                    ToastUtil.shortShow(getActivity(),bean.msg+"");
                }


                System.out.println("主打歌数据"+result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {

                finishFailedRequest();
                System.out.println("主打歌失败"+error.getMessage());
                ToastUtil.shortShow(getActivity(),"主打歌获取失败");
            }
        });

    }

    /**
     * Ends whichever loading indicator the request started. For a load-more it also steps page
     * back by one (e.g. 4 to 3) so a retry asks for the same page, never going below 0.
     */
    private void finishFailedRequest() {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
            if (page > 0) {
                page -= 1;
            }
        } else {
            recyclerView.refreshComplete();
        }
    }

    /**
     * view is the clicked position. The player is opened after Global holds the adapter's current
     * list and that position.
     */
    @Override
    public void onItemClick(int view, HomeNearbyBean.DataBean bean) {
        Global.clearPlaySongActivity();
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", view);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        Global.mPlayBeanList=adapter.getData();
        Global.PlaySongPosition=view;
        IntentManager.playSongActivity(getActivity(), intent);
    }



    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {



    }


    /**
     * Invoked by the activity with a new type. It stores it as Flag and reloads from page 0,
     * replacing the current items.
     */
    @Override
    public void onLatelyPopularUserLikeClick(int type) {
        this.type=type;
        isLoadMore=false;
        page=0;
        getRequestData();

    }
}
