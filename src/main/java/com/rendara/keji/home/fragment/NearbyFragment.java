/*
 * Shows songs in a two-column grid and team rankings in a single-column list, and switches between
 * them by an index that arrives in a sticky EventBus event. Each loader posts a request with a
 * Page number through HttpUtil. The shared fields page and isLoadMore decide whether a response
 * clears the list and ends the refresh spinner or appends and ends the load-more spinner. The
 * first song request runs lazily, once the views exist and the fragment is visible. Tapping a song
 * hands the whole current list and the tapped position to the player screen through Global.
 */
package com.rendara.keji.home.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.GPS.MyGPS;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.fragment.BaseLazyFragment;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeTeamRecyclerAdapter;
import com.rendara.keji.home.adapter.NearbyRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeAdvertisementBean;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.bean.TeamOrderBean;
import com.rendara.keji.home.eventbean.NearbyRefashEvent;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the song adapter's click listener, so onItemClick receives the tapped
 * position and item.
 */
public class NearbyFragment extends BaseLazyFragment implements NearbyRecyclerViewAdapter.OnItemClickListener{

    private NearbyRecyclerViewAdapter adapter;
    private XRecyclerView recyclerView,teamRecyclerView;
    private HomeTeamRecyclerAdapter teamRecyclerAdapter;
    private boolean isPrepared;
    /**
     * Starts true, so the first lazy load goes through the append branch of newGetRequestData:
     * nothing is cleared and loadMoreComplete is called instead of refreshComplete.
     */
    private boolean isLoadMore = true;
    String tag = null;
    /**
     * Zero-based page sent as "Page"; refreshes reset it to 0 and load-more increments it before
     * the request is sent.
     */
    private int page = 0;
    private Location location;
    private boolean isNearby = true;
    /**
     * Selects the data source. 0 is recommended and 1 is newest, both via newGetRequestData. 2 is
     * the last seven days and any other value below 4 is by play count, both via
     * newGetRequestDataByOrder. 4 and 5 are team rankings.
     */
    private int isNearbyIndex = 0;
    /**
     * Sent as "Type" to the team ranking endpoint: 2 for index 4 and 1 for index 5; it stays 0
     * until an event chooses a team tab.
     */
    private int teamOrderType;
    /**
     * Filled by getAdvertisement on a non-append response, and inserted as the first grid item
     * when getRequestData reloads page 0.
     */
    public HomeNearbyBean.DataBean advertisementData;


    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // isPrepared turns true only in onCreateView, and is cleared after the request, so the
        // first load runs once per view creation even if visibility changes again.
        if (!isPrepared || !isVisible) {
            return;
        }
        newGetRequestData();
        isPrepared = false;
    }

    public static NearbyFragment newInstance() {
        NearbyFragment pf = new NearbyFragment();

        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
    接收事件传递----页面跳转刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNearbyRefashEvent(NearbyRefashEvent event) {
        // Being sticky, this also receives the last posted event as soon as register runs in
        // onCreateView, so it can fire before any user action.
        if (event != null) {
            isNearbyIndex = event.isNearbyIndex;
            // Every tab switch reloads from page 0 in replace mode, so the previous tab's items
            // are cleared rather than mixed in.
            isLoadMore = false;
            page = 0;
            if (isNearbyIndex == 0 || isNearbyIndex == 1) {
                newGetRequestData();
                recyclerView.setVisibility(View.VISIBLE);
                teamRecyclerView.setVisibility(View.GONE);
            } else if(isNearbyIndex == 4 || isNearbyIndex == 5){
                // Index 4 maps to team type 2 and index 5 to type 1; the type is stored so that
                // later refresh and load-more calls on the team list reuse it.
                if (isNearbyIndex == 4) {
                    teamOrderType = 2;
                }else {
                    teamOrderType = 1;
                }
                getTeamOrder();
                recyclerView.setVisibility(View.GONE);
                teamRecyclerView.setVisibility(View.VISIBLE);
            }else {
                newGetRequestDataByOrder();
                recyclerView.setVisibility(View.VISIBLE);
                teamRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the sticky subscription stops receiving events, and detaches the location
        // listener set up through MyGPS.
        EventBusUtils.unregister(this);
        MyGPS.getInstance(getActivity()).removeLocationUpdatesListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_center_fragment, container, false);
        // The location is read once here; getRequestData uses this snapshot and falls back to zero
        // coordinates when it is null.
        location = MyGPS.getInstance(getActivity()).showLocation();
        // Views must exist before isPrepared is set and before EventBus registration, because both
        // lazyLoad and a delivered sticky event touch recyclerView and teamRecyclerView.
        initView(view);
        isPrepared = true;
        lazyLoad();
        // Registering last ensures a sticky event delivered synchronously here finds both lists
        // already initialised.
        EventBusUtils.register(this);
        return view;
    }

    private void initView(View view) {
        teamRecyclerView = (XRecyclerView) view.findViewById(R.id.team_recyclerView);
        teamRecyclerAdapter = new HomeTeamRecyclerAdapter(getActivity());
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamRecyclerView.setAdapter(teamRecyclerAdapter);
        teamRecyclerView.setmHeaderViewsRefreshStyle(2);
        teamRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on the team list restarts at page 0 with the current
                // teamOrderType.
                isLoadMore = false;
                page = 0;
                getTeamOrder();
            }
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the request asks for the next page.
                page++;
                isLoadMore = true;
                getTeamOrder();
            }
        });
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new NearbyRecyclerViewAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        // Two vertical columns of song cards.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(this);
        recyclerView.setmHeaderViewsRefreshStyle(2);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh chooses the same endpoint family as onNearbyRefashEvent: indices 0 and 1
                // use newGetRequestData, all others newGetRequestDataByOrder.
                isLoadMore = false;
                page = 0;
                if (isNearbyIndex == 0 || isNearbyIndex == 1) {
                    newGetRequestData();
                }else {
                    newGetRequestDataByOrder();
                }
                // Also reloads the hidden team list; both requests share the isLoadMore and page
                // fields, which are already reset here.
                getTeamOrder();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                if (isNearbyIndex == 0 || isNearbyIndex == 1) {
                    newGetRequestData();
                }else {
                    newGetRequestDataByOrder();
                }
            }
        });
    }

    private void newGetRequestData() {
        String url;
        // Index 0 requests recommended songs; every other index that reaches here, in practice 1,
        // requests the newest songs.
        if (isNearbyIndex == 0) {//推荐
            url = UrlConstants.GetRecommendMusicInfoUrl;
        }else {//最新
            url = UrlConstants.GetNewestMusicInfoUrl;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("Page",page);
        HttpUtil.post(getActivity(), url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(),HomeNearbyBean.class);
                // Only code 200 touches the list. Other codes show the server's msg.
                if (bean.code == 200) {

                    // In replace mode the old items are cleared before the new page is added; in
                    // append mode the new page is added after the existing items.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(),"暂无数据");
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                   adapter.addAllData(bean.data);
                } else {
                    ToastUtil.shortShow(getActivity(),""+bean.msg);
                }
                System.out.println("推荐数据"+result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // The error path stops whichever spinner matches isLoadMore.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(getActivity(),"推荐获取失败");
            }
        });
    }

    private void newGetRequestDataByOrder() {
        Map<String,Object> map = new HashMap<>();
        String url;
        // Index 2 adds a Day value of "7" (sent as a string) to the request; other indices call
        // the play-count endpoint with only Page.
        if (isNearbyIndex == 2) {//近7日
            url = UrlConstants.GetDayMusicInfoUrl;
            map.put("Day","7");
        }else {//按播放量
            url = UrlConstants.GetMusicInfoOrderByPlayNumberUrl;
        }
        map.put("Page",page);
        HttpUtil.post(getActivity(), url, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(),HomeNearbyBean.class);
                if (bean.code == 200) {

                    // The same replace-or-append handling as newGetRequestData, applied to the
                    // ordered song lists.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(),"暂无数据");
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    adapter.addAllData(bean.data);
                } else {
                    ToastUtil.shortShow(getActivity(),""+bean.msg);
                }
                System.out.println("推荐数据"+result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(getActivity(),"推荐获取失败");
            }
        });
    }

    /*
    获取附近的歌曲(仅登录时)
     */
    private void getRequestData() {
        // Runs only when the stored "isLogin" preference is true (default false); otherwise no
        // request is made and the list is left unchanged.
        if (SpUtils.getBoolean(getActivity(), "isLogin", false)) {
            Map<String, Object> map = new HashMap<>();
            map.put("Page", page);
            // Real coordinates are sent as doubles; without a location fix the strings "0.0" are
            // sent instead.
            if (location != null) {
                map.put("Longitude",location.getLongitude());
                map.put("Latitude", location.getLatitude());
                System.out.println("附近数据Longitude"+location.getLongitude());
                System.out.println("附近数据Latitude"+location.getLatitude());
            }else {
                map.put("Longitude","0.0");
                map.put("Latitude", "0.0");
            }
            HttpUtil.post(getActivity(), UrlConstants.HomeGetNearMusicUrl, map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String result) {
                    HomeNearbyBean bean = JsonUtil.getEntry(result.toString(),HomeNearbyBean.class);
                    if (bean.code == 200) {

                        if (!isLoadMore) {
                            adapter.clearData();
                            recyclerView.refreshComplete();
                            // After clearing, the stored advertisement becomes the first grid
                            // item, ahead of the fetched songs.
                            adapter.addData(advertisementData);
                            if (bean.data == null || bean.data.size() == 0) {
                                ToastUtil.shortShow(getActivity(),"暂无数据");
                            }
                        } else {
                            recyclerView.loadMoreComplete();
                            if (bean.data == null || bean.data.size() == 0) {
                                ToastUtil.shortShow(getActivity(), "暂无更多数据");
                            }
                        }
                       adapter.addAllData(bean.data);
                    } else {
                        ToastUtil.shortShow(getActivity(),""+bean.msg);
                    }
                    System.out.println("附近数据"+result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    // The failure handler here only logs and shows a message; it does not end a
                    // refresh or load-more spinner.
                    System.out.println("附近失败"+error.getMessage());
                    ToastUtil.shortShow(getActivity(),"附近获取失败");
                }
            });

        }
    }

    /*
    获取团队排行榜
     */
    private void getTeamOrder() {
        Map<String, Object> map = new HashMap<>();
        // The same ranking type is sent for every page of a given tab.
        map.put("Type", teamOrderType);
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.GetMusicTeamOrderByUrl, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                System.out.println("获取团队信息-" + result.toString());
                TeamOrderBean bean = JsonUtil.getEntry(result.toString(), TeamOrderBean.class);
                if (bean.code == 200) {

                    if (!isLoadMore) {
                        teamRecyclerAdapter.clearData();
                        // The rank type is passed to the adapter only on a fresh load, because
                        // appended pages belong to the same ranking.
                        teamRecyclerAdapter.setRankType(teamOrderType);
                        teamRecyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无数据");
                        }
                    } else {
                        teamRecyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    teamRecyclerAdapter.addAllData(bean.data);
                } else {
                    ToastUtil.shortShow(getActivity(), "" + bean.msg);
                }
            }

            // Failures stop the team list spinner and show a message.
            @Override
            public void onError(Exception error, String msg) {
                if (!isLoadMore) {
                    teamRecyclerView.refreshComplete();
                } else {
                    teamRecyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(getActivity(), "排行榜获取失败");
            }
        });
    }

    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        // The tapped item and its position are sent as extras; the empty Bundle adds no extras.
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The player reads the list and index from Global, so the position must index into this
        // exact list; the adapter's list is assigned, not copied here.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }
    /*
       广告位
       */
    private void getAdvertisement() {
        Map<String, Object> map = new HashMap<>();
        // Requests advertisements of type 2.
        map.put("Type", 2);
        HttpUtil.post(getActivity(), UrlConstants.getAdvertisementUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeAdvertisementBean bean = JsonUtil.getEntry(result.toString(), HomeAdvertisementBean.class);
                if (bean.code == 200) {
                    if (bean.data != null) {
                        // In append mode the advertisement is added to the grid at once, after the
                        // current items; otherwise it is kept for getRequestData to place at the
                        // top of the next fresh page.
                        if (isLoadMore) {
                            adapter.addData(bean.data);
                        } else {
                            advertisementData = bean.data;
                        }
                    }
                }
            }
            // Failures are ignored, so advertisementData keeps its previous value, or null.
            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }
}
