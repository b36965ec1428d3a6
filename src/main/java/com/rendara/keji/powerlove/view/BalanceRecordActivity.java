/*
 * Lists the logged-in user's wallet records, paged from the server with pull-to-refresh and
 * load-more. Both gestures set page and isLoadMore and call getRequestData. getRequestData posts
 * the stored credentials with Type 0 and the page, then clears or appends adapter rows depending
 * on isLoadMore. initview requests the first page during onCreate, and a failed load-more steps
 * page back so the same page can be retried.
 */
package com.rendara.keji.powerlove.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.powerlove.adapter.BalanceRecordAdapter;
import com.rendara.keji.powerlove.bean.BalanceRecordBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class BalanceRecordActivity extends TitleBarActivity {

    private XRecyclerView recyclerView;
    private BalanceRecordAdapter adapter;
    /**
     * False means replace the list and true means append. It starts true, so the first request
     * from initview appends to the empty adapter.
     */
    private boolean isLoadMore = true;
    private int page = 0;

    @Override
    protected int setContentView() {
        return R.layout.home_attention_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initTitle();
    }

    private void initview() {
        recyclerView = (XRecyclerView) findViewById(R.id.attention_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BalanceRecordAdapter(this);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setmHeaderViewsRefreshStyle(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                isLoadMore = false;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                isLoadMore = true;
                getRequestData();
            }
        });
        // First load, sent only after the loading listener is in place.
        getRequestData();
    }

    private void getRequestData() {
        // Without a stored login no request is sent and the list stays as it is.
        if(SpUtils.getLogin(this, "user")!=null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("Type", 0);
            map.put("Page", page);
            HttpUtil.post(this, UrlConstants.GetUserWalletRecordUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    BalanceRecordBean bean = JsonUtil.getEntry(result.toString(), BalanceRecordBean.class);
                    if (bean.code == 200) {
                        // On refresh the old rows are cleared before this page is added; on
                        // load-more the page is appended after the existing rows.
                        if (!isLoadMore) {
                            adapter.clearData();
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        adapter.addAllData(bean.data);
                    } else {
                        // An error code still stops whichever spinner started the request, then
                        // shows the server's message.
                        if (!isLoadMore) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        ToastUtil.shortShow(BalanceRecordActivity.this, "" + bean.msg);
                    }
                    System.out.println("余额记录数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("余额记录失败" + error.getMessage());
                    if (!isLoadMore) {
                        recyclerView.refreshComplete();
                    } else {
                        // Undoes onLoadMore's increment so the same page is asked for next time;
                        // e.g. a failed page 1 puts page back to 0.
                        if (page > 0) {
                            page -= 1;
                        }
                        recyclerView.loadMoreComplete();
                    }
                    ToastUtil.shortShow(BalanceRecordActivity.this, "余额记录获取失败");
                }
            });
        }
    }

    private void initTitle() {
        setTitle("余额记录");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }
}
