/*
 * Shows a pull-to-refresh list of the current user's orders, fetched through BuyControl.getAllList
 * for Commons.ORDER_STATE1_WEI_ZHI_FU. Each request's reply arrives in dataCallBack, which stores
 * the paging state (hasmore, curpage) and hands the orders to listUtil, and listUtil then calls
 * createItem to fill each row. Every row holds a nested goods list whose items open
 * GoodsInfoActivity. The first onResume loads with IS_INIT and later ones reload page 1 as a
 * refresh. Pull-up asks for curpage+1 in IS_ADD mode only while hasmore is true, and a RESULT_OK
 * return from a started activity reloads page 1.
 */
package com.norralio.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norralio.common.Commons;
import com.norralio.control.BuyControl;
import com.norralio.flycard.R;
import com.norralio.model.OrderListModel;
import com.norralio.utils.OrderStateUtil;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.util.ListViewReflashUtil;
import com.ellefen.view.NoScrollListView;

import java.text.DecimalFormat;

/**
 * 全部订单
 *
 */
public class OrderListActivity extends com.norralio.view.activity.base.CommonListActivity<OrderListModel.Order>
                implements View.OnClickListener{
	

	Context context;
	
	/**
	 * Holds the label view of whichever row createItem built most recently, so it is overwritten
	 * for each row.
	 */
	TextView textView;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_list_reflash);
		super.initView();
		
		context=this;
	}



	@Override
	protected void initData() {
		
	}
	/**
	 * Load mode for the next onResume request: IS_INIT until the first request has gone out,
	 * IS_REFLASH after that.
	 */
	private int dataState=ListViewReflashUtil.IS_INIT;
	@Override
	protected void onResume() {
		super.onResume();
		BuyControl buyControl=new BuyControl();
		// Always asks for page 1 with the current load mode; every call in this class asks for the
		// same order state.
		buyControl.getAllList(this,this,Commons.userModel.getId(),1,dataState,Commons.ORDER_STATE1_WEI_ZHI_FU);
		// Switched only after the request, so the very first resume is the only initial load.
		dataState=ListViewReflashUtil.IS_REFLASH;
	}
	@Override
	protected void createItem(int position, View view, ViewGroup parent,
			Object data) {
		// Each row's data is one Order from the list handed to listUtil.initListView in
		// dataCallBack.
		final OrderListModel.Order order=(OrderListModel.Order)data;
		textView=(TextView) view.findViewById(R.id.text_quxiao);
		
		// Only states 12 and 2 have a label; any other state clears what a recycled row showed.
		if(order.getState()==Commons.ORDER_STATE12_YI_QU_XIAO){
			textView.setText("已取消");
		}else if(order.getState()==Commons.ORDER_STATE2_YI_ZHI_FU){
			textView.setText("取消订单·");
		}else{
			textView.setText("");
		}
		AQuery aq=new AQuery(view);
		aq.id(R.id.textView_store_name).text("下单时间："+order.getCreateTime());
		// sendType 0 shows the state text from OrderStateUtil.getMemo, 1 shows the same
		// cash-on-delivery text in both fields, and any other value leaves both views untouched.
		if(order.getSendType()==0){
			aq.id(R.id.textView_state).text(OrderStateUtil.getMemo(order.getState()));
			aq.id(R.id.textView_memo_sendtype).text("在线支付");
		}else if(order.getSendType()==1){
			aq.id(R.id.textView_state).text("货到付款");
			aq.id(R.id.textView_memo_sendtype).text("货到付款");
		}
		
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The nested list gets this order's detail list and the goods item layout, and the
		// listener below fills each goods row.
		NoScrollListView<OrderListModel.Detail> lv_goods=(NoScrollListView<OrderListModel.Detail>) view.findViewById(R.id.noScrollListView1);

		lv_goods.initGridView(order.getDetail(),R.layout.item_goods_buy);
	
		lv_goods.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
			
			@Override
			public void onCreateItem(int position, View view, ViewGroup parent,
					Object data) {
				final OrderListModel.Detail g=(OrderListModel.Detail)data;
				
				AQuery aq=new AQuery(view);
				ImageLoadUtil.load(aq,R.id.imageView_tip,Commons.URL_BASE_IMAGE+g.getPic(),R.drawable.img_default);
				if(g.getGoodName()!=null){
					// Only the part before the first "@" is shown, so a name of "Tea@500g"
					// displays as "Tea".
					String[] b=g.getGoodName().toString().split("@");
				aq.id(R.id.textView_title).text(b[0]);
				}
				// The pattern always gives two decimals and at least one integer digit, so 3.5
				// becomes "3.50" and 0.5 becomes "0.50".
				DecimalFormat fnum = new DecimalFormat("##0.00"); 
				String aString =fnum.format(g.getPrice());
				aq.id(R.id.textView_price).text("￥"+aString);
				aq.id(R.id.textView_count).text("x"+g.getCounts());
				
				if(g.getSpec()==null){
					aq.id(R.id.dingguige).text(" ");
				}else{
					aq.id(R.id.dingguige).text(g.getSpec().toString());
				}
				
				// The Detail is kept on the row so the item-click handler below can read it back
				// from the clicked view.
				view.setTag(data);
			}
		});

		
		
		lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final OrderListModel.Detail g=(OrderListModel.Detail)view.getTag();
				
				Intent intent=new Intent(OrderListActivity.this,GoodsInfoActivity.class);
				intent.putExtra("goodsId",g.getGoodId());
				startActivity(intent);
				
			}
		});
		// The total is wrapped in a red font tag and rendered through Html.fromHtml.
		String allPrice="合计："+"<font color=\"#ff0000\">"+"￥"+order.getTotalPrice()+"<font/>";
		aq.id(R.id.textView_memo_price).text(Html.fromHtml(allPrice));
		// Both buttons are hidden first so a reused row does not keep the buttons of an earlier
		// order. Each is shown again only if getActions lists ORDER_STATE12 or ORDER_STATE5 for
		// this order's state, and then it is tagged with the Order and clicks go to this
		// activity's onClick.
		aq.id(R.id.button_cancel).visibility(View.GONE);
		aq.id(R.id.button_ok).visibility(View.GONE);
		
		for(int state:OrderStateUtil.getActions(order.getState())){
			if(state==Commons.ORDER_STATE12_YI_QU_XIAO){
				aq.id(R.id.button_cancel).visibility(View.VISIBLE).clicked(this).tag(data);
			}
			if(state==Commons.ORDER_STATE5_YI_SHOU_HUO){
				aq.id(R.id.button_ok).visibility(View.VISIBLE).clicked(this).tag(data);
			}
		}
		
		view.setTag(data);
	}

	@Override
	protected void itemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

	 
	}



	@Override
	public void dataCallBack(Object resultData,int dataState) {
		OrderListModel model=(OrderListModel)resultData;
		
		// Paging fields are updated before the null check, so a reply with no data still changes
		// hasmore and curpage.
		hasmore=model.isHasNext();
		curpage=model.getPageIndex();
		if(model.getData()!=null){
			
			// Passes on the load mode given with the callback, together with the row layout that
			// createItem fills.
			listUtil.initListView(model.getData(),R.layout.item_order_list,dataState);
		}
		
		
	}

	@Override
	protected void pullDownToRefresh(PullToRefreshBase refreshView) {
		BuyControl buyControl=new BuyControl();
		// Pull-down always restarts from page 1 in refresh mode.
		buyControl.getAllList(this,this,Commons.userModel.getId(),1,ListViewReflashUtil.IS_REFLASH,Commons.ORDER_STATE1_WEI_ZHI_FU);
		
	}


	@Override
	protected void pullUpToRefresh(PullToRefreshBase refreshView) {
		// With no further pages no request is sent; instead the refresh indicator is ended and a
		// toast is shown.
		if(hasmore){
			BuyControl buyControl=new BuyControl();
			buyControl.getAllList(this,this,Commons.userModel.getId(),curpage+1,ListViewReflashUtil.IS_ADD,Commons.ORDER_STATE1_WEI_ZHI_FU);
		}else{
			onRefreshComplete();
			Toast.makeText(this,"没有更多",Toast.LENGTH_SHORT).show();
		}

	}


	@Override
	public void onClick(View v) {
		// Reads the Order that createItem attached to the cancel and ok buttons.
		final OrderListModel.Order tag=(OrderListModel.Order)v.getTag();
		switch (v.getId()) {
		
		}

	}
	/**
	 * Sends the same page-1 refresh request as pull-down.
	 */
	public void reflash(){
		BuyControl buyControl=new BuyControl();
		buyControl.getAllList(this,this,Commons.userModel.getId(),1,ListViewReflashUtil.IS_REFLASH,Commons.ORDER_STATE1_WEI_ZHI_FU);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			reflash();
		}
	}
	

}
