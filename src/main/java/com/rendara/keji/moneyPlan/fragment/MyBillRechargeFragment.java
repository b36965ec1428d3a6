/*
 * Shows the logged-in user's wallet recharge records as a paged, pull-to-refresh list. onCreate
 * loads the stored login, and initView builds the XRecyclerView, wires refresh and load-more, then
 * fires the first request. The listener sets the shared page and isLoadMore fields before each
 * call, and the response callbacks read them to decide between replacing and appending rows.
 * getUserWalletIncomeRecord runs the same paging against the income-record URL with an empty row
 * label.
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
import com.rendara.keji.moneyPlan.adapter.MyBillAdapter;
import com.rendara.keji.moneyPlan.bean.MyBillRechargeBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's item-click callback so the adapter can report taps back to this
 * fragment.
 */
public class MyBillRechargeFragment extends Fragment implements MyBillAdapter
        .OnItemClickListener {
    private XRecyclerView recyclerView;
    private MyBillAdapter adapter;
    private boolean isGuanZhuan=true;
    String tag=null;  //日志Tag
    /**
     * Loaded once in onCreate, which runs before onCreateView, so it is in place before the first
     * request reads userNumber and userPass from it.
     */
    private LoginBean.DataBean bean;//用户信息
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;
    private int index;

    public MyBillRechargeFragment() {
    }

    /**
     * 创建实例
     *
     * @param sign 是否为关注列表
     */
    public static MyBillRechargeFragment newInstance(Boolean sign) {
        MyBillRechargeFragment fragment = new MyBillRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuan", sign);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag that newInstance put in the arguments, so this relies on the fragment
        // having been built through newInstance.
        isGuanZhuan = getArguments().getBoolean("isGuan");
        tag=this.getClass().getSimpleName();
        bean= SpUtils.getLogin(getActivity(),"user");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        adapter = new MyBillAdapter(getActivity());
        // One span with orientation 1 (StaggeredGridLayoutManager.VERTICAL) lays the rows out as a
        // single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        //recyclerView刷新，加载更多监听
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 and clears isLoadMore, so a successful response
                // clears the old rows before adding new ones.
                isLoadMore = false;
                page = 0;
                getRequestData();

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, onError steps it back, so
                // the next attempt asks for the same page again (2 becomes 3, then back to 2).
                isLoadMore = true;
                page++;
                getRequestData();
            }
        });
        // On the first load isLoadMore still holds its default true, so the first success appends
        // to the empty adapter and calls loadMoreComplete.
        getRequestData();
    }

    /**
     * Zero-based page index, shared by the loading listener and both request callbacks.
     */
    private int page = 0;
    private boolean isLoadMore=true;

    private void getRequestData() {
        Map<String,Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        // The request carries the stored credentials, a fixed Type of 1 and the current page.
        map.put("Type", 1);
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getUserWalletRechargeRecordUrl, map, new
                HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                System.out.println("我的账单" + response.toString());

                MyBillRechargeBean bean = JsonUtil.getEntry(response.toString(),
                        MyBillRechargeBean.class);
                // Only code 200 changes the list; any other code leaves both the rows and the page
                // unchanged.
                if (bean.code==200) {
                    // A refresh drops the existing rows and ends the refresh indicator, while a
                    // load-more only ends its own indicator; both then append.
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    // Each row is added with the label "充值余额"; the income request passes an empty
                    // label instead.
                    adapter.addAllData(bean.data,"充值余额");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                System.out.println("我的账单" + e.getMessage());
                // Whichever loading indicator started the request is stopped, so the list does not
                // stay stuck showing it.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // The guard keeps the page from going below 0 when rolling back.
                    if (page > 0) {
                        page--;
                    }
                }
                ToastUtil.shortShow(getActivity(), "获取失败");
            }
        });
    }

    /**
     * Same paging and success handling as getRequestData, but it sends no Type field and posts to
     * the income-record URL.
     */
    private void getUserWalletIncomeRecord() {
        Map<String,Object> map = new HashMap<>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        map.put("Page", page);

        HttpUtil.post(getActivity(), UrlConstants.getUserWalletIncomeRecordUrl, map, new HttpUtil
                .OnResultListener() {

            @Override
            public void onSuccess(String response) {
                MyBillRechargeBean bean = JsonUtil.getEntry(response.toString(),
                        MyBillRechargeBean.class);
                if (bean.code==200) {
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    // The rows are added with an empty label, unlike the recharge list.
                    adapter.addAllData(bean.data,"");
                }
                System.out.println("热门数据" + response.toString());
            }

            @Override
            public void onError(Exception e, String errorMsg) {

                System.out.println("热门失败" + e.getMessage());
                ToastUtil.shortShow(getActivity(), "获取失败");
            }
        });
    }

    /**
     * item的点击
     *
     * @param position item位置
     * @param bean     item内容
     */
    @Override
    public void onItemClick(int position, MyBillRechargeBean.DataBean bean) {
    }
}
