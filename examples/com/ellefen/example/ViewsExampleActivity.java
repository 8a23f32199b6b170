/*
 * Builds a screen in code: a vertical LinearLayout whose weighted FrameLayout fills the space
 * above a BottomMenuView. The menu is then given the frame's id and two tab models, each naming
 * one of the nested fragment classes. RateFragment shows a StarView, a button and a text that the
 * button fills with the current score. SaleFragment shows a label beside a CountDownView whose end
 * is set three seconds ahead.
 */
package com.ellefen.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellefen.util.ViewUtil;
import com.ellefen.view.BottomMenuView;
import com.ellefen.view.CountDownView;
import com.ellefen.view.StarView;
import com.ellefen.view.model.BottomMenuModel;
import com.ellefen.viewlibrary.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Example of the library views no screen of the app uses: a BottomMenuView switching two fragments,
 * one rating with a StarView, one counting down to the end of a sale with a CountDownView.
 */
public class ViewsExampleActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout content = new FrameLayout(this);
		// The frame is made in code and has no id of its own, and menu.init receives this id
		// below, so it must be set before that call.
		content.setId(ViewUtil.getViewId());
		// Height 0 with weight 1 lets the frame take all the height the menu leaves.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		BottomMenuView menu = new BottomMenuView(this);
		root.addView(menu);
		setContentView(root);
		ArrayList<BottomMenuModel> tabs = new ArrayList<BottomMenuModel>();
		// Android recreates fragments from their class name, so RateFragment and SaleFragment stay
		// public static with the implicit no-argument constructor.
		tabs.add(new BottomMenuModel("评分", R.drawable.star_selected, 40, 40, 14, RateFragment.class.getName()));
		tabs.add(new BottomMenuModel("抢购", R.drawable.count_down_bg, 40, 40, 14, SaleFragment.class.getName()));
		menu.init(this, tabs, content.getId());
	}

	public static class RateFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			// Final so that the click listener below can read it.
			final StarView stars = new StarView(getActivity());
			stars.init(1, 48, true);
			final TextView result = new TextView(getActivity());
			Button send = new Button(getActivity());
			send.setText("提交评分");
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The score is read when the button is pressed, so the text shows the stars
					// chosen at that moment, not when the view was built.
					result.setText("您的评分：" + stars.getScore() + " 星");
				}
			});
			layout.addView(stars);
			layout.addView(send);
			layout.addView(result);
			return layout;
		}
	}

	public static class SaleFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			LinearLayout layout = new LinearLayout(getActivity());
			TextView label = new TextView(getActivity());
			label.setText("距抢购结束 ");
			CountDownView countDown = new CountDownView(getActivity());
			// The end time is three seconds after this view is built, so each rebuild of the
			// fragment's view restarts the count from about three seconds.
			countDown.startCount(new Date(System.currentTimeMillis() + 3000), "抢购已结束");
			layout.addView(label);
			layout.addView(countDown);
			return layout;
		}
	}
}
