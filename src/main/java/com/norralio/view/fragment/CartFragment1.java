/*
 * Shows the user's unpaid bills in a pull-to-refresh list with paging, cancel and pay actions.
 * load asks BuyControl for one page of state-1 bills; dataCallBack clears the list on page 1,
 * appends the page and rebuilds the adapter. Pull-down resets page to 1, and pull-up advances it
 * only while hasNext is true. The spinner ends in dataCallBack, or after a 500 ms delay through
 * mHandler. Cancelling a bill calls BuyControl.updateState, and reflash removes it. Paying opens
 * OrderStateActivity, and a successful result asks the host to show page 1.
 */
package com.norralio.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.common.Commons;
import com.norralio.control.BuyControl;
import com.norralio.flycard.R;
import com.norralio.model.OrderListModel;
import com.norralio.view.activity.order.OrderStateActivity;
import com.ellefen.util.ListViewReflashUtil;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/********************************* 待付款 **************************************************/
public class CartFragment1 extends Fragment {
	private View view;
	Context context;
	/**
	 * textView and pay_text are reassigned in every getView call, so they point at the views of
	 * the last row built.
	 */
	TextView textView;
	TextView pay_text;
	private ListView listUtil;
	private PullToRefreshListView pullToRefreshListView;
	private ArrayList<OrderListModel.Order> list = new ArrayList<OrderListModel.Order>();
	private MyAdapter adapter;
	/**
	 * 1-based page number sent with each load. dataCallBack clears the list only when it is 1.
	 */
	private int page = 1;
	private static final int REFLSH = 1;
	/**
	 * Request code for OrderStateActivity, checked in onActivityResult.
	 */
	private static final int PAY = 1;
	/**
	 * Taken from the last answer; false stops further pull-up loads.
	 */
	private boolean hasNext;
	private OnArticleSelectedListener mListener;

	/** The hosting CartFragment2 turns the pager to the page asked for. */
	public interface OnArticleSelectedListener {
		public void onArticleSelected(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement OnArticleSelectedListener, or this cast throws
		// ClassCastException on attach.
		mListener = (OnArticleSelectedListener) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cart1, container, false);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listView_list2);
		listUtil = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(listener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the page (for example after paying) reloads the first page.
		page = 1;
		load();
	}

