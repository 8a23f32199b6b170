/*
 * Rotates a bitmap upright by reading the orientation that the media store records for its Uri.
 */
package com.norralio.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片处理工具
 */
public class BitmapManager {

	/**
	 * 按相册记录的方向把图片转正；查不到方向时原样返回
	 */
	public static Bitmap orientationRedress(Activity activity, Bitmap bitmap, Uri uri) {
		// Stays 0 when the query returns no cursor or no row, and the method then returns the
		// input unchanged.
		int degree = 0;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.ORIENTATION }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				degree = cursor.getInt(0);
			}
			cursor.close();
		}
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Builds a new rotated bitmap with filtering on. At 90 or 270 degrees the width and height
		// of the result swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
