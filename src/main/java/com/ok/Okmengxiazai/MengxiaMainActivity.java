/*
 * Hosts a two-page download manager: page 0 lists albums already cached (Keshihuancun rows in
 * huncunlin) and page 1 lists albums still downloading (Keshihuancun2 rows in xiazailin), switched
 * by a NavigationTabStrip bound to a JazzyViewPager. onCreate builds the tabs, then inicun builds
 * the pager and storage bar, then neirong fills both lists from Shujv records. In edit mode,
 * entered through xiugai, the delete button reads the static 删除专辑 and 删除任务 strings and removes
 * matching tasks through ok下载 and Shujv. It then refreshes the rows and leaves edit mode. Row
 * callbacks and the settings button report to the static fanhui Handler, falling back to a toast
 * or doing nothing when it is null.
 */
package com.ok.Okmengxiazai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b;
import com.gigamole.library.navigationtabstrip.NavigationTabStrip;
import com.ok.sfanyexiaoguom.JazzyViewPager;
import com.ok.sfanyexiaoguom.OutlineContainer;
import com.oktoos.u6587u672cu64cdu4f5c;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MengxiaMainActivity extends Activity{
     /**
      * Applied to the header bar, the used-storage bar and the delete button text.
      */
     public static int 状态颜色 = Color.parseColor("#7EB5C5");
	 public static int 容量字体色 = Color.parseColor("#000000");
	 static boolean gengxin = false;
	 /**
	  * This class sets it true in onResume and false in finish.
	  */
	 static boolean okxiazai = false;
	 /**
	  * Read by the delete button: 删除专辑 is split on "[-]" into album names and 删除任务 on "]" into
	  * numeric task ids; both are cleared when edit mode starts.
	  */
	 public static String 删除任务 = "";
	 public static String 删除专辑 = "";
	 /**
	  * Drawable ids for the check marks, resolved in onCreate only while still 0, then kept for
	  * later instances.
	  */
	 public static int 选中样式 = 0;
	 public static int 未选中样式 = 0;
	 LinearLayout xiazailin;
	 LinearLayout huncunlin;
	 static Shujv shujv;
	 public static Activity activity;
	 TextView cuntext;
	 TextView cunjin;
	 TextView cunjin2;
	 LinearLayout xiugai;
	 LinearLayout 删除布局;
	 LinearLayout wancheng;
	 /**
	  * Receives what=1 (item chosen), 2 (detail chosen) and 3 (settings tapped); when null, item
	  * callbacks show a toast and settings does nothing.
	  */
	 public static Handler fanhui = null;
	 TextView zhedang;
	 LinearLayout zhuangtaiLayout;
	 RelativeLayout tabbjLayout;
	 View huancuntushang;
	 View huancuntuwen;
	 View xiazaitushang;
	 View xiazaituwen;
	 LinearLayout shezhi;
	 RelativeLayout cunbj;
	 TextView 全部选择;
	 TextView 取消全部;
	 TextView 删除选择;
	 Okgongjv okgongjv;
     NavigationTabStrip navigationTabStrip;
	 JazzyViewPager shouyehua;
	 LinearLayout neirong;
	 /**
	  * Index of the visible page, 0 for cached and 1 for downloading; set by both the pager and
	  * tab strip listeners and read by the select-all button.
	  */
	 int 当前窗 = 0;
     /**
      * Static, so the delete button and 添加下载 share the instance created in onCreate; each onCreate
      * replaces it.
      */
     public static Oku4e0bu8f7d ok下载;
	 ArrayList<View> listViews = new ArrayList<View>();
/**
 * Formats a size given in MB and divides by 1024 above 1024. For example 30000 becomes 29.296875,
 * rounded to 29.3 and shown as "29.3GB"; 1024 itself stays "1024.0MB".
 */
public String daxiao2(double d){
    if(d>1024){
        return 四舍五入(d/1024,2)+"GB";
    }
    return 四舍五入(d,2)+"MB";
};
/**
 * Total external storage in MB; the int block count times the long block size is computed as long,
 * then divided by 1024 twice.
 */
public static long 取存储卡总容量() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        return (statFs.getBlockCount() * blockSize) / 1024 / 1024;
};
/**
 * Rounds half up on a BigDecimal built from the decimal string, so 2.345 gives 2.35 even though
 * the double is stored slightly below 2.345.
 */
