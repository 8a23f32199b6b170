/*
 * A countdown to a fixed end time, shown as hours, minutes and seconds. A main-thread Handler
 * reruns the same Runnable every second. When the remaining time reaches zero, the digits are
 * replaced with a single TextView holding the end message. Attaching to a window restarts the
 * ticks and detaching stops them. startCount must be called before any tick can run, because it
 * creates the Handler and sets the end time.
 */
package com.ellefen.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellefen.viewlibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownView extends FrameLayout{
	
	private Context context;
	private TextView hh;
	private TextView mm;
	private TextView ss;
	
	private Date endDate;
	private String endMsg;
	private Handler handler;

	public CountDownView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.view_countdown, null);
		addView(view);
		hh = (TextView) view.findViewById(R.id.textView_hh);
		mm = (TextView) view.findViewById(R.id.textView_mm);
		ss = (TextView) view.findViewById(R.id.textView_ss);
	}
	
	/**
	 * The string must match yyyy-MM-dd HH:mm:ss in the default time zone. On a ParseException
	 * nothing is started and no state changes.
	 */
	public void startCount(String endDate,String endMsg){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			startCount(f.parse(endDate),endMsg);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void startCount(Date endDate,String endMsg){
		this.endDate = endDate;
		this.endMsg = endMsg;
		// One Handler for the view, so a new start replaces the tick already pending.
		if (handler == null) {
			handler = new Handler();
		}
		restartCount();
	}
	
	public void restartCount(){
		// Clears a pending tick first, so repeated starts never run two chains at once.
		handler.removeCallbacks(runnable);
		// The first update comes one second after start, so the layout's initial text shows until
		// then.
		handler.postDelayed(runnable, 1000);
	}
	
	public void stopCount(){
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Ticks stop while detached; a count still showing its digits goes on.
		if (handler != null && findViewById(R.id.textView_ss) != null) {
			restartCount();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Null until startCount has been called.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Read on each tick, so a later startCount moves the target without restarting the
			// chain.
			long span = countDown(endDate);
			if (span > 0) {
				hh.setText(getHours(span));
				mm.setText(getMinutes(span));
				ss.setText(getSeconds(span));
				// Each tick schedules the next one only while time remains, so the chain ends by
				// itself at zero.
				handler.postDelayed(runnable, 1000);
			}else{
				// Removing the digit views also makes the attach check fail later, so a finished
				// countdown is not restarted.
				removeAllViews();
				TextView tv =  new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.count_down_bg);
				tv.setTextColor(Color.RED);
				tv.setPadding(10, 5, 10, 5);
				tv.setText(endMsg);
				addView(tv);
			}
		}
	};
	
	/**   
	 * 计算时间差，获取剩余时间
	 * @param endDate	结束时间
	 * @return			相差的秒数
	 */
	private long countDown(Date endDate) {
		// Integer division truncates, so 1999 ms left gives 1 second and 999 ms gives 0, which
		// ends the count. For example, 3725 seconds shows 01:02:05.
		long diff = endDate.getTime() - new Date().getTime();
		return diff / 1000;
	}

	public String getSeconds(long s) {
		// The cast comes before the modulo; for example, 3725 % 60 = 5 gives "05".
		int second = ((int) s % 60);
		return second<10?"0"+second:String.valueOf(second);
	}

	/**
	 * 获取分,小于10的时候补零
	 * @param s
	 * @return
	 */
	public String getMinutes(long s) {
		// For example, 3725 / 60 = 62 and 62 % 60 = 2 gives "02".
		int minute = (int) s / 60 % 60;
		return minute<10?"0"+minute:String.valueOf(minute);
	}

	/**
	 * 获取小时,小于10的时候补零
	 * @param s
	 * @return
	 */
	public String getHours(long s) {
		// Hours are not capped at 24, so 90000 seconds shows "25". Values of 100 and above show
		// all their digits.
		int hour = (int) s / 3600;
		return hour<10?"0"+hour:String.valueOf(hour);
	}
}
