/*
 * Turns a list of search-result goods into grid cells with an image, a name and a price, reusing
 * the home grid's cell layout. Cells are recycled through a Holder kept in each cell's tag.
 * Pictures are fetched by a Volley ImageLoader that the constructor builds on the app's shared
 * request queue and a BitmapCache, with Commons.URL_BASE_IMAGE followed by the item's picture path
 * as the address.
 */
package com.norralio.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.norralio.flycard.MyApplication;
import com.norralio.flycard.R;
import com.norralio.model.SearchListModel;
import com.ellefen.http.BitmapCache;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private ArrayList<SearchListModel.Goods> good;
    private Holder holder;
    private Activity activity;
    private ImageLoader imageLoader;

    public SearchAdapter(Activity activity, ArrayList<SearchListModel.Goods> arrayList) {
        this.activity = activity;
        good = arrayList;
        imageLoader = new ImageLoader(MyApplication.getHttpQueue(), new BitmapCache(activity));
    }

    @Override
    public int getCount() {
        return good.size();
    }

    @Override
    public Object getItem(int position) {
        return good.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_home_class, null);
            holder = new Holder();
            holder.imageView_grid_home_class = (ImageView) convertView.findViewById(R.id.imageView_grid_home_class);
            holder.textView_grid_home_class = (TextView) convertView.findViewById(R.id.textView_grid_home_class);
            holder.textView_goods_price = (TextView) convertView.findViewById(R.id.textView_goods_price);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // The listener shows ic_launcher both while the image is pending and on error, so a
        // recycled cell shows that icon rather than the previous row's picture until the new one
        // arrives.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.imageView_grid_home_class, R.drawable.ic_launcher, R.drawable.ic_launcher);
        // 200 and 150 cap the decoded width and height, and Volley includes both in its cache key,
        // so the same URL requested at other sizes is cached separately.
        imageLoader.get(Commons.URL_BASE_IMAGE + good.get(position).getPic(), listener, 200, 150);

        holder.textView_grid_home_class.setText(good.get(position).getName());
        // The price is appended as text, so 8 shows as ￥8.
        holder.textView_goods_price.setText("￥" + good.get(position).getPrice());

        return convertView;
    }

    class Holder {
        private ImageView imageView_grid_home_class;
        private TextView textView_grid_home_class;
        private TextView textView_goods_price;
    }

}
