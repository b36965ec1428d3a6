/*
 * Shows a paged invitation-record list in an XRecyclerView; the Flag passed to newInstance selects
 * which records are shown. Flag reaches both the adapter and every request to the invitation
 * record endpoint. onCreate loads the login data, and onCreateView then calls initView, which
 * makes the first request. The fields page and isLoadMore, shared by the refresh and load-more
 * callbacks and by onRequestFailed, decide whether a response replaces the rows or is appended,
 * and which indicator is closed. Tapping an item does nothing.
 */
package com.rendara.keji.moneyPlan.fragment;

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
import com.rendara.keji.moneyPlan.adapter.InviteIngAdapter;
import com.rendara.keji.moneyPlan.bean.InviteIngBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class InviteIngFragement extends Fragment implements InviteIngAdapter.OnItemClickListener{
    private int index;
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;

    private boolean isGuanZhuan =true;
    String tag = null;


    private XRecyclerView recyclerView;
    private InviteIngAdapter adapter;
    /**
     * Zero-based page sent as Page. It is set to 0 on refresh, increased by 1 before a load-more,
     * and decreased again if that load-more fails.
     */
    private int page = 0;
    /**
     * It starts true, so the first response is appended to the empty adapter and closes the footer
     * state rather than the refresh header.
     */
    private boolean isLoadMore = true;
    private LoginBean.DataBean bean;

    /**
     * Filter code from the fragment arguments. It is sent unchanged as Flag and also passed to the
     * adapter, so the request and the row display use the same value.
     */
    private int Flag=0;

    public static InviteIngFragement newInstance(int Flag) {
        InviteIngFragement fragment = new InviteIngFragement();
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", Flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was created through newInstance; without arguments,
        // getArguments returns null.
        Flag = getArguments().getInt("Flag");
        tag = this.getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);

        return view;
    }
    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        // The adapter gets Flag at construction, so it cannot change for this fragment instance.
        adapter = new InviteIngAdapter(getActivity(),Flag);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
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
                isLoadMore = true;
                page += 1;
                getRequestData();
            }
        });
        // The first request runs once the view is set up, for page 0.
        getRequestData();


    }



    private void getRequestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        map.put("Flag", Flag);
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getInvitationUserRecordUrl, map, new HttpUtil.OnResultListener() {


            @Override
            public void onSuccess(String result) {

                InviteIngBean bean = JsonUtil.getEntry(result.toString(),InviteIngBean.class);

                if (bean.code == 200) {
                    // A refresh clears the existing rows before adding the new page; a load-more
                    // keeps them.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    }else {
                        recyclerView.loadMoreComplete();
                    }
                    adapter.addAllData(bean.data);


                } else {
                    // A non-200 code rolls back the paging state the same way as a network error
                    // but shows no toast.
                    onRequestFailed();
                }
                System.out.println("热门数据" + result.toString());

            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("热门失败" + error.getMessage());
                onRequestFailed();
                ToastUtil.shortShow(getActivity(), "获取失败");
            }
        });
    }

    /**
     * After a failed load-more, the page is decreased so the next load-more retries it; for
     * example, a failed page 3 becomes 2 and the next scroll asks for 3 again. The guard keeps the
     * page from going below 0, and a failed refresh only closes the header.
     */
    private void onRequestFailed() {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
            if (page > 0) {
                page -= 1;
            }
        } else {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void onItemClick(int position, InviteIngBean.DataBean item) {

    }


}
