/*
 * Shows another paged list of vote records, using its own adapter and bean type, in a
 * pull-to-refresh XRecyclerView. Tapping a row opens the play screen. newInstance stores a flag in
 * the arguments, onCreate reads it with the saved login, and onCreateView builds the list and
 * starts the first request. Pull-down reloads page 0 and replaces the rows, while scrolling to the
 * end fetches the next page and appends it. page and isLoadMore link the listener to the reply
 * handling.
 */
package com.rendara.keji.growthValue.fragment;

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
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.growthValue.adapter.VoteRecordOtherAdapter;
import com.rendara.keji.growthValue.bean.VoteRecordOtherBean;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class VoteRecordOtherFragment extends Fragment implements VoteRecordOtherAdapter.OnItemClickListener{

    private XRecyclerView recyclerView;
    private VoteRecordOtherAdapter adapter;
    /**
     * Value sent as "Flag"; the 0 is replaced by the argument in onCreate, and it selects which
     * records the same URL returns.
     */
    private int type=0;
    String tag=null;
    /**
     * Zero-based page index sent as "Page".
     */
    private int page=0;
    /**
     * Chooses, when a reply arrives, between clearing and refresh-complete (false) and appending
     * with load-more-complete (true). The initial true makes the first page append into the empty
     * adapter.
     */
    private boolean isLoadMore=true;
    /**
     * Saved login read under "user"; its userNumber and userPass go into every request, so it must
     * exist before initView runs.
     */
    private LoginBean.DataBean bean;
    private   HomeNearbyBean.DataBean.UserInfoBean  itemBean;
    private int index;

    /**
     * Stores type in the arguments so it is restored when the fragment is recreated.
     */
    public static VoteRecordOtherFragment newInstance(int type){
        VoteRecordOtherFragment	recommendFragment=new VoteRecordOtherFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        recommendFragment.setArguments(args);
        return recommendFragment;
    }
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has no null check, so this fragment relies on being built by newInstance.
        type = getArguments().getInt("type");
        tag=getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter=new VoteRecordOtherAdapter(getActivity());
        // A single span gives a one-column vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0 ;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Page is advanced before the request; onError steps it back if the request fails.
                page++;
                getRequestData();
            }
        });
        // Initial request for page 0.
        getRequestData();
    }

    /**
     * Builds the form map from the login, flag and page, then posts it. The callbacks look at
     * isLoadMore and page as they stand when the reply comes back.
     */
    private void getRequestData() {
        Map<String,Object> map=new HashMap<>();
        map.put("UserNumber",bean.userNumber);
        map.put("UserPass",bean.userPass);
        map.put("Flag",type );
        map.put("Page",page  );
        HttpUtil.post(getActivity(), UrlConstants.getUserVoteRecordUrl, map,  new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("投票记录---"+result.toString());
                // Parsed into VoteRecordOtherBean, whose data list is what addAllData receives.
                VoteRecordOtherBean bean = JsonUtil.getEntry(result.toString(),VoteRecordOtherBean.class);
                if (bean.code == 200) {
                    // A refresh empties the adapter first so old pages don't remain above the new
                    // page 0; load-more keeps existing rows and adds after them.
                    if(!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                    adapter.addAllData(bean.data);

                } else if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e, String hint) {
                System.out.println("投票记录失败"+e.getMessage());
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // Example: loading page 3 fails, so page returns to 2 and the next load-more
                    // requests 3 again. The check stops page going below 0.
                    if (page > 0) {
                        page--;
                    }
                }
                ToastUtil.shortShow(getActivity(),"获取失败");
            }
        });
    }
    @Override
    public void onItemClick(int position, VoteRecordOtherBean.DataBean bean) {
        HomeNearbyBean.DataBean homeBean = bean.musicInfo;
        if(homeBean.userInfo!=null){
            Intent intent = new Intent();
            intent.putExtra("bean",homeBean);
            intent.putExtra("position",position);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            Global.PlaySongPosition = position;
            IntentManager.playSongActivity(getActivity(), intent);
        }
    }

}
