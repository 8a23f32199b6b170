/*
 * Covers start-up. The splash screen checks the version against the stub server, which leads to a
 * toast, an update dialog and an install intent. The four-page guide has an enter button, and the
 * main screen has tabs and a back-key prompt. Each test sets up one screen, idles until it starts
 * its next activity or shows a dialog, then checks that intent or dialog.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralio.common.Commons;
import com.norralio.view.activity.base.FlashActivity;
import com.norralio.view.activity.base.MainActivity2;
import com.norralio.view.activity.base.YindaoActivity;
import com.norralio.view.fragment.CartFragment;
import com.norralio.view.fragment.HomeFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {

	@Test
	public void sameVersionToastsThenOpensTheGuide() {
		Activity flash = Robolectric.setupActivity(FlashActivity.class);
		// The check replies asynchronously, so wait until the splash screen has started something.
		idleUntil(() -> shadowOf(flash).peekNextStartedActivity() != null);
		assertEquals("已是最新版本，无需升级", toast());
		assertEquals(YindaoActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionDownloadsTheApkAndAsksToInstall() {
		// Version 2 is newer than the one the app checks against, which brings up the update
		// dialog.
		server.state().version = 2;
		Activity flash = Robolectric.setupActivity(FlashActivity.class);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		// The positive button downloads the package; the install intent follows only after the
		// download ends.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> shadowOf(flash).peekNextStartedActivity() != null);
		Intent install = shadowOf(flash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent opens the downloaded file with the package-archive MIME type.
		assertEquals("flycard.apk", install.getData().getLastPathSegment());
	}

	@Test
	public void replyWithoutAVersionAndPostponingTheUpdateGoOnToTheGuide() {
		// The URL is a shared static field, so it is saved here and restored in finally; later
		// tests rely on it.
		String check = Commons.JIANCHAGENGXIN;
		Commons.JIANCHAGENGXIN = Commons.GONGGAO; // code 200, but its data holds no userApp
		try {
			Activity flash = Robolectric.setupActivity(FlashActivity.class);
			idleUntil(() -> shadowOf(flash).peekNextStartedActivity() != null);
			assertEquals(YindaoActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			Commons.JIANCHAGENGXIN = check;
		}
		// The second half uses the real check again with a newer version.
		server.state().version = 2;
		Activity flash = Robolectric.setupActivity(FlashActivity.class);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> shadowOf(flash).peekNextStartedActivity() != null);
		assertEquals(YindaoActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(flash.isFinishing());
	}

	@Test
	public void unreachableServerGoesStraightToTheGuide() {
		// With no server reachable, the splash screen skips every toast and goes straight on.
		server.stop();
		Activity flash = Robolectric.setupActivity(FlashActivity.class);
		idleUntil(() -> shadowOf(flash).peekNextStartedActivity() != null);
		assertNull(toast());
		// Puts a running stub back in the shared field for whatever uses it after this test.
		server = stub.StubServer.start();
	}

	@Test
	public void guideShowsFourPagesAndEntersOnTheLast() {
		Activity guide = Robolectric.setupActivity(YindaoActivity.class);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		View enter = guide.findViewById(R.id.jinru);
		assertEquals(4, pager.getAdapter().getCount());
		// Page 2 is the third page, so the third dot should hold the focused drawable.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.page_indicator_focused, shadowOf(((ImageView) guide.findViewById(R.id.dian3)).getDrawable()).getCreatedFromResId());
		// The enter button stays hidden until the last page.
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainActivity2.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// A second launch skips the guide at once, so entering it once is remembered.
		Activity again = Robolectric.setupActivity(YindaoActivity.class);
		assertEquals(MainActivity2.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainTabsHighlightTheCurrentTabAndBackAsksToPressAgain() {
		MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
		TabHost tabs = main.findViewById(R.id.tabhost1);
		assertEquals(4, tabs.getTabWidget().getChildCount());
		// Each tab hosts an activity; the first one is the home screen.
		assertEquals(HomeFragment2.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		TextView cartText = tabs.getTabWidget().getChildAt(1).findViewById(R.id.buttom_text1);
		// An unselected tab's label is grey.
		assertEquals(0xFFADADAD, cartText.getCurrentTextColor());
		tabs.setCurrentTab(1);
		assertEquals(CartFragment.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		// Selecting the tab turns its label blue and swaps its icon.
		assertEquals(0xFF00A5FE, cartText.getCurrentTextColor());
		ImageView cartIcon = tabs.getTabWidget().getChildAt(1).findViewById(R.id.buttom_image1);
		assertEquals(R.drawable.s_tab2_1x, shadowOf(cartIcon.getDrawable()).getCreatedFromResId());
		// Back on the main screen gives a toast asking for a second press instead of leaving.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回按钮退出程序", toast());
	}
}
