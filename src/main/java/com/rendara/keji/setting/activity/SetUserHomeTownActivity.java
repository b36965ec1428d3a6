/*
 * Lets the user pick a hometown province, city and region from a three-level picker, enter a
 * street address, and post both to the server. The picker lists come from the bundled
 * province.json, parsed on a background thread that init_View starts. showPickerView builds the
 * picker only once options1Items is non-empty; otherwise it just makes sure loading has started,
 * so an early tap shows nothing. A successful save returns "province  city  region" with result
 * code 163, the same two-space format init_View splits when the screen is reopened.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.setting.bean.JsonBean;
import com.rendara.keji.setting.util.GetJsonDataUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 类描述：设置用户家乡所在地
 * **/

public class SetUserHomeTownActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tvChoiceCity;//选择城市
    private EditText edtAddress;//家乡地址
    private TextView tvSave;//保存
    private LoginBean.DataBean userBean;
    private String city_info;//家乡地址
    /**
     * Result code handed to setResult after a successful save.
     */
    private static final int SETHOME_CODE_RESULT_REQUEST = 163;

    /**
     * Set either from the incoming city_info or by the picker; a null options1City blocks saving.
     */
    private String options1City;//选中的省份
    private String options2City;//选中的城市
    private String options3City;//选中的地区

    /**
     * Province entries, assigned only after options2Items and options3Items are fully built, so a
     * non-empty value tells showPickerView the nested lists are ready.
     */
    private volatile List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Indexed by province, then city: options2Items.get(p).get(c) is a city name and
     * options3Items.get(p).get(c) is that city's list of regions.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void showPickerView() {// 弹出选择器
        if (options1Items.size()==0){
            setPickerView();
        }else {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String opt1tx = options1Items.size() > 0 ?
                            options1Items.get(options1).getPickerViewText() : "";
                    String opt2tx = options2Items.size() > 0
                            && options2Items.get(options1).size() > 0 ?
                            options2Items.get(options1).get(options2) : "";

                    String opt3tx = options2Items.size() > 0
                            && options3Items.get(options1).size() > 0
                            && options3Items.get(options1).get(options2).size() > 0 ?
                            options3Items.get(options1).get(options2).get(options3) : "";
                    options1City = opt1tx;
                    options2City = opt2tx;
                    options3City = opt3tx;
                    // Shown as the three names joined by two spaces, the same format sent back to
                    // the caller.
                    tvChoiceCity.setText(options1City + "  " + options2City + "  " + options3City);
                }
            })

                    .setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();

            // The three lists run in parallel: options1 picks a province, options2 a city inside
            // it, and options3 a region inside that city.
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
            pvOptions.show();

        }

    }

    private Thread thread;
    private void setPickerView() {
        // The thread field is only ever assigned here and never cleared, so the file is read at
        // most once per screen instance, even when showPickerView calls this again.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initJsonData();
                }
            });
            thread.start();
        }
    }

    /**
     * Runs off the main thread and fills the nested lists in province order. For example, a
     * province with cities A (regions x, y) and B (region z) adds [A, B] to options2Items and [[x,
     * y], [z]] to options3Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体


        /**
         * 添加省份数据
         * */

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }


            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }

        options1Items = jsonBean;
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析

        // Each array element is converted with Gson on its own; if parsing throws, the exception
        // is printed and the entries read so far are returned, possibly none.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(),JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_set_user_home_town;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View(){
        userBean = SpUtils.getLogin(SetUserHomeTownActivity.this, "user");//获取用户信息
        city_info =getIntent().getStringExtra("city_info");
        tvChoiceCity =(TextView)findViewById(R.id.tv_choice_city);
        edtAddress =(EditText)findViewById(R.id.edt_address);
        tvSave =(TextView)findViewById(R.id.tv_save);
        // A missing city_info shows an empty selection.
        tvChoiceCity.setText(city_info==null?"":city_info);
        // The city shown is the one this screen answered with last: province, city and region.
        if (city_info != null && city_info.split("  ").length == 3) {
            options1City = city_info.split("  ")[0];
            options2City = city_info.split("  ")[1];
            options3City = city_info.split("  ")[2];
        }
        // Prefills the detail address from the stored login data when it has one.
        if (userBean.userAddress!=null){
            edtAddress.setText(userBean.userAddress.addrInfo);
        }
        tvChoiceCity.setOnClickListener(SetUserHomeTownActivity.this);
        tvSave.setOnClickListener(SetUserHomeTownActivity.this);
        // Starts loading the picker data at once, so it can be ready before the first tap on the
        // city field.
        setPickerView();
    }

    private void initTitle() {
        setTitle("设置所在地");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save://保存
                // The picker text must be non-empty and options1City must be set; options1City
                // comes only from a three-part city_info or from a picker choice.
                if (EditTextUtil.isTextViewEmpty(tvChoiceCity) || options1City == null){
                    ToastUtil.shortShow(SetUserHomeTownActivity.this,"请选择家乡所在地");
                }else if (EditTextUtil.isEditTextEmpty(edtAddress)){
                    ToastUtil.shortShow(SetUserHomeTownActivity.this,"请输入家乡详情地址");
                }else{
                    setUserHomeTown();
                }
                break;
            case R.id.tv_choice_city:
                showPickerView();
                break;
        }

    }

    /**
     * 设置用户 家乡所在地址
     * **/
    private void setUserHomeTown() {

        // With no stored login, nothing is sent and no message appears.
        if(userBean!=null){

            Map<String, Object> params = new HashMap<>();
            params.put("UserNumber", userBean.userNumber);
            params.put("UserPass", userBean.userPass);
            // The three levels go as separate fields; city and region may be empty strings when
            // the chosen province had no deeper levels.
            params.put("Province", options1City);
            params.put("City", options2City);
            params.put("Region", options3City);
            params.put("AddrInfo", EditTextUtil.getEditTxtContent(edtAddress));
            HttpUtil.post(SetUserHomeTownActivity.this, UrlConstants.setUserAddressUrl, params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean commonBean =JsonUtil.getEntry(result.toString(),CommonBean.class);
                    // Only code 200 closes the screen; any other code shows the server's msg and
                    // keeps the input for another try.
                    if (commonBean.code == 200) {
                        Intent intent =new Intent();
                        intent.putExtra("city_info",options1City+"  "+options2City+"  "+options3City);
                        setResult(SETHOME_CODE_RESULT_REQUEST, intent);
                        finish();
                    } else {
                        ToastUtil.shortShow(SetUserHomeTownActivity.this,commonBean.msg);
                    }

                }

                @Override
                public void onError(Exception error, String msg) {
                    // A network failure shows a generic message and leaves the screen open.
                    ToastUtil.shortShow(SetUserHomeTownActivity.this,"设置失败,请稍后再试！");
                }
            });
        }
    }
}
