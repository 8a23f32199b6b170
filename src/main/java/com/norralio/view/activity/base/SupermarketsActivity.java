/*
 * Lists the top-level goods categories on the left and shows one category's goods in a fragment on
 * the right. onCreate asks SortControl for the top types, and initList, called with them, fills
 * the SortListView and preselects the first leaf. A tap looks for the entry whose tag is the
 * tapped view's tag and passes it to choose. choose opens ErjiFenleiActivity for a category with
 * children, or replaces the content fragment with one built for a leaf.
 */
package com.norralio.view.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.norralio.control.SortControl;
import com.norralio.flycard.R;
import com.norralio.view.fragment.Fragment_pro_type2;
import com.ellefen.view.SortListView;
import com.ellefen.view.model.SortListModel;

import java.util.ArrayList;

/**
 * 超市分类页：左侧列出一级商品分类，右侧显示选中分类的商品；有子分类的打开二级分类页
 */
public class SupermarketsActivity extends FragmentActivity implements View.OnClickListener {
	private SortListView sortListView;
	private ArrayList<SortListModel> list = new ArrayList<SortListModel>();
	/**
	 * 1 appends a red resting note to the title; any other value leaves the title as the layout
	 * sets it.
	 */
	private int open;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sort);
		open = getIntent().getIntExtra("open", 0);
		TextView title = (TextView) findViewById(R.id.textView_title_bar_title);
		if (open == 1) {
			title.setText(new SpannableStringBuilder(getString(R.string.supper))
					.append(Html.fromHtml("<font color=\"#ff0000\">(休息中)<font/>")));
		}
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		sortListView = (SortListView) findViewById(R.id.sortListView_class1);
		sortListView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (SortListModel model : list) {
					// Tags are compared by reference, and every entry with a matching tag is
					// chosen.
					if (model.getTag() == v.getTag()) {
						choose(model);
					}
				}
			}
		});
		new SortControl().requestTopTypes(this, this);
	}

	public void initList(ArrayList<SortListModel> list) {
		this.list = list;
		sortListView.addItem(list);
		// 默认选中第一个没有子分类的分类（每项后有一条分隔线，第n项的下标是2n）
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getHasChild() == 0) {
				sortListView.setselected(2 * i);
				break;
			}
		}
	}

	/**
	 * 有子分类打开二级分类页，否则在右侧显示该分类的商品
	 */
	private void choose(SortListModel model) {
		// hasChild values other than 0 and 1 do nothing.
		if (model.getHasChild() == 1) {
			Intent intent = new Intent(this, ErjiFenleiActivity.class);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		} else if (model.getHasChild() == 0) {
			Fragment_pro_type2 fragment = new Fragment_pro_type2();
			Bundle bundle = new Bundle();
			bundle.putInt("typeId", model.getId());
			bundle.putString("typename", model.getText());
			fragment.setArguments(bundle);
			// Each choice replaces the previous fragment, so only one category's goods is shown at
			// a time.
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_content, fragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_title_bar_back) {
			finish();
		}
	}
}
