/*
 * A horizontal bottom tab bar. Each BottomMenuModel becomes an image-over-text item, and selecting
 * an item shows a fragment in the activity's container. init builds the items and selects the
 * starting tab. A click, or a direct select call, moves the selected state and swaps the fragment.
 * Fragments are created by reflection from each model's class name and cached by that name, so
 * returning to a tab reuses its instance. init must run before select, getFragment or any click,
 * because those read the activity, the list and the item views that init stores.
 */
package com.ellefen.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellefen.view.model.BottomMenuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BottomMenuView extends LinearLayout {

	private Context context;
	private int contentId;
	private ArrayList<BottomMenuModel> list;
	/**
	 * -1 means nothing is selected yet, so the first select has no previous tab to clear.
	 */
	private int nowIndex = -1;
	/**
	 * Keyed by the fragment class name. Two tabs naming the same class share one instance.
	 */
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	private FragmentActivity activity;
	private int selectedColor;
	private int defaultColor;
	private OnTabChangeListener onTabChangeListener;
	private ArrayList<LinearLayout> itemViews = new ArrayList<LinearLayout>();

	public BottomMenuView(Context context) {
		super(context);
		this.context = context;
	}

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void init(FragmentActivity activity,
			ArrayList<BottomMenuModel> list, int contentId) {
		// Starts on tab 0 with fixed default and selected text colours.
		init(activity, list, contentId, 0, 0xff000000, 0xffff0000);
	}

	public void init(FragmentActivity activity,
			ArrayList<BottomMenuModel> list, int contentId, int defaultColor,
			int selectedColor) {
		init(activity, list, contentId, 0, defaultColor, selectedColor);
	}

	public void init(FragmentActivity activity,
			ArrayList<BottomMenuModel> list, int contentId, int index,
			int defaultColor, int selectedColor) {
		// Returns without building anything. Calling select or getFragment afterwards fails,
		// because nothing was stored.
		if (activity == null || list == null || contentId <= 0) {
			return;
		}
		this.activity = activity;
		this.contentId = contentId;
		this.selectedColor = selectedColor;
		this.defaultColor = defaultColor;
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			BottomMenuModel bottomMenuData = list.get(i);
			LinearLayout itemLayout = new LinearLayout(context);

			ImageView image = new ImageView(context);
			image.setClickable(false);
			image.setBackgroundResource(bottomMenuData.getImage());
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Zero or a negative width or height keeps WRAP_CONTENT for that side; the same rule
			// applies to textSize.
			int imgW = bottomMenuData.getImageW();
			if (imgW > 0) {
				imgParams.width = imgW;
			}
			int imgH = bottomMenuData.getImageH();
			if (imgH > 0) {
				imgParams.height = imgH;
			}
			itemLayout.addView(image, imgParams);

			TextView text = new TextView(context);
			text.setClickable(false);
			text.setTextColor(defaultColor);
			text.setText(bottomMenuData.getText());
			float textSize = bottomMenuData.getTextSize();
			if (textSize > 0) {
				text.setTextSize(textSize);
			}
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemLayout.addView(text, textParams);

			// The tag holds the tab index that the click listener reads back.
			itemLayout.setTag(i);
			itemLayout.setWeightSum(1f);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			// Every item gets weight 1, so the tabs split the bar's width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			itemLayout.setLayoutParams(params);
			itemLayout.setClickable(true);
			itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			itemLayout.setOnClickListener(listener);
			addView(itemLayout);
			itemViews.add(itemLayout);
		}
		// A start index outside the list throws from itemViews.get.
		select(index);
	}

	/**
	 * Select clears the old tab's image and text state and marks the new tab. It then puts the new
	 * tab's fragment in the container. The image is selected rather than swapped, so the model's
	 * image should be a state list to change look.
	 */
	public void select(int index) {
		if (nowIndex >= 0) {
			LinearLayout layoutOld = itemViews.get(nowIndex);
			ImageView imageViewOld = (ImageView) layoutOld.getChildAt(0);
			imageViewOld.setSelected(false);
			TextView textOld = (TextView) layoutOld.getChildAt(1);
			textOld.setTextColor(defaultColor);
		}
		LinearLayout layout = itemViews.get(index);
		ImageView imageView = (ImageView) layout.getChildAt(0);
		imageView.setSelected(true);
		TextView text = (TextView) layout.getChildAt(1);
		text.setTextColor(selectedColor);
		String fragmentName = list.get(index).getFragmentCls();
		Fragment fragment = fragments.get(fragmentName);
		if (null == fragment) {
			try {
				// Needs a public no-argument constructor on the named Fragment class.
				Class<?> cls = Class.forName(fragmentName);
				fragment = (Fragment) cls.newInstance();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			fragments.put(fragmentName, fragment);
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// add is used only when the container exists and is empty. A missing container, or one
		// that already has a view, takes replace.
		FrameLayout content = (FrameLayout)activity.findViewById(contentId);
		if(content!=null&&content.getChildCount()==0){
			transaction.add(contentId, fragment);
		}else{
			transaction.replace(contentId, fragment);
		}
		// Allows the commit even after the activity has saved its state, so a tab switch then does
		// not throw, but it may be lost on restore.
		transaction.commitAllowingStateLoss();
		nowIndex = index;
	}
	
	/**
	 * Returns the cached fragment of the selected tab.
	 */
	public Fragment getFragment(){
		String fragmentName = list.get(nowIndex).getFragmentCls();
		return fragments.get(fragmentName);
	}

	private OnClickListener listener = new OnClickListener() {
		public void onClick(View layout) {
			int index = Integer.parseInt(layout.getTag().toString());
			// Tapping the current tab does nothing, and the tab-change listener fires only after
			// select has finished.
			if (index!=nowIndex) {
				select(index);
				if(onTabChangeListener!=null){
					onTabChangeListener.onChange(index);
				};
			}
		}
	};
	
	public void setOnTabChangeListener(OnTabChangeListener listener){
		this.onTabChangeListener = listener;
	}
	
	public int getIndex(){
		return nowIndex;
	}
	
	public interface OnTabChangeListener {
		public void onChange(int index);
	}

}
