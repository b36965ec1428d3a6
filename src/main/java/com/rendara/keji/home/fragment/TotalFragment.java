/*
 * Shows a two-column staggered grid of songs fetched page by page from one of two server
 * endpoints, chosen by the shared mode field isHomeHot. Mode 0 or 3 asks the day-range endpoint
 * for one or thirty days. Any other mode asks the recent-online endpoint filtered by sex, and a
 * refresh or event in that mode first requires the stored login to carry a permanentVip value.
 * Pull-to-refresh, load-more and a sticky HotRefashEvent all reset or advance page and isLoadMore
 * before calling a request method, whose callbacks replace or append adapter data depending on
 * isLoadMore. Tapping an item publishes the adapter list and position through Global and opens the
 * play screen.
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
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.eventbean.HotRefashEvent;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.RecyclerViewScrollListerUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TotalFragment extends Fragment  implements HotDoorRecyclerViewAdapter.OnItemClickListener {
    private int type;

    private HotDoorRecyclerViewAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Selects the data source: 0 requests one day, 3 (the default) thirty days, 1 the
     * recent-online list with UserSex "女", and any other value that list with "男".
     */
    private int isHomeHot = 3;
    /**
     * True when the pending response should be appended and the load-more footer completed; false
     * when it replaces the list and ends the refresh header. It starts true, so the first request
     * from initView appends to the empty adapter.
     */
    private boolean isLoadMore = true;
    String tag = null;
    /**
     * Zero-based page sent as "Page"; reset to 0 on refresh or event and incremented once per
     * load-more, so two load-mores after a refresh send 2.
     */
    private int page = 0;
    /**
     * Login record re-read from SpUtils before each restricted refresh; its permanentVip must be
     * non-null to reach the recent-online endpoint from a refresh or event.
     */
    private LoginBean.DataBean bean;
    /**
     * Packs type under key "a", which onCreate reads back through getArguments(), so the fragment
     * is expected to be created through this factory.
     */
    public static TotalFragment newInstance(int type) {

        TotalFragment fragment = new TotalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("a",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Sticky subscription delivered on the main thread; the handler uses adapter, which exists
     * because onCreateView registers only after initView has built it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHotRefashEvent(HotRefashEvent event){
        if (event != null ){
            isHomeHot = event.isHomeHot;
            // Handled like a refresh: the next response replaces the list starting from page 0.
            isLoadMore = false;
            page = 0;
            if (isHomeHot == 0 || isHomeHot == 3){
                newGetRequestData();
            }else {
                // No refresh header is running for an event, so a null login here simply leaves
                // the list as it is.
                bean = SpUtils.getLogin( getActivity(),"user");
                if (bean != null){
                    if (bean.permanentVip == null){
                        adapter.clearData();
                        ToastUtil.shortShow(getActivity(), "仅限永久会员特权查看");
                    }else {
                        newGetRequestData_1();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("a");
        tag = getClass().getSimpleName();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment,container,false);
        initView(view);
        // Registration follows initView so an event delivered on registration finds adapter and
        // recyclerView already built; onDestroy undoes it.
        EventBusUtils.register(this);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView)view.findViewById(R.id.attention_recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HotDoorRecyclerViewAdapter(getActivity());
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setmHeaderViewsRefreshStyle(3);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                if (isHomeHot == 0 || isHomeHot == 3){
                    newGetRequestData();
                }else {
                    bean = SpUtils.getLogin( getActivity(),"user");
                    if (bean != null){
                        if (bean.permanentVip == null){
                            adapter.clearData();
                            // The header must be closed by hand here because no request is sent
                            // whose callback would close it.
                            recyclerView.refreshComplete();
                            ToastUtil.shortShow(getActivity(), "仅限永久会员特权查看");
                        }else {
                            newGetRequestData_1();
                        }
                    }else {
                        // Same reason: without a login no request runs, so the refresh header is
                        // ended directly.
                        recyclerView.refreshComplete();
                    }
                }
            }
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Advances page and requests the next page from whichever endpoint the current
                // mode selects.
                page ++;
                if (isHomeHot == 0 || isHomeHot == 3){
                    newGetRequestData();
                }else {
                    newGetRequestData_1();
                }
            }
        });
        // With the default isHomeHot of 3 this requests Day "30" at page 0; the sex-filtered modes
        // wait for a refresh or event.
        if (isHomeHot == 0 || isHomeHot == 3){
            newGetRequestData();
        }
        RecyclerViewScrollListerUtil.scrollStateChanged(getActivity(), recyclerView);
    }


    /**
     * Builds 100 resource ids alternating between the launcher icon at even indices and the
     * loading drawable at odd ones.
     */
    private List<Integer> createData(){
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            if (i % 2 == 0){
                data.add(R.mipmap.ic_launcher);
            }else {
                data.add(R.drawable.loading_dialog);
            }
        }
        return data;
    }


    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        // The play screen receives the tapped bean and position as extras, while the whole current
        // list and the index are shared through Global statics set just before launch.
        Intent intent = new Intent();
        intent.putExtra("bean",bean);
        intent.putExtra("position",position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(),intent);
    }

    /**
     * 获取最近在线歌曲信息--男、女
     */
    private void newGetRequestData_1() {
        Map<String,Object> map = new HashMap<>();
        // Mode 1 sends "女"; every other value reaching here, such as 2, sends "男".
        if (isHomeHot == 1){
            map.put("UserSex","女");
        }else {
            map.put("UserSex","男");
        }
        map.put("Page",page);
        HttpUtil.post(getActivity(), UrlConstants.GetRecentOnlineMusicInfoUrl,map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // The result is parsed into HomeNearbyBean; code 200 counts as success and any
                // other code shows the server's msg.
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code == 200){
                    // A refresh drops old items before the page is added, while load-more keeps
                    // them; an empty or missing data list only adds a "no data" or "no more data"
                    // toast.
                    if (!isLoadMore){
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0){
                            ToastUtil.shortShow(getActivity(), "暂无数据");
                        }
                    }else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0){
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    // Runs after either branch, so after a refresh the list holds exactly this
                    // page.
                    adapter.addAllData(bean.data);
                }else {
                    ToastUtil.shortShow(getActivity(), bean.msg+"");
                }
                System.out.println("推荐数据"+result.toString());
            }

            @Override
            public void onError(Exception error ,String msg) {
                // The refresh or load-more indicator is completed on error as well.
                if (!isLoadMore){
                    recyclerView.refreshComplete();
                }else {
                    recyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(getActivity(), "推荐获取失败");
            }
        });
    }


    /**
     * 获取最近一天或者一月歌曲信息
     */
    private void newGetRequestData() {
        Map<String,Object> map = new HashMap<>();
        // Day is sent as a string, "1" for mode 0 and "30" otherwise, which is mode 3 since
        // callers come here only for 0 or 3.
        if (isHomeHot == 0){
            map.put("Day","1");
        }else {
            map.put("Day","30");
        }
        map.put("Page",page);
        HttpUtil.post(getActivity(), UrlConstants.GetDayMusicInfoUrl,map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Same handling as newGetRequestData_1: replace on refresh, append on load-more,
                // toast the message when code is not 200.
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code == 200){
                    if (!isLoadMore){
                        adapter.clearData();
                        recyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0){
                            ToastUtil.shortShow(getActivity(), "暂无数据");
                        }
                    }else {
                        recyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0){
                            ToastUtil.shortShow(getActivity(), "暂无更多数据");
                        }
                    }
                    adapter.addAllData(bean.data);
                }else {
                    ToastUtil.shortShow(getActivity(), bean.msg+"");
                }
                System.out.println("推荐数据"+result.toString());
            }

            @Override
            public void onError(Exception error,String msg) {
                // Ends whichever indicator this request started, chosen by isLoadMore.
                if (!isLoadMore){
                    recyclerView.refreshComplete();
                }else {
                    recyclerView.loadMoreComplete();
                }
                ToastUtil.shortShow(getActivity(), "推荐获取失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreateView.
        EventBusUtils.unregister(this);
    }
}
