package com.norralio.flycard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norralio.common.Commons;
import com.norralio.control.UserControl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.IntBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Each test gets the stub backend fresh from its seed, on the ports the build reserved (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startStubs() {
		// The logged-in user is static. Resetting it keeps one test's login from leaking into the
		// next and lets login() wait for the new user.
		Commons.userModel = null;
		server = StubServer.start();
	}

	@After
	public void stopStubs() {
		server.stop();
	}

	/** Lets the main looper and the request threads run until the screen shows the answer. */
	public static void idleUntil(BooleanSupplier done) {
		// Each wait gets up to 15 s before failing.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Runs 100 ms of posted main-thread work, then sleeps so request threads can answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checks once more after the deadline, so a result that lands at the last moment still
		// passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Under native graphics the test's thread loads their buffer classes first: a request thread doing it aborts the JVM. */
	public static void loadGraphicsBuffers() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(IntBuffer.allocate(1));
	}

	/** Logs in through the app's own UserControl, as the remembered-login start does. */
	public static void login(String phone, String password) {
		Activity host = Robolectric.setupActivity(Activity.class);
		new UserControl().login(host, null, phone, password);
		idleUntil(() -> Commons.userModel != null);
	}

	public static String text(View v, int id) {
		// EditText is a TextView, so this also reads input fields.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
