/*
 * Lays out one row: an image pinned left, a tip icon pinned right, and single-line text between
 * them that is cut with an ellipsis. initView builds the three children. initXml then applies the
 * XML attributes through the public setters, which reach those children. A view built from code
 * alone reads no attributes, so its text keeps TextView defaults. The getters expose the children
 * for further changes.
 */
package com.ellefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellefen.util.ViewUtil;
import com.ellefen.viewlibrary.R;

/**
 * @desp 左侧图片,中间文字,右侧提示图标的框
 */
public class TipImageView extends RelativeLayout {
	private ImageView imgView;
	private ImageView tipView;
	private TextView textView;
	private Context context;
	public TipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		// initView must run first, because initXml's setters use the children it creates.
		initView();
		initXml(attrs);
	}
	public TipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
		initXml(attrs);
	}
	
	public TipImageView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	private void initXml(AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TipImageView);
		// Null when the attribute is absent, and the text then stays empty.
		CharSequence text=ta.getText(R.styleable.TipImageView_v_text);
		// The size is converted from pixels to a dp-like number as in SortListView, 15 without
		// one; the default text colour is white.
		int textSize=ta.hasValue(R.styleable.TipImageView_v_textSize)?(int)(ta.getDimensionPixelSize(R.styleable.TipImageView_v_textSize, 15)/ViewUtil.getScreenDensity(context)):15;
		int textColor=ta.getColor(R.styleable.TipImageView_v_textColor, 0xffffffff);
		
		// 0 means no image attribute. The image and its 50-pixel default size are then skipped,
		// and the same holds for the tip below.
		int img=ta.getResourceId(R.styleable.TipImageView_v_img, 0);
		int imgW=ta.getDimensionPixelSize(R.styleable.TipImageView_v_imgW, 50);
		int imgH=ta.getDimensionPixelSize(R.styleable.TipImageView_v_imgH, 50);
		
		int tip=ta.getResourceId(R.styleable.TipImageView_v_tip, 0);
		int tipW=ta.getDimensionPixelSize(R.styleable.TipImageView_v_tipW, 50);
		int tipH=ta.getDimensionPixelSize(R.styleable.TipImageView_v_tipH, 50);
		
		if (text!=null) {
			setText(text.toString());
		}
		setTextSize(textSize);
		setTextColor(textColor);
		if (img!=0) {
			setImg(img);
			setImgSize(imgW, imgH);
		}
		if (tip!=0) {
			setTip(tip);
			setTipSize(tipW, tipH);
		}
	}
	private void initView(){
		imgView=new ImageView(context);
		// Both icons need ids, because the text view's LEFT_OF and RIGHT_OF rules refer to them.
		imgView.setId(ViewUtil.getViewId());
		// WRAP_CONTENT width and full height until setImgSize overwrites them with pixel sizes.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10, 10, 0, 10);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.addView(imgView, layoutParams);
		
		tipView=new ImageView(context);
		tipView.setId(ViewUtil.getViewId());
		layoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 10, 10, 10);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(tipView, layoutParams);
		
		textView=new TextView(context);
		textView.setMaxLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10,10,0,10);
		// This call replaces the one above, so the text gets 10-pixel side margins and no vertical
		// margins.
		layoutParams.setMargins(10,0,10,0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Bounding the text by both icons limits its width to the gap between them, so long text
		// is ellipsized there.
		layoutParams.addRule(RelativeLayout.LEFT_OF, tipView.getId());
		layoutParams.addRule(RelativeLayout.RIGHT_OF, imgView.getId());
		this.addView(textView, layoutParams);
	}
	public void setText(String text){
		textView.setText(text);
	}
	/**
	 * TextView treats this number as scaled pixels, which is why initXml divides the pixel size by
	 * density first.
	 */
	public void setTextSize(int size){
		textView.setTextSize(size);
	}
	public void setTextColor(int color){
		textView.setTextColor(color);
	}
	public void setImg(int id){
		imgView.setImageResource(id);
	}
	/**
	 * Writes pixel sizes into the params set in initView. When called from initXml, this happens
	 * before the first layout, so the sizes apply from the start.
	 */
	public void setImgSize(int width,int height){
		imgView.getLayoutParams().width=width;
		imgView.getLayoutParams().height=height;
	}
	public void setTip(int id){
		tipView.setImageResource(id);
	}
	public void setTipSize(int width,int height){
		tipView.getLayoutParams().width=width;
		tipView.getLayoutParams().height=height;
	}
	public ImageView getImgView() {
		return imgView;
	}
	public ImageView getTipView() {
		return tipView;
	}
	public TextView getTextView() {
		return textView;
	}
}