public static double 四舍五入(double d1,int len){//保留小数位数
BigDecimal b=new BigDecimal(String.valueOf(d1));
return b.setScale(len,BigDecimal.ROUND_HALF_UP).doubleValue();
};
/**
 * Same calculation as the total, but counts only the available blocks.
 */
public static long 取存储卡剩余容量() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        return (statFs.getAvailableBlocks() * blockSize) / 1024 / 1024;//剩余容量
    };
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Key 4 is KEYCODE_BACK, routed to houtui; returning true consumes every key, not only back.
	if(keyCode == 4) {
		houtui();
    }
	return true;
}
@Override
public void finish() {
  // Clears the flag on every path that closes the activity through finish.
  okxiazai=false;
  super.finish();
}
/**
 * A visible 完成 bar means edit mode is on. In that case it restores the toolbar and storage bar,
 * re-enables paging, hides the overlay and calls 置选中(true) on every row of both lists; otherwise
 * it closes the screen.
 */
protected void houtui() {
    if(wancheng.getVisibility()!=View.GONE){
	shouyehua.setPagingEnabled(true);
	zhedang.setVisibility(View.GONE);
	wancheng.setVisibility(View.GONE);
	删除布局.setVisibility(View.GONE);
	cunbj.setVisibility(View.VISIBLE);
	xiugai.setVisibility(View.VISIBLE);
	shezhi.setVisibility(View.VISIBLE);
	for(int i=0;i<huncunlin.getChildCount();i++){
		Keshihuancun ksh = (Keshihuancun)huncunlin.getChildAt(i);
		ksh.置选中(true);
	}
	for(int i=0;i<xiazailin.getChildCount();i++){
		Keshihuancun2 ksh = (Keshihuancun2)xiazailin.getChildAt(i);
		ksh.置选中(true);
	}}else{
		finish();
	}
};
/**
 * Must run after navigationTabStrip exists, since it ends by binding the strip to the new pager,
 * and before neirong, which fills the two list containers found here.
 */
public void inicun(){//界面与存储容量初始化
    zhedang= (TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("zhedang", "id"));
	// The empty listener makes the overlay clickable, so it consumes taps meant for the rows
	// beneath while edit mode is on.
	zhedang.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
}});
	cunbj = (RelativeLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("cunchu_bj", "id"));
	cunjin = (TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("cunchu_jindu", "id"));
	cunjin2 = (TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("cunchu_jindu2", "id"));
	cuntext = (TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("cunchu_text", "id"));
	neirong = (LinearLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("neirong", "id"));
	删除布局 = (LinearLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("shanchu_bj", "id"));
	全部选择=(TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("shanchu_qx", "id"));
	全部选择.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
// Only rows of the visible page are touched: each gets 选中=false, then 置选中2().
if(当前窗==0){
for(int i=0;i<huncunlin.getChildCount();i++){
	Keshihuancun ksh = (Keshihuancun)huncunlin.getChildAt(i);
	ksh.选中=false;
	ksh.置选中2();
}
}else{
	for(int i=0;i<xiazailin.getChildCount();i++){
	Keshihuancun2 ksh = (Keshihuancun2)xiazailin.getChildAt(i);
	ksh.选中=false;
	ksh.置选中2();}}
}});
	取消全部= (TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("shanchu_qxqx", "id"));
	取消全部.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
