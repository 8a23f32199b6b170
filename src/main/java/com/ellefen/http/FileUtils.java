package com.ellefen.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片缓存的磁盘部分：以url的hash为文件名存放在缓存目录下
 */
public class FileUtils {
	private static File cacheDir;

	public FileUtils(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	private File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public boolean isFileExists(String url) {
		return getFile(url).exists();
	}

	public long getFileSize(String url) {
		return getFile(url).length();
	}

	public Bitmap getBitmap(String url) {
		return BitmapFactory.decodeFile(getFile(url).getPath());
	}

	/**
	 * 清空磁盘缓存
	 */
	public static void deleteFile() {
		if (cacheDir == null) {
			return;
		}
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
