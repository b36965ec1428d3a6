/*
 * Lets a logged-in user enter a team's secret signal and look up the matching music team. Tapping
 * the signal text trims the input and rejects empty text with a toast. Otherwise it posts the
 * signal with the stored user number and password. A 200 reply carrying data opens the team home
 * page without edit permission, while any other reply or a network error shows a toast. The static
 * instance field holds the most recently created activity, and the title bar's right button opens
 * an explanatory web page.
 */
package com.rendara.keji.musicTeam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.bean.TeamInfoBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入暗号加入音乐团队
 */
public class JoinTeamActivity extends TitleBarActivity implements View.OnClickListener {
    TextView tvTeamSign;
    EditText edtTeamSign;
  /**
   * Set in onCreate to the newest instance so other screens can reach it statically; nothing in
   * this class clears it.
   */
  public static    JoinTeamActivity instance=null;
    @Override
    protected int setContentView() {
        return R.layout.activity_join_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound first because the listener attached there is the only trigger for the
        // signal lookup.
        init_View();
        initTitle();
        instance=this;
    }
    private void init_View(){
        edtTeamSign= (EditText) findViewById(R.id.edt_team_sign);
        tvTeamSign= (TextView) findViewById(R.id.tv_team_sign);

        tvTeamSign.setOnClickListener(this);
    }

    private void initTitle() {
        setTitle("加入音乐团队");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        // Removes the back button's background resource so only the text label set next is drawn.
        mLeftButton.setBackgroundResource(0);
        mLeftButton.setText("返回");
        mRightButton.setText("说明");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("title","音乐团队说明");
                intent.putExtra("web_url","http://www.music-team.example/pages/td.html");
                IntentManager.commonWebViewActivity(JoinTeamActivity.this,intent);

            }
        });
    }

//    根据暗号获取音乐团队信息
    private void getTeamData(String edtTContent){
        Map<String,Object> map=new HashMap<>();
        map.put("SecretSignal",edtTContent);
        // Both credentials come from the same stored login under the "user" key, read once per
        // field.
        map.put("UserNumber", SpUtils.getLogin(this,"user").userNumber);
        map.put("UserPass",SpUtils.getLogin(this,"user").userPass);
        HttpUtil.post(this, UrlConstants.getMusicTeamBySecretSignalUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                TeamInfoBean teamInfoBean= JsonUtil.getEntry(result.toString(), TeamInfoBean.class);
                // A 200 code with null data means no team matches the signal, so only non-null
                // data leads to the home page.
                if(teamInfoBean.code==200) {
                   if( teamInfoBean.data==null){
                       ToastUtil.shortShow(JoinTeamActivity.this,"该暗号不存在");
                       return;
                   }
                    Intent intent=new Intent();
                    // putExtra needs the team data object to be Serializable or Parcelable, so
                    // that type must stay one of them for this call to compile.
                    intent.putExtra("teamInfo",teamInfoBean.data);
                    intent.putExtra("mag",""+teamInfoBean.msg);
                    intent.putExtra("editpermission",false);//编辑权限---true可以编辑---false不可以编辑
                    IntentManager.teamHomePageActivity(JoinTeamActivity.this,intent);

                }else {
                ToastUtil.shortShow(JoinTeamActivity.this,""+teamInfoBean.msg);
                }

                System.out.println("获取团队数据"+result.toString());
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtil.shortShow(JoinTeamActivity.this, "获取团队信息失败");
                System.out.println("获取团队数据失败"+ex.getMessage()+"----"+msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_team_sign:
                String edtContent=edtTeamSign.getText().toString().trim();
                // Trimming first makes whitespace-only input count as empty, e.g. "  " becomes ""
                // and shows the prompt instead of sending a request.
                if("".equals(edtContent)){
                    ToastUtil.shortShow(this,"请输入暗号");
                }else {
                    getTeamData(edtContent);
                }


                break;
        }
    }

}
