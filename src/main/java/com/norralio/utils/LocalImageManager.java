/*
 * Launches either the gallery picker or the camera for a result, then turns the returned image
 * into a Bitmap. Camera shots go to one fixed file under external storage, named by static fields
 * computed at class load, and are read back from there. Gallery picks are read from the returned
 * Uri, turned upright and saved over that same file. result2Bitmap uses the request code given to
 * startActivityForResult to tell the two sources apart.
 */
package com.norralio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 获取本地图片
 */
public class LocalImageManager {
    /**
     * Request codes for startActivityForResult, compared again in result2Bitmap.
     */
    public static int FROM_GALLERY = 1001;
    public static int FROM_CAMERA = 1002;
    private Activity activity;
    private int type;
    /**
     * Ends with a slash, so path plus cameraImgName forms a full file path.
     */
    private static String path=Environment.getExternalStorageDirectory().getPath() +
            File.separator + "flycard/camera/";
    private static String cameraImgName="usericon.jpg";
    public static String imgPath=path+cameraImgName;// 拍照后保存的图片路径
    /**
     * Built once at class load and given to the camera as its output target, so every capture
     * replaces the previous one.
     */
    private static Uri uri = Uri.fromFile(new File(path, cameraImgName));

    /**
     * 获取本地图片构造函数
     *
     * @param activity
     */
    public LocalImageManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取本地图片
     *
     * @param type
     */
    public void getImage(int type) {
        // Any type other than the two constants does nothing.
        if (type == FROM_GALLERY) {
            getImageFromGallery();
        } else if (type == FROM_CAMERA) {
            getImageFromCamera();
        }
    }
    /**
     * 从图库获取
     */
    public void getImageFromGallery(int viewId) {
        // Uses the caller's code as the request code. result2Bitmap treats every code except
        // FROM_CAMERA (1002) as a gallery result, so viewId must not be 1002.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, viewId);
    }

    /**
     * 从图库获取
     */
    private void getImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, FROM_GALLERY);
    }

    /**
     * 通过拍照获取
     */
    private void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // If createFile returns null, no intent is started and no message is shown.
            File f = DeviceUtil.createFile(path, cameraImgName);
            if (f != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, FROM_CAMERA);
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 将拍照或相册转为bitmap
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public static Bitmap result2Bitmap(Activity activity,int requestCode,
        int resultCode, Intent data){
        Bitmap bitmap = null;
        // Reads back the fixed file the camera wrote; if that file cannot be opened, the stack
        // trace is printed and null is returned.
        if (requestCode == FROM_CAMERA) {
            ContentResolver cr = activity.getContentResolver();
            try {
                bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (data == null) {
                return null;
            }
            Uri uri = data.getData();
            try {
                // 根据uri获取图片
                ContentResolver cr = activity.getContentResolver();
                InputStream inputStream = cr.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, null);
                // 相册选取时图片方向会改变
                bitmap = BitmapManager.orientationRedress(activity, bitmap, uri);
                inputStream.close();
                // Overwrites the camera file with the corrected picture, using the same directory
                // and name as path and cameraImgName. imgPath therefore names the latest image
                // from either source.
                DeviceUtil.saveBitmap(activity, bitmap, "flycard/camera/",
                        cameraImgName, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                // Any failure, including one in orientation or saving after a successful decode,
                // returns null.
                return null;
            }
        }
        return bitmap;
    }
}
