package com.rendara.keji.selectorimage.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {

	public static boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 创建文件夹 此方法用来创建SD中的目录
	 * 
	 * @param dirPath
	 *            文件夹的全路径，要带上 SD 的路径
	 * @return true 创建文件夹成功, false 创建失败.
	 * @throws java.io.IOException
	 */
	public static boolean createFolder(String dirPath) throws IOException {
		// Returns false straight away, without touching the file system, when external storage is
		// not mounted.
		boolean bReturn = isSDCardMounted();
		if (bReturn == false) {
			return bReturn;
		}
		File myFilePath = new File(dirPath);
		// An existing path counts as success; mkdirs also creates any missing parent folders.
		if (!myFilePath.exists()) {
			bReturn = myFilePath.mkdirs();
		}
		return bReturn;
	}
}
