/*
 * Downloads a file from a URL into a folder on external storage while a horizontal progress dialog
 * is shown, then hands the result to a caller-supplied listener. download stores the activity and
 * listener in fields, prepares the target file, builds the dialog through createDialog and starts
 * an AQuery download whose callback calls the listener's end method. A second call on the same
 * instance replaces both fields before an earlier callback reads them.
 */
package com.norralio.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {

    private Activity activity;
    private DownloadListener listener;

    /**
     * 下载
     * @param activity
     * @param url url地址
     * @param path 路径，如 Zzkj/app
     * @param listener
     */
    public void download(Activity activity, String title, String url, String path, DownloadListener listener){
        this.activity = activity;
        this.listener = listener;

        // 保存路径
        String targetPath = Environment.getExternalStorageDirectory().getPath() + File.separator + path;
        File targetDir = new File(targetPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // The file name is everything after the last slash: a URL ending in /app/a.apk gives
        // a.apk, while a URL ending in a slash gives an empty name.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File target = new File(targetPath, fileName);

        try {
            // createNewFile returns false when the file already exists; that result is only
            // logged, and an IOException is printed without stopping the download.
            Log.v("zlt", target.createNewFile()+"");
        } catch (IOException e) {
            e.printStackTrace();
        }

        AQuery aq = new AQuery(activity);
        ProgressDialog pd = createDialog(title);
        aq.progress(pd).download(url, target, new AjaxCallback<File>() {

            @Override
            public void callback(String url, File file, AjaxStatus status) {
                // The status is not passed on, so the listener learns the outcome only from the
                // file it receives.
                DownloadUtil.this.listener.end(DownloadUtil.this.activity, file);
            }
        });
    }

    public ProgressDialog createDialog(String title) {
        // Uses the activity field, so this must run after download has set it.
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle(title);
        pd.setMessage("下载进度");
        pd.setIcon(android.R.drawable.ic_dialog_alert);
        pd.setMax(100);
        pd.setProgress(0);
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键时回到桌面，下载继续
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(intent);
                }
                // Returning false lets the dialog go on handling the key in its usual way after
                // the home screen has been started.
                return false;
            }
        });
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    public interface DownloadListener {
        void end(Activity activity, File file);
    }
}
