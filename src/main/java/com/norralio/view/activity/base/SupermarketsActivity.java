package com.norralio.view.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.norralio.flycard.R;
import com.ellefen.view.model.SortListModel;

import java.util.ArrayList;

/**
 * 超市分类页：列出一级商品分类
 */
public class SupermarketsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sort);
	}

	public void initList(ArrayList<SortListModel> list) {
	}
}
