/*
 * Finds images in AQuery's cache directory by url. getFile strips a leading width, height and
 * scale prefix from the key and asks AQUtility for the file, which the existence, size and decode
 * methods all use. The directory is held statically and set by the constructor, so an instance
 * must exist before any lookup.
 */
package com.ellefen.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.androidquery.util.AQUtility;

import java.io.File;

/**
 * 图片缓存的磁盘部分：ImageLoadUtil.load(AQuery)把下载的图片存在AQuery的缓存目录，这里按url读取
 */
public class FileUtils {
	private static File cacheDir;

	public FileUtils(Context context) {
		cacheDir = AQUtility.getCacheDir(context);
	}

	private File getFile(String url) {
		// Volley的ImageLoader以"#W宽#H高#S缩放"加url作缓存key
		return AQUtility.getCacheFile(cacheDir, url.replaceFirst("^#W\\d+#H\\d+#S\\d+", ""));
	}

	public boolean isFileExists(String url) {
		return getFile(url).exists();
	}

	public long getFileSize(String url) {
		return getFile(url).length();
	}

	public Bitmap getBitmap(String url) {
		// decodeFile returns null when the file does not exist or cannot be decoded as an image.
		return BitmapFactory.decodeFile(getFile(url).getPath());
	}

	/**
	 * 清空磁盘缓存：AQuery的缓存目录，AQuery存过图片（"我的"页的头像）后即已知
	 */
	public static void deleteFile() {
		File[] files = AQUtility.getCacheDir(null).listFiles();
		// listFiles returns null when the directory does not exist or cannot be read.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
