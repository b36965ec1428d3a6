/*
 * Hosts three tabbed pages, play record, download and share, in a ViewPagerSlide with
 * setSlide(false), plus a back button, a play shortcut and a scan button. Pages 0 and 2 need a
 * logged-in user: selecting them, or tapping their tabs, while the stored isLogin flag is false
 * opens the login screen, and a tab tap also moves the pager to page 1. The scan button only
 * forwards to the scanLoadData callback last passed to setScanLoadData, and does nothing while
 * none is set.
 */
package com.rendara.keji.home.musiccenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.base.util.BaseStatusBarUtil;
import com.rendara.keji.customView.ViewPagerSlide;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.musiccenter.fragment.LoadFragment;
import com.rendara.keji.home.musiccenter.fragment.PlayRecordFragment;
import com.rendara.keji.home.musiccenter.fragment.ShareFragment;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.TabLayoutUtil;
import com.rendara.keji.util.ToastUtil;

import java.lang.reflect.Field;

/**
 * 右侧主界面(播放,下载,分享)
 */
public class MusicCenterActivity extends AppCompatActivity implements View.OnClickListener {

	@BindView(R.id.tv_main_right_menu)      TextView tvMainRightMenu;
	@BindView(R.id.tab_main_right)          TabLayout tabMainRight;
	@BindView(R.id.tv_main_right_play)      ImageView tvMainRightPlay;
	@BindView(R.id.tv_main_right_issue)     public TextView tvMainRightIssue;
	@BindView(R.id.vp_main_right_content)   ViewPagerSlide vpMainRightContent;

	private HomeFragmentPagerAdapter adapter;
	/**
	 * Callback fired by the scan button; null until setScanLoadData is called.
	 */
	private scanLoadData scanLoadData;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must precede setContentView, since window features cannot be requested after content is
		// added.
		supportRequestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_music_center);
		// Fills the @BindView fields, so initLayout and initViewPager must run after it.
		ButterKnife.bind(this);
		BaseStatusBarUtil.setBaseBar(this);
		ActivityCollector.addActivity(this);
		initLayout();
	    initViewPager();
	}
    
    public void initLayout() {
		//设置"扫描"按钮背景
		tvMainRightIssue.setBackgroundResource(0);
		tvMainRightIssue.setText("扫描");
		vpMainRightContent.setSlide(false);

		tvMainRightMenu.setOnClickListener(this);
		tvMainRightPlay.setOnClickListener(this);
		tvMainRightIssue.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tvMainRightPlay!=null) ImageAnimationUtil.animationImage(this, tvMainRightPlay);
	}

	/**
     * 设置ViewPager
     */
    private void initViewPager() {
		adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
		// Fragment order fixes the positions checked below: 0 play record, 1 download, 2 share;
		// titles are added in the same order.
		adapter.add(PlayRecordFragment.newInstance());
		adapter.add(LoadFragment.newInstance());
		adapter.add(ShareFragment.newInstance());
		adapter.addTitle("播放");
		adapter.addTitle("下载");
		adapter.addTitle("分享");
		vpMainRightContent.setAdapter(adapter);
		vpMainRightContent.setOffscreenPageLimit(0);
		tabMainRight.setupWithViewPager(vpMainRightContent);
		tabMainRight.setTabMode(TabLayout.MODE_SCROLLABLE);
		TabLayoutUtil.setTabLayoutWith(tabMainRight,15);
		//设置点击效果
		for (int i = 0; i < tabMainRight.getTabCount(); i++) {
			final TabLayout.Tab tab = tabMainRight.getTabAt(i);
			// A missing tab or tab view returns from the whole method, which also skips
			// setCurrentItem and the page listener below.
			if (tab == null) return;
			Class c = tab.getClass();
			try {
				// The tab's view is read from its declared field "view" by reflection; if that
				// lookup fails the exception is printed and that tab gets no listener.
				Field field = c.getDeclaredField("view");
				field.setAccessible(true);
				final View view = (View) field.get(tab);
				if (view == null) return;
				// The index is kept as a tag so the shared listener code can tell which tab was
				// tapped.
				view.setTag(i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (int) view.getTag();
						if (position == 0 || position == 2) {
							boolean login = SpUtils.getBoolean(MusicCenterActivity.this, "isLogin", false);
							if (!login) {
								IntentManager.loginActivity(MusicCenterActivity.this, new Intent());
								// Switches to the download page, the one position with no login
								// check.
								vpMainRightContent.setCurrentItem(1);
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		vpMainRightContent.setCurrentItem(0);
		// Repeats the login check whenever page 0 or 2 becomes selected; it opens the login screen
		// but leaves the page unchanged.
		vpMainRightContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					boolean login = SpUtils.getBoolean(MusicCenterActivity.this, "isLogin", false);
					if (!login) {
						IntentManager.loginActivity(MusicCenterActivity.this, new Intent());
					}
				}else if (position == 2) {
					boolean login = SpUtils.getBoolean(MusicCenterActivity.this, "isLogin", false);
					if (!login) {
						IntentManager.loginActivity(MusicCenterActivity.this, new Intent());
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_right_menu://返回
			finish();
			break;
		case R.id.tv_main_right_play://悬浮到播放界面
			// The play screen opens only while the global player exists and is playing; otherwise
			// a toast says nothing is playing.
			if (Global.getMediaPlayer() == null || !Global.getMediaPlayer().isPlaying()){
				ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
			}else {
				Intent args = new Intent();
				args.putExtra("isHomePlay", true);
				args.setClass(this, PlaySongActivity.class);
				startActivity(args);
			}
			break;
		case R.id.tv_main_right_issue://扫描文件
			// Scanning does nothing until a callback has been registered.
			if (scanLoadData!=null) scanLoadData.reloadData();
			break;
		default:
			break;
		}
	}

	/**
	 * Only one callback is held; each call replaces the previous one.
	 */
	public void setScanLoadData(MusicCenterActivity.scanLoadData scanLoadData) {
		this.scanLoadData = scanLoadData;
	}

	public interface scanLoadData{
		void reloadData();
	}
}
