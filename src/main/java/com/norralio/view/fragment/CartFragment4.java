/*
 * Shows the signed-in user's orders in a pull-to-refresh list, one page at a time. Every load goes
 * through BuyControl.getAllList1 with the current page and the REFLSH code. dataCallBack takes a
 * loaded page, appends it to the shared list (or replaces the list when page is 1) and rebuilds
 * the adapter. The page counter, hasNext and list are shared by the refresh listener, onResume,
 * reflash and dataCallBack, so page must hold the requested value when its result comes back.
 * Paths that send no request post a delayed REFLSH message, which only stops the spinner; the row
 * buttons send state changes through BuyControl.updateState.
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
import com.norralio.utils.OrderStateUtil;
import com.norralio.view.activity.order.OrderInfoActivity;
import com.ellefen.util.ListViewReflashUtil;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.GsonUtil;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartFragment4 extends Fragment{
	
	private View view;
	/**
	 * Serves both as the Handler message code and as the request code passed to every BuyControl
	 * call.
	 */
	private static final int REFLSH =3 ;
	private ListView listUtil;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Taken from each loaded page; a footer pull asks for another page only while this is true.
	 */
	private boolean hasNext;//判断是否有下一页数据
	private MyAdapter adapter;
	Context context;
	/**
	 * All orders loaded so far, handed to the adapter as is, so the adapter reads the same list
	 * that later pages are appended to.
	 */
	private ArrayList<OrderListModel.Order> list = new ArrayList<OrderListModel.Order>();
	/**
	 * Only the most recent page, kept so dataCallBack can work out where the new rows start.
	 */
	private ArrayList<OrderListModel.Order> listnew = new ArrayList<OrderListModel.Order>();
	/**
	 * One-based index of the page last requested; dataCallBack uses it to decide between replacing
	 * and appending.
	 */
	private int page=1;
	/**
	 * Rewritten by every getView call, so these hold the views of whichever row was built last.
	 */
	TextView textView;
	TextView pay_text;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cart4,container,false);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView_list2);
		listUtil=pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(listener);
		return view;
	}
	
 
  
  
    // 监听事件
 	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
 		@Override
 		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
 			// A header pull restarts at page 1; without a signed-in user nothing is loaded and the
 			// delayed message just ends the spinner.
 			if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 头部刷新
 				if (Commons.userModel!=null) {
 					page=1;
 					BuyControl control = new BuyControl();
 	  				control.getAllList1(getActivity(), getActivity(), Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, REFLSH);
 	  				context = getActivity();
 				} else {
 					mHandler.sendEmptyMessageDelayed(REFLSH, 500);
 				}		
 			} else if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 尾部刷新
 				// A footer pull moves page forward only when the last result said more exists;
 				// otherwise the delayed message ends the spinner and, with page above 1, shows "no
 				// more".
 				if (hasNext) {
 					if (Commons.userModel!=null) {
 						page = page + 1;
 	 					BuyControl control = new BuyControl();
 	 	  				control.getAllList1(getActivity(), getActivity(), Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, REFLSH);
 	 	  				context = getActivity();
 					}else {
 						mHandler.sendEmptyMessageDelayed(REFLSH, 500);
 					}		
 				}else {
 					mHandler.sendEmptyMessageDelayed(REFLSH, 500);
 				}	
 			}
 		}
 	};
 	private Handler mHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			switch (msg.what) {
 			case REFLSH:
 				// Any page past 1 is treated as "no more data" here, so a header pull that fails
 				// leaves page at 1 and shows no toast; nor does a page that has left its screen.
 				if (page!=1 && getActivity() != null) {
 					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
				}
 				pullToRefreshListView.onRefreshComplete(); // 加载完停止刷新
 				break;
 			}
 			
 		};
 	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the first page, which replaces the list.
		page = 1;
		if (Commons.userModel != null) {
				BuyControl control = new BuyControl();
				control.getAllList1(getActivity(), getActivity(), Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, REFLSH);
				context = getActivity();
			
		}		
		
	}
	
	// 回调方法
		public void dataCallBack(OrderListModel model, int dataState) {        
			
			pullToRefreshListView.onRefreshComplete();
			hasNext = model.isHasNext();
			ArrayList<OrderListModel.Order> data = model.getData();
			if (data != null && !data.isEmpty()) {
				ArrayList<OrderListModel.Detail> details = data.get(0).getDetail();
				if (details != null && !details.isEmpty()) {
					details.get(0).getSpec();
				}
			}
			
			if (model.getData() != null) {
				listnew =model.getData();
				// page still holds the value set when the request went out, so page 1 results from
				// onResume, a header pull or reflash replace the rows instead of repeating them.
				if (page == 1) {
					list.clear();
				}
				for (int i = 0; i < listnew.size(); i++) {
					list.add(listnew.get(i)); // 添加到list
				}
				// A fresh adapter resets the list to its top, which is why the selection is moved
				// right after.
				adapter = new MyAdapter(getActivity(),list);
				listUtil.setAdapter(adapter);
				// Puts the first newly added row 40 pixels below the top: with 10 rows shown and a
				// second page of 10, list has 20 and row 10 is selected.
				listUtil.setSelectionFromTop(list.size()-listnew.size(), 40);
			} 
				
			}
			
				
		/**
		 * Reloads the first page after the order with the given id changed state, so its row
		 * shows the new state; sign is not used.
		 */
		public void reflash(int sign,int id) {	
			page = 1;
			new BuyControl().getAllList1(getActivity(), getActivity(), Commons.userModel.getId(), page, ListViewReflashUtil.IS_INIT, REFLSH);
		}
		
	/**
	 * Ends a refresh after 500 ms through the REFLSH message, with the "no more" toast whenever
	 * page is not 1.
	 */
	public void CallBack() {
		mHandler.sendEmptyMessageDelayed(REFLSH, 500);
	}
	
	/**
	 * Builds one row per order from the shared list, with a nested list of its goods, the totals
	 * and the buttons its state allows.
	 */
	public class MyAdapter extends BaseAdapter implements View.OnClickListener {

		ArrayList<OrderListModel.Order> data;

		FragmentActivity activity;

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_order_list2, null);
			 textView = (TextView) convertView
					.findViewById(R.id.text_quxiao);
			 pay_text = (TextView) convertView.findViewById(R.id.textView_memo_price);
			AQuery aq = new AQuery(convertView);
			aq.id(R.id.textView_store_name).text(
					data.get(position).getCreateTime());
			
			if (data.get(position).getTime()==null) {
				aq.id(R.id.shijian).text("未设置送达时间");
			}else{
				aq.id(R.id.shijian).text(
						"送达时间:"+data.get(position).getTime());
			}
			
			pay_text.setText(data.get(position).getStateString());

			NoScrollListView<OrderListModel.Detail> listView = (NoScrollListView<OrderListModel.Detail>) convertView
					.findViewById(R.id.noScrollListView1);
			// The nested list shows this order's details; each detail row is filled by the
			// listener below.
			listView.initGridView(data.get(position).getDetail(),
					R.layout.item_goods_buy);

			listView.getAdapter().setOnCreateItemListener(
					new MyBaseAdapter.OnCreateItemListener() {

						@Override
						public void onCreateItem(int position, View itemView,
								ViewGroup parent, Object item) {
							
							OrderListModel.Detail g = (OrderListModel.Detail) item;
							AQuery aq = new AQuery(itemView);
							ImageLoadUtil
									.load(aq,
											R.id.imageView_tip,
											Commons.URL_BASE_IMAGE
													+ g.getPic(),
											R.drawable.img_default);
							if(g.getGoodName()!=null){
							String n =g.getGoodName().toString();
							// Only the text before the first "@" is shown: "Tea@500g" becomes
							// "Tea", and a name without "@" is shown whole.
							String[] b= n.split("@");
							aq.id(R.id.textView_title).text(b[0]);
							}
							
							// Always two decimals: 3.5 shows as "3.50" and 0.5 as "0.50".
							DecimalFormat fnum = new DecimalFormat("##0.00");
							String aString= fnum.format(g.getPrice());
							aq.id(R.id.textView_price).text(
									"￥" + aString);
							aq.id(R.id.textView_count).text(
									"x" + g.getCounts());
							if (g.getSpec()==null) {
								aq.id(R.id.dingguige).text(" ");
							}else {
								aq.id(R.id.dingguige).text(g.getSpec().toString());
							}
							itemView.setTag(item);
						}

					});

			// Tapping any goods row opens the whole order, since position here is the order's
			// index, not the tapped row's.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int item, long id) {
					Intent intent = new Intent(activity, OrderInfoActivity.class);
					// The order is passed as JSON under the "json" key.
					intent.putExtra("json", GsonUtil.getJson(data.get(position)));
					startActivity(intent);
				}
			});

			String allPrice = "合计：<font color=\"#ff0000\">￥"
					+ data.get(position).getTotalPrice() + "<font/>";

			int num = 0;
			// num is the number of pieces over all details: counts 2 and 3 give 5.
			for (int i = 0; i < data.get(position).getDetail().size(); i++) {
				num =num+ data.get(position).getDetail().get(i).getCounts(); 
			}
			double price = 0;
			for (int i = 0; i < data.get(position).getDetail().size(); i++) {
				float count = data.get(position).getDetail().get(i).getCounts();
				float price2 = (float) data.get(position).getDetail().get(i).getPrice();
				price +=count*price2 ;
			}
			
			// When the sum of count x price differs from the order total, the difference is shown
			// as a service fee of one per piece (num). The sum is computed in float, so the two are
			// compared in cents.
			if(Math.round(price * 100) != Math.round(data.get(position).getTotalPrice() * 100)){
				// Example: two pieces at 10.00 each sum to 20.00; with a total of 22.00 the cent
				// values 2000 and 2200 differ, so the text adds "(含服务费2元)".
				aq.id(R.id.textView_memo_sendtype).text(TextUtils.concat(
						"共" + num + "件商品" + "，",
								Html.fromHtml(allPrice),"  (含服务费"+num+"元)"));
			}else{
			aq.id(R.id.textView_memo_sendtype).text(TextUtils.concat(
					"共" + num + "件商品" + "，",
							Html.fromHtml(allPrice)));
			}
			
			// Both buttons start hidden; only the actions that OrderStateUtil returns for the
			// order's state show them again.
			aq.id(R.id.button_cancel).visibility(View.GONE);
			aq.id(R.id.button_ok).visibility(View.GONE);

			// 遍历更改按钮显示
			for (int action : OrderStateUtil.getActions(data.get(position)
					.getState())) {
				// 取消按钮状态更改
				if (action == Commons.ORDER_STATE12_YI_QU_XIAO) {
					// The order is stored as the button's tag so onClick can find which order was
					// tapped.
					aq.id(R.id.button_cancel).visibility(View.VISIBLE)
							.clicked(this).tag(data.get(position));
				}
				// 确定收货按钮状态更改
				if (action == Commons.ORDER_STATE5_YI_SHOU_HUO) {
					aq.id(R.id.button_ok).visibility(View.VISIBLE).clicked(this)
							.tag(data.get(position));
				}

			}
			convertView.setTag(data);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag set in getView gives the order; the button's id picks the target state and
			// the label passed with it.
			OrderListModel.Order order = (OrderListModel.Order) v.getTag();
			switch (v.getId()) {
			case R.id.button_cancel:
				new BuyControl().updateState(getActivity(), getActivity(), order.getId(), Commons.ORDER_STATE12_YI_QU_XIAO, "取消订单", REFLSH);
				break;
			case R.id.button_ok:
				new BuyControl().updateState(getActivity(), getActivity(), order.getId(), Commons.ORDER_STATE5_YI_SHOU_HUO, "确认收货", REFLSH);
				break;
			}
		}
	}
	
}