// Unlike select-all, this sets 选中 to true on both pages regardless of 当前窗.
for(int i=0;i<xiazailin.getChildCount();i++){
	Keshihuancun2 ksh = (Keshihuancun2)xiazailin.getChildAt(i);
	ksh.选中=true;
	ksh.置选中2();
}
for(int i=0;i<huncunlin.getChildCount();i++){
	Keshihuancun ksh = (Keshihuancun)huncunlin.getChildAt(i);
	ksh.选中=true;
	ksh.置选中2();
}
}});
	删除选择=(TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("shanchu_sc", "id"));
	删除选择.setTextColor(状态颜色);
	删除选择.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
	// For each album in 删除专辑, the ids of its finished tasks (是否完成='1') come back comma-joined.
	// Each id is removed from the downloader before the album record is dropped. Single quotes in
	// the name are doubled to keep the SQL literal intact.
	if(删除专辑.length()>0){
		String[] zj = u6587u672cu64cdu4f5c.分割文本(删除专辑,"[-]");
		for(int i=0;i<zj.length;i++){
			String 专辑名 = zj[i];
			String[] s = u6587u672cu64cdu4f5c.分割文本(shujv.数据库查询("SELECT 任务id from xiangqing where 专辑='"+专辑名.replace("'", "''")+"' and 是否完成='1'", "", ","), ",");
			for(int a=0;a<s.length;a++){
			ok下载.删除任务(Integer.parseInt(s[a]));
			}
			shujv.set删除专辑(专辑名);
		}}
	// Each id is removed from both the records and the downloader; parseInt needs every piece to
	// be a plain integer.
	if(删除任务.length()>0){
	String[] ss = u6587u672cu64cdu4f5c.分割文本(删除任务,"]");
	for(int i=0;i<ss.length;i++){
		shujv.删除任务id(ss[i]);
		ok下载.删除任务(Integer.parseInt(ss[i]));
	}}
	if(删除专辑.length()>0){
}
	if(删除任务.length()>0){
}
// Refreshes visible rows and the empty-state views before houtui leaves edit mode.
update();
	houtui();
}});
	cunjin.setBackgroundColor(状态颜色);
	刷新容量();
	// The two pages are fixed LinearLayouts created before the adapter is set, because getCount
	// and instantiateItem read listViews.
	shouyehua=new JazzyViewPager(this);
    listViews = new ArrayList<View>();
    listViews.add(new LinearLayout(this));
    listViews.add(new LinearLayout(this));
    shouyehua.setAdapter(new MainAdapter());
    shouyehua.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p1, float p2, int p3) {
       
      }
      @Override
      public void onPageSelected(int p1) {
        当前窗=p1;
      }
      @Override
      public void onPageScrollStateChanged(int p1) {
       
      }
    });
	neirong.addView(shouyehua, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
	
        LinearLayout u1 = (LinearLayout) listViews.get(0);
        // Both pages inflate the same layout; each keeps its own list container plus two
        // empty-state views that 判断图像 toggles.
        View v1 = LayoutInflater.from(this).inflate(u7cfbu7edfu76f8u5173u7c7b.取资源索引("okmeng_xiazai_bj2", "layout"), null);
        huancuntushang = v1.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("tushang", "id"));
        huancuntuwen = v1.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("tuwen", "id"));
		huncunlin =(LinearLayout)v1.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("list", "id"));
        u1.addView(v1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		LinearLayout u2 = (LinearLayout) listViews.get(1);
        View v2 = LayoutInflater.from(this).inflate(u7cfbu7edfu76f8u5173u7c7b.取资源索引("okmeng_xiazai_bj2", "layout"), null);
        xiazaitushang = v2.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("tushang", "id"));
        xiazaituwen = v2.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("tuwen", "id"));
		xiazailin =(LinearLayout)v2.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("list", "id"));
        u2.addView(v2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		navigationTabStrip.setViewPager(shouyehua);
};
	Huancunwancheng huancunwancheng = new Huancunwancheng(){//已缓存列表回调
@Override
public void 项目被选择(String 专辑, String 图片, String 详情, String 标题){
if(fanhui!=null){
Message msg = new Message();
msg.what = 1;
// what=1 carries a String[4] of album, image, detail and title.
String[] 数据 = new String[]{专辑,图片,详情,标题};
msg.obj = 数据;
fanhui.sendMessage(msg);
}else{
	Toast.makeText(MengxiaMainActivity.this.getApplicationContext(), "项目被选择"+专辑+标题, 0).show();
}
}
@Override
public void 详情被选择(String 专辑, String 详情){
if(fanhui!=null){
Message msg = new Message();
msg.what = 2;
// what=2 uses a four-slot array but fills only album and detail; slots 2 and 3 stay null.
String[] 数据 = new String[4];
数据[0] = 专辑;
数据[1] = 详情;
msg.obj = 数据;
fanhui.sendMessage(msg);
}else{
	Toast.makeText(MengxiaMainActivity.this.getApplicationContext(), "详情被选择"+专辑+详情, 0).show();
}
}
@Override
public void 专辑被选择(String 专辑){
	// Any open Mengheji screen is finished before a new one is started with the album in the
	// zhuanji extra.
	if(Mengheji.activity!=null){
		try{
			Mengheji.activity.finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	Intent intent = new Intent(MengxiaMainActivity.this,Mengheji.class);
	intent.putExtra("zhuanji",专辑);
	startActivity(intent);
}
@Override
public void 删除(View view){
// The row stays a child of huncunlin; this counter is subtracted from the child count in 判断图像.
缓存偏移++;
}
};
	Xiazaiwancheng xiazaiwancheng = new Xiazaiwancheng(){//下载中完成回调
@Override
public void wancheng(View view,String 路径){
// With a non-empty path the row stays in the downloading list; with an empty one it is removed
// first. Both cases pass the row to 处理完成 to add or refresh its album in the cached list.
if(路径.length()>0){
	处理完成((Keshihuancun2)view);
}else{
xiazailin.removeView(view);
处理完成((Keshihuancun2)view);
}
判断图像();
}
@Override
public void 删除(View view){
// Counts a deleted downloading row, so 判断图像 can treat the list as empty while the row is still a
// child.
下载偏移++;
判断图像();
}
};
int 下载偏移 = 0;
int 缓存偏移 = 0;
/**
 * Refreshes only rows that are not GONE in both lists, then updates the empty-state views;
 * onResume calls it on each return to the screen.
 */
public void update(){
for(int i=0;i<huncunlin.getChildCount();i++){
Keshihuancun ksh = (Keshihuancun)huncunlin.getChildAt(i);
if(ksh.getVisibility()!=View.GONE){
ksh.update();}
}
for(int i=0;i<xiazailin.getChildCount();i++){
Keshihuancun2 ksh = (Keshihuancun2)xiazailin.getChildAt(i);
if(ksh.getVisibility()!=View.GONE){
ksh.update();
}};
判断图像();
};
/**
 * Rebuilds both lists: get专辑记录 feeds the downloading list and get专辑记录2 the cached list, and every
 * map must hold non-null 标题, 图片 and 详情 because toString is called on them. The offsets reset
 * because every row is recreated.
 */
public void neirong(){//内容处理
	huncunlin.removeAllViews();
	xiazailin.removeAllViews();
	下载偏移 = 0;
	缓存偏移 = 0;
	List map = shujv.get专辑记录();
	for(int i=0;i<map.size();i++){
	Keshihuancun2 ksh = new Keshihuancun2(this,xiazaiwancheng);
	ksh.专辑=((Map)map.get(i)).get("标题").toString();
	ksh.图片=((Map)map.get(i)).get("图片").toString();
	ksh.视频详情=((Map)map.get(i)).get("详情").toString();
ksh.update();
xiazailin.addView(ksh, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	map = shujv.get专辑记录2();
	for(int i=0;i<map.size();i++){
	Keshihuancun ksh = new Keshihuancun(this,huancunwancheng);
	ksh.专辑=((Map)map.get(i)).get("标题").toString();
	ksh.图片=((Map)map.get(i)).get("图片").toString();
	ksh.视频详情=((Map)map.get(i)).get("详情").toString();
ksh.update();
huncunlin.addView(ksh, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	判断图像();
};
/**
 * A list counts as empty when its children minus its deleted count is 0 or less; for example 3
 * cached rows with 缓存偏移 3 show the cached placeholder.
 */
public void 判断图像(){
	if((huncunlin.getChildCount()-缓存偏移)>0){
		huancuntushang.setVisibility(View.GONE);
		huancuntuwen.setVisibility(View.GONE);
	}else{
		huancuntushang.setVisibility(View.VISIBLE);
		huancuntuwen.setVisibility(View.VISIBLE);
	}
	if((xiazailin.getChildCount()-下载偏移)>0){
		xiazaitushang.setVisibility(View.GONE);
		xiazaituwen.setVisibility(View.GONE);
	}else{
		xiazaitushang.setVisibility(View.VISIBLE);
		xiazaituwen.setVisibility(View.VISIBLE);
	}
};
/**
 * Shows both sizes as text, then sets the weights crosswise: cunjin2 receives cunjin's params
 * holding the total, and cunjin receives cunjin2's params holding the free size. With 64000 MB
 * total and 16000 free, cunjin gets weight 16000 and cunjin2 weight 64000.
 */
public void 刷新容量(){
long 总=取存储卡总容量();
long 余=取存储卡剩余容量();
cuntext.setText("主储存:"+daxiao2(总)+" / 可用:"+daxiao2(余));
cuntext.setTextColor(容量字体色);
LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams)cunjin.getLayoutParams();
llp1.weight=总;
LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams)cunjin2.getLayoutParams();
llp2.weight=余;
cunjin2.setLayoutParams(llp1);
cunjin.setLayoutParams(llp2);
}
@Override
protected void onResume(){
super.onResume();
okxiazai=true;
update();
}
/**
 * Matches cached rows by album name with equals and refreshes every match. A new cached row
 * copying album, image and detail is appended only when none match.
 */
public void 处理完成(Keshihuancun2 k){
boolean 存在 =false;
for(int i=0;i<huncunlin.getChildCount();i++){
Keshihuancun ksh = (Keshihuancun)huncunlin.getChildAt(i);
if(ksh.专辑.equals(k.专辑)){
ksh.update();
存在=true;
}}
if(存在==false){
Keshihuancun ksh = new Keshihuancun(this,huancunwancheng);
ksh.专辑=k.专辑;
ksh.图片=k.图片;
ksh.视频详情=k.视频详情;
ksh.update();
huncunlin.addView(ksh, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
}
}
/**
 * From API 19 up, makes the status bar transparent and sizes the chenjin placeholder to the status
 * bar height. It also changes the window type: TYPE_TOAST for one exact manufacturer string,
 * TYPE_SYSTEM_ALERT otherwise.
 */
public void 开启沉浸(){
		okgongjv = new Okgongjv(this);
		if(okgongjv.取SDK版本()>=19){
			okgongjv.开启沉浸模式("#00ffffff");
			TextView 状态栏 = (TextView)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("chenjin", "id"));
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)状态栏.getLayoutParams();
			llp.height = okgongjv.取状态栏高度();
			状态栏.setLayoutParams(llp);
			状态栏.setVisibility(View.VISIBLE);
			
			if (Build.MANUFACTURER.equals("Xiaomi")) {//小米
				getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        	}else{
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
        }
};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(u7cfbu7edfu76f8u5173u7c7b.取资源索引("okmeng_xiazai_bj", "layout"));
		if(选中样式==0){
		选中样式=u7cfbu7edfu76f8u5173u7c7b.取资源索引("ic_check_pink_24dp", "drawable");
			}
		if(未选中样式==0){
		未选中样式=u7cfbu7edfu76f8u5173u7c7b.取资源索引("ic_check_grey_24dp", "drawable");
			}
		// ok下载, activity and shujv are static and replaced on each creation.
		ok下载 = new Oku4e0bu8f7d(this);
		activity = this;
		zhuangtaiLayout = (LinearLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("zhuangtai", "id"));
		zhuangtaiLayout.setBackgroundColor(状态颜色);
		// Created before inicun, which binds it to the pager; the title order matches the page
		// order, cached first.
		navigationTabStrip = new NavigationTabStrip(this);
		shujv = new Shujv(this);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ll.height=u7cfbu7edfu76f8u5173u7c7b.取绝度像素(50);
		tabbjLayout = (RelativeLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("tab", "id"));
        tabbjLayout.addView(navigationTabStrip,0, ll);
		navigationTabStrip.setStripColor(Color.parseColor("#ffffff"));
		navigationTabStrip.setStripWeight(u7cfbu7edfu76f8u5173u7c7b.取绝度像素(3));
		navigationTabStrip.setStripFactor(2);
		navigationTabStrip.setAnimationDuration(300);
		navigationTabStrip.setInactiveColor(Color.parseColor("#90ffffff"));
		navigationTabStrip.setActiveColor(Color.parseColor("#ffffff"));
		navigationTabStrip.setStripType(NavigationTabStrip.StripType.LINE);
		navigationTabStrip.setTitles(new String[]{"已缓存","缓存中"});
		// Only the end of a tab selection updates 当前窗.
		navigationTabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener(){
@Override
public void onEndTabSelected(String title, int p2){
	当前窗=p2;
}
@Override
public void onStartTabSelected(String title, int p2){
}
});
        // Order matters: inicun creates the lists that neirong fills, and houtui and the delete
        // button rely on the toolbar views found below.
        inicun();
		开启沉浸();
		neirong();
		xiugai = (LinearLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("xiugai", "id"));
		wancheng = (LinearLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("wancheng", "id"));
		shezhi = (LinearLayout)findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("shezhi", "id"));
		shezhi.setOnClickListener(new View.OnClickListener(){

@Override
public void onClick(View p1){
	// Sends what=3 with no payload.
	if(fanhui!=null){
	    Message msg = new Message();
	    msg.what=3;
	    fanhui.sendMessage(msg);
	}
}
});
		xiugai.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
// Enters edit mode: shows the 完成 and delete bars in place of the toolbar, hides storage and clears
// both selection strings. It also locks paging, shows the overlay and calls 置选中(false) on every
// row.
xiugai.setVisibility(View.GONE);
shezhi.setVisibility(View.GONE);
wancheng.setVisibility(View.VISIBLE);
删除布局.setVisibility(View.VISIBLE);
cunbj.setVisibility(View.GONE);
	删除任务 = "";
	删除专辑 = "";
	shouyehua.setPagingEnabled(false);
	zhedang.setVisibility(View.VISIBLE);
for(int i=0;i<huncunlin.getChildCount();i++){
Keshihuancun ksh = (Keshihuancun)huncunlin.getChildAt(i);
ksh.置选中(false);
}
for(int i=0;i<xiazailin.getChildCount();i++){
	Keshihuancun2 ksh = (Keshihuancun2)xiazailin.getChildAt(i);
	ksh.置选中(false);
}
}});
findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("houtui", "id")).setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
	houtui();
}});
// Finds the same wancheng view again; tapping it leaves edit mode through houtui.
findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("wancheng", "id")).setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View p1){
	houtui();
}});
    }
