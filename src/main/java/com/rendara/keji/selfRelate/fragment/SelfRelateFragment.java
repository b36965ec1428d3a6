/*
 * Lists paged related-to-me entries and opens the song player when an entry that has music is
 * tapped. Pull-to-refresh sets page to 0 and replaces the adapter's contents, while load-more
 * increments page and appends. The loading listener and the request callbacks share page and
 * isLoadMore. A non-200 code or an error stops only the active spinner and leaves page unchanged.
 * A tap copies the entry's music record into a HomeNearbyBean.DataBean, records the position in
 * Global.PlaySongPosition and opens the player through IntentManager.
 */
package com.rendara.keji.selfRelate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.selfRelate.adapter.SelfRelateAdapter;
import com.rendara.keji.selfRelate.bean.NewSelfRelateBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SelfRelateFragment extends Fragment implements SelfRelateAdapter.OnItemClickListener {


    XRecyclerView relateRecyclerView;
    private SelfRelateAdapter relateAdapter;

    private int a;
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;
    private boolean isGuanZhuan = true;
    String tag = null;
    private LoginBean.DataBean bean;

    /**
     * The flag is kept in the arguments Bundle and read back into isGuanZhuan in onCreate.
     */
    public static SelfRelateFragment newInstance(Boolean isGuan) {
        SelfRelateFragment pf = new SelfRelateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuan", isGuan);
        pf.setArguments(bundle);
        return pf;
    }
    private int page = 0;
    /**
     * Starts true, so the first load from initView appends without clearing and ends with
     * loadMoreComplete.
     */
    private boolean  isLoadMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGuanZhuan = getArguments().getBoolean("isGuan");
        tag = getClass().getSimpleName();
        bean = SpUtils.getLogin(getActivity(), "user");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_attention_fragment, container, false);
        initView(v);
        return v;
    }

    private void initView(View view){
        relateRecyclerView = (XRecyclerView) view.findViewById(R.id.attention_recyclerView);
        relateAdapter = new SelfRelateAdapter(getActivity());
        relateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        relateRecyclerView.setAdapter(relateAdapter);
        relateAdapter.setOnItemClickListener(this);
        relateRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // page is not decremented when the request fails, so the next load-more asks for
                // the following page: if page 1 fails, the next attempt sends 2.
                page++;
                isLoadMore = true;
                getRequestData();

            }
        });
        getRequestData();
    }

    private void getRequestData(){
        Map<String,Object> map = new HashMap<>();
        // The login record is read from SpUtils for each field of each request rather than taken
        // from the bean cached in onCreate.
        map.put("UserNumber",SpUtils.getLogin(getActivity(),"user").userNumber);
        map.put("UserPass",SpUtils.getLogin(getActivity(),"user").userPass);
        map.put("Page",page);
        HttpUtil.post(getActivity(), UrlConstants.getRelatedToMeUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                NewSelfRelateBean bean = JsonUtil.getEntry(response.toString(),NewSelfRelateBean.class);
                // On 200, a refresh clears old rows before the new page is appended; a load-more
                // only appends.
                if(bean.code == 200){
                    if (!isLoadMore) {
                        relateAdapter.clearData();
                        relateRecyclerView.refreshComplete();
                    } else {
                        relateRecyclerView.loadMoreComplete();
                    }
                    relateAdapter.addAllData(bean.data);
                }else{
                    // Concatenating with "" turns the Object message into a String, showing "null"
                    // when it is absent.
                    ToastUtil.shortShow(getActivity(),""+bean.msg);
                    if (!isLoadMore) {
                        relateRecyclerView.refreshComplete();
                    } else {
                        relateRecyclerView.loadMoreComplete();
                    }
                }
                // Printed after both branches, including for non-200 responses.
                System.out.println("与我相关数据成功"+response.toString());
            }

            @Override
            public void onError(Exception e, String result) {
                ToastUtil.shortShow(getActivity(),"数据获取失败");
                if (!isLoadMore) {
                    relateRecyclerView.refreshComplete();
                } else {
                    relateRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, NewSelfRelateBean.DataBean dataBean) {
        // A fresh player bean is filled from the nested music record; lyrics, labels and the
        // record's time are not copied.
        HomeNearbyBean.DataBean songBean = new HomeNearbyBean.DataBean();

        // Entries without a music record ignore taps.
        if(dataBean.musicInfo!=null){
            songBean.userInfo = dataBean.musicInfo.userInfo;
            songBean.id = dataBean.musicInfo.id;
            songBean.userId = dataBean.musicInfo.userId;

            songBean.musicUrl = dataBean.musicInfo.musicUrl;
            songBean.musicName = dataBean.musicInfo.musicName;
            songBean.singerName = dataBean.musicInfo.singerName;
            songBean.originalName = dataBean.musicInfo.originalName;
            songBean.story = dataBean.musicInfo.story;
            songBean.musicInfoEx = dataBean.musicInfo.musicInfoEx;
            songBean.contestMusicInfo = dataBean.musicInfo.contestMusicInfo;
            songBean.musicInfoImages = dataBean.musicInfo.musicInfoImages;  //图片


            Intent intent = new Intent();
            intent.putExtra("bean", songBean);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            // Stored globally as well as in the intent, using the position value passed in by the
            // adapter.
            Global.PlaySongPosition = position;
            IntentManager.playSongActivity(getActivity(), intent);
        }
    }

}
