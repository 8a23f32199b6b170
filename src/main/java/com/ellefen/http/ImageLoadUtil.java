/*
 * Static helpers that put a network image into a view, either through VolleyUtil's shared
 * ImageLoader or through AQuery with memory and file caching. The Volley variants quietly do
 * nothing when any argument is null. The AQuery variants replace a null url with an empty string
 * and show the default resource when no bitmap arrives.
 */
package com.ellefen.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

public class ImageLoadUtil {
    public static void loadV(Context context, NetworkImageView iv, String url, int imgDefault) {
        if (context == null) {
            return;
        }
        if (iv == null) {
            return;
        }
        if (url == null) {
            return;
        }
        VolleyUtil volleyMethod = new VolleyUtil();
        // Because iv is a NetworkImageView, Java picks VolleyUtil's NetworkImageView overload.
        // That overload sets the default and error images on the view and lets the view load
        // itself, with imgDefault serving as both.
        volleyMethod.setImage(context, iv, imgDefault, imgDefault, url);
    }

    public static void loadV(Context context, ImageView iv, String url, int imgDefault) {
        if (context == null) {
            return;
        }
        if (iv == null) {
            return;
        }
        if (url == null) {
            return;
        }
        VolleyUtil volleyMethod = new VolleyUtil();
        // Uses the ImageView overload, which shows imgDefault while loading and again if loading
        // fails.
        volleyMethod.setImage(context, iv, imgDefault, imgDefault, url);
    }

    public static void load(AQuery aq, int id, String url, int imgDefault) {
        // Passes 600 as compress when the view is addressed by id; the View overload below uses
        // 100.
        load(aq, id, url, 600, imgDefault);
    }

    public static void load(AQuery aq, View view, String url, int imgDefault) {
        load(aq, view, url, 100, imgDefault);
    }

    public static void load(AQuery aq, int id, String url, int compress, final int imgDefault) {
        String imageUrl = url;
        if (imageUrl == null) {
            imageUrl = "";
        }
        // The arguments after the url turn on AQuery's memory and file caches and give compress as
        // the target width, with no fallback id. The callback applies the default image itself.
        aq.id(id).image(imageUrl, true, true, compress, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm,
                                 AjaxStatus status) {
                Log.v("zlt", "image---" + url + "---" + status.getCode());
                if (bm != null) {
                    iv.setImageBitmap(bm);
                    // Loaded images fill and crop the view, while the default resource is centered
                    // without cropping.
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.invalidate();
                } else {
                    iv.setImageResource(imgDefault);
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv.invalidate();
                }
            }
        });
    }

    public static void load(AQuery aq, View view, String url, int compress,
                            final int imgDefault) {
        String imageUrl = url;
        if (imageUrl == null) {
            imageUrl = "";
        }
        aq.id(view).image(imageUrl, true, true, compress, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm,
                                 AjaxStatus status) {
                Log.v("zlt", "image---" + url + "---" + status.getCode());
                if (bm != null) {
                    iv.setImageBitmap(bm);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.invalidate();
                } else {
                    iv.setImageResource(imgDefault);
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv.invalidate();
                }
            }
        });
    }
}
