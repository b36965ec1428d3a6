/*
 * Lets the user pick a contest category and then a contest in it, and returns the chosen contest
 * id to the caller. Tapping the category field posts to the classification URL, keeps only entries
 * with isShow == 1, and shows them in a SpinnerDialog whose pick stores MId. Tapping the contest
 * field needs MId and posts it as ContestClassificationId; the TypeSpinnerDialog it fills sets
 * contestClassificationId and isSignUp. The confirm button returns the id with result code 111
 * unless no contest is picked or sign-up has stopped. The right title button opens the league info
 * page in the shared web view activity.
 */
package com.rendara.keji.musicleague.activity;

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

public class MusicRegistLeagueActivity extends TitleBarActivity implements View.OnClickListener {

    TextView tvChoiceClass;
    TextView tvChoiceGame;
    TextView tvSure;
    /**
     * Stays -1 until a category is picked in classDialog; while it is -1 the contest request is
     * blocked with a toast.
     */
    private int MId=-1;//分类主键ID
    /**
     * Holds the picked contest's id as a string, made by id+"" in the contest dialog callback, and
     * stays null until a contest is picked.
     */
    private String contestClassificationId;//比赛id
    /**
     * Any value other than 0 that the contest dialog passes in lets confirm go ahead; for example,
     * 1 returns the id, while 0 shows the stopped toast.
     */
    private int isSignUp=-1;//-1 未选择 0停止报名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void initTitle() {
        setTitle("");
        showLeft(true);
        showRight(true);
        mRightButton.setText("了解遇梦音乐联赛");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "遇梦音乐联赛");
                intent.putExtra("web_url", "http://www.musicleague.example/ls.html");
                IntentManager.commonWebViewActivity(MusicRegistLeagueActivity.this,intent);
            }
        });
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no "id"
        // extra.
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
        return R.layout.activity_music_regist_league;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and title-right branches use this Intent.
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.tv_choice_class:
                getRequestTypeData();
                break;
            case R.id.tv_choice_game:
                if(MId==-1){
                    ToastUtil.shortShow(MusicRegistLeagueActivity.this,"请选择分类");
                }else {
                    getRequestIdData(MId);
                }
                break;
            case R.id.tv_sure:
                // Checks run in this order: a null or empty id shows the "choose a category"
                // prompt, and only when a contest has been picked is its sign-up state tested.
                if(contestClassificationId==null){
                    ToastUtil.shortShow(MusicRegistLeagueActivity.this,"请选择相关分类");
                }else if("".equals(contestClassificationId)){
                    ToastUtil.shortShow(MusicRegistLeagueActivity.this,"请选择相关分类");
                }else if(isSignUp==0){
                    ToastUtil.shortShow(MusicRegistLeagueActivity.this,"已停止报名");
                }else {
                    intent.putExtra("id",contestClassificationId);
                    // The caller reads code 111 and the "id" extra to get the chosen contest.
                    setResult(111,intent);
                    finish();
                }
                break;
            // Does the same navigation as the mRightButton listener set in initTitle.
            case R.id.tv_title_right:
                intent.putExtra("title", "遇梦音乐联赛");
                intent.putExtra("web_url", "http://www.musicleague.example/ls.html");
                IntentManager.commonWebViewActivity(MusicRegistLeagueActivity.this,intent);
                break;
        }
    }

    /*网络请求类型 获取类型分类*/
    private void getRequestTypeData() {
        Map<String, Object> map = new HashMap<>();
        // Posts an empty parameter map. A response code of 200 fills the category dialog; any
        // other code toasts the server message. onError does nothing, so a failed request leaves
        // the screen unchanged.
        HttpUtil.post(MusicRegistLeagueActivity.this, UrlConstants.getContestClassificationUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MusicLeagueTypeBean bean = JsonUtil.getEntry(result.toString(), MusicLeagueTypeBean.class);
                if (bean.code == 200) {
                    setInitTypeData(bean.data);
                }else{
                    ToastUtil.shortShow(MusicRegistLeagueActivity.this, ""+bean.msg);
                }
                System.out.println("类型数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    /*填充类型数据*/
    private SpinnerDialog classDialog;
    /**
     * Returns without showing anything when the list is null, empty, or has no entry with isShow
     * == 1. For example, three entries with isShow 1, 0, 1 give a dialog with two rows.
     */
    private void setInitTypeData(List<MusicLeagueTypeBean.DataBean> mlist) {
        if (mlist == null || mlist.size() == 0) {
            return;
        }
        List<MusicLeagueTypeBean.DataBean> mdata=new ArrayList<>();
        for(int i=0;i<mlist.size();i++){
            if(mlist.get(i).isShow==1){
                mdata.add(mlist.get(i));
            }
        }
        if(mdata.size()==0){
            return;
        }
        // A new dialog is built for every response. Its callback dismisses the dialog, then stores
        // the id and shows the name.
        classDialog = new SpinnerDialog(MusicRegistLeagueActivity.this, mdata);
        classDialog.setData(new SpinnerDialog.IData() {
            @Override
            public void getData(int id, String name) {
                classDialog.dismiss();
                // Picking another category replaces MId but keeps any contest picked earlier,
                // along with its isSignUp value.
                MId = id;
                tvChoiceClass.setText(name);
            }
        });
        classDialog.show();       //显示对话框
    }

    /**根据主键id 查询比赛*/
    private void getRequestIdData(final int id) {
        Map<String, Object> map = new HashMap<>();
        // Sends the category key picked in classDialog; the response goes through the same
        // code-200 check as the category request.
        map.put("ContestClassificationId",id);
        HttpUtil.post(MusicRegistLeagueActivity.this, UrlConstants.getContestUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                GetContestBean bean = JsonUtil.getEntry(result.toString(), GetContestBean.class);
                if (bean.code == 200) {
                    setInitIdData(bean.data);
                }else{
                    ToastUtil.shortShow(MusicRegistLeagueActivity.this, ""+bean.msg);
                }
                System.out.println("类型数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                // Failure is only logged, so the contest dialog does not appear and no toast is
                // shown.
                System.out.println("类型数据失败---"+error.getMessage()+"==="+msg);
            }
        });
    }

    /*填充比赛数据*/
    private TypeSpinnerDialog typeSpinnerDialog;
    /**
     * Uses the same isShow == 1 filter and empty-list early returns as setInitTypeData.
     */
    private void setInitIdData(List<GetContestBean.DataBean> mData) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        List<GetContestBean.DataBean> mdata=new ArrayList<>();
        for(int i=0;i<mData.size();i++){
            if(mData.get(i).isShow==1){
                mdata.add(mData.get(i));
            }
        }
        if(mdata.size()==0){
            return;
        }
        typeSpinnerDialog = new TypeSpinnerDialog(MusicRegistLeagueActivity.this, mdata);
        typeSpinnerDialog.setData(new TypeSpinnerDialog.IData() {
            @Override
            public void getData(int id, String name,int issignup) {
                typeSpinnerDialog.dismiss();
                // The id and the sign-up flag are stored together, so the confirm check always
                // tests the sign-up state of the contest currently shown.
                contestClassificationId = id+"";
                tvChoiceGame.setText(name);
                isSignUp=issignup;
            }
        });
        typeSpinnerDialog.show();       //显示对话框
    }
}
