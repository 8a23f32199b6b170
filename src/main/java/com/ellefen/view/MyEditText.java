/*
 * A quantity stepper with minus and plus buttons around a number field. The number is kept between
 * 1 and 99 while unlocked, and every change is reported to an outside click listener. The children
 * come from a layout inflated in onFinishInflate, so the view must be created from XML before any
 * getter or setter is used.
 */
package com.ellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellefen.viewlibrary.R;

public class MyEditText extends LinearLayout{
	/**
	 * When true, the buttons leave the number alone but still notify the listener, so the listener
	 * can apply the change itself.
	 */
	private boolean lock = false;
	private TextView mTextView;
	private Button bReduce;
	private Button bAdd;
	
	private OnClickListener listener;

	public MyEditText(Context ctxt) {
		super(ctxt);
	}
	public MyEditText(Context ctxt,AttributeSet attrs){
		super(ctxt,attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated into this view as the parent, so the layout's children become children of the
		// stepper.
		LayoutInflater.from(getContext()).inflate(R.layout.my_edit_text, this);
		init_widget();
		addListener();
	}
	public void init_widget(){
		mTextView = (TextView)findViewById(R.id.et01);
		bReduce = (Button)findViewById(R.id.bt01);
		bAdd = (Button)findViewById(R.id.bt02);
		
		// Starts at 1, the lowest value the minus button allows.
		mTextView.setText("1");
	}
	
	public void addListener(){
		bAdd.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int num;
				// The field must hold an integer; other text makes the parse throw.
				if (!lock) {
					num = Integer.valueOf(mTextView.getText().toString());
					// At 99 the click returns before the listener, so no notification happens. The
					// minus button does the same at 1.
					if(num >= 99)return;//最多 99
					num++;
					mTextView.setText(Integer.toString(num));
				}
				// The button is passed on, so the listener can tell plus from minus by the view
				// and read the tag set by setMyTag.
				if (listener!=null) {
					listener.onClick(v);
				}
			}
		});
		
		bReduce.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				int num;
				if (!lock) {
					num = Integer.valueOf(mTextView.getText().toString());
					if(num <=1)return;
					num--;
					mTextView.setText(Integer.toString(num));
				}
				if (listener!=null) {
					listener.onClick(v);
				}
			}
		});
	}
	
	
	public int getCount(){
		// Parses the current text on every call; text set through setCount must be a valid
		// integer, and setCount applies no 1 to 99 range.
		return Integer.valueOf(mTextView.getText().toString());
	}
	public void setCount(String count){
		mTextView.setText(count);
	}
	/**
	 * 不修改 数量
	 * @param lock
	 */
	public void setLock(boolean lock){
		this.lock = lock;
	}
	
	public void setListener(OnClickListener l){
		this.listener = l;
	}
	/**
	 * Sets the same tag on both buttons, the field and this view, so a listener handed any of them
	 * can find the row item.
	 */
	public void setMyTag(Object o){
		bAdd.setTag(o);
		bReduce.setTag(o);
		mTextView.setTag(o);
		setTag(o);
	}
}
