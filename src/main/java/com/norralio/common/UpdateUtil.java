/*
 * Updates the app by downloading a package through DownloadUtil into the Zozn/app folder on
 * external storage. When the download ends it opens the file with the package installer and
 * finishes the calling activity.
 */
package com.norralio.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class UpdateUtil {


    /**
     * 更新
     * @param activity
     * @param url 下载的URL
     */
    public void update(Activity activity, String title, String url){
        DownloadUtil downloadUtil = new DownloadUtil();
        String path = "Zozn"+ File.separator +"app";
        downloadUtil.download(activity, title, url, path, new DownloadUtil.DownloadListener() {
            @Override
            public void end(Activity activity, File file) {
                install(activity, file);
            }
        });
    }

    private void install(Activity activity, File file) {
        // A null file means the download gave no result, so a toast is shown instead and the
        // activity stays open.
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "文件下载错误！", Toast.LENGTH_SHORT).show();
        }
    }
}
