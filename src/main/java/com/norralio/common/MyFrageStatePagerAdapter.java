/*
 * Serves a fixed list of fragments to a ViewPager: page i is fragmentList.get(i) and the count is
 * the list size. The list reference is kept as given, so later changes to it show only after
 * notifyDataSetChanged.
 */
package com.norralio.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，每页对应列表中同一下标的Fragment
 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragmentList;

	public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
