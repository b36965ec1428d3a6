/*
 * Drives a search screen that asks a server for songs by title, by original singer or by singer,
 * or for users, and shows the results in two paged lists. On start it loads hot words, and picking
 * one, pressing search, switching the radio group or toggling the recent/popular label each resets
 * paging and calls one of two request methods. Both lists share the page counter, the isLoadMore
 * flag, the search term and the sort flag. Each entry point sets these before requesting, and the
 * callbacks read isLoadMore to choose between clearing and appending. Tapping a song opens the
 * player with the whole result list, and tapping a user opens that user's profile.
 */
package com.rendara.keji.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.BaseColorActivity;
import com.rendara.keji.customView.MyListView;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.bean.UserInfoExBean;
import com.rendara.keji.search.adapter.NewHotWordAdapter;
import com.rendara.keji.search.adapter.SearchSongAdapter;
import com.rendara.keji.search.bean.HotWordBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.usersVisual.adapter.AttentionFansAdapter;
import com.rendara.keji.usersVisual.bean.getFollowUserInfoBean;
import com.rendara.keji.util.CalendarUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for song item clicks, user item clicks and hot word picks, so every result
 * and hot word interaction comes back into this activity.
 */
public class SearchActivity extends BaseColorActivity implements SearchSongAdapter.OnItemClickListener, AttentionFansAdapter.OnItemClickListener, NewHotWordAdapter.setSearchName {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.edt_search_content)
    EditText edtSearchContent;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.search_recyclerView)
    XRecyclerView searchRecyclerView;
    @BindView(R.id.musician_recyclerView)
    XRecyclerView musicianRecyclerView;
    @BindView(R.id.rb_song)
    RadioButton rbSong;
    @BindView(R.id.rb_original)
    RadioButton rbOriginal;
    @BindView(R.id.rb_sing)
    RadioButton rbSing;
    @BindView(R.id.rg_info)
    RadioGroup rgInfo;
    @BindView(R.id.tv_marked_words)
    TextView tvMarkedWords;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.tv_musician)
    TextView tvMusician;
    @BindView(R.id.tv_song_menu)
    TextView tvSongMenu;
    @BindView(R.id.tv_share_list)
    TextView tvShareList;
    @BindView(R.id.tv_grow_list)
    TextView tvGrowList;
    @BindView(R.id.tv_city_list)
    TextView tvCityList;
    @BindView(R.id.tv_lately_popular)
    TextView tvLatelyPopular;
    @BindView(R.id.grid_content)
    MyListView gridContent;
    @BindView(R.id.init_data_layout)
    LinearLayout initDataLayout;
    @BindView(R.id.rb_musician)
    RadioButton rbMusician;
    @BindView(R.id.search_content_layout)
    LinearLayout searchContentLayout;

    /**
     * True means the next response is appended and ends a load-more; false means the adapter is
     * cleared first and a refresh ends. It starts true, but every search path sets it false before
     * the first request.
     */
    private boolean isLoadMore = true;
    /**
     * Zero-based page sent as Page, shared by both lists. It is reset to 0 on each new search and
     * incremented only by load-more, so after two load-mores a request sends Page 2.
     */
    private int page = 0;

    private SearchSongAdapter adapter;
    private AttentionFansAdapter fansAdapter;
    private static final int Rb_Song = 1;     //歌曲名字搜索
    private static final int Rb_Original = 2; //原唱搜索
    private static final int Rb_Sing = 3;      //歌手搜索
    private static final int Rb_Musician = 4;  //音乐人搜索
    /**
     * Chooses the endpoint and parameter key in getRequestData, and the value Rb_Musician makes
     * callers use getRequestMusicianData instead. It defaults to singer search.
     */
    private int type = Rb_Sing;
    /**
     * Sent as Flag on every search request and flipped only by the tvLatelyPopular click.
     */
    private int lately_popular = 0;           //0是最近，1是最火
    /**
     * Trimmed text taken from the edit box or from a hot word; radio switches can set it to an
     * empty string.
     */
    private String searchName = "";
    private PromptCancelOkDialog dialog;
    private NewHotWordAdapter hotWordAdapter;
    /**
     * Profile data built from a tapped user and passed to the visitor profile screen.
     */
    private HomeNearbyBean.DataBean.UserInfoBean itemBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The greeting is set only when the stored login flag is true and a stored user exists;
        // the day count comes from CalendarUtil applied to the registration time.
        if (SpUtils.getBoolean(this, "isLogin", false)) {
            LoginBean.DataBean user = SpUtils.getLogin(this, "user");
            if (user != null) {
                tvMarkedWords.setText(user.userName + "小主你好鸭，遇梦陪伴了你" + CalendarUtil.differentDaysByMillisecond(user.registerTime) + "天~");
            }
        }
        tvPrompt.setText(Global.launchActivityPrompt);
        hotWordAdapter = new NewHotWordAdapter(this);
        gridContent.setAdapter(hotWordAdapter);
        hotWordAdapter.setSearchName(this);
        // Results stay hidden until a search or hot word pick makes them visible and hides the
        // initial layout.
        searchContentLayout.setVisibility(View.GONE);
        // The tag holds the toggle state: true means the label currently means recent, so the next
        // click switches to popular; onViewClicked casts it, so it must be set here before any
        // click.
        tvLatelyPopular.setTag(true);
        // One dialog is shared by five menu buttons; the cancel button is hidden, so only OK
        // dismisses it.
        dialog = new PromptCancelOkDialog(this, "等待5.0开启");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        adapter = new SearchSongAdapter(this);
        adapter.setOnItemClickListener(this);
        // A staggered grid with one column behaves as a plain vertical list.
        searchRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        searchRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        searchRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 and sets isLoadMore false so the callback
                // clears old rows.
                isLoadMore = false;
                page = 0;
                getRequestData();
            }

            @Override
            public void onLoadMore() {
                // The page is bumped before the request, so the first load-more after a fresh
                // search asks for page 1 and its rows are appended.
                page++;
                isLoadMore = true;
                getRequestData();
            }
        });

        fansAdapter = new AttentionFansAdapter(this);
        musicianRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        musicianRecyclerView.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(this);
        // Same refresh and load-more pattern as the song list, but routed to the user search
        // request.
        musicianRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
                getRequestMusicianData();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                getRequestMusicianData();
            }
        });
        rgInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch re-reads the edit box, so switching tabs searches with whatever text
                // is there even if search was never pressed, and it does not change which layout
                // is visible.
                switch (checkedId) {
                    case R.id.rb_song:  //单曲查找
                        searchName = edtSearchContent.getText().toString().trim();
                        isLoadMore = false;
                        page = 0;
                        type = Rb_Song;
                        getRequestData();

                        searchRecyclerView.setVisibility(View.VISIBLE);
                        musicianRecyclerView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_original:  //原唱查找
                        searchName = edtSearchContent.getText().toString().trim();
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        musicianRecyclerView.setVisibility(View.GONE);
                        isLoadMore = false;
                        page = 0;
                        type = Rb_Original;
                        getRequestData();
                        break;
                    case R.id.rb_sing:      //歌手查找
                        searchName = edtSearchContent.getText().toString().trim();
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        musicianRecyclerView.setVisibility(View.GONE);
                        isLoadMore = false;
                        page = 0;
                        type = Rb_Sing;
                        getRequestData();
                        break;
                    case R.id.rb_musician:  //音乐人查找
                        searchName = edtSearchContent.getText().toString().trim();
                        searchRecyclerView.setVisibility(View.GONE);
                        musicianRecyclerView.setVisibility(View.VISIBLE);
                        isLoadMore = false;
                        page = 0;
                        type = Rb_Musician;
                        getRequestMusicianData();
                        break;
                }
            }
        });
        // Hot words are fetched once per activity creation with no parameters.
        getRequstHotWordData();
    }
    /**
     * 获取标签数据
     */
    private void getRequstHotWordData() {
        Map<String, Object> map = new HashMap<>();
        HttpUtil.post(this, UrlConstants.getHotWordUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HotWordBean bean = JsonUtil.getEntry(result.toString(), HotWordBean.class);
                // Code 200 counts as success; otherwise the server message is shown, and appending
                // "" turns a null message into the text "null".
                if (bean.code == 200) {
                    if (bean.data == null || bean.data.size() == 0) {
                        ToastUtil.shortShow(SearchActivity.this, "暂无更多数据");
                    }
                    // Runs even when the data is empty or null, right after the no-more-data
                    // toast.
                    hotWordAdapter.addAllData(bean.data);

                } else {
                    ToastUtil.shortShow(SearchActivity.this, bean.msg + "");
                }
                System.out.println("标签数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("标签失败" + error.getMessage());
                ToastUtil.shortShow(SearchActivity.this, "标签失败");
            }
        });
    }

    private void getRequestData() {
        String BaseUrl = "";
        Map<String, Object> map = new HashMap<>();
        // Only the three song types fill the URL and key; each sends the search term under its own
        // key, for example MusicName for Rb_Song.
        switch (type) {
            case Rb_Song:
                BaseUrl = UrlConstants.searchByMusicNameUrl;
                map.put("MusicName", searchName);
                break;
            case Rb_Original:
                BaseUrl = UrlConstants.searchByOriginalNameUrl;
                map.put("OriginalName", searchName);
                break;
            case Rb_Sing:
                BaseUrl = UrlConstants.searchBySingerNameUrl;
                map.put("SingerName", searchName);
                break;
        }
        // Sort flag and page are added for every type after the type-specific key.
        map.put("Flag", lately_popular);
        map.put("Page", page);
        HttpUtil.post(this, BaseUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                HomeNearbyBean bean = JsonUtil.getEntry(result.toString(), HomeNearbyBean.class);
                if (bean.code == 200) {
                    // A fresh search or refresh clears the list before adding, so a new term
                    // replaces the old rows, while a load-more keeps them and appends.
                    if (!isLoadMore) {
                        adapter.clearData();
                        searchRecyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(SearchActivity.this, "暂无数据");
                        }
                    } else {
                        searchRecyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(SearchActivity.this, "暂无更多数据");
                        }
                    }
                    adapter.addAllData(bean.data);
                } else {
                    // On a non-200 code the list's loading state is still ended, choosing refresh
                    // or load-more by the same flag the request was started with.
                    if (isLoadMore) searchRecyclerView.loadMoreComplete(); else searchRecyclerView.refreshComplete();
                    ToastUtil.shortShow(SearchActivity.this, bean.msg + "");
                }
                System.out.println("数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // Network failure ends the loading state the same way before showing the failure
                // toast.
                if (isLoadMore) searchRecyclerView.loadMoreComplete(); else searchRecyclerView.refreshComplete();
                System.out.println("失败" + error.getMessage());
                ToastUtil.shortShow(SearchActivity.this, "搜索失败");
            }
        });
    }

    private void getRequestMusicianData() {
        Map<String, Object> map = new HashMap<>();
        // User search sends the term as UserName along with the same Flag and Page as song search.
        map.put("UserName", searchName);
        map.put("Flag", lately_popular);
        map.put("Page", page);
        HttpUtil.post(this, UrlConstants.searchByUserNameUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                getFollowUserInfoBean bean = JsonUtil.getEntry(result.toString(), getFollowUserInfoBean.class);
                if (bean.code == 200) {
                    // Same clear-or-append rule as song results, applied to the user adapter and
                    // list.
                    if (!isLoadMore) {
                        fansAdapter.clearData();
                        musicianRecyclerView.refreshComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(SearchActivity.this, "暂无数据");
                        }
                    } else {
                        musicianRecyclerView.loadMoreComplete();
                        if (bean.data == null || bean.data.size() == 0) {
                            ToastUtil.shortShow(SearchActivity.this, "暂无更多数据");
                        }
                    }
                    fansAdapter.addAllData(bean.data);
                } else {
                    if (isLoadMore) musicianRecyclerView.loadMoreComplete(); else musicianRecyclerView.refreshComplete();
                    ToastUtil.shortShow(SearchActivity.this, bean.msg + "");
                }
                System.out.println("数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                if (isLoadMore) musicianRecyclerView.loadMoreComplete(); else musicianRecyclerView.refreshComplete();
                System.out.println("失败" + error.getMessage());
                ToastUtil.shortShow(SearchActivity.this, "搜索失败");
            }
        });
    }

    /**
     * One handler serves the back button, the search button, the sort toggle and five menu
     * entries.
     */
    @OnClick({R.id.tv_back, R.id.tv_search, R.id.tv_musician, R.id.tv_song_menu, R.id.tv_share_list, R.id.tv_grow_list, R.id.tv_city_list, R.id.tv_lately_popular})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_lately_popular: //最近 最火
                if ((boolean) tvLatelyPopular.getTag()) {   //切换到最火
                    tvLatelyPopular.setText("最火");
                    tvLatelyPopular.setTag(false);
                    lately_popular = 1;
                    isLoadMore = false;
                    page = 0;
                    // After flipping the sort, the current result type is queried again from page
                    // 0.
                    if (type == Rb_Musician)
                        getRequestMusicianData();
                    else
                        getRequestData();
                } else {
                    tvLatelyPopular.setText("最近");
                    tvLatelyPopular.setTag(true);
                    lately_popular = 0;
                    isLoadMore = false;
                    page = 0;
                    if (type == Rb_Musician)
                        getRequestMusicianData();
                    else
                        getRequestData();
                }
                break;
            // The city, growth, share, song menu and musician entries do nothing but show the
            // shared prompt dialog.
            case R.id.tv_city_list:
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.tv_grow_list:
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.tv_share_list:
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.tv_song_menu:
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.tv_musician:
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.tv_search:
                // Text that is empty after trimming is rejected with a toast; otherwise the
                // results layout replaces the initial layout and paging restarts.
                if (!"".equals(edtSearchContent.getText().toString().trim())) {
                    initDataLayout.setVisibility(View.GONE);
                    searchContentLayout.setVisibility(View.VISIBLE);
                    searchName = edtSearchContent.getText().toString().trim();
                    isLoadMore = false;
                    page = 0;
                    if (type == Rb_Musician)
                        getRequestMusicianData();
                    else
                        getRequestData();
                } else {
                    ToastUtil.shortShow(this, "请输入搜索关键词");
                }
                break;

        }
    }

    /**
     * 歌曲点击监听
     */
    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        // The tapped song and its index are sent as extras to the player screen.
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The adapter's full current list and the tapped index go into Global, so the player gets
        // every loaded result and not only the tapped song.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(this, intent);
    }

    @Override
    public void onItemLongClick(int position, HomeNearbyBean.DataBean bean) {

    }

    /**
     * 音乐人点击监听
     */
    @Override
    public void onItemClick(int position, getFollowUserInfoBean.DataBean bean) {
        // Copies a follow-user item into the home user shape that the profile screen takes; it
        // reads bean.userInfoEx fields, so that object must be non-null, and the last assignment
        // leaves itemBean sharing bean.userInfoEx itself.
        itemBean = new HomeNearbyBean.DataBean.UserInfoBean();
        itemBean.userImageHead = bean.userImageHead;
        itemBean.userName = bean.userName;
        itemBean.userInfoEx = new UserInfoExBean();
        itemBean.userInfoEx.followNumber = bean.userInfoEx.followNumber;
        itemBean.userInfoEx.fansNumber = bean.userInfoEx.fansNumber;
        itemBean.userInfoEx.leadingMusicNumber = bean.userInfoEx.leadingMusicNumber;
        itemBean.userInfoEx.musicNumber = bean.userInfoEx.musicNumber;
        itemBean.userInfoEx.likeMusicNumber = bean.userInfoEx.likeMusicNumber;
        itemBean.id = bean.id;
        itemBean.registerTime = bean.registerTime;
        itemBean.userNumber = bean.userNumber;
        itemBean.userIntroduction = bean.userIntroduction;
        itemBean.userInfoEx = new UserInfoExBean();
        itemBean.userInfoEx.continuityLoginDay = bean.userInfoEx.continuityLoginDay;
        itemBean.userInfoEx = bean.userInfoEx;
        Intent intent = new Intent();
        intent.setClass(SearchActivity.this, VisitorVisualActivity.class);
        intent.putExtra("bean", itemBean);
        // The user id travels as its own extra, separate from the id copied into itemBean.
        intent.putExtra("userId", bean.userId);
        startActivity(intent);
    }

    /**
     * 热词点击搜索
     */
    @Override
    public void getSearchName(String searchName) {
        // Behaves like the search button but puts the hot word into the edit box so later tab
        // switches reuse it; no empty check is made here.
        initDataLayout.setVisibility(View.GONE);
        searchContentLayout.setVisibility(View.VISIBLE);
        edtSearchContent.setText(searchName);
        this.searchName = searchName;
        isLoadMore = false;
        page = 0;
        if (type == Rb_Musician)
            getRequestMusicianData();
        else
            getRequestData();
    }
}
