package com.ellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellefen.viewlibrary.R;

/** 评分星星
 */
public class StarView extends LinearLayout {
	private Context context;
	private int res_star_selected=R.drawable.star_selected;
	/**
	 * Unselected stars show a grey dot.
	 */
	private int res_star_default=R.drawable.dot_blur;
	/**
	 * Starts at 1; init() sets it to the lit stars and a tap on a clickable star changes it.
	 */
	private int score=1;
	public StarView(Context context) {
		super(context);
		this.context=context;
	}

	public StarView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	private OnClickListener listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag holds the star index 0–4 set in init(), so tapping index 2 lights stars 0..2
			// and gives score 3.
			int selectedIdx=Integer.parseInt(v.getTag().toString());
			for (int i = 0; i < 5; i++) {
				ImageView view=(ImageView)getChildAt(i);
				if (i<=selectedIdx) {
					view.setBackgroundResource(res_star_selected);
				}else {
					view.setBackgroundResource(res_star_default);
				}
				
			}
			score=selectedIdx+1;
		}
	};
	/**
	 * litStars is the number of lit stars and starSize the star edge in pixels, with half of it as
	 * the gap between stars. When not clickable, only the first litStars stars are created, so
	 * litStars 3 shows three stars.
	 */
	public void init(int litStars,int starSize,boolean canClickable){
		if (getChildCount()>0) {
			this.removeViews(0, getChildCount());
		}
		this.setOrientation(HORIZONTAL);
		score=litStars;
		for (int i = 0; i <5; i++) {
			if (!canClickable&&i>=litStars) {
				return;
			}
			// Each star is a square of side starSize.
			LayoutParams layoutParams=new LayoutParams(starSize, starSize);
			if (i!=0) {
				layoutParams.setMargins(starSize/2, 0, 0, 0);
			}
			ImageView view=new ImageView(context);
			if (i<litStars) {
				view.setBackgroundResource(res_star_selected);
			}else {
				view.setBackgroundResource(res_star_default);
			}
			view.setTag(i);
			if (canClickable) {
				view.setOnClickListener(listener);
			}
			this.addView(view, layoutParams);
		}
	}
	
	public int getScore() {
		return score;
	}
}
