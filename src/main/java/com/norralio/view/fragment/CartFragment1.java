package com.norralio.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norralio.flycard.R;
import com.norralio.model.OrderListModel;

/********************************* 待付款 **************************************************/
public class CartFragment1 extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart1, container, false);
	}

	public void dataCallBack(OrderListModel model, int dataState) {
	}

	public void reflash(int sign, int typeId) {
	}

	public void CallBack() {
	}

	public interface OnArticleSelectedListener {
		public void onArticleSelected(int position);
	}
}
