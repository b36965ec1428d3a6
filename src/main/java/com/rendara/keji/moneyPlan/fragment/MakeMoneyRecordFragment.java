/*
 * Shows the user's earnings records as a paged list in an XRecyclerView, fetched from the earnings
 * record endpoint. onCreate loads the login data whose number and password go with every request;
 * onCreateView then calls initView, which sets up the list and makes the first request. The fields
 * page and isLoadMore are shared by the refresh and load-more callbacks, the network callbacks and
 * finishLoadingOnFailure. They decide whether a response clears the list or is appended, and which
 * loading indicator is closed. The rows have no click handling.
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
import com.rendara.keji.moneyPlan.adapter.MakeMoneyRecordAdapter;
import com.rendara.keji.moneyPlan.bean.MakeMoneyRecordBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class MakeMoneyRecordFragment extends Fragment {
    private int index;
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;

    private boolean isGuanZhuan =true;
    String tag = null;


    private XRecyclerView recyclerView;
    private MakeMoneyRecordAdapter adapter;
    /**
     * Zero-based page sent as Page. It is reset to 0 by a refresh, increased before a load-more,
     * and decreased if that load-more fails.
     */
    private int page = 0;
    /**
     * True means append and close the footer; false means replace and close the header. Its
     * starting value of true makes the first load append to the empty adapter.
     */
    private boolean isLoadMore = true;
    /**
     * Read in onCreate; this must be set before initView sends the first request.
     */
    private LoginBean.DataBean bean;




    public static MakeMoneyRecordFragment newInstance(Boolean isGuan) {
        MakeMoneyRecordFragment fragment = new MakeMoneyRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuan", isGuan);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was created through newInstance; without arguments,
        // getArguments returns null.
        isGuanZhuan = getArguments().getBoolean("isGuan");
        tag = this.getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_makemoney_record_fragment, container, false);
        initView(view);

        return view;
    }
    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new MakeMoneyRecordAdapter(getActivity());
        // One column in a vertical staggered grid gives a simple list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);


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
        // The first request for page 0 is appended because isLoadMore is still true.
        getRequestData();


    }


    /**
     * After a failed load-more, the page goes back one step so the next load-more asks for the
     * same page again. For example, a failed page 1 returns to 0, and the next load-more requests
     * 1 again. A failed refresh only closes the header.
     */
    private void finishLoadingOnFailure() {
        if (!isLoadMore) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            if (page > 0) {
                page -= 1;
            }
        }
    }

    private void getRequestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        // Unlike the other record lists, this request sends no Type or Flag, only the credentials
        // and the page.
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getEarningsRecordUrl, map, new HttpUtil.OnResultListener() {


            @Override
            public void onSuccess(String result) {

                MakeMoneyRecordBean bean = JsonUtil.getEntry(result.toString(),MakeMoneyRecordBean.class);

                if (bean.code == 200) {
                    // A refresh clears the old rows before adding page 0; a load-more keeps them
                    // and appends.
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
                    finishLoadingOnFailure();
                }
                System.out.println("热门数据" + result.toString());

            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("赚钱记录--失败" + error.getMessage());
                // A network failure shows the failure toast and then restores the paging state.
                ToastUtil.shortShow(getActivity(), "获取失败");
                finishLoadingOnFailure();
            }
        });
    }
}
