/*
 * A SlipView whose content is a three-button menu for getting an image. Each constructor stores
 * the context and calls init, which inflates the menu layout, hands it to setLayout and wires all
 * three buttons to one shared click listener. The camera and gallery buttons start a
 * LocalImageManager request for that source and then hide the menu, while cancel only hides it.
 */
package com.norralio.view.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norralio.flycard.R;
import com.norralio.utils.LocalImageManager;
import com.ellefen.view.SlipView;

public class SlipImageMenuView extends SlipView{
	private Context context;
	
	public SlipImageMenuView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public SlipImageMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public SlipImageMenuView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs,defStyle);
		this.context=context;
		init();
	}
	
	private void init(){
		View view=inflate(context, R.layout.view_slip_image_menu, null);
		setLayout(view);
		findViewById(R.id.button_camera).setOnClickListener(onClickLitener);
		findViewById(R.id.button_gallery).setOnClickListener(onClickLitener);
		findViewById(R.id.button_cancel).setOnClickListener(onClickLitener);
	}
	
	private OnClickListener onClickLitener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_gallery://图库
				// The cast means this view must be built with an Activity context; any other
				// Context type throws ClassCastException when camera or gallery is tapped.
				LocalImageManager manager_g=new LocalImageManager((Activity) context);
				manager_g.getImage(LocalImageManager.FROM_GALLERY);
				hide();
				break;
			case R.id.button_camera:
				LocalImageManager manager_c=new LocalImageManager((Activity) context);
				manager_c.getImage(LocalImageManager.FROM_CAMERA);
				hide();
				break;
			case R.id.button_cancel:
				hide();
				break;
			}
		}
	};
	
}
