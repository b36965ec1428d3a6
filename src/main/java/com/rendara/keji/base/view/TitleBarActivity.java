package com.rendara.keji.base.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendara.R;

/**
 * Base of the screens with the common title bar: a left button (back by default), the title in
 * the centre, a title-right button and a right button. The subclass returns its layout from
 * setContentView(); it is inflated below the title bar in onCreate, so the subclass can look up
 * its views right after super.onCreate.
 */
public abstract class TitleBarActivity extends AppCompatActivity {

    /**
     * These are null until onCreate has run, so showLeft, showRight, showTitleRight and
     * addLeftTitleBack must be called after super.onCreate.
     */
    protected TextView mLeftButton;// 左边按钮
    protected TextView mTitleRightButton;// 标题右边按钮（播放）
    protected TextView mRightButton;// 右边按钮
    private TextView mTitleView;// 标题

    /**
     * @return 子类的布局id，放在标题栏下面
     */
    protected abstract int setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and an empty frame; the subclass's layout goes into
        // that frame.
        setContentView(R.layout.activity_title_bar);
        mLeftButton = (TextView) findViewById(R.id.title_bar_left);
        mTitleView = (TextView) findViewById(R.id.title_bar_center);
        mTitleRightButton = (TextView) findViewById(R.id.title_bar_title_right);
        mRightButton = (TextView) findViewById(R.id.title_bar_right);
        FrameLayout content = (FrameLayout) findViewById(R.id.title_bar_content);
        // attachToRoot true adds the inflated views to the frame, so the subclass finds them with
        // findViewById.
        LayoutInflater.from(this).inflate(setContentView(), content, true);
        mTitleView.setText(getTitle());
    }

    /**
     * setTitle and setTitleColor of Activity both end here, so the title bar shows the title and
     * its colour (0 = the colour of the layout).
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Can run before onCreate has found the title view. onCreate then copies getTitle()
        // across.
        if (mTitleView != null) {
            mTitleView.setText(title);
            if (color != 0) {
                mTitleView.setTextColor(color);
            }
        }
    }

    public void showLeft(boolean show) {
        mLeftButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTitleRight(boolean show) {
        mTitleRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRight(boolean show) {
        mRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 左边按钮点击返回（关闭当前界面）
     */
    public void addLeftTitleBack() {
        // Replaces any listener set on the left button before.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
