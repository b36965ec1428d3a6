package com.rendara.keji.selectorimage.bean;

import java.io.Serializable;

/**
 * Desp 实体模型
 */

public class ImageFolderBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes; change
	 * it only when the format becomes incompatible.
	 */
	private static final long serialVersionUID = 6645873496414509455L;

	public int _id;// 唯一标识

	public String fileName;// 文件名

	public String thumbnailsPath;// 缩微图路径

	public String path;// 文件绝对路径

	public int pisNum = 0;// 总的图片数（文件夹内）
	
	public int position;// 在结果集中的位置

	public int selectPosition;// 点击后的位置
}