/**
 * Starts the download first to get its task id, then stores the record under that id as a string
 * with image, album, 集 and detail; needs onCreate to have set ok下载 and shujv.
 */
public void 添加下载(String 视频,String 取保存标题,String 路径,String 取下载目录 ,String 图片,String 专辑,String 集,String 详情){
		long 任务id=ok下载.xiazai(视频,取保存标题,路径,取下载目录);
		shujv.set添加记录(图片,任务id+"",专辑,集,详情);
};
    /**
     * Serves the two prebuilt pages from listViews instead of creating views.
     */
    private class MainAdapter extends PagerAdapter {
@Override
public Object instantiateItem(ViewGroup container, final int position) {
    View view = listViews.get(position);
    // -1 for width and height means MATCH_PARENT; registering the view with the pager lets
    // findViewFromObject return it in destroyItem.
    container.addView(view, -1, -1);
    shouyehua.setObjectForPosition(view, position);
    return view;
  }
@Override
public int getCount() {
    return listViews.size();
  }

@Override
public boolean isViewFromObject(View arg0, Object arg1) {
    // The pager may wrap a page in an OutlineContainer, so its first child is compared with the
    // stored page.
    if (arg0 instanceof OutlineContainer) {
      return ((OutlineContainer) arg0).getChildAt(0) == arg1;
    } else {
      return arg0 == arg1;
    }
  }

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(shouyehua.findViewFromObject(position));
  }
}

   
}
