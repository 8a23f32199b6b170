/*
 * Robolectric tests that drive the HTTP helpers against a JDK HttpServer bound to a free loopback
 * port. They cover form posts parsed through Gson with start, response, error and end callbacks,
 * image loading with its disk and memory caches, and the update download that ends in an install
 * intent. idleUntil pumps the main looper while the request threads work, and serve answers one
 * path with fixed bytes.
 */
package com.ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.ellefen.http.BaseModel;
import com.ellefen.http.BitmapCache;
import com.ellefen.http.HttpManager;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.http.UpdateUtil;
import com.ellefen.http.VolleyUtil;
import com.google.gson.reflect.TypeToken;
import com.norralio.flycard.AppTest;
import com.norralio.flycard.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpLibraryTest {

	@Before
	public void loadBuffers() {
		AppTest.loadGraphicsBuffers();
	}

	@Test
	public void requestPostsFormParsesReplyAndReportsErrors() throws Exception {
		final List<String> bodies = new ArrayList<>();
		// Port 0 lets the system pick a free port, which is read back into base below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Keeps each request body for the assertions and replies with a JSON object holding code,
		// memo and a two-item data list.
		server.createContext("/ok", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = "{\"code\":200,\"memo\":\"好\",\"data\":[\"a\",\"b\"]}".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> events = new ArrayList<>();
		// A one-slot array, so the lambda can hand back the parsed model.
		final Object[] parsed = new Object[1];
		// The TypeToken passes the full generic type BaseModel<ArrayList<String>> to HttpManager,
		// the type the assertions read the reply as.
		HttpManager http = new HttpManager(activity, new TypeToken<BaseModel<ArrayList<String>>>() {}.getType(), R.drawable.loading, false);
		// Records whether the latest dialog is already showing when the request starts.
		http.setOnStartListener(url -> events.add("start" + ShadowDialog.getLatestDialog().isShowing()));
		// The third argument of request comes back as the state, which gives response3 below.
		http.setOnResponseListener((url, response, state) -> { parsed[0] = response; events.add("response" + state); return false; });
		http.setOnErrorListener((url, error) -> { events.add("error"); return false; });
		http.setOnEndListener((url, cacheTag) -> events.add("end"));
		HashMap<String, String> params = new HashMap<>();
		params.put("UserId", "7");
		// Counted before any request, so the later difference covers only the dispatcher threads
		// these requests add.
		long threads = dispatchers();
		http.request(base + "/ok", params, 3);
		idleUntil(() -> events.contains("end"));
		BaseModel<ArrayList<String>> model = (BaseModel<ArrayList<String>>) parsed[0];
		assertEquals(200, model.getCode());
		assertEquals("好", model.getMemo());
		assertEquals("b", model.getData().get(1));
		assertEquals("[starttrue, response3, end]", events.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The single field arrives as UserId=7 with a trailing ampersand.
		assertEquals("UserId=7&", bodies.get(0));

		events.clear();
		// No context matches /missing, so the server answers 404 and the error callback runs,
		// still followed by end.
		http.request(base + "/missing", params);
		idleUntil(() -> events.contains("end"));
		assertEquals("[starttrue, error, end]", events.toString());
		// the two requests share one queue: at most its four network threads are new
		assertTrue(dispatchers() - threads <= 4);
		server.stop(0);
	}

	@Test
	public void imagesLoadIntoViewsAreServedFromTheDiskCacheAndCleared() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7 by 5 PNG made in memory, so its width and height tell the picture apart from the
		// placeholder.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = serve("/pic.png", png.toByteArray());
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
		Activity activity = Robolectric.setupActivity(Activity.class);
		AQuery aq = new AQuery(activity);
		ImageView fetched = new ImageView(activity);
		ImageView missing = new ImageView(activity);
		ImageLoadUtil.load(aq, fetched, url, R.drawable.img_default);
		// serve answers the .none path with 404, so this view must end up with the img_default
		// placeholder.
		ImageLoadUtil.load(aq, missing, url + ".none", R.drawable.img_default);
		idleUntil(() -> fetched.getDrawable() instanceof BitmapDrawable && missing.getDrawable() != null);
		assertEquals(7, ((BitmapDrawable) fetched.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.img_default, shadowOf(missing.getDrawable()).getCreatedFromResId());
		server.stop(0);

		// the picture stored on disk is what BitmapCache hands to Volley's loader, with the server gone
		idleUntil(() -> new BitmapCache(activity).getBitmap(url) != null);
		ImageView cached = new ImageView(activity);
		// There is no waiting here: the next assertion expects loadV to set the bitmap within the
		// same call, read from BitmapCache, with the server already stopped.
		ImageLoadUtil.loadV(activity, cached, url, R.drawable.img_default);
		assertEquals(5, ((BitmapDrawable) cached.getDrawable()).getBitmap().getHeight());
		// clearCache empties the disk store that BitmapCache reads, as the next assertion shows.
		VolleyUtil.clearCache();
		assertNull(new BitmapCache(activity).getBitmap(url));
		// with the file gone and the server down, Volley's loader still has it in memory
		ImageView again = new ImageView(activity);
		ImageLoadUtil.loadV(activity, again, url, R.drawable.img_default);
		assertEquals(5, ((BitmapDrawable) again.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void updateDownloadsWithProgressThenAsksToInstall() throws Exception {
		HttpServer server = serve("/app/flycard.apk", "PK-apk".getBytes(StandardCharsets.UTF_8));
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The dialog title, the APK URL and the folder name go in; the folder and the URL path
		// show up in the path of the saved file.
		new UpdateUtil().update(activity, "正在更新", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/flycard.apk", "flycard");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在更新", shadowOf(dialog).getTitle());
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getPath().endsWith("/flycard/app/flycard.apk"));
		assertEquals("PK-apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		// After handing off the install intent, the activity is finishing.
		assertTrue(activity.isFinishing());
		server.stop(0);
	}

	/**
	 * A single context at the root answers the exact path with the body and any other path with
	 * 404.
	 */
	static HttpServer serve(String path, byte[] body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals(path);
			// A length of -1 tells HttpServer that no body follows, so nothing is written for the
			// 404.
			ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream os = ex.getResponseBody()) { if (found) os.write(body); }
		});
		server.start();
		return server;
	}

	/**
	 * Counts the live Volley NetworkDispatcher threads in the JVM.
	 */
	static long dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Runs the main looper (advancing its clock) while request threads finish, until done or 10 s. */
	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Each round advances the looper's clock by 100 ms so that posted and delayed main-thread
		// work runs, then sleeps 20 ms of real time for the background threads.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// Checked once more after the loop, so a condition met right at the deadline still passes.
		assertTrue("timed out", done.getAsBoolean());
	}
}
