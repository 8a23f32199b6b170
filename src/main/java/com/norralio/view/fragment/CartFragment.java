/*
 * Shows the logged-in user's cart as a pull-to-refresh list filtered to one of four cart types,
 * with item and select-all checkboxes, a running total, quantity changes, deletion and checkout to
 * BuyActivity. Loads are requested through CartControl from onStart, a pull or reflash, and
 * callback takes the loaded CartModel, keeping the whole cart in model and goods. xianshi then
 * copies the current type's items into goodss, which backs the list, the total, select-all and
 * checkout. The title popup changes the type and reruns xianshi without reloading. Checked and
 * delete-button visibility states live on the Goods objects themselves, so each change is followed
 * by an adapter update or a price refresh.
 */
package com.norralio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.common.Commons;
import com.norralio.control.CartControl;
import com.norralio.flycard.R;
import com.norralio.model.CartModel;
import com.norralio.view.activity.base.BuyActivity;
import com.norralio.view.activity.base.MainActivity2;
import com.ellefen.http.GsonUtil;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.util.ListViewUtil;
import com.ellefen.view.MyEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CartFragment extends Activity implements View.OnClickListener{

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ListViewUtil<CartModel.Goods> listUtil;
	private TextView textView_title_bar_title;
	/**
	 * The filtered view of the cart; xianshi clears and refills this same list, so the adapter,
	 * totals and checkout all read one shared instance.
	 */
	private ArrayList<CartModel.Goods> goodss = new ArrayList<CartModel.Goods>();
	
	private RelativeLayout layout_title;
	
	private PopupWindow popupWindow;
	private View view;
	private ListView lv_group;
	private List<String> groups;
	
	/**
	 * The whole cart from the last callback; stays null until the first load.
	 */
	private List<CartModel.Goods>  goods;
	
	private boolean isOpen;
	/**
	 * Indexed by popup row position: row p selects types[p], so the four group labels added in
	 * showWindow must stay in this order.
	 */
	private int[] types = {20,18,19,17};
	/**
	 * Starts as the first entry of types, so the first row's group is the one shown before any
	 * popup choice.
	 */
	private int type = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_cart);

		listView = pullToRefreshListView.getRefreshableView();

		pullToRefreshListView.setOnRefreshListener(refreshListener);
		
		textView_title_bar_title =(TextView) findViewById(R.id.textView_title_bar_title);
		textView_title_bar_title.setOnClickListener(this);
		
		
		listUtil = new ListViewUtil<CartModel.Goods>(this, listView, listener);

		// 全选
		((CheckBox) findViewById(R.id.checkBox_all)).setOnCheckedChangeListener(checkedChangeListener);
		((CheckBox) findViewById(R.id.checkBox_all)).setOnClickListener(onClickListener);
		findViewById(R.id.textView_title_bar_edit).setOnClickListener(onClickListener);
		findViewById(R.id.textView_buy).setOnClickListener(onClickListener);
		
		SharedPreferences sp =getSharedPreferences("Area", MODE_PRIVATE);
		
		isOpen = sp.getBoolean("isOpen", true);
	     
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A logged-out user gets no request and an error layout instead; model then stays null,
		// which the buy, select-all and xianshi guards rely on.
		if (Commons.userModel != null) {
			CartControl control = new CartControl();
			control.getCart(this, this, Commons.userModel.getId());
		} else {
			findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.textView_error_content)).setText("请登录！");
		}
	}

	/**
	 * Each load ends here, whether or not it was a pull, so onRefreshComplete runs even when no
	 * pull is in progress.
	 */
	public void callback(CartModel model) {
		pullToRefreshListView.onRefreshComplete();
		listUtil.removeAdapter();
		this.model = model;
		goods  =model.getData();
	    
		// The badge count is the whole cart size across all types, not the size of the visible
		// group.
		MainActivity2.show(model.getData().size());
		if (model.getData().size() <= 0) {
			findViewById(R.id.textView_title_bar_edit).setVisibility(View.INVISIBLE);
			findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.textView_error_content)).setText("购物车暂无商品！");
		} else {
			// isFirst picks the delete-button state for the new rows: true hides them, and false
			// (set by a delete) keeps them shown so the user stays in edit mode after the reload.
			if (isFirst) {
				for (CartModel.Goods g : model.getData())
				{
					g.setChecked(true);
					g.setVisible(View.GONE);
				}
			}else{
				for (CartModel.Goods g : model.getData())
				{
					g.setChecked(true);
					g.setVisible(View.VISIBLE);
					// Restores the default so only the first reload after a delete keeps the
					// buttons; for an empty cart this branch is skipped and isFirst stays false.
					isFirst = true;
				}
			}
			findViewById(R.id.textView_title_bar_edit).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_error).setVisibility(View.GONE);
			// Setting checkBox_all here fires only checkedChangeListener, which ignores that id,
			// so items are not re-applied; all of them were already checked above.
			findViewById(R.id.checkBox_all).setTag(String.valueOf(0));
			((CheckBox) findViewById(R.id.checkBox_all)).setChecked(true);
		}
		// Runs for an empty cart too, clearing the list and showing a zero total.
		xianshi(type);
	}
	
	/**
	 * Rebuilds goodss from the full cart so it holds only items whose cart type id equals type;
	 * any other type leaves goodss empty. The list and the total price then follow goodss. Before
	 * a cart is loaded (logged out) there is nothing to show; callback shows it once loaded.
	 */
	private void xianshi(int type){
		if (model == null) return;
		goodss.clear();
		if (type == 20) {
			for(int i=0;i<goods.size();i++){
				if (goods.get(i).getCartTypeId()==20) {
					goodss.add(goods.get(i));
				}
			}
		}else if (type == 18) {
			for(int i=0;i<goods.size();i++){
				if (goods.get(i).getCartTypeId()==18) {
					goodss.add(goods.get(i));
				}
			}
		}else if (type == 19) {
			for(int i=0;i<goods.size();i++){
				if (goods.get(i).getCartTypeId()==19) {
					goodss.add(goods.get(i));
				}
			}
		}else if (type == 17) {
			for(int i=0;i<goods.size();i++){
				if (goods.get(i).getCartTypeId()==17) {
					goodss.add(goods.get(i));
				}
			}
		}	
		
		listUtil.initListView(goodss, R.layout.item_list_cart_goods);
		listUtil.getAdapter().notifyDataSetChanged();
		String price = "合计：" + "<font color=\"#ff0000\">" + "￥" + model.getAllPrice1(goodss) + "<font/>";
		((TextView) findViewById(R.id.textView_all_price)).setText(Html.fromHtml(price));
		((TextView) findViewById(R.id.textView_all_price)).setTag(model.getAllPrice1(goodss));
	}

	private CartModel model;

	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A refresh loads only when pulled from the header and a user is logged in; otherwise
			// it ends at once.
			if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && Commons.userModel != null) {
				CartControl control = new CartControl();
				control.getCart(CartFragment.this,CartFragment.this, Commons.userModel.getId());
			} else {
				pullToRefreshListView.onRefreshComplete();
			}

		}
	};
	/**
	 * Cleared by a delete click and restored by callback; see the branch in callback.
	 */
	boolean isFirst = true;

	private ListViewUtil.OnListViewListener listener = new ListViewUtil.OnListViewListener() {

		@Override
		public void onCreateItem(final int position, View convertView, ViewGroup parent, Object data) {
			// Binds one row from its Goods; the spec label is hidden when the item has no spec
			// name.
			final CartModel.Goods g = (CartModel.Goods) data;
			AQuery aq = new AQuery(convertView);
			ImageLoadUtil.load(aq, R.id.imageView_item_goods, Commons.URL_BASE_IMAGE + g.getPic(), R.drawable.img_default);
			
			aq.id(R.id.textView_item_name_goods).text(g.getName().toString());
			aq.id(R.id.textView_item_price_goods).text("￥" + g.getPrice());
			if (g.getSpecName() == null) {
				aq.id(R.id.textView_item_name_spec).visibility(View.GONE);
			} else {
				aq.id(R.id.textView_item_name_spec).text("规格：" + g.getSpecName());
			}
			// The count editor carries its Goods as a tag so countChangeListener knows which item
			// to update.
			MyEditText myEditText = (MyEditText) convertView.findViewById(R.id.myEditText_count_goods);
			myEditText.setLock(true);
			myEditText.setCount(String.valueOf(g.getCounts()));
			myEditText.setListener(countChangeListener);
			myEditText.setMyTag(g);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_item_goods);
			// A new listener is installed before setChecked below, so that call can only write
			// this row's own state back to the item at position, then refresh the total and
			// select-all.
			checkBox.setOnCheckedChangeListener(new   CompoundButton.OnCheckedChangeListener() {  
				@Override  
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					goodss.get(position).setChecked(isChecked);
				    reflashAllPrice();
				    checkAll();
				}  
            });
			checkBox.setChecked(g.isChecked());
			aq.id(R.id.checkBox_item_goods).tag(g);
			aq.id(R.id.button_delete_goods).clicked(onClickListener).visibility(g.getVisible()).tag(g);

			// The second setTag replaces the first, so the row's tag ends as the position.
			convertView.setTag(g);
			convertView.setTag(position);
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		}
	};

	public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton view, boolean checked) {
			// Only the item checkbox id is handled; any other id falls to default and does
			// nothing. A missing or non-Goods tag throws, and that exception is ignored.
			switch (view.getId()) {
			case R.id.checkBox_item_goods:
				try{
					CartModel.Goods goods = (CartModel.Goods) view.getTag();
					goods.setChecked(checked);
					reflashAllPrice();
					checkAll();
				}catch(Exception e){
					
				}
			default:
				break;
			}

		}

	};
	
	// 点击事件
	public android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.textView_buy:
				// The minimum order is 5 on the sum of goodss as computed by getAllPrice1; with no
				// cart loaded (logged out) it is refused as an empty cart is. Only the checked
				// items are sent to BuyActivity, as JSON together with the current type id.
				if (model == null || Double.valueOf(model.getAllPrice1(goodss)) < 5) {
					Toast.makeText(CartFragment.this, "不足起送价5元", Toast.LENGTH_SHORT).show();
				} else {
					CartModel cm = new CartModel();
					cm.setData(new ArrayList<CartModel.Goods>());
					for (CartModel.Goods g : goodss) {
						if (g.isChecked()) {
							cm.getData().add(g);
						}
					}
					Intent intent = new Intent(CartFragment.this, BuyActivity.class);
					intent.putExtra("json", GsonUtil.getJson(cm));
					intent.putExtra("typeId",type);
					startActivity(intent);
				}
				break;
			case R.id.textView_title_bar_edit:
				// Toggles on the label text: "编辑" shows every visible item's delete button and
				// switches the label to "完成"; any other text hides them and restores "编辑".
				if (((TextView)view).getText().toString().equals("编辑")) {
					for (CartModel.Goods g : goodss) {
						g.setVisible(View.VISIBLE);
					}
					listUtil.getAdapter().updata(goodss);
					((TextView) view).setText("完成");
				}else{
					for (CartModel.Goods g : goodss) {
						g.setVisible(View.GONE);
					}
					listUtil.getAdapter().updata(goodss);
					((TextView) view).setText("编辑");
				}
			break;
			// This handles a click, not a check change, so it runs only on user taps. It applies
			// the new state to the visible type's items only and then redraws the rows; with no
			// cart loaded (logged out) there is nothing to apply it to.
			case R.id.checkBox_all:
				if (model == null) break;
				boolean checked = ((CheckBox) view).isChecked();
				for (CartModel.Goods g : goodss) {
					g.setChecked(checked);
					
				}
				listUtil.getAdapter().updata(goodss);
				reflashAllPrice();
				break;
			case R.id.button_delete_goods:
				if (listUtil.getAdapter() != null) {
					// isFirst is cleared before the request, so the next callback keeps delete
					// buttons shown.
					CartModel.Goods goods = (CartModel.Goods) view.getTag();
					listUtil.getAdapter().updata(goodss);
					CartControl control = new CartControl();
					isFirst = false;
					control.delete(CartFragment.this, CartFragment.this, goods.getId());
					
				} 
				break;
			default:
				break;
			}
		}
	};
	
	//加减商品
	public android.view.View.OnClickListener countChangeListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CartModel.Goods g = (CartModel.Goods) view.getTag();
			// bt01 lowers and bt02 raises the count; both reset the edit label. With a count of 1,
			// minus gives 0 and no request is sent, so this path never sends a count below 1.
			int count = g.getCounts();
			if (view.getId() == R.id.bt01) {
				count--;
				((TextView) findViewById(R.id.textView_title_bar_edit)).setText("编辑");
			} else if (view.getId() == R.id.bt02) {
				((TextView) findViewById(R.id.textView_title_bar_edit)).setText("编辑");
				count++;
			}
			// Any other id leaves the count unchanged, and that same nonzero count is sent.
			if (count != 0) {
				CartControl control = new CartControl();
				control.updateCount(CartFragment.this, CartFragment.this, g.getId(), count);
			}
		}
	};

	/**
	 * Requires a logged-in user: Commons.userModel must be non-null, as getId is called on it
	 * without a check.
	 */
	public void reflash() {
		CartControl control = new CartControl();
		control.getCart(this, this, Commons.userModel.getId());
	}
	
	/**
	 * Unchecks select-all at the first unchecked item; with every item checked, or goodss empty,
	 * it ends checked. Setting it in code does not trigger its click handler, so items are not
	 * changed back.
	 */
	private void checkAll() {
		for (CartModel.Goods g : goodss) {
			if (!g.isChecked()) {
				((CheckBox) findViewById(R.id.checkBox_all)).setChecked(false);
				return;
			}
		}
		((CheckBox) findViewById(R.id.checkBox_all)).setChecked(true);
	}

	/** 获取总价并计算 */
	
	private void reflashAllPrice() {
		// Needs model to be non-null; callers reach here only after a cart is loaded. The tag
		// keeps the raw total next to the formatted text.
		String price_all_str = "合计："  +  "<font color=\"#ff0000\">" + "￥" + this.model.getAllPrice1(goodss) + "<font/>";
		((TextView) findViewById(R.id.textView_all_price)).setText(Html.fromHtml(price_all_str));
		((TextView) findViewById(R.id.textView_all_price)).setTag(this.model.getAllPrice1(goodss));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Timer thread is stopped and the static back-press flag cleared, so a new instance
		// starts disarmed.
		timer.cancel();
		isQuit = false;
	}

	/**
	 * Static, so the armed state is shared by every instance and is cleared by the Timer thread,
	 * or at destroy, which cancels the timer.
	 */
	private static Boolean isQuit = false;
	/**
	 * One timer per instance; it is used only to disarm the back-press flag after the delay.
	 */
	Timer timer = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* false为继续接收Key事件，true为停止接收 */
		if (keyCode == KeyEvent.KEYCODE_BACK)// 返回键
		{
			// The first back press only arms the flag for 2000 ms; a second press within that
			// window finishes the activity and ends the process.
			if (!isQuit) {
				isQuit = true;
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;

					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}
	

	@Override
	public void onClick(View v) {
  		switch (v.getId()) {
		case R.id.textView_title_bar_title:
			showWindow(layout_title);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The popup and its group list are built once and reused; focus, outside-touch and background
	 * are applied again on every show.
	 */
	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.activity_custom_popwindow_group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 加载数据
			groups = new ArrayList<String>();
			groups.add(getString(R.string.supperCart));
			groups.add(getString(R.string.lunchCart));
			groups.add(getString(R.string.dinnerCart));
			groups.add(getString(R.string.breakfastCart));

			GroupAdapter groupAdapter = new GroupAdapter(CartFragment.this, groups);
			lv_group.setAdapter(groupAdapter);
			// 创建弹出窗口，并设置宽高
			popupWindow = new PopupWindow(view, 400, 450);
		}
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(CartFragment.this.WINDOW_SERVICE);
		// Centres the popup over the screen width: on a 1080 px wide screen, 540 − 200 = 340.
		// showAsDropDown offsets from the anchor's left edge, so this centres it only when the
		// anchor starts at the screen's left.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:" + windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);

		Log.i("coder", "xPos:" + xPos);

		popupWindow.showAsDropDown(parent, xPos, 0);
		// Replaced on each show. A choice sets the title, maps the row to types (row 2 gives 19),
		// refilters without reloading and resets the edit label.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				textView_title_bar_title.setText(groups.get(position));
				type = types[position];
				xianshi(type);
				((TextView) findViewById(R.id.textView_title_bar_edit)).setText("编辑");
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
