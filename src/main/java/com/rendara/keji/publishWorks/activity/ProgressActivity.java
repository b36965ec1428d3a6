/*
 * Shows the activity_progress screen as a RecyclerView with one column, filled by a
 * ProgressAdapter. In the title bar, the left button goes back and the right button is labelled
 * with its own text. Clicks registered to this activity reach onClick, which branches on the view
 * id.
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.publishWorks.adapter.ProgressAdapter;

public class ProgressActivity extends TitleBarActivity implements View.OnClickListener {

    private RecyclerView progressRecyclerView;
    private ProgressAdapter adapter;


    @Override
    protected int setContentView() {
        return R.layout.activity_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        progressRecyclerView = findViewById(R.id.progress_recyclerView);
        adapter = new ProgressAdapter(this);
        // The adapter is seeded with a single value, 1, before it is attached, so the first layout
        // pass already has its content.
        adapter.addData(1);
        // A span count of 1 with vertical orientation lays items out one per row, top to bottom.
        progressRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        progressRecyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        setTitle("关于与帮助");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("作品公约");
       // Tapping the right button runs this empty listener, so the tap changes nothing on screen.
       mRightButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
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
