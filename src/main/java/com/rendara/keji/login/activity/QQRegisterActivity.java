/*
 * Shows a registration form with name, age and a sex radio group, all bound through ButterKnife.
 * onCreate builds a TimeCountUtil with this activity as its tick and finish handler, and onDestroy
 * cancels it.
 */
package com.rendara.keji.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendara.R;
import com.rendara.keji.timecountUtil.TimeCountUtil;

public class QQRegisterActivity extends AppCompatActivity implements TimeCountUtil.onTimeHandle {

    @BindView(R.id.tv_sure_register)
    TextView tvSureRegister;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.edt_age)
    EditText edtAge;
    private TimeCountUtil timeCountUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qq_register);
        ButterKnife.bind(this);
     initView();
    }

    private void initView() {
        // The timer gets 50000 and 1000 along with this activity, whose onTimeTick and
        // onTimeFinish are its callbacks.
        timeCountUtil = new TimeCountUtil(50000, 1000, this);
    }

    @Override
    public void onTimeTick(long remaining) {

    }

    @Override
    public void onTimeFinish() {

    }

    @OnClick(R.id.tv_sure_register)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure_register:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is built in onCreate, so it is non-null here; cancelling it ties the timer to
        // this screen's lifetime.
        timeCountUtil.cancel();
    }
}
