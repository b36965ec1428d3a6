/*
 * Fetches the catalogue of music preference labels, pre-checks the ones the user already has, and
 * on save brings the server in line with the new choice. The caller must supply the current labels
 * as the "label_list" extra. init_View copies their musicLableId values into setUpLabelIdList
 * before requesting the catalogue, so the response handler can mark matches. Saving compares the
 * checked adapter entries against that list, posts one delete per dropped id and one add per new
 * id, then returns the chosen names with result code 164 without waiting for those requests to
 * answer.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.MyGridView;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.publishWorks.bean.SetUpLabelBean;
import com.rendara.keji.setting.adapter.PersonalLabelAdapter;
import com.rendara.keji.setting.bean.PersonalLabelBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：设置喜好标签
 * **/

public class PersonalLabelActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText edtInputContent;//输入内容
    private MyGridView gridContent;//内容
    private ScrollView scrollViewLayout;//外层布局

    private LoginBean.DataBean bean; //用户信息
    /**
     * Labels passed in by the caller; only their musicLableId values are used, copied into
     * setUpLabelIdList.
     */
    private List<PersonalLabelBean.DataBean> setUpLabelBeanList;
    private PersonalLabelAdapter labelAdapter;
    private int page = 0;
    /**
     * Ids the user had before opening this screen; on save they are compared with
     * adapterLabelIdList to decide which deletes and adds to send.
     */
    private List<Integer> setUpLabelIdList;
    /**
     * Catalogue ids of the labels checked at save time, filled from the adapter's selected
     * positions.
     */
    private List<Integer> adapterLabelIdList;
    /**
     * Passed to setResult as the result code on save.
     */
    private static final int LABEL_CODE_RESULT_REQUEST = 164;


    @Override
    protected int setContentView() {
        return R.layout.activity_personal_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View(){
        setUpLabelIdList =new ArrayList<>();
        adapterLabelIdList=new ArrayList<>();
        // Cast from a Serializable extra; the loop below calls size() on it directly, so the extra
        // must be present.
        setUpLabelBeanList = (List<PersonalLabelBean.DataBean>)getIntent().getSerializableExtra("label_list");
        for (int i =0; i <setUpLabelBeanList.size();i++){
            setUpLabelIdList.add(setUpLabelBeanList.get(i).musicLableId);
        }
        edtInputContent =(EditText)findViewById(R.id.edt_input_content);
        gridContent =(MyGridView)findViewById(R.id.grid_content);
        scrollViewLayout =(ScrollView)findViewById(R.id.scrollView_layout);
        labelAdapter =new PersonalLabelAdapter(PersonalLabelActivity.this);
        gridContent.setAdapter(labelAdapter);
        // Login data stored under "user"; its userNumber and userPass go with every add and delete
        // request.
        bean = SpUtils.getLogin(PersonalLabelActivity.this, "user");
        getRequstData();

    }

    private void initTitle() {
        setTitle("设定听歌喜好");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("保存");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A save needs between one and eight checked labels; outside that range only a
                // toast is shown and the screen stays open.
                if (labelAdapter.getPositionList().size() >8 ){
                    ToastUtil.shortShow(PersonalLabelActivity.this,"最多可以选择8个标签");
                }else if(labelAdapter.getPositionList().size()==0){
                    ToastUtil.shortShow(PersonalLabelActivity.this,"请设置喜好标签");
                }else {
                    Intent intent =new Intent();
                    String name="";
                    // Each selected position indexes into the adapter's data, giving the catalogue
                    // id and the display name; every name gets two trailing spaces, so picking
                    // "Rock" and "Jazz" yields "Rock  Jazz  ".
                    for (int i =0; i <labelAdapter.getPositionList().size();i++){
                        adapterLabelIdList.add(labelAdapter.getmData().get(labelAdapter.getPositionList().get(i)).id);
                        name+=labelAdapter.getmData().get(labelAdapter.getPositionList().get(i)).lableName+"  ";
                    }

                    // With previous ids {3, 5} and checked ids {5, 7}, this loop deletes 3 and the
                    // next one adds 7, leaving 5 untouched.
                    for (int i =0; i<setUpLabelIdList.size();i++){
                        if (!adapterLabelIdList.contains(setUpLabelIdList.get(i))){
                            deletePersonalPreference(setUpLabelIdList.get(i));
                        }
                    }

                    for (int i =0; i <adapterLabelIdList.size();i++){
                        if (!setUpLabelIdList.contains(adapterLabelIdList.get(i))){
                            addPersonalPreference(adapterLabelIdList.get(i));
                        }
                    }

                    // The requests above run asynchronously, so the caller receives the new names
                    // even if one of them later fails.
                    intent.putExtra("name",name);
                    setResult(LABEL_CODE_RESULT_REQUEST, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    /**
     * Always asks for the first page, since page stays 0.
     */
    private void getRequstData() {

        Map<String, Object> params = new HashMap<>();
        params.put("Page", page);
        HttpUtil.post(PersonalLabelActivity.this, UrlConstants.getMusicLableUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SetUpLabelBean bean = JsonUtil.getEntry(result.toString(), SetUpLabelBean.class);
                if (bean.code == 200) {
                    // An empty or missing data list shows "no more data" and leaves the grid
                    // unchanged.
                    if (bean.data == null || bean.data.size() == 0) {
                        ToastUtil.shortShow(PersonalLabelActivity.this, "暂无更多数据");
                        return;
                    } else {
                        labelAdapter.addAllData(bean.data);
                        for (int i=0; i<bean.data.size();i++){
                            // i is the index within this response's data; a label is checked when
                            // its catalogue id equals one of the user's existing musicLableId
                            // values.
                            if (setUpLabelIdList.contains(bean.data.get(i).id)){
                                labelAdapter.setCheckePosition(i);
                            }
                        }
                    }
                } else {
                    ToastUtil.shortShow(PersonalLabelActivity.this, "" + bean.msg);
                }
                System.out.println("标签数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("标签失败" + error.getMessage());
                ToastUtil.shortShow(PersonalLabelActivity.this, "标签失败");
            }
        });

    }

    /**
     *添加新的个人喜好标签
     * **/

    private void addPersonalPreference(int id) {

        // Registers one label for the user; success is only logged, while a failure also shows a
        // toast.
        Map<String, Object> params = new HashMap<>();
        params.put("UserNumber", bean.userNumber);
        params.put("UserPass", bean.userPass);
        params.put("MusicLableId", id);
        HttpUtil.post(PersonalLabelActivity.this, UrlConstants.addPersonalPreferenceUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("标签数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("标签失败" + error.getMessage());
                ToastUtil.shortShow(PersonalLabelActivity.this, "标签失败");
            }
        });

    }

    /**
     * 删除个人喜好标签
     * 按标签Id删除个人音乐喜好标签
     * */

    private void deletePersonalPreference(int id ) {

        // Removes one label by id for the user; both outcomes are only logged, with no toast.
        Map<String, Object> params = new HashMap<>();
        params.put("UserNumber", bean.userNumber);
        params.put("UserPass", bean.userPass);
        params.put("MusicLableId", id);
        HttpUtil.post(PersonalLabelActivity.this, UrlConstants.deletePersonalPreferenceUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("删除数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("删除标签失败" + error.getMessage());
            }
        });

    }

}
