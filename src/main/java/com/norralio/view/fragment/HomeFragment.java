/*
 * Builds the home screen: a pull-to-refresh scroll view holding a search bar, an image slideshow,
 * a category grid with four columns and a hot-goods grid with three. onCreateView wires the search
 * box and button and constructs a HomeControl, as each pull to refresh does. The content is filled
 * only when LoadData receives a BaseModel<HomeModel>, whose top, type and hot lists feed the
 * slideshow and the two grids; onRefreshComplete ends the pull animation. onPause stops the
 * slideshow and onResume restarts it from the image list kept in lstImageItem.
 */
package com.norralio.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.common.Commons;
import com.norralio.control.HomeControl;
import com.norralio.flycard.R;
import com.norralio.model.HomeModel;
import com.norralio.view.activity.base.ErjiFenleiActivity;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.activity.base.SerchActivity;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.BaseModel;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.NoScrollGridView;
import com.ellefen.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment {
    private View view;
    /**
     * A pull starts a new HomeControl, as onCreateView does; this class keeps no reference to it.
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> listener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            new HomeControl();
        }
    };
    private PullToRefreshScrollView scrollView;
    private ArrayList<HashMap<String, Object>> lstImageItem;
    private View.OnClickListener GoodsInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
            startActivity(intent);
        }


    };
    int gao;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview_home);
        scrollView.setOnRefreshListener(listener);
        ((EditText) view.findViewById(R.id.editText_search)).setOnEditorActionListener(actionListener);
        // Search button: starts SerchActivity with the typed keyword and type 2; an empty box does
        // nothing.
        view.findViewById(R.id.imageView_search_bar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = ((EditText) HomeFragment.this.view.findViewById(R.id.editText_search));
                String keyword = editText
                        .getText().toString();

                if (!keyword.equals("")) {
                    Intent intent = new Intent(getActivity(), SerchActivity.class);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("type", 2);
                    getActivity().startActivity(intent);
                }
            }
        });
        new HomeControl();
        return view;
    }


    /**
     * The same search as the button, run by the keyboard's action key; returning false leaves the
     * action unconsumed, so the EditText's default handling still runs.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            EditText editText = ((EditText) HomeFragment.this.view.findViewById(R.id.editText_search));
            String keyword = editText
                    .getText().toString();
            if (!keyword.equals("")) {
                Intent intent = new Intent(getActivity(), SerchActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("type", 2);
                getActivity().startActivity(intent);
            }
            return false;
        }
    };


    /**
     * Expects baseModel and its data to be non-null; each list goes to its own view, and focus is
     * then moved to the slideshow so it rests there rather than on the search box.
     */
    public void LoadData(BaseModel<HomeModel> baseModel) {
        addData2AdView(baseModel.getData().getTop());
        initGridFL(baseModel.getData().getType());
        initGridRM(baseModel.getData().getHot());
        view.findViewById(R.id.slideShowView).setFocusable(true);
        view.findViewById(R.id.slideShowView).setFocusableInTouchMode(true);
        view.findViewById(R.id.slideShowView).requestFocus();
        // The hot-goods title is made visible only once data has been loaded.
        view.findViewById(R.id.textView_rm_title_name).setVisibility(View.VISIBLE);

    }

    /**
     * Each slide is a map holding the full image URL, the title and the Top item itself under
     * "dto"; the list is kept in lstImageItem so onResume can rebuild the slideshow.
     */
    public void addData2AdView(final ArrayList<HomeModel.Top> list) {
        lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (HomeModel.Top item : list) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", Commons.URL_BASE_IMAGE + item.getPic());
            map.put("title", item.getTitle());
            map.put("dto", item);
            lstImageItem.add(map);
        }
        SlideShowView ads = (SlideShowView) view.findViewById(R.id.slideShowView);
        ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the clicked view's tag to be one of the maps built above, and opens the
                // goods screen for that slide's good id.
                HomeModel.Top top = (HomeModel.Top) ((HashMap<String, Object>) v.getTag()).get("dto");
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("goodsId", top.getGoodId());
                startActivity(intent);
            }
        });
        ads.setImages(lstImageItem);
        ads.play();
    }

    private void initGridFL(final ArrayList<HomeModel.Type> list) {
        NoScrollGridView<HomeModel.Type> gridView_home_class = (NoScrollGridView<HomeModel.Type>) view.findViewById(R.id.noScrollGridView_fl);
        gridView_home_class.setNumColumns(4);
        // Four columns, with each cell inflated from item_grid_home_class and filled by the
        // listener below.
        gridView_home_class.initGridView(list, 4, R.layout.item_grid_home_class);
        gridView_home_class.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {

            @Override
            public void onCreateItem(int position, View v, ViewGroup parent, Object mData) {
                HomeModel.Type item = (HomeModel.Type) mData;
                AQuery aQuery = new AQuery(v);
                ImageLoadUtil.load(aQuery,
                        R.id.imageView_grid_home_class, Commons.URL_BASE_IMAGE
                                + item.getPic(), R.drawable.img_default);
                aQuery.id(R.id.textView_grid_home_class).text(item.getTypeName());
                // The Type is stored on the cell so the click handler can read its id when the
                // category has no children.
                v.setTag(mData);
            }
        });
        gridView_home_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getHasChild 1 opens the sub-category screen by id, 0 opens a search by type id
                // (type 1); any other value does nothing.
                if ((list.get(position).getHasChild())

                        == 1) {//有子分类
                    Intent intent = new Intent(getActivity(), ErjiFenleiActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                } else if (list.get(position).getHasChild()

                        == 0) {
                    HomeModel.Type item = (HomeModel.Type) view.getTag();
                    Intent intent = new Intent(getActivity(), SerchActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("typeId", item.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initGridRM(final ArrayList<HomeModel.Hot> list) {
        NoScrollGridView<HomeModel.Hot> gridView_rm = (NoScrollGridView<HomeModel.Hot>) view.findViewById(R.id.noScrollGridView_rm);
        gridView_rm.setNumColumns(3);
        gridView_rm.setHorizontalSpacing(5);
        gridView_rm.setVerticalSpacing(5);
        // Three columns with 5 px spacing, with each cell inflated from item_grid_goods.
        gridView_rm.initGridView(list, 3, R.layout.item_grid_goods);
        gridView_rm.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {

            @Override
            public void onCreateItem(int i, View v, ViewGroup vg, Object mData) {
                HomeModel.Hot item = (HomeModel.Hot) mData;
                AQuery aQuery = new AQuery(v);
                ImageLoadUtil.load(aQuery,
                        R.id.imageView_show, Commons.URL_BASE_IMAGE
                                + item.getPic(), R.drawable.img_default);

                String aString = null;
                aString = item.getTitle().toString();
                if (aString != null) {
                    // Only the part of the title before the first "@" is shown, e.g. "Apple@fresh"
                    // shows "Apple"; a title with no "@" is shown whole.
                    String[] words = aString.split("@");
                    aQuery.id(R.id.textView_name).text(words[0]);
                }
                aQuery.id(R.id.textView_price).text("￥" + item.getPrice());
                v.setTag(mData);
            }
        });
        gridView_rm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View view, int p, long l) {
                // Reads the Hot item stored on the cell when it was created.
                HomeModel.Hot item = (HomeModel.Hot) view.getTag();
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("goodsId", item.getGoodId());
                startActivity(intent);
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation.
     */
    public void onRefreshComplete() {
        scrollView.onRefreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slideshow and frees its bitmaps when the fragment pauses; onResume loads
        // them again and restarts it.
        SlideShowView ssv = (SlideShowView) view.findViewById(R.id.slideShowView);
        ssv.stopPlay();
        // Frees the slideshow's bitmaps after stopping it, so they must be set again before the
        // next play.
        ssv.destoryBitmaps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // lstImageItem is null until LoadData has run, so a resume before the first data leaves
        // the slideshow empty.
        if (lstImageItem != null) {
            SlideShowView ssv = (SlideShowView) view.findViewById(R.id.slideShowView);
            ssv.setImages(lstImageItem);
            ssv.play();
        }
    }
}
