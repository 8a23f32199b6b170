/*
 * Downloads an APK into an "app" folder under the given directory and, when the download ends,
 * opens the package installer for it and finishes the calling activity. A null file shows an error
 * toast instead.
 */
package com.ellefen.http;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class UpdateUtil {
	
	public void update(Activity a, String message, String url, String dir){
        DownloadUtil down = new DownloadUtil();
        // For example, dir "dl" becomes "dl/app" under external storage.
        String path = dir + File.separator + "app";
        down.download(a, message, url, path, new DownloadUtil.DownloadListener() {
            @Override
            public void end(Activity a, File file) {
                install(a, file);
            }
        });
    }
	
	private void install(Activity a, File apk) {
		if (apk != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			//设置要打开的文件的类型
			intent.setDataAndType(Uri.fromFile(apk),
					"application/vnd.android.package-archive");
			a.startActivity(intent);
			a.finish();
		}else {
			Toast.makeText(a, "文件下载错误！", Toast.LENGTH_SHORT).show();
		}
	}

}
