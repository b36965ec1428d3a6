/*
 * Shows a paged list of wallet settlement records for the logged-in user, with pull-to-refresh and
 * load-more. The isGuan flag passed to newInstance picks the Type sent to the wallet-record URL.
 * The refresh and load-more listeners set page and isLoadMore, and getUserWalletIncomeRecord's
 * callback uses them to replace or extend the rows. Each page is handed to the adapter together
 * with a fixed label. Row taps do nothing.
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
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.moneyPlan.adapter.MyBillAdapter;
import com.rendara.keji.moneyPlan.bean.MyBillRechargeBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class MyBillFragment extends Fragment implements MyBillAdapter.OnItemClickListener {

    private MyBillAdapter adapter;
    private LoginBean.DataBean bean;
    private XRecyclerView recyclerView;
    /**
     * Starts as false, and onCreate replaces it with the isGuan argument, which decides the Type
     * value.
     */
    private boolean isGuanZhuan = false;
    private int count;
    String tag = null;
    private int page = 0;
    private boolean isLoadMore = true;//是否上拉加载(默认是)

    public static MyBillFragment newInstance(Boolean isGuan) {
        MyBillFragment pf = new MyBillFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuan", isGuan);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGuanZhuan = getArguments().getBoolean("isGuan");
        tag = getClass().getSimpleName();
        // The request reads userNumber and userPass from this login, so it has to be loaded before
        // initView starts the first request.
        bean = SpUtils.getLogin(getActivity(), "user");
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
        adapter = new MyBillAdapter(getActivity());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;//下拉刷新时设为false, 返回数据时会先清除旧数据,重新获取数据.
                page = 0;
                getUserWalletIncomeRecord();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page index is raised before the request, for example from 0 to 1, so the
                // next page is fetched.
                page++;
                getUserWalletIncomeRecord();
            }
        });
        getUserWalletIncomeRecord();
    }

    /**
     * 获取用户钱包结算记录（Type 默认 1，isGuanZhuan 为 true 时为 2）
     */
    private void getUserWalletIncomeRecord() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserNumber", bean.userNumber);
        map.put("UserPass", bean.userPass);
        map.put("Type", 1);
        // put replaces the value under the same key, so only one Type is sent: 2 when the flag is
        // set, and 1 otherwise.
        if (isGuanZhuan) {
            map.put("Type", 2);
        }
        map.put("Page", page);
        HttpUtil.post(getActivity(), UrlConstants.getUserWalletIncomeRecordUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("音乐人接算记录" + result.toString());
                MyBillRechargeBean bean = JsonUtil.getEntry(result.toString(), MyBillRechargeBean.class);
                // Rows and indicators change only when the code is 200. Any other code leaves them
                // as they were.
                if (bean.code == 200) {
                    if (!isLoadMore) {
                        adapter.clearData();
                        recyclerView.refreshComplete();//recyclerView 下来刷新,调用完成刷新函数
                    } else {
                        recyclerView.loadMoreComplete();//关闭上拉加载
                    }
                    // The second argument is a fixed label that goes to the adapter along with
                    // every page.
                    adapter.addAllData(bean.data, "音乐人收入提到余额");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                // This only stops the indicator that matches the pending request. page keeps
                // whatever value the listener gave it.
                if (!isLoadMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, MyBillRechargeBean.DataBean bean) {
    }
}
