/*
 * Shows paid orders, those in state ORDER_STATE2_YI_ZHI_FU, as a pull-to-refresh list. Requests go
 * out through BuyControl.getAllList, and the results come back when the host activity calls
 * dataCallBack, which the host does for sign 2. Pulling from the top reloads page 1. Pulling from
 * the bottom requests the next page only while hasNext is set; otherwise a delayed handler message
 * ends the refresh. Each row lists the order's goods and has a confirm-receipt action. reflash
 * removes an order by id after its state changes.
 */
package com.norralio.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.norralio.view.activity.order.OrderInfoActivity;
import com.ellefen.util.ListViewReflashUtil;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.GsonUtil;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/********************************* 已付款 **************************************************/
public class CartFragment3 extends Fragment {
	private View view;
	Context context;
	TextView textView;
	TextView pay_text;
	private ListView listUtil;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Every order shown so far, in the order the pages arrived; the adapter reads this same list.
	 */
	private ArrayList<OrderListModel.Order> list = new ArrayList<OrderListModel.Order>();
	/**
	 * The most recently received page, used to find where the newly appended rows begin.
	 */
	private ArrayList<OrderListModel.Order> listnew = new ArrayList<OrderListModel.Order>();
	private MyAdapter adapter;
	/**
	 * Page number of the last request; page 1 means the next result replaces the list instead of
	 * extending it.
	 */
	private int page = 1;
	private static final int REFLSH = 3;
	/**
	 * Taken from the last response; it decides whether a pull from the bottom fetches another
	 * page.
	 */
	private boolean hasNext;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cart3, container, false);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listView_list2);
		listUtil = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(listener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the page reloads the first page, which replaces the list.
		page = 1;
		// With no logged-in user, nothing is requested and the current list stays as it is.
		if (Commons.userModel != null) {
			BuyControl control = new BuyControl();
			control.getAllList(getActivity(), getActivity(),
					Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, Commons.ORDER_STATE2_YI_ZHI_FU);
			context = getActivity();
		}
	}

	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				if (Commons.userModel != null) {
					page = 1;
					BuyControl control = new BuyControl();
					control.getAllList(getActivity(), getActivity(),
							Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, Commons.ORDER_STATE2_YI_ZHI_FU);
					context = getActivity();
				} else {
					mHandler.sendEmptyMessageDelayed(REFLSH, 500);
				}
				// 上推加载
			} else if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				// page is increased before the request, so the callback appends page + 1 to what
				// is already shown.
				if (hasNext) {
					if (Commons.userModel != null) {
						page++;
						BuyControl control = new BuyControl();
						control.getAllList(getActivity(), getActivity(),
								Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, Commons.ORDER_STATE2_YI_ZHI_FU);
						context = getActivity();
					} else {
						mHandler.sendEmptyMessageDelayed(REFLSH, 500);

					}
				} else {
					mHandler.sendEmptyMessageDelayed(REFLSH, 500);
				}
			}

		}

	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Ends a refresh gesture for which no request was sent, after the 500 ms delay set by
			// the sender.
			case REFLSH:
				// The "no more" toast is suppressed while on the first page, and once the page has
				// left its screen.
				if (page != 1 && getActivity() != null) {
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT)
							.show();

				}
				pullToRefreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
		}

	};

	public void dataCallBack(OrderListModel model, int dataState) {
		pullToRefreshListView.onRefreshComplete();
		hasNext = model.isHasNext();
		if (model.getData() != null && !model.getData().isEmpty()) {
			OrderListModel.Order order = model.getData().get(0);
			ArrayList<OrderListModel.Detail> details = order.getDetail();
			OrderListModel.Detail detail = details.get(0);
			detail.getSpec();
		}
		if (model.getData() != null) {
			listnew = model.getData();
			// On page 1 the earlier rows are dropped first, so a reload does not repeat orders.
			if (page == 1) {
				list.clear();
			}
			for (int i = 0; i < listnew.size(); i++) {
				list.add(listnew.get(i));
			}
			// A new adapter is set on every result instead of calling notifyDataSetChanged.
			adapter = new MyAdapter(getActivity(), list);
			listUtil.setAdapter(adapter);
			// Scrolls to the first new row, 40 px from the top; for example, 10 old rows plus 10
			// new ones select row 10, while on page 1 it is row 0.
			listUtil.setSelectionFromTop(list.size() - listnew.size(), 40);
		}

	}

	public class MyAdapter extends BaseAdapter implements View.OnClickListener {
		FragmentActivity activity;
		ArrayList<OrderListModel.Order> data;

		public MyAdapter(FragmentActivity activity,
				ArrayList<OrderListModel.Order> data) {
			super();

			this.activity = activity;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh view is inflated for every row and convertView is never reused, so no state
			// carries over between rows.
			View v = LayoutInflater.from(activity).inflate(
					R.layout.item_order_list2, null);

			// These fragment fields are overwritten by each row that is built, so afterwards they
			// refer to the last row's views.
			textView = (TextView) v.findViewById(R.id.text_quxiao);
			pay_text = (TextView) v.findViewById(R.id.textView_memo_price);
			AQuery aq = new AQuery(v);

			aq.id(R.id.textView_store_name).text(data.get(position)
					.getCreateTime());
			if (data.get(position).getTime() == null) {
				aq.id(R.id.shijian).text("未设置送达时间");
			} else {
				aq.id(R.id.shijian).text("送达时间:"
						+ data.get(position).getTime());
			}
			// Asks the server to move this order to state ORDER_STATE3_YI_QUE_REN; the trailing 2
			// is the sign the host uses to route the reply to this page.
			pay_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BuyControl control = new BuyControl();
					control.updateState(context, getActivity(), data
							.get(position).getId(), Commons.ORDER_STATE3_YI_QUE_REN, "确认收货", 2);
				}
			});
			// 订货的名称
			@SuppressWarnings({ "rawtypes", "unchecked" })
			NoScrollListView<OrderListModel.Detail> listView = (NoScrollListView) v
					.findViewById(R.id.noScrollListView1);
			listView.initGridView(data.get(position).getDetail(),
					R.layout.item_goods_buy);
			listView.getAdapter().setOnCreateItemListener(
					new MyBaseAdapter.OnCreateItemListener() {

						@Override
						public void onCreateItem(int position, View view,
												 ViewGroup parent, Object t) {

							OrderListModel.Detail g= (OrderListModel.Detail) t;
							AQuery aq = new AQuery(view);
							ImageLoadUtil.load(aq, R.id.imageView_tip,
									Commons.URL_BASE_IMAGE
											+ g.getPic(),
									R.drawable.img_default);
							if (g.getGoodName() == null) {
								;
							} else {
								// Only the text before the first '@' is shown as the goods title.
								String[] a = g.getGoodName().toString().split("@");
								aq.id(R.id.textView_title)
										.text(a[0]);
							}

							// Always shows two decimals, so 5 becomes "5.00" and 1234.5 becomes
							// "1234.50".
							DecimalFormat fnum = new DecimalFormat("##0.00");
							String aString = fnum
									.format(g.getPrice());
							aq.id(R.id.textView_price).text("￥"
									+ aString);
							aq.id(R.id.textView_count).text("x"
									+ g.getCounts());
							if (g.getSpec() == null) {
								aq.id(R.id.dingguige).text(" ");
							} else {
								aq.id(R.id.dingguige)
										.text(g.getSpec().toString());
							}
							view.setTag(t);
						}
					});
			listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int item, long id) {
							// Whichever goods line is tapped, the whole order at the outer row
							// position is sent to OrderInfoActivity as JSON under "json".
							Intent intent = new Intent(activity, OrderInfoActivity.class);
							intent.putExtra("json", GsonUtil.getJson(data.get(position)));
							startActivity(intent);
						}
					});
			int num = 0;
			// The total is wrapped in a font tag so Html.fromHtml draws it in red.
			String allPrice = "合计：" + "<font color=\"#ff0000\">" + "￥"
					+ data.get(position).getTotalPrice() + "<font/>";
			// num is the sum of the counts of all goods lines; for example, counts 2 and 1 give
			// "共3件".
			for (int i = 0; i < data.get(position).getDetail().size(); i++) {
				num += data.get(position).getDetail().get(i).getCounts();
			}
			// Only the first goods line's typeId decides whether the service-fee note is added.
			// The fee it shows equals num, so 3 items give "(含服务费3元)".
			if (data.get(position).getDetail().get(0).getTypeId() == 18
					|| data.get(position).getDetail().get(0).getTypeId() == 19) {
				aq.id(R.id.textView_memo_sendtype).text(TextUtils.concat("共" + num
						+ "件商品，", Html.fromHtml(allPrice), "  (含服务费" + num + "元)"));
			} else {
				aq.id(R.id.textView_memo_sendtype)
						.text(TextUtils.concat("共" + num + "件商品，", Html.fromHtml(allPrice)));
			}
			v.setTag(data);
			return v;

		}

		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * Removes the rows whose id equals billId, then redraws through the current adapter, which
	 * shares the same list.
	 */
	public void reflash(int sign, int billId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == billId) {
				list.remove(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The host calls this through reflashed(2); it ends the refresh after 500 ms, and shows the
	 * "no more" toast when page is not 1.
	 */
	public void CallBack() {
		mHandler.sendEmptyMessageDelayed(REFLSH, 500);
	}
}
