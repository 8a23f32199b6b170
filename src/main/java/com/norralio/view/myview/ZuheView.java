/*
 * A compound view that inflates the home-class grid item layout into itself and exposes setters
 * for its class-name text and its price text.
 */
package com.norralio.view.myview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralio.flycard.R;

public class ZuheView extends LinearLayout{
	private TextView textView_grid_home_class,textView_goods_price;
	private ImageView imageView_grid_home_class;

	public ZuheView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		// Passing this as the root attaches the item layout's views as children of this
		// LinearLayout, so the findViewById calls below find them.
		View.inflate(context,R.layout.item_grid_home_class,this);
		textView_grid_home_class = (TextView) findViewById(R.id.textView_grid_home_class);
		textView_goods_price = (TextView) findViewById(R.id.textView_goods_price);
		imageView_grid_home_class = (ImageView) findViewById(R.id.imageView_grid_home_class);
	}
	
	public void setText(String s){
		textView_grid_home_class.setText(s);
	}
	
	public void setTextPrice(String s){
		textView_goods_price.setText(s);
	}
	
}
