// Stand-in for the app's backend (the FlayCardService servlets), its picture/apk folder, its FTP
// server (Apache FtpServer) and the SMS gateway, all in one process on 127.0.0.1.
// Start in a test with StubServer.start(); read what it holds with state(); stop() at the end.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {
	/** One servlet: form parameters in, the reply object (serialised to JSON) out. */
	interface Servlet {
		Object call(Map<String, String> p) throws Exception;
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String SERVLETS = "/FlayCardService/servlet/", PICS = "/flycardpics/", SMS = "/sms.aspx";

	public final State state;
	private final Map<String, Servlet> servlets = new HashMap<>();
	private final Path pics;
	private HttpServer http;
	private ExecutorService pool;
	private FtpServer ftp;
	private int ftpPort;

	private StubServer(State state, Path pics) {
		this.state = state;
		this.pics = pics;
	}

	/** Starts on free ports (or -Dstub.port / -Dstub.ftpPort) with a fresh state from seed.json. */
	public static StubServer start() {
		try {
			Path seed = seedFile();
			Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8);
			// Transient fields are server-only in replies but are read from the seed.
			State st = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create().fromJson(r, State.class);
			r.close();
			st.init();
			Path pics = Files.createTempDirectory("flycardpics");
			copy(seed.resolveSibling("flycardpics"), pics);
			StubServer s = new StubServer(st, pics);
			UserApi.register(s);
			ShopApi.register(s);
			OrderApi.register(s);
			WalletApi.register(s);
			// the reserved ports may still be held for a moment by the previous run's connections
			for (int i = 0; ; i++) {
				try {
					s.startHttp(Integer.getInteger("stub.port", 0));
					s.startFtp(Integer.getInteger("stub.ftpPort", 0));
					break;
				} catch (Exception e) {
					s.stopServers();
					if (i == 50) throw e;
					Thread.sleep(100);
				}
			}
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public State state() {
		return state;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + SERVLETS;
	}

	public String imageBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + PICS;
	}

	public String smsUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + SMS + "?";
	}

	public String ftpHost() {
		return "127.0.0.1";
	}

	public int ftpPort() {
		return ftpPort;
	}

	/** The folder served under flycardpics/ and used as the FTP home. */
	public Path picsDir() {
		return pics;
	}

	/** The last 4-digit code sent by SMS to this mobile, or null. */
	public String smsCode(String mobile) {
		synchronized (state) {
			for (int i = state.sms.size() - 1; i >= 0; i--) {
				State.Sms m = state.sms.get(i);
				Matcher c = Pattern.compile("(\\d{4})").matcher(m.content == null ? "" : m.content);
				if (mobile.equals(m.mobile) && c.find()) return c.group(1);
			}
		}
		return null;
	}

	public void stop() {
		stopServers();
		try (Stream<Path> w = Files.walk(pics)) {
			w.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException ignored) {
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("backend  " + s.baseUrl());
		System.out.println("pictures " + s.imageBaseUrl());
		System.out.println("sms      " + s.smsUrl());
		System.out.println("ftp      " + s.ftpHost() + ":" + s.ftpPort() + " user " + s.state.ftpUser);
		Thread.currentThread().join();
	}

	private void stopServers() {
		if (ftp != null) ftp.stop();
		if (http != null) http.stop(0);
		if (pool != null) pool.shutdownNow();
		ftp = null;
		http = null;
	}

	void add(String name, Servlet servlet) {
		servlets.put(name, servlet);
	}

	private static Path seedFile() {
		String prop = System.getProperty("stub.seed");
		if (prop != null) return Paths.get(prop);
		for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
			Path f = d.resolve("stubs/server/seed.json");
			if (Files.exists(f)) return f;
		}
		throw new IllegalStateException("stubs/server/seed.json not found (set -Dstub.seed)");
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) return;
		try (Stream<Path> w = Files.walk(from)) {
			for (Path f : (Iterable<Path>) w::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(t);
				else Files.copy(f, t);
			}
		}
	}

	private void startHttp(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext(SERVLETS, this::servlet);
		http.createContext(PICS, x -> file(x, PICS));
		http.createContext("/FlayCardService" + PICS, x -> file(x, "/FlayCardService" + PICS));
		http.createContext(SMS, this::sms);
		http.start();
	}

	private void startFtp(int port) throws Exception {
		if (port == 0) {
			try (ServerSocket ss = new ServerSocket(0)) {
				port = ss.getLocalPort();
			}
		}
		FtpServerFactory f = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		f.addListener("default", lf.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser u = new BaseUser();
		u.setName(state.ftpUser);
		u.setPassword(state.ftpPassword);
		u.setHomeDirectory(pics.toString());
		u.setAuthorities(Collections.singletonList(new WritePermission()));
		users.save(u);
		f.setUserManager(users);
		ftp = f.createServer();
		ftp.start();
		ftpPort = port;
	}

	private void servlet(HttpExchange x) throws IOException {
		Map<String, String> p = params(x);
		Servlet s = servlets.get(x.getRequestURI().getPath().substring(SERVLETS.length()));
		Object reply;
		if (s == null) reply = fail(404, "没有这个接口");
		else synchronized (state) {
			try {
				reply = s.call(p);
			} catch (Exception e) {
				reply = fail(400, "参数错误：" + e);
			}
		}
		send(x, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private void sms(HttpExchange x) throws IOException {
		Map<String, String> p = params(x);
		State.Sms m = new State.Sms();
		m.mobile = p.get("mobile");
		m.content = p.get("content");
		synchronized (state) {
			state.sms.add(m);
		}
		send(x, 200, "application/json;charset=UTF-8", GSON.toJson(ok(null)).getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange x, String prefix) throws IOException {
		Path f = pics;
		for (String part : x.getRequestURI().getPath().substring(prefix.length()).split("/"))
			if (!part.isEmpty() && !part.equals("..")) f = f.resolve(part);
		if (!Files.isRegularFile(f)) {
			send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = f.getFileName().toString();
		String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(x, 200, type, Files.readAllBytes(f));
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.getResponseHeaders().set("Cache-Control", "no-cache");
		boolean head = "HEAD".equals(x.getRequestMethod());
		x.sendResponseHeaders(status, head ? -1 : body.length);
		try (OutputStream o = x.getResponseBody()) {
			if (!head) o.write(body);
		}
	}

	/** Form parameters of the query string and the (UTF-8, x-www-form-urlencoded) body. */
	private static Map<String, String> params(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		String q = x.getRequestURI().getRawQuery();
		byte[] body;
		try (InputStream in = x.getRequestBody()) {
			body = in.readAllBytes();
		}
		for (String s : new String[]{q, new String(body, StandardCharsets.UTF_8)}) {
			if (s == null) continue;
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) continue;
				int i = pair.indexOf('=');
				p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
			}
		}
		return p;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // the SMS senders post raw, unencoded text
		}
	}

	// ---- helpers shared by the servlets ----

	static Map<String, Object> reply(int code, String memo, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("memo", memo);
		if (data != null) m.put("data", data);
		return m;
	}

	static Map<String, Object> ok(Object data) {
		return reply(200, "成功", data);
	}

	static Map<String, Object> fail(int code, String memo) {
		return reply(code, memo, null);
	}

	static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	static int num(Map<String, String> p, String k) {
		String v = str(p, k);
		return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
	}

	static double dbl(Map<String, String> p, String k) {
		String v = str(p, k);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** One page of a list: {hasNext, pageIndex, data}; PageIndex is 1-based. */
	static Map<String, Object> page(List<?> all, Map<String, String> p, int rows) {
		int index = Math.max(1, num(p, "PageIndex"));
		if (num(p, "RowCount") > 0) rows = num(p, "RowCount");
		int from = Math.min(all.size(), (index - 1) * rows), to = Math.min(all.size(), from + rows);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("hasNext", to < all.size());
		m.put("pageIndex", index);
		m.put("data", new ArrayList<>(all.subList(from, to)));
		return m;
	}
}
