/*
 * Lets the user pick a league category and then a contest inside it, and forwards the chosen
 * contest to the publish screen. Tapping the category field posts to the classification URL, keeps
 * the entries whose isShow is 1 and shows them in a SpinnerDialog; the pick is stored in MId. The
 * contest field needs MId first, posts it as ContestClassificationId and shows a
 * TypeSpinnerDialog; its pick stores the contest id as a string along with its sign-up flag.
 * Confirming checks these values, then writes the id and name onto the launch intent and passes
 * that intent to IntentManager.
 */
package com.rendara.keji.publishWorks.newVersion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.bean.GetContestBean;
import com.rendara.keji.musicleague.bean.MusicLeagueTypeBean;
import com.rendara.keji.musicleague.dialog.SpinnerDialog;
import com.rendara.keji.musicleague.dialog.TypeSpinnerDialog;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的音乐报名联赛Activity
 */
public class NewMusicRegistLeagueActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created instance; nothing here clears it.
     */
    public static NewMusicRegistLeagueActivity registLeagueActivity;

    TextView tvChoiceClass,tvChoiceGame,tvSure;
    /**
     * Selected category id; -1 means no category has been chosen, and the contest field refuses to
     * load until this changes.
     */
    private int MId=-1;
    private SpinnerDialog classDialog;
    private Intent intent;
    private TypeSpinnerDialog typeSpinnerDialog;
    /**
     * Contest id kept as a string; it stays null until a contest is picked, and confirmation
     * rejects null or empty values.
     */
    private String contestClassificationId;
    /**
     * Sign-up flag of the chosen contest; only 0 blocks confirmation, so -1 (nothing chosen) and
     * any other value let it through.
     */
    private int isSignUp=-1;


    /**
     * 当前Activity渲染的视图View
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        setTitle("报名联赛");


        initTitle();
        // The launch intent is kept and later reused as the carrier for the chosen contest, so any
        // extras it arrived with are forwarded too.
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = this.getIntent();
        }

        registLeagueActivity = this;
    }

    private void initTitle() {
        showLeft(true);
        showRight(true);
        mRightButton.setText("了解遇梦音乐联赛");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Intent is built here, so opening the web page does not add title or
                // web_url extras to the stored launch intent.
                Intent intent = new Intent();
                intent.putExtra("title", "遇梦音乐联赛");
                intent.putExtra("web_url", "http://www.musicapp.example/ls.html");
                IntentManager.commonWebViewActivity(NewMusicRegistLeagueActivity.this, intent);
            }
        });
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    protected void init_View() {



        tvChoiceClass = (TextView) findViewById(R.id.tv_choice_class);
        tvChoiceGame = (TextView) findViewById(R.id.tv_choice_game);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvChoiceClass.setOnClickListener(this);
        tvChoiceGame.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_new_music_regist_league;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_sure:
                // Checks run in order: null id, empty id, then stopped sign-up. Each shows a toast
                // and breaks without navigating; for example, a contest picked with issignup 0 has
                // an id but is stopped at the third check.
                if(contestClassificationId==null){
                    ToastUtil.shortShow(this, "请选择相关分类");
                    break;
                }

                if("".equals(contestClassificationId)){
                    ToastUtil.shortShow(this, "请选择相关分类");
                    break;
                }

                if(isSignUp==0){
                    ToastUtil.shortShow(this, "已停止报名");
                    break;
                }

                intent.putExtra("id", contestClassificationId);
                // The name is read back from the contest field, which the contest dialog fills in
                // the same callback that sets the id.
                intent.putExtra("idName", tvChoiceGame.getText().toString());
                IntentManager.newMusicPublishActivity(this, intent);

                break;
            case R.id.tv_choice_class:
                // Each tap sends a new request and builds a new dialog from the fresh response.
                getRequestTypeData();
                break;
            case R.id.tv_choice_game:

                if (MId == -1) {
                    ToastUtil.shortShow(this, "请选择分类");
                    break;
                }

                // The category id chosen in the first dialog selects which contests the server
                // returns.
                getRequestIdData(MId);
                break;
            case R.id.tv_title_right:

                intent.putExtra("title", "遇梦音乐联赛");
                intent.putExtra("web_url", "http://www.musicapp.example/ls.html");
                IntentManager.commonWebViewActivity(this, intent);

                break;

        }
    }

    /**
     * 获取类型数据
     */
    private void getRequestTypeData() {
        Map<String, Object> map = new HashMap<>();
        HttpUtil.post(this, UrlConstants.getContestClassificationUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Only a response code of 200 opens the dialog; any other code shows the server's
                // msg as a toast.
                MusicLeagueTypeBean bean = JsonUtil.getEntry(result.toString(), MusicLeagueTypeBean.class);
                if (bean.code == 200) {
                    setInitTypeData(bean.data);
                } else {
                    ToastUtil.shortShow(NewMusicRegistLeagueActivity.this, "" + bean.msg);
                }
                System.out.println("类型数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    /**
     * 设置初始化类型数据(获取类型）
     */
    private void setInitTypeData(List<MusicLeagueTypeBean.DataBean> mlist) {
        //判断类型数据是否为空
        if (mlist == null || mlist.size() == 0)
            return;

        // Keeps only the entries whose isShow is 1; when none remain, the method returns without
        // showing anything.
        List<MusicLeagueTypeBean.DataBean> mdata = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isShow == 1) {
                mdata.add(mlist.get(i));
            }
        }
        if (mdata.size() == 0)
            return;

        classDialog = new SpinnerDialog(this, mdata);
        classDialog.setData(new SpinnerDialog.IData() {
            @Override
            public void getData(int id, String name) {
                classDialog.dismiss();
                // The dialog reports the entry's id and display name; the id becomes the filter
                // for the contest request.
                MId = id;
                tvChoiceClass.setText(name);
            }
        });
        classDialog.show();

    }

    /**
     * 获取联赛分类数据
     */
    private void getRequestIdData(int id) {
        Map<String, Object> map = new HashMap<>();
        // The selected category id is sent under this key as the only request parameter.
        map.put("ContestClassificationId",id);
        HttpUtil.post(this, UrlConstants.getContestUrl,map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                GetContestBean bean = JsonUtil.getEntry(result.toString(), GetContestBean.class);
                // Same pattern as the category request: code 200 builds the contest dialog,
                // anything else shows msg.
                if (bean.code == 200) {
                    setInitIdData(bean.data);
                } else {
                    ToastUtil.shortShow(NewMusicRegistLeagueActivity.this, "" + bean.msg);
                }
                System.out.println("类型数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("类型数据失败---" + error.getMessage() + "===" + msg);
            }
        });
    }


    /**
     * 设置初始化id数据（获取id）
     */
    private void setInitIdData(List<GetContestBean.DataBean> mData) {
        //判断类型数据是否为空
        if (mData == null || mData.size() == 0)
            return;

        // Same visibility filter as for categories: isShow must equal 1, and an empty result shows
        // no dialog.
        List<GetContestBean.DataBean> mdata = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isShow == 1) {
                mdata.add(mData.get(i));
            }
        }
        if (mdata.size() == 0)
            return;


        //开启自定义Spinner的弹窗
        typeSpinnerDialog = new TypeSpinnerDialog(this, mdata);
        typeSpinnerDialog.setData(new TypeSpinnerDialog.IData() {
            @Override
            public void getData(int id, String name,int issignup) {
                typeSpinnerDialog.dismiss();
                // The int id is turned into a string by concatenation, e.g. 12 becomes "12", so
                // once a contest is picked the emptiness check in onClick passes.
                contestClassificationId = id + "";//换成string类型
                tvChoiceGame.setText(name);
                // The flag is stored together with the id, so the confirm check always applies to
                // the most recently picked contest.
                isSignUp=issignup;
            }
        });
        typeSpinnerDialog.show();
    }
}
