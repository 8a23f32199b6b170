/*
 * Turns a list of goods into grid cells that each show an image, a name and a price prefixed with
 * the yuan sign. getView reuses a recycled cell when one is passed in, reaching its views through
 * the Holder stored in the cell's tag. Pictures are loaded through ImageLoadUtil with an AQuery
 * bound to the cell, using Commons.URL_BASE_IMAGE followed by the item's picture path.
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
import com.androidquery.AQuery;
import com.norralio.flycard.MyApplication;
import com.norralio.flycard.R;
import com.norralio.model.GoodsInfo;
import com.ellefen.http.BitmapCache;
import com.ellefen.http.ImageLoadUtil;

import java.util.List;

public class LunchAdapter extends BaseAdapter {

    private List<GoodsInfo.Goods.Good> good;
    private Holder holder;
    private Activity activity;
    private AQuery aq;
    public LunchAdapter(Activity activity, List<GoodsInfo.Goods.Good> good) {
        this.activity = activity;
        this.good = good;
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
            // Inflated once per new cell; its three views are looked up here and cached in the
            // Holder so recycled cells skip findViewById.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_home_class, null);
            holder = new Holder();
            holder.imageView_grid_home_class = (ImageView) convertView.findViewById(R.id.imageView_grid_home_class);
            holder.textView_grid_home_class = (TextView) convertView.findViewById(R.id.textView_grid_home_class);
            holder.textView_goods_price = (TextView) convertView.findViewById(R.id.textView_goods_price);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        // A new AQuery is bound to this cell on each call, so the image id it looks up refers to
        // this cell's view and not another row's.
        aq = new AQuery(convertView);
        ImageLoadUtil.load(aq, R.id.imageView_grid_home_class, Commons.URL_BASE_IMAGE
                            + good.get(position).getPic(), R.drawable.img_default);
        holder.textView_grid_home_class.setText(good.get(position).getName());
        // The price is appended as text after the sign, so a price of 12.5 shows as ￥12.5.
        holder.textView_goods_price.setText("￥" + good.get(position).getPrice());

        return convertView;
    }


    private ImageLoader imageLoader;

    class Holder {
        private ImageView imageView_grid_home_class;
        private TextView textView_grid_home_class;
        private TextView textView_goods_price;
    }
}
