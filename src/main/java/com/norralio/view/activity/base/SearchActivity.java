/*
 * Shows search results as a list built on CommonListActivity. initView reads the extras and saved
 * area id, sets the layout, attaches the keyboard search handler and then lets the base class set
 * up the list. dataCallBack takes a result page, records hasNext and the page index in base-class
 * fields and hands the goods to listUtil with the item_goods row layout; createItem fills each row
 * and itemClick opens the details of the tapped good. The search action stores a non-empty keyword
 * and sets type to 2.
 */
package com.norralio.view.activity.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.SearchListModel;
import com.ellefen.http.ImageLoadUtil;

@SuppressWarnings("rawtypes")
public class SearchActivity extends CommonListActivity<SearchListModel.Goods>{
    private String keyword;
    private int typeId;
    /**
     * Read from the "type" extra; the keyboard search action sets it to 2.
     */
    private int type = 0 ;
    private int AreaId;

    @Override
    protected void initView() {
        typeId = getIntent().getIntExtra("typeId",0);
        type = getIntent().getIntExtra("type", 0);
        keyword = getIntent().getStringExtra("keyword");
        // The layout has to be set before super.initView, which looks up the list views
        // in this layout.
        setContentView(R.layout.activity_list_reflash_search);
        SharedPreferences preferences=getSharedPreferences("Area", MODE_PRIVATE);
        AreaId=preferences.getInt("AreaId", 0);
        ((EditText) findViewById(R.id.editText_search)).setOnEditorActionListener(actionListener);
        super.initView();
    }

    @Override
    protected void initData() {
        if(type == 1){
                
        }
    }

    @Override
    public void dataCallBack(Object m, int dataState) {
    	 SearchListModel model = (SearchListModel) m;
         // hasmore and curpage are base-class fields; hasmore decides in pullUpToRefresh whether
         // more pages exist.
         hasmore = model.isHasNext();
         curpage = model.getPageIndex();
         // A page with null data leaves the list unchanged, though hasmore and curpage are still
         // updated.
         if(model.getData() !=null)
             listUtil.initListView(model.getData(), R.layout.item_goods, dataState);
    }

    @Override
    protected void createItem(int Position, View convertView, ViewGroup parent, Object data) {
        SearchListModel.Goods model = (SearchListModel.Goods) data;
        AQuery aq = new AQuery(convertView);
        ImageLoadUtil.load(aq, R.id.imageView1, Commons.URL_BASE_IMAGE+model.getPic(), R.drawable.img_default);
        // Only the text before the first "@" is shown, e.g. "Tea@500g" shows "Tea"; a name without
        // "@" is shown whole.
        String[] nameParts = (model.getName()).toString().split("@");
        aq.id(R.id.textView_title).text(nameParts[0]);
        aq.id(R.id.textView_price).text("￥"+model.getPrice());
        // itemClick reads the model back from this tag rather than from the position.
        convertView.setTag(data);
    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchListModel.Goods model = (SearchListModel.Goods) view.getTag();
        Intent intent = new Intent(this,GoodsInfoActivity.class);
        // Only the goods id is passed to the details screen, with no typeId.
        intent.putExtra("goodsId", model.getId());
        startActivity(intent);
    }

    @Override
    protected void pullDownToRefresh(PullToRefreshBase refreshView) {
        if(type == 1) {

        }
    }

    @Override
    protected void pullUpToRefresh(PullToRefreshBase refreshView) {
        // With no more pages, the refresh spinner is stopped and "没有更多" is shown.
        if(hasmore) {
            if (type == 1) {

            }else{
                
            }
        }else{
            onRefreshComplete();
            Toast.makeText(this,"没有更多",Toast.LENGTH_SHORT).show();
        }
    }

    private TextView.OnEditorActionListener actionListener= new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard search action is handled, and empty text is ignored; false is
            // returned, so the event is not consumed.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                String keyword = ((EditText)findViewById(R.id.editText_search)).getText().toString();
                if(keyword.equals("")){
                    
                }else{
                    SearchActivity.this.keyword = keyword;
                    SearchActivity.this.type = 2;
                }
            }
            return false;
        }
    };
    }
