/*
 * Robolectric tests for the shared widgets and list helpers. They cover list helpers that fill,
 * refresh and append rows and route clicks, no-scroll lists sized to all their rows, and a set of
 * controls checked by clicking them and by the events they report into one shared list. The last
 * test checks the 15sp default text size on an xxhdpi screen. idleUntil from HttpLibraryTest pumps
 * the main looper while views settle.
 */
package com.ellefen;

import static com.ellefen.HttpLibraryTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellefen.util.ListViewReflashUtil;
import com.ellefen.util.ListViewUtil;
import com.ellefen.util.ViewUtil;
import com.ellefen.view.BottomMenuView;
import com.ellefen.view.CountDownView;
import com.ellefen.view.MyEditText;
import com.ellefen.view.NoScrollGridView;
import com.ellefen.view.NoScrollListView;
import com.ellefen.view.SlideShowView;
import com.ellefen.view.SlipView;
import com.ellefen.view.SortListView;
import com.ellefen.view.StarView;
import com.ellefen.view.TipImageView;
import com.ellefen.view.model.BottomMenuModel;
import com.ellefen.view.model.SortListModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.flycard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

	/**
	 * Empty public static fragments, so BottomMenuView can build them from the class names passed
	 * in the menu models.
	 */
	public static class TabA extends Fragment {
	}

	public static class TabB extends Fragment {
	}

	@Test
	public void listsFillRefreshAppendRouteClicksAndSizeToTheirRows() throws Exception {
		FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
		LinearLayout root = new LinearLayout(a);
		root.setOrientation(LinearLayout.VERTICAL);
		// The column sits in a ScrollView. plain and pull get 200 px each, while the no-scroll
		// views wrap their content, and their heights are checked later.
		ScrollView scroll = new ScrollView(a);
		scroll.addView(root);
		a.setContentView(scroll);
		final List<String> clicks = new ArrayList<>();
		ListView plain = new ListView(a);
		PullToRefreshListView pull = new PullToRefreshListView(a);
		NoScrollListView<String> noScrollList = new NoScrollListView<>(a);
		NoScrollGridView<String> noScrollGrid = new NoScrollGridView<>(a);
		for (View v : new View[] { plain, pull, noScrollList, noScrollGrid }) {
			root.addView(v, new LinearLayout.LayoutParams(-1, v == plain || v == pull ? 200 : -2));
		}
		ListViewUtil<String> plainUtil = new ListViewUtil<String>(a, plain, new ListViewUtil.OnListViewListener() {
			public void onItemClick(AdapterView<?> p, View v, int position, long id) { clicks.add("plain " + position); }
			public void onCreateItem(int position, View row, ViewGroup p, Object data) { ((TextView) row).setText((String) data); }
		});
		plainUtil.initListView(new ArrayList<>(Arrays.asList("a", "b")), android.R.layout.simple_list_item_1);
		final ListViewReflashUtil<String> util = new ListViewReflashUtil<>(a, pull, new ListViewReflashUtil.OnListViewListener() {
			public void onItemClick(AdapterView<?> p, View v, int position, long id) { clicks.add("pull " + ((TextView) v).getText()); }
			public void onCreateItem(int position, View row, ViewGroup p, Object data) { ((TextView) row).setText((String) data); }
		});
		// IS_INIT sets the first rows; the refresh listener below replaces them with IS_REFLASH
		// and then ends the refresh.
		util.initListView(new ArrayList<>(Arrays.asList("old")), android.R.layout.simple_list_item_1, ListViewReflashUtil.IS_INIT);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> view) {
				util.initListView(new ArrayList<>(Arrays.asList("n1", "n2")), android.R.layout.simple_list_item_1, ListViewReflashUtil.IS_REFLASH);
				util.onRefreshComplete();
			}
		});
		// Waits until the pull list has laid out rows before dragging it.
		idleUntil(() -> pull.getRefreshableView().getChildCount() > 0);
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y 5, moves to 40, 60 and 400, and up at 400: a downward drag that pulls the list
		// into its refresh, with the events 20 ms apart and sharing one down time.
		float[] ys = { 5, 40, 60, 400, 400 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
		}
		// IS_ADD appends, so after the refresh the rows read n1, n2, n3.
		util.initListView(new ArrayList<>(Arrays.asList("n3")), android.R.layout.simple_list_item_1, ListViewReflashUtil.IS_ADD);
		noScrollList.initGridView(new ArrayList<>(Arrays.asList("1", "2", "3")), android.R.layout.simple_list_item_1);
		noScrollGrid.setNumColumns(3);
		// Seven items in three columns make three rows, and the height is checked below.
		noScrollGrid.initGridView(new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")), 3, android.R.layout.simple_list_item_1);
		// Both the refresh and the grid's rows must be finished before the checks.
		idleUntil(() -> !pull.isRefreshing() && noScrollGrid.getChildCount() == 7);

		ListView lv = pull.getRefreshableView();
		// Items start at 1 because the pull list puts its header ahead of the rows, the same
		// offset that getHeaderViewsCount gives below.
		assertEquals("[n1, n2, n3]", Arrays.toString(new Object[] { lv.getAdapter().getItem(1), lv.getAdapter().getItem(2), lv.getAdapter().getItem(3) }));
		shadowOf(plain).performItemClick(1);
		int n2 = lv.getHeaderViewsCount() + 1;
		// The clicked row is found from its adapter position minus the first visible position,
		// because ListView children cover only the visible rows.
		lv.performItemClick(lv.getChildAt(n2 - lv.getFirstVisiblePosition()), n2, n2);
		assertEquals("[plain 1, pull n2]", clicks.toString());
		int row = noScrollList.getChildAt(0).getHeight();
		assertEquals(3, noScrollList.getChildCount());
		// Three rows, each with one divider, make up the whole height, so the list shows every row
		// without scrolling.
		assertEquals(3 * (row + noScrollList.getDividerHeight()), noScrollList.getHeight());
		assertEquals(3 * noScrollGrid.getChildAt(0).getHeight(), noScrollGrid.getHeight());

		// a second init shows the new list; a list with no rows counts none
		plainUtil.initListView(new ArrayList<>(Arrays.asList("c")), android.R.layout.simple_list_item_1);
		// A second IS_INIT replaces the old rows rather than adding to them.
		util.initListView(new ArrayList<>(Arrays.asList("x")), android.R.layout.simple_list_item_1, ListViewReflashUtil.IS_INIT);
		assertEquals("c 1 x", plain.getAdapter().getItem(0) + " " + plain.getAdapter().getCount() + " " + lv.getAdapter().getItem(1));
		// A pull list with no adapter set counts zero rows.
		assertEquals(0, ListViewReflashUtil.getChildCount(new PullToRefreshListView(a)));
	}

	@Test
	public void controlsStepSlipSortStarTipSwitchCountAndSlide() throws Exception {
		FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
		LinearLayout root = new LinearLayout(a);
		root.setOrientation(LinearLayout.VERTICAL);
		a.setContentView(root);
		final List<String> events = new ArrayList<>();
		// stepper 1..99, reporting every step; locked it keeps its number and still reports
		View cartRow = a.getLayoutInflater().inflate(R.layout.item_list_cart_goods, root, false);
		// The stepper is taken from the cart row layout, so that layout is inflated first.
		MyEditText count = (MyEditText) cartRow.findViewById(R.id.myEditText_count_goods);
		count.setListener(v -> events.add("count " + count.getCount()));
		count.findViewById(R.id.bt01).performClick();
		count.findViewById(R.id.bt02).performClick();
		count.setCount("99");
		count.findViewById(R.id.bt02).performClick();
		count.setLock(true);
		count.findViewById(R.id.bt01).performClick();
		assertEquals("[count 2, count 99]", events.toString());

		SlipView first = new SlipView(a);
		SlipView second = new SlipView(a);
		root.addView(first);
		root.addView(second);
		// first starts hidden. show() makes it visible and hides the other SlipView, which the
		// wait checks.
		first.setVisibility(View.GONE);
		first.show();
		idleUntil(() -> second.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, first.getVisibility());
		// SlipView.slips tracks attached views: removing a view drops it from the set, and adding
		// the view back restores it.
		root.removeView(second);
		assertFalse(SlipView.slips.contains(second));
		root.addView(second);
		assertTrue(SlipView.slips.contains(second));

		SortListView sort = new SortListView(a);
		sort.setSelectedBackground(Color.YELLOW);
		ArrayList<SortListModel> sorts = new ArrayList<>();
		for (String name : new String[] { "零食", "饮料" }) {
			SortListModel m = new SortListModel();
			m.setText(name);
			// Each tag is the name length plus the index: 2 for the first item and 3 for the
			// second.
			m.setTag(name.length() + sorts.size());
			sorts.add(m);
		}
		sort.addItem(sorts);
		sort.setOnClickListener(v -> events.add("sort " + v.getTag()));
		LinearLayout items = (LinearLayout) sort.getChildAt(0);
		// The two items have a grey child between them, so child 2 is the second item. Clicking it
		// reports sort 3 and turns it yellow with red text, while the first item keeps black text.
		items.getChildAt(2).performClick();
		assertEquals(Color.YELLOW, ((ColorDrawable) items.getChildAt(2).getBackground()).getColor());
		assertEquals(0xffff0000, ((TextView) items.getChildAt(2)).getCurrentTextColor());
		assertEquals(0xff000000, ((TextView) items.getChildAt(0)).getCurrentTextColor());
		assertEquals(0xffaaaaaa, ((ColorDrawable) items.getChildAt(1).getBackground()).getColor());

		StarView stars = new StarView(a);
		// With clicks enabled, tapping child 3 gives a score of 4. The second init shows that its
		// first argument sets the score directly.
		stars.init(1, 20, true);
		stars.getChildAt(3).performClick();
		assertEquals(4, stars.getScore());
		assertEquals(R.drawable.star_selected, shadowOf(stars.getChildAt(3).getBackground()).getCreatedFromResId());
		assertNotNull(stars.getChildAt(4).getBackground());
		stars.init(3, 20, false);
		assertEquals(3, stars.getScore());

		// The attributes are built in code: text, colour, image, a 30px image width and the tip
		// drawable, and each is read back below.
		TipImageView tip = new TipImageView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.v_text, "清除缓存")
				.addAttribute(R.attr.v_textColor, "#336699").addAttribute(R.attr.v_img, "@drawable/ic_launcher")
				.addAttribute(R.attr.v_imgW, "30px").addAttribute(R.attr.v_tip, "@drawable/star_selected").build());
		assertEquals("清除缓存", tip.getTextView().getText().toString());
		assertEquals(0xff336699, tip.getTextView().getCurrentTextColor());
		assertEquals(30, tip.getImgView().getLayoutParams().width);
		assertEquals(R.drawable.star_selected, shadowOf(tip.getTipView().getDrawable()).getCreatedFromResId());

		FrameLayout content = new FrameLayout(a);
		// A generated id lets BottomMenuView place its fragments into this frame.
		content.setId(View.generateViewId());
		root.addView(content);
		BottomMenuView menu = new BottomMenuView(a);
		root.addView(menu);
		ArrayList<BottomMenuModel> tabs = new ArrayList<>();
		tabs.add(new BottomMenuModel("首页", R.drawable.ic_launcher, 0, 0, 12, TabA.class.getName()));
		tabs.add(new BottomMenuModel("我的", R.drawable.ic_launcher, 0, 0, 12, TabB.class.getName()));
		menu.init(a, tabs, content.getId());
		menu.setOnTabChangeListener(index -> events.add("tab " + index));
		// Clicking tab 1 reports tab 1 and swaps in TabB, which the wait checks by looking up the
		// fragment in the frame.
		menu.getChildAt(1).performClick();
		idleUntil(() -> a.getSupportFragmentManager().findFragmentById(content.getId()) instanceof TabB);
		assertEquals(1, menu.getIndex());

		CountDownView countDown = new CountDownView(a);
		root.addView(countDown);
		countDown.startCount(new Date(System.currentTimeMillis() + 1500), "活动已结束");
		// detached it stops ticking, attached again it counts on to the end
		root.removeView(countDown);
		// While the view is detached, even past the deadline and after three looper seconds, the
		// seconds field is still there, so the countdown is not running.
		Thread.sleep(1600);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertTrue(countDown.findViewById(R.id.textView_ss) != null);
		// Attached again, the view counts on to the end and swaps its fields for the end text.
		root.addView(countDown);
		idleUntil(() -> countDown.findViewById(R.id.textView_ss) == null);
		assertEquals("活动已结束", ((TextView) countDown.getChildAt(0)).getText().toString());

		SlideShowView slides = new SlideShowView(a);
		root.addView(slides, new LinearLayout.LayoutParams(-1, 100));
		ArrayList<HashMap<String, Object>> images = new ArrayList<>();
		for (String title : new String[] { "一", "二" }) {
			HashMap<String, Object> map = new HashMap<>();
			// The image URLs need not load, because the test checks paging, dots and clicks.
			map.put("image", "http://127.0.0.1:9/" + title + ".png");
			map.put("title", title);
			map.put("dto", title + "dto");
			images.add(map);
		}
		slides.setImages(images);
		slides.setOnClickListener(v -> events.add("slide " + ((HashMap<?, ?>) v.getTag()).get("dto")));
		// play() pages on by itself; the wait expects page 1, and the dot for that page then shows
		// dot_focus.
		slides.play();
		ViewPager pager = (ViewPager) slides.findViewById(R.id.viewPager);
		idleUntil(() -> pager.getCurrentItem() == 1);
		LinearLayout dots = (LinearLayout) slides.findViewById(R.id.dotLayout);
		assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// Each page is tagged with its map, so the click listener reads the dto from the tag.
		pager.findViewWithTag(images.get(1)).performClick();
		// The shared list holds the events of all controls in order, with the stepper's two first.
		assertEquals("[count 2, count 99, sort 3, tab 1, slide 二dto]", events.toString());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void textSizeLeftOutOfTheLayoutIsFifteenSpOnDenseScreens() {
		// ViewUtil's static density is zeroed before and after, so no value set by another test is
		// used here, and none set here outlives the test.
		ReflectionHelpers.setStaticField(ViewUtil.class, "density", 0f);
		try {
			FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
			SortListView sort = new SortListView(a, Robolectric.buildAttributeSet().build());
			SortListModel m = new SortListModel();
			m.setText("零食");
			sort.addItem(new ArrayList<>(Arrays.asList(m)));
			TipImageView tip = new TipImageView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.v_text, "清除缓存").build());
			// Neither view gets a text size attribute, so both should land at 15sp, within half a
			// pixel.
			float sp15 = 15 * a.getResources().getDisplayMetrics().scaledDensity;
			assertEquals(sp15, ((TextView) ((LinearLayout) sort.getChildAt(0)).getChildAt(0)).getTextSize(), 0.5f);
			assertEquals(sp15, tip.getTextView().getTextSize(), 0.5f);
		} finally {
			ReflectionHelpers.setStaticField(ViewUtil.class, "density", 0f);
		}
	}
}
