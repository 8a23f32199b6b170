package com.ellefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpLibraryTest {

	@Test
	public void requestPostsFormParsesReplyAndReportsErrors() throws Exception {
		final List<String> bodies = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = "{\"code\":200,\"memo\":\"好\",\"data\":[\"a\",\"b\"]}".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out); }
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Application app = RuntimeEnvironment.getApplication();
		final List<String> events = new ArrayList<>();
		final Object[] parsed = new Object[1];
		HttpManager http = new HttpManager(app, new TypeToken<BaseModel<ArrayList<String>>>() {}.getType());
		http.setOnStartListener(url -> events.add("start"));
		http.setOnResponseListener((url, response, state) -> { parsed[0] = response; events.add("response" + state); return false; });
		http.setOnErrorListener((url, error) -> { events.add("error"); return false; });
		http.setOnEndListener((url, cacheTag) -> events.add("end"));
		HashMap<String, String> params = new HashMap<>();
		params.put("UserId", "7");
		http.request(base + "/ok", params, 3);
		idleUntil(() -> events.contains("end"));
		BaseModel<ArrayList<String>> model = (BaseModel<ArrayList<String>>) parsed[0];
		assertEquals(200, model.getCode());
		assertEquals("好", model.getMemo());
		assertEquals("b", model.getData().get(1));
		assertEquals("[start, response3, end]", events.toString());
		assertEquals("UserId=7&", bodies.get(0));

		events.clear();
		http.request(base + "/missing", params);
		idleUntil(() -> events.contains("end"));
		assertEquals("[start, error, end]", events.toString());
		server.stop(0);
	}

	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
