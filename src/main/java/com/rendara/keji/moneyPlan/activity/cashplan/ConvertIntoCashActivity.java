/*
 * Turns the user's play currency balance into cash. The balance comes from the
 * PlayCurrencyInfoBean passed as the "bean" extra and is shown as text. The user either types an
 * amount or copies the whole balance into the input, and the amount must pass local checks before
 * playCurrencyWithdrawal posts it. A successful withdrawal lowers the shown balance and sets
 * isCurrencyWithdrawal, so the back button then returns result code 0 to the caller. An entry to
 * the sonic drilling screen appears only when the stored login's level-3 membership passes
 * TemporalComparisonUtil's check.
 */
package com.rendara.keji.moneyPlan.activity.cashplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.moneyplan.ConvertIntoCashDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.PlayCurrencyInfoBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.TemporalComparisonUtil;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换播放币
 */
public class ConvertIntoCashActivity extends TitleBarActivity implements View.OnClickListener {
    private ConvertIntoCashDialog intoCashDialog;
    private PlayCurrencyInfoBean userIncomeBean;
    TextView tv_balance,tv_all_withdrawal,tv_exchange_money,tv_sonic_drilling;
    EditText edt_balance;
    /**
     * Only a code 200 response sets this, and it is never reset while the screen is open.
     */
    private boolean isCurrencyWithdrawal=false;//播放币提现接口成功则为true
    @Override
    protected int setContentView() {
        return R.layout.activity_convert_into_cash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra may be absent; init_View checks for null before reading the balance.
        userIncomeBean= (PlayCurrencyInfoBean) getIntent().getSerializableExtra("bean");
        init_View();
        initTitle();
    }

    private void init_View() {
        tv_balance=(TextView)findViewById(R.id.tv_balance);
        edt_balance=(EditText)findViewById(R.id.edt_balance);
        tv_all_withdrawal=(TextView)findViewById(R.id.tv_all_withdrawal);
        tv_sonic_drilling=(TextView)findViewById(R.id.tv_sonic_drilling);
        tv_exchange_money=(TextView)findViewById(R.id.tv_exchange_money);
        tv_all_withdrawal.setOnClickListener(this);
        tv_exchange_money.setOnClickListener(this);
        tv_sonic_drilling.setOnClickListener(this);
        // The dialog's cancel button only closes it, and its ok button closes it and opens the
        // sonic drilling screen.
        intoCashDialog=new ConvertIntoCashDialog(this,getResources().getString(R.string.convert_into_cash_btn));
        intoCashDialog.setCanel("下次吧");
        intoCashDialog.setCanel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoCashDialog.dismiss();
            }
        });
        intoCashDialog.setOk("开通音钻");
        intoCashDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoCashDialog.dismiss();
                IntentManager.sonicDrillingActivity(ConvertIntoCashActivity.this,new Intent());
            }
        });
        // Any exception in this check, such as a missing login record, is swallowed, so the entry
        // keeps the visibility set in the layout.
        try {
            //遇梦会员3级
            if (SpUtils.getLogin(this,"user").userVip!=null&&
                    SpUtils.getLogin(this,"user").userVip.lastVip3Time!=null&&
                    TemporalComparisonUtil.GetUserIsPlayCurrencyWithdrawal(SpUtils.getLogin(this,"user").userVip.lastVip3Time)){
                tv_sonic_drilling.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }
        // When the bean or its data is missing, the balance text keeps its layout default.
        if (userIncomeBean!=null&&userIncomeBean.data!=null){
            tv_balance.setText(""+userIncomeBean.data.residual);
        }
    }


    private void initTitle() {
        setTitle("播放量变现");
        showLeft(true);
        showTitleRight(false);
        showRight(false);
        // Replaces the title bar's back action, so only this button sets the result after a
        // withdrawal.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCurrencyWithdrawal){//已提现播放币
                    setResult(0);
                    finish();
                }else {
                    finish();
                }
            }
        });
    }

    /**
     * The amount is sent as the trimmed string from the input. The request is skipped when no
     * login record is stored.
     */
    private void playCurrencyWithdrawal(final String edtBalance){
        if (SpUtils.getLogin(this,"user")!=null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("Number", edtBalance);
            HttpUtil.post(this, UrlConstants.playCurrencyWithdrawal, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("播放币提现0000"+result.toString());
                    CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (commonBean.code == 200) {
                        isCurrencyWithdrawal=true;
                        // The new balance is the shown balance minus the amount withdrawn, for
                        // example 500 - 200 = 300. The input is then cleared so the same amount is
                        // not sent twice.
                        tv_balance.setText(""+(Integer.parseInt(tv_balance.getText().toString())-Integer.parseInt(edtBalance)));
                        edt_balance.setText("");
                        ToastUtil.shortShow(ConvertIntoCashActivity.this, "播放币变现成功");
                    } else {
                        ToastUtil.shortShow(ConvertIntoCashActivity.this, commonBean.msg + "");
                    }
                }
                @Override
                public void onError(Exception error, String msg) {
                    ToastUtil.shortShow(ConvertIntoCashActivity.this, "播放币变现失败");
                    System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The Intent is only used by the sonic drilling case.
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.tv_all_withdrawal:
                // Copies the whole balance into the input. A balance such as 350 then fails the
                // multiple-of-100 check when exchanging.
                edt_balance.setText(tv_balance.getText().toString());
                break;
            case R.id.tv_exchange_money:
                // The checks run in order: empty, not a number, more than the balance, below 100,
                // and not a multiple of 100. Each failure shows a message and returns before any
                // request is made.
                if ("".equals(edt_balance.getText().toString().trim())){
                    ToastUtil.shortShow(this,"请输入提现金币的数量！");
                    return;
                }
                try {
                    Double.parseDouble(edt_balance.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.shortShow(this,"请输入提现金币的数量！");
                    return;
                }
                // The balance is read back from its text, so it reflects any earlier withdrawals
                // on this screen.
                if (Double.parseDouble(tv_balance.getText().toString()) <Double.parseDouble(edt_balance.getText().toString().trim())){
                    ToastUtil.shortShow(this,"请输入提现金币的数量不能大于余额！");
                    return;
                }
                // Exactly 100 passes because the test is strictly less than 100.
                if (Double.parseDouble(edt_balance.getText().toString().trim())<100){
                    ToastUtil.shortShow(this,"输入的提现金币需大于100！");
                    return;
                }
                // With a balance of 350, an input of 250 passes the earlier checks but fails here
                // because 250 % 100 = 50, while 300 goes through.
                if (Double.parseDouble(edt_balance.getText().toString().trim())%100!=0){
                    ToastUtil.shortShow(this,"请输入变现比例的整数倍数量！");
                    return;
                }

                playCurrencyWithdrawal(edt_balance.getText().toString().trim());
            break;
            // Opens the sonic drilling screen directly, without the dialog.
            case R.id.tv_sonic_drilling://音钻
                IntentManager.sonicDrillingActivity(this,intent);
               break;
        }
    }

}
