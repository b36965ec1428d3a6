/*
 * Shows the user's withdrawal history as a paged list. Page and isLoadMore record which request is
 * in flight, so getRequestData either replaces the list or appends to it. onRequestFailed rolls
 * the page back so the next load-more retries the same page.
 */
package com.rendara.keji.moneyPlan.activity.mywallet;

import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.moneyPlan.adapter.WithdrawRecordAdapter;
import com.rendara.keji.moneyPlan.bean.WithDrawalRecordBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *提现记录
 */
public class WithDrawalRecordActivity extends TitleBarActivity {
    private XRecyclerView recyclerView;
    private WithdrawRecordAdapter adapter;
    /**
     * Zero-based page index sent to the server; load-more increments it before the request.
     */
    private int Page = 0;
    /**
     * Tells responses and failures whether the in-flight request was a refresh (replace) or a
     * load-more (append).
     */
    private boolean isLoadMore = true;
    @Override
    protected int setContentView() {
        return R.layout.activity_with_drawal_record;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initWieget();
    }

    private void initTitle(){
        setTitle("提现记录");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    private void initWieget(){
        recyclerView = (XRecyclerView)findViewById(R.id.drawal_record_recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new WithdrawRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Pull-to-refresh is off, so in practice the list grows only through load-more and the
        // first request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                Page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                Page++;
                getRequestData();
            }
        });

        getRequestData();
    }

    /**
     * Ends whichever loading indicator is active; a failed load-more undoes its Page increment so
     * the same page is asked for again.
     */
    private void onRequestFailed(){
        if(isLoadMore){
            // The guard stops Page from going negative, for example after a failure at Page 0.
            if(Page > 0){
                Page--;
            }
            recyclerView.loadMoreComplete();
        }else {
            recyclerView.refreshComplete();
        }
    }

    private void getRequestData(){
        // Nothing is requested unless the login flag is set and a stored user exists, and in that
        // case no loading indicator is ended.
        if(SpUtils.getBoolean(this, "isLogin", false)){
            if (SpUtils.getLogin(this, "user") != null) {
                //Page=0，1，2，3，4……根据服务器返回的数据添加。
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
                map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
                map.put("Page",Page);
                HttpUtil.post(this, UrlConstants.getAilpayWithDrawalUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        WithDrawalRecordBean withDrawalRecordBeans = JsonUtil.getEntry(result.toString(),WithDrawalRecordBean.class);
                        if(withDrawalRecordBeans.code == 200){
                            // A refresh clears old rows before the new ones are added; a load-more
                            // keeps them and appends.
                            if(!isLoadMore){
                                adapter.clearData();
                                recyclerView.refreshComplete();
                            }else {
                                recyclerView.loadMoreComplete();
                            }
                            adapter.addAllData(withDrawalRecordBeans.data);
                        }else {
                            onRequestFailed();
                        }
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        ToastUtil.shortShow(WithDrawalRecordActivity.this,"获取提现记录失败");
                        onRequestFailed();
                    }
                });
            }
        }
    }
}
