/*
 * Shows a grid of music labels fetched page by page from the server, lets the user tick labels,
 * and returns the chosen ones to the caller. init_View binds the grid to a SetUpLabelAdapter and
 * loads page 0. Releasing a touch while the scroll view is at its bottom increments page and
 * fetches the next page, which the adapter appends. The save button reads the adapter's ticked
 * positions, joins the matching names and ids into two comma-separated strings, and finishes with
 * result code 110 carrying them as the extras "name" and "id".
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.MyGridView;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.publishWorks.adapter.SetUpLabelAdapter;
import com.rendara.keji.publishWorks.bean.SetUpLabelBean;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SetUpLabelActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText edtInputContent;
    private MyGridView gridContent;

    private SetUpLabelAdapter labelAdapter;
    private ScrollView scrollViewLayout;
    /**
     * Zero-based page index sent as "Page"; the code only ever increments it, so each release at
     * the bottom asks for the following page.
     */
    private int page = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_setup_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View must run before initTitle, because initTitle calls setOnTouchListener on
        // scrollViewLayout, which init_View assigns.
        init_View();
        initTitle();
    }


    private void init_View() {
        edtInputContent = (EditText) findViewById(R.id.edt_input_content);
        gridContent = (MyGridView) findViewById(R.id.grid_content);
        scrollViewLayout = (ScrollView) findViewById(R.id.scrollView_layout);

        labelAdapter = new SetUpLabelAdapter(this);
        gridContent.setAdapter(labelAdapter);
        // The first request goes out with page still 0.
        getRequstData();

    }

    private void initTitle() {
        setTitle("设定音乐标签");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("保存");

        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule is enforced here rather than while ticking: more than 6 ticked shows a
                // limit toast, none shows a prompt, and only 1 to 6 reach the result.
                if (labelAdapter.getPositionList().size() > 6) {
                    ToastUtil.shortShow(SetUpLabelActivity.this, "最多可以选择6个标签");
                } else if (labelAdapter.getPositionList().size() == 0) {
                    ToastUtil.shortShow(SetUpLabelActivity.this, "请设置音乐标签");
                } else {
                    Intent intent = new Intent();
                    String name = "";
                    String id = "";
                    // Joins in tick order, not grid order. With positions [3, 0], where position 3
                    // is named A and 0 is named B, name becomes "A,B" and id gets the two matching
                    // ids in the same order. Index 0 is appended without a comma, so the result
                    // has no leading comma.
                    for (int i = 0; i < labelAdapter.getPositionList().size(); i++) {
                        if (i == 0) {
                            name = name + labelAdapter.getmData().get(labelAdapter.getPositionList().get(i)).lableName;
                            id = id + labelAdapter.getmData().get(labelAdapter.getPositionList().get(i)).id;
                        } else {
                            name = name + "," + labelAdapter.getmData().get(labelAdapter.getPositionList().get(i)).lableName;
                            id = id + "," + labelAdapter.getmData().get(labelAdapter.getPositionList().get(i)).id;
                        }
                    }
                    intent.putExtra("name", name);
                    intent.putExtra("id", id);
                    // The caller must check for result code 110 in onActivityResult to read the
                    // extras.
                    setResult(110, intent);
                    finish();
                }

            }
        });
        scrollViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //滚动到布局底部
                        if (scrollViewLayout.getChildAt(0).getMeasuredHeight() <= scrollViewLayout.getScrollY() + scrollViewLayout.getHeight()) {
                            //加载更多数据
                            page++;
                            getRequstData();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * Posts {"Page": page} to the music label URL and appends the returned labels to the adapter.
     */
    private void getRequstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Page", page);
        HttpUtil.post(SetUpLabelActivity.this, UrlConstants.getMusicLableUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SetUpLabelBean setUpLabelBean = JsonUtil.getEntry(result.toString(), SetUpLabelBean.class);
                // On code 200 the data is appended even when it is empty. addAllData skips null
                // but still refreshes the grid, and both the null and empty cases also show a
                // toast saying there is no more data.
                if (setUpLabelBean.code == 200) {
                    if (setUpLabelBean.data == null || setUpLabelBean.data.size() == 0) {
                        ToastUtil.shortShow(SetUpLabelActivity.this, "暂无更多数据");
                    }
                    labelAdapter.addAllData(setUpLabelBean.data);
                } else {
                    // msg is declared as Object, so + "" turns it into text, giving "null" when
                    // the server sends none.
                    ToastUtil.shortShow(SetUpLabelActivity.this, setUpLabelBean.msg + "");
                }

                System.out.println("标签数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("标签失败" + error.getMessage());
                ToastUtil.shortShow(SetUpLabelActivity.this, "标签失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        new Intent();
        v.getId();
    }


}
