package com.rendara.keji.base.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rendara.keji.base.util.BaseStatusBarUtil;

import butterknife.ButterKnife;

/**
 * Base of the screens that draw their own title: the subclass returns its layout from
 * getLayoutResId(), which becomes the content view in onCreate, and the status bar gets the
 * app's base colour. The subclass's @BindView fields and @OnClick methods are bound to that layout.
 */
public abstract class BaseColorActivity extends AppCompatActivity {

    /**
     * @return 子类的布局id
     */
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass's @BindView fields stay null until super.onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Bind after setContentView: ButterKnife looks the views up in the content set just above.
        ButterKnife.bind(this);
        BaseStatusBarUtil.setBaseBar(this);
    }
}
