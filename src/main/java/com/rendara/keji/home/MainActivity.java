/*
 * Home screen: builds three tabbed fragment pages under a title bar. It then asks a presenter for
 * the home list, which reports back through the IhomeImpl callbacks this activity implements.
 */
package com.rendara.keji.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.home.Interface.IhomeImpl;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.bean.HomeBean;
import com.rendara.keji.home.fragment.PagerFramgent;
import com.rendara.keji.home.presenter.homeWareListPresenter;

public class MainActivity extends TitleBarActivity implements IhomeImpl {
    private ViewPager vp;
    private TabLayout tabLayout;
    private homeWareListPresenter listPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up only after super.onCreate; the layout id is returned by
        // setContentView() below.
        super.onCreate(savedInstanceState);
        vp =(ViewPager)findViewById(R.id.vp);
        tabLayout =(TabLayout)findViewById(R.id.tab);
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());//创建ViewPager适配器
        //一定不要写getFragmentManager或者  getChildFragmentManager
        //这里使用简单工厂。
        for (int i=0;i<3;i++){
            // Fragment and title are added in pairs so that getPageTitle(i) names page i; the
            // titles read 分类0 to 分类2.
            adapter.add(PagerFramgent.newInstance(i));//添加分类fragment
            adapter.addTitle("分类" + i);
        }
        vp.setAdapter(adapter);//设置适配器
        // With three pages, a limit of 2 keeps every page attached whichever one is shown.
        vp.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(vp);//将TabLayout和ViewPager关联起来。
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//设置可以滑动

        initTitle();
        // The activity is passed twice, once as the context and once as the IhomeImpl callback.
        listPresenter = new homeWareListPresenter(this,this);
        listPresenter.getHomeWareListData("");
    }

    private void initTitle() {
        setTitle("首页");
        showLeft(true);
        showRight(false);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this,"",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(HomeBean bean) {
    }
}
