/*
 * Shows the subcategories of the category whose int "id" extra started the activity. onCreate
 * wires the search box and button, then asks SortControl.requestSubTypes for the children of that
 * id. initList takes a SortListModel list, sets an adapter that binds each row's text, remote icon
 * and tag, and adds a click handler. Searching starts SerchActivity with type 2 and the typed
 * keyword. Tapping a row without children starts SerchActivity with type 1 and that row's id.
 */
package com.norralio.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norralio.common.Commons;
import com.norralio.control.SortControl;
import com.norralio.flycard.R;
import com.norralio.model.SortModel;
import com.ellefen.http.BitmapCache;
import com.ellefen.view.model.SortListModel;

import java.util.ArrayList;

public class ErjiFenleiActivity extends Activity {
	int id;
	ListView listView;
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erji);
		((EditText) findViewById(R.id.editText_search))
				.setOnEditorActionListener(actionListener);
		// Same behavior as actionListener. An empty keyword does nothing, but a keyword of only
		// spaces is not empty and is sent.
		findViewById(R.id.imageView_search_bar_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String keyword = ((EditText) findViewById(R.id.editText_search))
								.getText().toString();
						if (!keyword.equals("")) {
							Intent intent = new Intent(ErjiFenleiActivity.this,
									SerchActivity.class);
							intent.putExtra("keyword", keyword);
							intent.putExtra("type", 2);
							startActivity(intent);
						}
					}
				});
		listView = (ListView) findViewById(R.id.erji_listview);
		Intent intent = getIntent();
		 // getExtras() is not null-checked. If the "id" key is absent, getInt returns 0.
		 id = intent.getExtras().getInt("id");
		
		SortControl control = new SortControl();
		control.requestSubTypes(ErjiFenleiActivity.this, ErjiFenleiActivity.this,
				id);
	}
	public void initList(final ArrayList<SortListModel> list) {
		// Each initList call builds a new RequestQueue and ImageLoader, replacing the earlier
		// ones.
		requestQueue = Volley.newRequestQueue(ErjiFenleiActivity.this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache(ErjiFenleiActivity.this));
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {

					// Only a row view that is not being reused is inflated. The text, image and
					// tag below are set on every call.
					convertView = LayoutInflater.from(ErjiFenleiActivity.this)
							.inflate(R.layout.listzi, null);
				}
				// Bind on every call so recycled rows show the current item
				TextView textView1111 = (TextView) convertView
						.findViewById(R.id.textView1111);
				textView1111.setText(list.get(position).getText());
				ImageView imageViewbiao = (ImageView) convertView
						.findViewById(R.id.imageViewbiao);
				// R.drawable.bai serves as both the loading placeholder and the image shown on
				// failure.
				ImageLoader.ImageListener biaoxImageListener = ImageLoader
						.getImageListener(imageViewbiao, R.drawable.bai,
								R.drawable.bai);
				list.get(position).getBitmap();
				// The image URL is Commons.URL_BASE_IMAGE followed by the item's getBitmap value;
				// for example, a value of "a.png" requests URL_BASE_IMAGE + "a.png".
				imageLoader.get(Commons.URL_BASE_IMAGE
						+ list.get(position).getBitmap(), biaoxImageListener);
				// This tag is what onItemClick reads back from the clicked view and casts to
				// SortModel.
				convertView.setTag(list.get(position).getTag());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Only rows whose getHasChild() is 0 open the search list; clicks on other rows do
				// nothing.
				if (list.get(position).getHasChild() == 0) {
					SortModel sort = (SortModel) v.getTag();
					Intent intent = new Intent(ErjiFenleiActivity.this,
							SerchActivity.class);
					intent.putExtra("type", 1);
					// The id comes from the tag set in getView, not from the list entry at
					// position.
					intent.putExtra("typeId", sort.getId());
					startActivity(intent);
				}

			}
		});
	}

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String keyword = ((EditText) findViewById(R.id.editText_search))
					.getText().toString();
			if (!keyword.equals("")) {
				Intent intent = new Intent(ErjiFenleiActivity.this,
						SerchActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			// Returning false leaves the action unconsumed, so the framework still applies its
			// default handling.
			return false;
		}
	};
}
