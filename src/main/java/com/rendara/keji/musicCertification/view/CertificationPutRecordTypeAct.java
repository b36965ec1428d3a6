/*
 * Lets the user pick one option in each of three grids (identity, type and channel) and returns
 * the picks to the calling screen. Each grid has its own CertificationPutRecordTypeAdapter, filled
 * from the matching CertificationPutRecordTypeData list. The adapter keeps the grid's selected
 * position, and -1 means nothing is chosen. Any selection passed in as a serialized
 * PutRecordTypeBean extra is restored first. Grid clicks only change the adapters; the confirm
 * button calls sure(), which checks all three adapters and then finishes with the results.
 */
package com.rendara.keji.musicCertification.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.MyGridView;
import com.rendara.keji.musicCertification.adapter.CertificationPutRecordTypeAdapter;
import com.rendara.keji.musicCertification.bean.PutRecordTypeBean;
import com.rendara.keji.musicCertification.data.CertificationPutRecordTypeData;

/**
 * 认证类型
 */

public class CertificationPutRecordTypeAct extends TitleBarActivity {
    private MyGridView gv_sf;
    private CertificationPutRecordTypeAdapter sfTypeAdapter;
    private MyGridView gv_lb;
    private CertificationPutRecordTypeAdapter lbTypeAdapter;
    private MyGridView gv_qf;
    private CertificationPutRecordTypeAdapter qfTypeAdapter;
    private TextView tv_sure;
    /**
     * Preselection beans read from the extras "Identity", "Type" and "Channel"; each is null when
     * the caller did not pass that extra.
     */
    private PutRecordTypeBean IdentityBean;
    private PutRecordTypeBean TypeBean;
    private PutRecordTypeBean ChannelBean;
    @Override
    protected int setContentView() {
        return R.layout.activity_certification_putrecord_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        IdentityBean = (PutRecordTypeBean) getIntent().getSerializableExtra("Identity");
        TypeBean = (PutRecordTypeBean) getIntent().getSerializableExtra("Type");
        ChannelBean = (PutRecordTypeBean) getIntent().getSerializableExtra("Channel");

        gv_sf = (MyGridView) findViewById(R.id.gv_sf);
        sfTypeAdapter = new CertificationPutRecordTypeAdapter(CertificationPutRecordTypeAct.this);
        gv_sf.setAdapter(sfTypeAdapter);
        // The saved position is set before the list is filled. With no bean, the adapter keeps
        // whatever selection it starts with.
        if(IdentityBean != null) sfTypeAdapter.setmPositionItem(IdentityBean.position);
        sfTypeAdapter.addAllData(CertificationPutRecordTypeData.getIdentity());
        gv_sf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click replaces this grid's single selected position. Clicking the same item
                // again leaves it selected, and nothing is returned until confirm is pressed.
                sfTypeAdapter.setmPositionItem(position);
            }
        });


        gv_lb = (MyGridView) findViewById(R.id.gv_lb);
        lbTypeAdapter = new CertificationPutRecordTypeAdapter(CertificationPutRecordTypeAct.this);
        gv_lb.setAdapter(lbTypeAdapter);
        // Same restore-then-fill order as the identity grid, using the type list.
        if(TypeBean != null) lbTypeAdapter.setmPositionItem(TypeBean.position);
        lbTypeAdapter.addAllData(CertificationPutRecordTypeData.getType());
        gv_lb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lbTypeAdapter.setmPositionItem(position);
            }
        });

        gv_qf = (MyGridView) findViewById(R.id.gv_qf);
        qfTypeAdapter = new CertificationPutRecordTypeAdapter(CertificationPutRecordTypeAct.this);
        gv_qf.setAdapter(qfTypeAdapter);
        // Same pattern for the channel grid.
        if(ChannelBean != null) qfTypeAdapter.setmPositionItem(ChannelBean.position);
        qfTypeAdapter.addAllData(CertificationPutRecordTypeData.getChannel());
        gv_qf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                qfTypeAdapter.setmPositionItem(position);
            }
        });
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }


    private void sure() {
        // Groups are checked in a fixed order: identity, then type, then channel. Only the first
        // unselected group gets a toast, and the screen stays open. For example, identity 0, type
        // -1 and channel -1 shows only the type message.
        if(sfTypeAdapter.getmPositionItem() == -1){
            ToastUtil.shortShow(CertificationPutRecordTypeAct.this,"请选择身份！");
        }else if(lbTypeAdapter.getmPositionItem() == -1){
            ToastUtil.shortShow(CertificationPutRecordTypeAct.this,"请选择类型！");
        }else if(qfTypeAdapter.getmPositionItem() == -1){
            ToastUtil.shortShow(CertificationPutRecordTypeAct.this,"请选择曲风！");
        }else {
            Intent intent = new Intent();
            // The results go back under the same three keys the screen read its preselection from.
            // Each value is the adapter's getPositionId for the current selection.
            intent.putExtra("Identity",sfTypeAdapter.getPositionId());
            intent.putExtra("Type", lbTypeAdapter.getPositionId());
            intent.putExtra("Channel", qfTypeAdapter.getPositionId());
            // The caller must look for result code 100 in its activity result handling. finish()
            // then closes this screen.
            setResult(100, intent);
            finish();
        }
    }

    private void initTitle() {
        setTitle("认证类型");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

}
