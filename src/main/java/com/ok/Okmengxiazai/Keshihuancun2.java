/*
 * Shows one album of unfinished downloads as a row, with one Keshihuancun3 child per unfinished
 * task, and reports to a Xiazaiwancheng. update() reads the unfinished count and task list from
 * MengxiaMainActivity.shujv and rebuilds the children. Each child is wired to danji3 for clicks
 * and to wKexiazaiwancheng for completion. The parent's 选中 follows its children: selecting the
 * parent pushes that state to every child, and a child click re-derives the parent state from all
 * children. When a child finishes, its record is marked complete, the child is removed, and the
 * callback learns whether the album still has tasks.
 */
package com.ok.Okmengxiazai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.recker.flyshapeimageview.ShapeImageView;

import java.util.List;
import java.util.Map;

public class Keshihuancun2 extends LinearLayout{

	Context mContext;

	TextView 多集;
	TextView 多集文;
	TextView 标题;
	TextView 选择 ;
	ShapeImageView 图像 ;
	public static int 默认图片 = 0;
	LinearLayout 选择布局;
	LinearLayout 下载明细;
	public static LoadImage loderImage=null;
	public String 专辑 = "";
	public String 视频详情 = "";
	public String 图片 = "";
	//下载明细区子项点击
	OnClickListener danji3 =new OnClickListener() {
		public void onClick(View v) {
			Keshihuancun3 keshihuan = (Keshihuancun3)v;
			if(选择布局.getVisibility()==View.VISIBLE){
				keshihuan.置选中文(keshihuan.选中);
			}
			//判断子项选中状况设置父项选中状况
			选中 = true;
			选择.setBackgroundResource(MengxiaMainActivity.选中样式);
			for(int i=0;i<下载明细.getChildCount();i++){
				if(!((Keshihuancun3)下载明细.getChildAt(i)).选中){
					选中 = false;
					选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
				}	
			}
			
		}
	};
	/**
	 * A child calls this when its download succeeds. The album name is passed while children
	 * remain, and an empty string is passed after the last one is removed.
	 */
	Kexiazaiwancheng wKexiazaiwancheng =new Kexiazaiwancheng() {
		public void wancheng(View v,String renwuid, String daxiao) {
			MengxiaMainActivity.shujv.set修改完成(renwuid, daxiao);
			下载明细.removeView(v);
			if(下载明细.getChildCount()>0){
				xia.wancheng(Keshihuancun2.this,专辑);
			}else{
				xia.wancheng(Keshihuancun2.this,"");
			}
		}
	};
	public boolean 选中 = false;
	Xiazaiwancheng xia;
	public Keshihuancun2(Context context,Xiazaiwancheng xia)
	{
		super(context);
		mContext = context;
		this.xia = xia; 
		ini();
		
		this.setOnClickListener(new OnClickListener() {// 单击切换选中状态
					public void onClick(View v) {
						if(选择布局.getVisibility()==View.VISIBLE){
							置选中2();
						}
						
					}
				});
				
	}
	public String daxiao2(Long size1){
		String daxiaostring;
		if(size1>(1024*1024)){// m
			daxiaostring = MengxiaMainActivity.四舍五入(size1/(1024*1024),2)+"MB";
		}else if(size1>1024){// k
			daxiaostring = MengxiaMainActivity.四舍五入(size1/1024,2)+"KB";
		}else{
			daxiaostring = MengxiaMainActivity.四舍五入(size1,2)+"B";
		}
		return daxiaostring;
	}
	public void ini(){
		LayoutInflater.from(mContext).inflate(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("ok_meng_yihuancun2", "layout"), this, true);// 填充布局
		
		选择 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xuanze", "id"));
		多集 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("duoji", "id"));
		多集文 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("duojitext", "id"));
		标题 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("biaoti", "id"));
		图像 = (ShapeImageView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("tuxiang", "id"));
		选择布局 = (LinearLayout)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xuanzebj", "id"));
		下载明细 = (LinearLayout)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xiazaimingxi", "id"));
	}
	public void update(){
		if(loderImage==null){
			loderImage = new LoadImage(getContext());
		}
		//未完成记录数
		long recordCount = MengxiaMainActivity.shujv.取未完成专辑记录数(专辑);
		// When the count is 0 the row is hidden and removed from its owner, but the title, image
		// and child list below are still rebuilt.
		if(recordCount == 0){
			//没有未完成记录则隐藏并删除本控件
			setVisibility(GONE);
			xia.删除(this);
		}else{
			this.setVisibility(View.VISIBLE);
		}
		//标题
		标题.setText(专辑);
		//图像  
		if(图片.length()>0){
			loderImage.loadImage(图片, 图像);
		}
		
		//取子记录
		List<Map<String,Object>> 子集list = MengxiaMainActivity.shujv.取未完成专辑(专辑);
		//通过循环建立子控件
		下载明细.removeAllViews();
		for(int i=0;i<子集list.size();i++){
			// A map missing "标题" or "任务id" makes toString() throw. The id must also be numeric,
			// because Keshihuancun3 parses it as a long.
			Keshihuancun3 下载 = new Keshihuancun3(getContext(),子集list.get(i).get("标题").toString(),
					子集list.get(i).get("任务id").toString(),wKexiazaiwancheng); 
			下载.setOnClickListener(danji3);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving each child full width and the
			// height of its content.
			下载明细.addView(下载,new LayoutParams(-1,-2));
		}
		
	}
	/**
	 * Applies the same state to the parent's box and then to every child.
	 */
	public void 置选中(boolean zhuangtai) {
		选中 = zhuangtai;
		if (zhuangtai) {
			选择布局.setVisibility(View.GONE);
			
		} else {
			选择布局.setVisibility(View.VISIBLE);
			选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
		}
		for(int i=0;i<下载明细.getChildCount();i++){
			Keshihuancun3 keshihuan = (Keshihuancun3)下载明细.getChildAt(i);
			keshihuan.置选中(zhuangtai);
		}
		
	}
	/**
	 * Each child receives the parent's current state, so every child ends up opposite to it, which
	 * matches the parent after the flip. For example, an unselected parent adds every child's task
	 * id to MengxiaMainActivity.删除任务.
	 */
	public void 置选中2() {
		if (选中) {
			for(int i=0;i<下载明细.getChildCount();i++){
				Keshihuancun3 keshihuan = (Keshihuancun3)下载明细.getChildAt(i);
				keshihuan.置选中文(选中);
			}
			选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
			
			
		} else {
			for(int i=0;i<下载明细.getChildCount();i++){
				Keshihuancun3 keshihuan = (Keshihuancun3)下载明细.getChildAt(i);
				keshihuan.置选中文(选中);
			}
			选择.setBackgroundResource(MengxiaMainActivity.选中样式);
		}
		
		选中 = !选中;
	}
}
