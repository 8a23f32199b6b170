/*
 * Downloads a url into a folder on external storage while a horizontal progress dialog is shown,
 * then hands the resulting file to a DownloadListener. download stores the activity and listener
 * in fields, and both createDialog and the AQuery callback read them. So one instance serves one
 * download at a time, and createDialog needs download to have set the activity first.
 */
package com.ellefen.http;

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

    public void download(Activity a, String message, String url, String dir, DownloadListener l) {
        activity = a;
        listener = l;
        String sPath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + dir;
        File rootDir = new File(sPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String name = url.substring(url.lastIndexOf("/") + 1);
        final File file = new File(sPath, name);
        try {
            // Logs true if the empty file was created now, or false if it already existed.
            Log.v("zlt", file.createNewFile()+"");
        } catch (IOException e) {
            e.printStackTrace();
        }
        AQuery aQuery = new AQuery(a);
        ProgressDialog pd = createDialog(message);
        aQuery.progress(pd).download(url, file, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File object, AjaxStatus status) {
                // Passes on the file AQuery reports; UpdateUtil treats a null file as a failed
                // download.
                listener.end(activity, object);
            }
        });
    }

    public ProgressDialog createDialog(String message) {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle(message);
        pd.setMessage("下载进度");
        pd.setIcon(android.R.drawable.ic_dialog_alert);
        pd.setMax(100);
        pd.setProgress(0);
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back sends the user to the home screen. Returning false leaves the key
                // unconsumed, so the dialog's own back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(intent);
                }
                return false;
            }
        });
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    public interface DownloadListener {
        void end(Activity a, File file);
    }
}
