/*
 * Shows the same state-filtered order list as OrderListActivity, but rows are bound by its own
 * inner BaseAdapter instead of listUtil.initListView. Every onResume requests page 1 as an initial
 * load. dataCallBack wraps the returned orders in a new MyAdapter and sets it through
 * listUtil.setAdapter, replacing whatever was shown. MyAdapter.getView builds each order row and a
 * nested goods list whose items open GoodsInfoActivity. No paging state is kept, so only the first
 * page is ever requested.
 */
package com.norralio.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.norralio.common.Commons;
import com.norralio.control.BuyControl;
import com.norralio.flycard.R;
import com.norralio.model.OrderListModel;
import com.norralio.utils.OrderStateUtil;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.ellefen.util.ListViewReflashUtil;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 全部订单
 *
 */
public class OrderListActivity2 extends CommonListActivity{
	

	Context context;
	/**
	 * Shared with MyAdapter: each getView call overwrites it with that row's label view.
	 */
	TextView textView;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_list_reflash);
		super.initView();
		
		context=this;
	}



	
	@Override
	protected void onResume() {
		super.onResume();
		BuyControl buyControl=new BuyControl();
		// Unlike OrderListActivity, every resume, not just the first, requests page 1 with
		// IS_INIT.
		buyControl.getAllList(this,this,Commons.userModel.getId(),1,ListViewReflashUtil.IS_INIT,Commons.ORDER_STATE1_WEI_ZHI_FU);
	}
	
	@Override
	public void dataCallBack(Object resultData,int dataState) {
		OrderListModel model=(OrderListModel)resultData;

		// A reply with null data leaves the current adapter and list on screen.
		if(model.getData()!=null){
			
			// A fresh adapter is built over the returned list for every reply.
			MyAdapter myAdapter=new MyAdapter(this,model.getData());
			listUtil.setAdapter(myAdapter);
			
			
		}
		
	}


	
	
	/**
	 * Requests page 1 in refresh mode, and the reply goes through dataCallBack, which swaps in a
	 * new adapter.
	 */
	public void reflash(){
		BuyControl buyControl=new BuyControl();
		buyControl.getAllList(this,this,Commons.userModel.getId(),1,ListViewReflashUtil.IS_REFLASH,Commons.ORDER_STATE1_WEI_ZHI_FU);
	}
	
	
	//内部类
	public class MyAdapter extends BaseAdapter implements View.OnClickListener{
		
		 OrderListActivity2 activity;
		 /**
		  * Orders for this adapter, taken from the reply; getCount and getItem read it directly,
		  * so it must be non-null, which the check in dataCallBack ensures.
		  */
		 ArrayList<OrderListModel.Order> data;
		public MyAdapter(OrderListActivity2 activity,ArrayList<OrderListModel.Order> data){
			this.activity = activity;
			this.data = data;
		}
		@Override
		public int getCount() {
			
			return data.size();
		}
	
		@Override
		public Object getItem(int index) {
			
			return data.get(index);
		}
	
		@Override
		public long getItemId(int position) {	
			// The row id is simply the position.
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a new row is inflated on every call, so each row starts
			// from the layout's default text and visibility.
			View view = LayoutInflater.from(activity).inflate(R.layout.item_order_list,null);
			
			textView=(TextView) view.findViewById(R.id.text_quxiao);
			
			// The label is set only for states 12 and 2, and other states keep the layout's text.
			if(data.get(position).getState()==Commons.ORDER_STATE12_YI_QU_XIAO){
				textView.setText("已取消");
			}else if(data.get(position).getState()==Commons.ORDER_STATE2_YI_ZHI_FU){
				textView.setText("取消订单·");
			}
			AQuery aq=new AQuery(view);
			aq.id(R.id.textView_store_name).text("下单时间："+data.get(position).getCreateTime());
			
			
			
			// sendType 0 takes the state text from OrderStateUtil.getMemo, 1 writes
			// cash-on-delivery text to both fields, and other values leave them as inflated.
			if(data.get(position).getSendType()==0){
				aq.id(R.id.textView_state).text(OrderStateUtil.getMemo(data.get(position).getState()));
				aq.id(R.id.textView_memo_sendtype).text("在线支付");
			}else if(data.get(position).getSendType()==1){
				aq.id(R.id.textView_state).text("货到付款");
				aq.id(R.id.textView_memo_sendtype).text("货到付款");
			}
			
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			NoScrollListView<OrderListModel.Detail> lv_goods=(NoScrollListView<OrderListModel.Detail>) view.findViewById(R.id.noScrollListView1);

			// The nested list is filled from this order's details with the goods item layout.
			lv_goods.initGridView(data.get(position).getDetail(),R.layout.item_goods_buy);
		
			lv_goods.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
				
				@Override
				public void onCreateItem(int position, View view, ViewGroup parent,
						Object data) {
					final OrderListModel.Detail g=(OrderListModel.Detail)data;
					
					AQuery aq=new AQuery(view);
					ImageLoadUtil.load(aq,R.id.imageView_tip,Commons.URL_BASE_IMAGE+g.getPic(),R.drawable.img_default);
					if(g.getGoodName()!=null){
						// Shows only the name part before the first "@".
						String[] b=g.getGoodName().toString().split("@");
					aq.id(R.id.textView_title).text(b[0]);
					}
					// "##0.00" always gives two decimals, so 3.5 is shown as "3.50".
					DecimalFormat fnum = new DecimalFormat("##0.00"); 
					String aString =fnum.format(g.getPrice());
					aq.id(R.id.textView_price).text("￥"+aString);
					aq.id(R.id.textView_count).text("x"+g.getCounts());
					
					if(g.getSpec()==null){
						aq.id(R.id.dingguige).text(" ");
					}else{
						aq.id(R.id.dingguige).text(g.getSpec().toString());
					}
					
					// The Detail is stored on the row for the item-click handler below.
					view.setTag(data);
				}
			});

			
			
			lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					final OrderListModel.Detail g=(OrderListModel.Detail)view.getTag();
					
					Intent intent=new Intent(OrderListActivity2.this,GoodsInfoActivity.class);
					intent.putExtra("goodsId",g.getGoodId());
					startActivity(intent);
					
				}
			});
			String allPrice="合计："+"<font color=\"#ff0000\">"+"￥"+data.get(position).getTotalPrice()+"<font/>";
			aq.id(R.id.textView_memo_price).text(Html.fromHtml(allPrice));
			// Both buttons start hidden and are shown only when getActions for this order's state
			// includes ORDER_STATE12 or ORDER_STATE5, with clicks routed to MyAdapter.onClick.
			aq.id(R.id.button_cancel).visibility(View.GONE);
			aq.id(R.id.button_ok).visibility(View.GONE);
			
			for(int state:OrderStateUtil.getActions(data.get(position).getState())){
				if(state==Commons.ORDER_STATE12_YI_QU_XIAO){
					aq.id(R.id.button_cancel).visibility(View.VISIBLE).clicked(this).tag(data);
				}
				if(state==Commons.ORDER_STATE5_YI_SHOU_HUO){
					aq.id(R.id.button_ok).visibility(View.VISIBLE).clicked(this).tag(data);
				}
			}
			
			view.setTag(data);
			return view;
		}
		@Override
		public void onClick(View v) {
			
		}
		
		
	}
	

}
