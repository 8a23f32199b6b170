/*
 * Storage helpers. saveBitmap writes to external storage when it is mounted and to the app cache
 * directory otherwise, calls createFile to make the directory and the file, and then compresses
 * the bitmap into it. Each failure path returns null.
 */
package com.norralio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设备相关工具：SD卡判断、创建文件、保存图片
 */
public class DeviceUtil {

	/**
	 * SD卡是否可用
	 */
	public static boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 在目录path下创建文件name（目录不存在时先创建），失败返回null
	 */
	public static File createFile(String path, String name) {
		File dir = new File(path);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the directory is still missing,
			// createNewFile below throws an IOException, which leads to null.
			dir.mkdirs();
		}
		File file = new File(dir, name);
		try {
			if (!file.exists()) {
				// An existing file is kept, so saveBitmap overwrites its contents.
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 把图片按format保存到SD卡的dir目录下（无SD卡时存到应用缓存目录），返回文件路径，失败返回null
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, String dir, String name, CompressFormat format) {
		String root = hasSdcard() ? Environment.getExternalStorageDirectory().getPath()
				: context.getCacheDir().getPath();
		File file = createFile(root + File.separator + dir, name);
		// The bitmap is checked only after createFile, so a null bitmap still leaves an empty file
		// behind.
		if (file == null || bitmap == null) {
			return null;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100. Lossless formats such as PNG ignore the quality value.
			bitmap.compress(format, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}
}
