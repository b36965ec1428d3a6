/*
 * Shows one album of finished downloads as a row and routes its clicks to a Huancunwancheng. The
 * owner sets 专辑 and 图片 and then calls update(), which reads the album's record count and size from
 * MengxiaMainActivity.shujv and fills the views. For a single record, update() also reads that
 * record's task id and title. A click on the row does one of two things. While the selection box
 * is shown, it toggles the album in the shared deletion list MengxiaMainActivity.删除专辑; otherwise
 * it reports the album or the single item to the callback.
 */
package com.ok.Okmengxiazai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oktoos.u6587u672cu64cdu4f5c;
import com.recker.flyshapeimageview.ShapeImageView;

public class Keshihuancun extends LinearLayout{

	Context mContext;

	TextView 多集;
	TextView 多集文;
	TextView 标题;
	TextView 大小;
	TextView 详情;
	TextView 选择 ;
	ShapeImageView 图像 ;
	public static int 默认图片 = 0;
	LinearLayout 选择布局;
	/**
	 * One loader is shared by every row and is created lazily by the first update().
	 */
	public static LoadImage loderImage=null;
	public String 专辑 = "";
	public String 视频标题 = "";
	public String 视频详情 = "";
	public String 图片 = "";
	long recordCount;
	/**
	 * Holds the task id returned by the query in update(), then the local path that id maps to. It
	 * stays empty if no finished record was found.
	 */
	String reneuidString = "";
	Huancunwancheng huan;
	public boolean 选中 = false;
	public Keshihuancun(Context context,Huancunwancheng huan)
	{
		super(context);
		mContext = context;
		this.huan = huan; 
		ini();
		
		this.setOnClickListener(new OnClickListener() {// 单击跳转相应专辑页
					public void onClick(View v) {
						if(选择布局.getVisibility()==View.VISIBLE){
							置选中2();
						}else{
							// recordCount is 0 until update() runs, so a click before that takes
							// this branch with an empty path.
							if(recordCount>1){
								huan.专辑被选择(专辑);
							}else{
								huan.项目被选择(专辑,视频标题,视频详情,reneuidString);
							}
							
						}
					}
				});
				
	}
	/**
	 * Values above 1,048,576 bytes are shown in MB and values above 1024 in KB. Exactly 1024 stays
	 * in B because both tests are strict.
	 */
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
		LayoutInflater.from(mContext).inflate(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("ok_meng_yihuancun", "layout"), this, true);// 填充布局
		
		选择 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xuanze", "id"));
		多集 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("duoji", "id"));
		多集文 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("duojitext", "id"));
		标题 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("biaoti", "id"));
		大小 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("daxiao", "id"));
		详情 = (TextView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xiangqiu", "id"));
		图像 = (ShapeImageView)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("tuxiang", "id"));
		选择布局 = (LinearLayout)findViewById(com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b.取资源索引("xuanzebj", "id"));
		
		详情.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				//通知详情被选择，传递专辑名称和视频详情
				huan.详情被选择(专辑,视频详情);
			}
		});
	}
	public void update(){
		if(loderImage==null){
			loderImage = new LoadImage(getContext());
		}
		//多集
		recordCount = MengxiaMainActivity.shujv.取专辑记录数(专辑);
		if(recordCount == 0){
			//没有记录则隐藏并删除本控件
			setVisibility(GONE);
			// The row is hidden and the callback is told to drop it, but the title, size and image
			// below are still filled in.
			huan.删除(this);
		}else{
			if(recordCount>(long)1){
				多集.setVisibility(VISIBLE);
				多集文.setVisibility(VISIBLE);
				多集文.setText(String.valueOf(recordCount));
				this.setVisibility(View.VISIBLE);
			}else{
				多集.setVisibility(GONE);
				多集文.setVisibility(GONE);
				this.setVisibility(View.VISIBLE);
				// 专辑名中的单引号需转义，避免破坏SQL语句
				String albumSql = 专辑.replace("'", "''");
				reneuidString = MengxiaMainActivity.shujv.数据库查询("select 任务id from xiangqing where 专辑='"+albumSql+"' and 是否完成='1'", "", "");
				视频标题 = MengxiaMainActivity.shujv.数据库查询("select 标题 from xiangqing where 专辑='"+albumSql+"' and 是否完成='1'", "", "");
				// An empty result means there is no finished record, so nothing is parsed. A
				// non-numeric result would make parseInt throw.
				if(reneuidString.length()>0){
					reneuidString = MengxiaMainActivity.ok下载.getbendilujing(Integer.parseInt(reneuidString));
				}
			}
		}
		//标题
		标题.setText(专辑);
		//大小
		String sizeString = MengxiaMainActivity.shujv.取专辑已完成大小(专辑);
		// An empty size result is treated as 0 so that parseLong does not throw.
		if(sizeString.length()==0){
			sizeString = "0";
		}
		大小.setText(daxiao2(Long.parseLong(sizeString)));
		//图像  
		if(图片.length()>0){
			loderImage.loadImage(图片, 图像);
		}
	}
	/**
	 * true hides the selection box and marks the row selected. false shows the box in the
	 * unselected style and clears the mark. Neither case changes 删除专辑.
	 */
	public void 置选中(boolean zhuangtai) {
		选中 = zhuangtai;
		if (zhuangtai) {
			选择布局.setVisibility(View.GONE);
			
		} else {
			选择布局.setVisibility(View.VISIBLE);
			选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
		}
		
	}
	/**
	 * 删除专辑 holds album names, each followed by "[-]". Removal prefixes "[-]" so the first name
	 * also matches, cuts out "[-]"+name, then strips the prefix. For example, removing B from
	 * "A[-]B[-]": 列表 is "[-]A[-]B[-]", 位置 is 4, the pieces are "[-]A" and "[-]", and the result is
	 * "A[-]". Only the first match is removed, and a missing name leaves the list unchanged.
	 */
	public void 置选中2() {
		if (选中) {
			String 列表 = "[-]" + MengxiaMainActivity.删除专辑;
			int 位置 = 列表.indexOf("[-]" + 专辑 + "[-]");
			if (位置 >= 0) {
				MengxiaMainActivity.删除专辑 = (列表.substring(0, 位置) + 列表.substring(位置 + 专辑.length() + 3)).substring(3);
			}
			选择.setBackgroundResource(MengxiaMainActivity.未选中样式);
			
		} else {
			MengxiaMainActivity.删除专辑 += 专辑+"[-]";
			选择.setBackgroundResource(MengxiaMainActivity.选中样式);
		}
		选中 = !选中;
	}
}
