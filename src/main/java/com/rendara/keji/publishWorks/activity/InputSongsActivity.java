/*
 * Edits a single text value. The title, hint and starting text come from the "title", "hint" and
 * "content" intent extras. The title-bar save button rejects input that is empty after trimming.
 * Otherwise it returns the trimmed text as the "result" extra with result code 100 and closes the
 * screen.
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;

//输入文字弹窗
public class InputSongsActivity extends TitleBarActivity implements View.OnClickListener {

    private String title;
    private String hintString;
    private String content;
    private EditText edtContent;

    @Override
    protected int setContentView() {
        return R.layout.activity_input_songs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
              // initTitle must run after init_View, because setTitle uses the title field that
              // init_View reads from the intent.
              initTitle();
    }

    private void init_View() {
        // An extra the caller did not supply comes back as null.
        title = getIntent().getStringExtra("title");
        hintString = getIntent().getStringExtra("hint");
        content = getIntent().getStringExtra("content");

        edtContent = findViewById(R.id.edt_content);
        edtContent.setHint(hintString);
        edtContent.setText(content);
    }


    private void initTitle() {
        setTitle(title);
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("保存");

        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces still counts as empty and
                // triggers the toast.
                if ("".equals(edtContent.getText().toString().trim())){
                    ToastUtil.shortShow(InputSongsActivity.this,"请输入内容！");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("result", edtContent.getText().toString().trim());
                    // The caller reads the edited text from the "result" extra, returned with
                    // result code 100.
                    setResult(100, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){

        }
    }

}