	/** Asks for one page of the unpaid (state 1) bills; CartFragment2 hands the answer to dataCallBack. */
	private void load() {
		// With no logged-in user nothing is requested, and the delayed message only closes a
		// running refresh.
		if (Commons.userModel != null) {
			context = getActivity();
			BuyControl control = new BuyControl();
			control.getAllList(getActivity(), getActivity(),
					Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, Commons.ORDER_STATE1_WEI_ZHI_FU);
		} else {
			mHandler.sendEmptyMessageDelayed(REFLSH, 500);
		}
	}

	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				page = 1;
				load();
				// 上推加载
			} else if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				if (hasNext) {
					page++;
					load();
				} else {
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessageDelayed(REFLSH, 500);
				}
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The null check covers messages that arrive before onCreateView has set the list
			// view.
			if (msg.what == REFLSH && pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}
		}
	};

	public void dataCallBack(OrderListModel model, int dataState) {
		// Used for the first page and for later pages alike. model must be non-null, since
		// isHasNext is read at once.
		pullToRefreshListView.onRefreshComplete();
		hasNext = model.isHasNext();
		if (model.getData() != null) {
			if (page == 1) {
				list.clear();
			}
			list.addAll(model.getData());
			// A new adapter is set on every answer, which resets the scroll position; the next
			// line restores it.
			adapter = new MyAdapter();
			listUtil.setAdapter(adapter);
			// Scrolls to the first row of the page just added, 40 px below the top. With 10 rows
			// kept and 5 new, list.size() is 15, so row 10 is selected.
			listUtil.setSelectionFromTop(list.size() - model.getData().size(), 40);
		}
	}

	/** Drops the bill just cancelled (sign is this page's 1). */
	public void reflash(int sign, int billId) {
		// Walks backwards so that removing an index does not skip the entry that slides into it.
		// Every entry with that id is removed.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getId() == billId) {
				list.remove(i);
			}
		}
		// adapter is null until the first answer arrives, and until then there are no rows to
		// refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** The load failed: only ends the refresh spinner. */
	public void CallBack() {
		mHandler.sendEmptyMessageDelayed(REFLSH, 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A paid bill now lies on the "已付款" page.
		if (requestCode == PAY && resultCode == Activity.RESULT_OK && mListener != null) {
			mListener.onArticleSelected(1);
		}
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so that the click listeners below capture this row's bill.
			final OrderListModel.Order order = list.get(position);
			// A fresh row is inflated on every call; convertView is not reused.
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_order_list2, null);
			textView = (TextView) v.findViewById(R.id.text_quxiao);
			pay_text = (TextView) v.findViewById(R.id.textView_memo_price);
			AQuery aq = new AQuery(v);
			aq.id(R.id.textView_store_name).text(order.getCreateTime());
			if (order.getTime() == null) {
				aq.id(R.id.shijian).text("未设置送达时间");
			} else {
				aq.id(R.id.shijian).text("送达时间:" + order.getTime());
			}
			// 取消订单
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks for the cancelled state. The row stays on screen until reflash removes
					// it.
					new BuyControl().updateState(getActivity(), getActivity(),
							order.getId(), Commons.ORDER_STATE12_YI_QU_XIAO, "取消订单", 1);
				}
			});
			// 付款
			pay_text.setText("付款");
			pay_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), OrderStateActivity.class);
					intent.putExtra("state", Commons.ORDER_STATE2_YI_ZHI_FU);
					intent.putExtra("billId", order.getId());
					// The amount is narrowed from the stored double to a float.
					intent.putExtra("currency", (float) order.getTotalPrice());
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult with request code PAY.
					startActivityForResult(intent, PAY);
				}
			});
			@SuppressWarnings({ "rawtypes", "unchecked" })
			NoScrollListView<OrderListModel.Detail> listView = (NoScrollListView) v
					.findViewById(R.id.noScrollListView1);
			listView.initGridView(order.getDetail(), R.layout.item_goods_buy);
			listView.getAdapter().setOnCreateItemListener(
					new MyBaseAdapter.OnCreateItemListener() {
						@Override
						public void onCreateItem(int position, View view,
								ViewGroup parent, Object t) {
							OrderListModel.Detail g = (OrderListModel.Detail) t;
							AQuery aq = new AQuery(view);
							ImageLoadUtil.load(aq, R.id.imageView_tip,
									Commons.URL_BASE_IMAGE + g.getPic(),
									R.drawable.img_default);
							if (g.getGoodName() != null) {
								// Keeps only the text before the first @, so "Rice@Large" is shown
								// as "Rice".
								aq.id(R.id.textView_title).text(g.getGoodName().split("@")[0]);
							}
							DecimalFormat fnum = new DecimalFormat("##0.00");
							aq.id(R.id.textView_price).text("￥" + fnum.format(g.getPrice()));
							aq.id(R.id.textView_count).text("x" + g.getCounts());
							// A single space fills the spec row when there is no spec, whereas
							// BuyActivity hides that row.
							aq.id(R.id.dingguige).text(g.getSpec() == null ? " " : g.getSpec());
							view.setTag(t);
						}
					});
			int num = 0;
			// Sums the quantities of all lines: lines with counts 2 and 3 give 5 items.
			for (int i = 0; i < order.getDetail().size(); i++) {
				num += order.getDetail().get(i).getCounts();
			}
			String allPrice = "合计：" + "<font color=\"#ff0000\">" + "￥"
					+ order.getTotalPrice() + "<font/>";
			// Lunch (18) and dinner (19) totals include one yuan of service fee per item.
			int typeId = order.getDetail().get(0).getTypeId();
			// Only the first line's type decides the note, so all lines of a bill are taken to
			// share one type.
			if (typeId == 18 || typeId == 19) {
				// num is also the fee in yuan, so 3 items show a service fee of 3.
				aq.id(R.id.textView_memo_sendtype).text("共" + num
						+ "件商品，" + Html.fromHtml(allPrice) + "  (含服务费" + num + "元)");
			} else {
				aq.id(R.id.textView_memo_sendtype).text("共" + num + "件商品，" + Html.fromHtml(allPrice));
			}
			// The Order is stored as the row's tag, so the row view can be mapped back to its
			// bill.
			v.setTag(order);
			return v;
		}
	}
}
