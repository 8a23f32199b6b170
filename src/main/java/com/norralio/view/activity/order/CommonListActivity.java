/*
 * Base screen for list pages. On creation it registers the activity with ActivityContrl, then
 * initView sets the title from the "title" extra, looks up the list view and makes the back icon
 * finish the screen. onCreate sets no layout, so these views must already be in place when
 * initView runs. Subclasses can provide them by setting their layout before calling super.onCreate
 * or by overriding initView.
 */
package com.norralio.view.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

public abstract class CommonListActivity extends Activity {
    ListView listUtil ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContrl.add(this);
        initView();
    }
    protected void initView() {
        AQuery aq = new AQuery(this);
        String title = getIntent().getStringExtra("title");
        aq.id(R.id.textView_title_bar_title).text(title);
        listUtil = (ListView) findViewById(R.id.listView_list1);
        ((ImageView) findViewById(R.id.imageView_title_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public abstract void dataCallBack(Object data,int state);
}
