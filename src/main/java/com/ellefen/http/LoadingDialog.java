/*
 * Shows a dialog whose only content is one image turned by the loading animation. The dialog is
 * built on the first show call and reused afterwards, so imageRes counts only on that first call,
 * while the outside-touch setting is applied on every call.
 */
package com.ellefen.http;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ellefen.httplibrary.R;

/**
 * 联网时的加载框：转动的图片
 */
public class LoadingDialog {
	private Context context;
	private Dialog dialog;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void showRoundProcessDialog(int imageRes, boolean cancelOnOutside) {
		if (dialog == null) {
			ImageView image = new ImageView(context);
			image.setImageResource(imageRes);
			image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
			dialog = new Dialog(context);
			dialog.setContentView(image);
		}
		dialog.setCanceledOnTouchOutside(cancelOnOutside);
		dialog.show();
	}

	public void closeDialog() {
		// The checks let closeDialog be called before any show, or twice in a row.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
