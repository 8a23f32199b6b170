// The host program's stand-in: starts the app from its launcher under Robolectric against the stub backend,
// walks it to the main screen as a user would, prints what each screen shows and saves a screenshot of each
// (target/screens/). Run with the README's start command.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralio.flycard.AppTest;
import com.norralio.flycard.R;
import com.norralio.view.activity.base.FlashActivity;
import com.norralio.view.activity.base.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		AppTest.loadGraphicsBuffers();
		StubServer server = StubServer.start();
		try {
			Activity screen = Robolectric.setupActivity(FlashActivity.class);
			show("01-flash", screen);
			screen = follow(screen);
			show("02-guide", screen);
			ViewPager pager = screen.findViewById(R.id.viewpager);
			pager.setCurrentItem(3);
			screen.findViewById(R.id.jinru).performClick();
			screen = follow(screen);
			TabHost tabs = screen.findViewById(R.id.tabhost1);
			String[] names = { "03-home", "04-cart", "05-orders", "06-me" };
			for (int i = 0; i < names.length; i++) {
				tabs.setCurrentTab(i);
				idle(1500);
				show(names[i], screen);
			}
		} finally {
			server.stop();
		}
	}

	private static Activity follow(Activity from) {
		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			idle(100);
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, next).setup().get();
			idle(1500);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static void idle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
