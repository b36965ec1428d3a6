/*
 * Holds fixed folder paths under the external storage root; the root is read once when the class
 * loads, and each path extends it.
 */
package com.rendara.keji.selectorimage.core;

import android.os.Environment;

/**
 * Desp 路径管理
 */

public class SDCardStoragePath {

	private static final String DEFAULT_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	// 应用默认存储路劲

	public static final String DEFAULT_FOLDER_PATH = DEFAULT_ROOT + "/imageSelect";

	// 默认缓存图片的路径

	public static final String DEFAULT_IMAGE_CACHE_PATH = DEFAULT_FOLDER_PATH + "/ImgCache";


}
