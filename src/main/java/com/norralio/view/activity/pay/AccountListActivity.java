/*
 * Shows the current user's account entries as a pull-to-refresh list, loaded page by page through
 * PayControl.account with the user id, a page number and a ListViewReflashUtil mode (initial load,
 * refresh or append). dataCallBack takes the resulting AccountListModel, records hasmore and
 * curpage, and passes the rows to listUtil. Pulling down asks for page 1 again, and pulling up
 * asks for curpage + 1 only while hasmore is set. createItem fills each row according to whether
 * the entry's direction is "-" or "+".
 */
package com.norralio.view.activity.pay;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norralio.common.Commons;
import com.norralio.control.PayControl;
import com.norralio.flycard.R;
import com.norralio.model.AccountListModel;
import com.norralio.view.activity.base.CommonListActivity;
import com.ellefen.util.ListViewReflashUtil;

public class AccountListActivity extends CommonListActivity<AccountListModel.Account> {

    @Override
    protected void initView() {
        // The layout is set before super.initView() so the content view is in place when the base
        // initialisation runs.
        setContentView(R.layout.activity_list_reflash);
        super.initView();
    }

    @Override
    protected void initData() {
        PayControl control = new PayControl();
        // Initial load asks for page 1 in IS_INIT mode; the final argument is true here, but false
        // for refresh and append.
        control.account(this, Commons.userModel.getId(),1, ListViewReflashUtil.IS_INIT,true);
    }

    @Override
    public void dataCallBack(Object obj, int type) {
        AccountListModel model = (AccountListModel) obj;
        // Paging state for pullUpToRefresh: hasmore decides whether another page is requested, and
        // curpage is the base for the next page number, so a response for page 3 makes the next
        // pull-up ask for page 4.
        hasmore = model.isHasNext();
        curpage = model.getPageIndex();
        // With no data list, the rows are left as they were, though hasmore and curpage are still
        // updated above.
        if (model.getData() != null) {
            listUtil.initListView(model.getData(), R.layout.item_list_account, type);
        }
    }

    @Override
    protected void createItem(int position, View convertView, ViewGroup parent, Object data) {
    	AccountListModel.Account account = (AccountListModel.Account) data;
    	AQuery aq = new AQuery(convertView);
    	// A "-" entry shows its memo as an expense order number with its amount in one colour, and
    	// a "+" entry shows it as a recharge card number in another colour; any other direction
    	// leaves the row's views untouched by this method.
    	if (account.getDirect().equals("-")){
    		aq.id(R.id.textView_name).text("支出单号："+account.getMemo());
    		aq.id(R.id.textView_date).text(account.getTimes());
    		aq.id(R.id.textView_sum).text("-"+account.getCurrency()).textColor(Color.parseColor("#ffc000"));
    	}else if(account.getDirect().equals("+")){
    		aq.id(R.id.textView_name).text("充值卡号："+account.getMemo());
    		aq.id(R.id.textView_date).text(account.getTimes());
    		aq.id(R.id.textView_sum).text("+"+account.getCurrency()).textColor(Color.parseColor("#92d050"));
    	}
    	convertView.setTag(data);
    }

    @Override
    protected void itemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        
    }

    @Override
    protected void pullDownToRefresh(PullToRefreshBase refreshView) {
    	PayControl control = new PayControl();
    	// Pull-down reloads from page 1 in IS_REFLASH mode instead of appending.
    	control.account(this, Commons.userModel.getId(),1, ListViewReflashUtil.IS_REFLASH,false);
    }

    @Override
    protected void pullUpToRefresh(PullToRefreshBase refreshView) {
    	// When there are no more pages, no request is sent, so onRefreshComplete is called here to
    	// end the pull-up state before the toast is shown.
    	if (hasmore){
        	PayControl control = new PayControl();
        	control.account(this, Commons.userModel.getId(),curpage + 1, ListViewReflashUtil.IS_ADD,false);
    	}else{
    		onRefreshComplete();
    		Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
    	}
    }
}
