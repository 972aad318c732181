// Stand-in for the YoursBack server: the HTTP core (requests, envelope, session, uploads). In memory only.
package yoursback;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Answers {@code /YoursBack/mobile/<action>} (form-encoded or multipart POST, also in absolute form
 * through the JVM proxy setting) and serves uploads at {@code /YoursBack/upload/images/<name>}.
 * Requests are handled one at a time on the server's thread, so the store needs no locking.
 */
public class StandInServer {

	static final String MOBILE = "/YoursBack/mobile/", IMAGES = "/YoursBack/upload/images/";
	static final String NO_SESSION = "2";
	static final SecureRandom RND = new SecureRandom();
	/** There is no SMS gateway: the last text per mobile is kept here and printed to the log. */
	private static final Map<String, String> codes = new ConcurrentHashMap<>(), passwords = new ConcurrentHashMap<>();

	interface Action {
		JsonObject run(Req r);
	}

	/** Answered as a failure envelope with this status and message. */
	static class Fail extends RuntimeException {
		final String status;

		Fail(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	final Store store;
	final Map<String, Action> actions = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	private final HttpServer http;

	private StandInServer(int port, Store store) throws IOException {
		this.store = store;
		new UserActions(this);
		new SeekerActions(this);
		new PositionActions(this);
		new HrActions(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (0 = a free port) with the data file named by -Dyoursback.data. */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port, Store.load(System.getProperty("yoursback.data", "stubs/server/data.json")));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start: " + e, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("YoursBack stand-in listening on http://127.0.0.1:" + s.port() + MOBILE
				+ " (set -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + " on the app)");
	}

	/** The last SMS verification code sent to this mobile (what a person would read off the log). */
	public static String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** The password last sent by SMS to this mobile (sub-accounts made by an HR). */
	public static String lastPassword(String mobile) {
		return passwords.get(mobile);
	}

	/** What was kept without other use, of one kind: "feedback", "qr" or "mail" (as JSON text). */
	public List<String> records(String kind) {
		return store.records.stream().filter(o -> kind.equals(Store.s(o, "kind"))).map(JsonObject::toString)
				.collect(Collectors.toList());
	}

	static void sms(String mobile, String text) {
		System.out.println("[SMS] to " + mobile + ": " + text);
	}

	static void sendCode(String mobile) {
		String code = String.format("%06d", RND.nextInt(1000000));
		codes.put(mobile, code);
		sms(mobile, "您的柚子验证码是 " + code + "，请勿告诉他人。");
	}

	/** True if the code is the one last sent to the mobile; a matched code is used up. */
	static boolean takeCode(String mobile, String code) {
		return !code.isEmpty() && codes.remove(mobile.trim(), code.trim());
	}

	/** Sends (to the log) a sub-account's password: the given one, or a new one when null. */
	static String sendPassword(String mobile, String account, String pwd) {
		String p = pwd != null ? pwd : String.format("%06d", RND.nextInt(1000000));
		passwords.put(mobile, p);
		sms(mobile, "您的柚子企业子账号 " + account + " 的登录密码是 " + p + "，请用账号登录。");
		return p;
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(IMAGES)) {
				byte[] img = store.images.get(path.substring(IMAGES.length()));
				if (img == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, Store.contentType(path), img);
				}
				return;
			}
			Action action = path.startsWith(MOBILE) ? actions.get(path.substring(MOBILE.length())) : null;
			if (action == null) {
				ex.getRequestBody().readAllBytes();
				send(ex, 404, "text/plain", ("no such action: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req(ex);
			JsonObject answer;
			try {
				answer = envelope("1", "成功", action.run(r));
			} catch (Fail f) {
				answer = envelope(f.status, f.getMessage(), null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = envelope("0", "服务器繁忙，请稍后再试", null);
			}
			if (r.newSession != null) {
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=/YoursBack");
			}
			send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static JsonObject envelope(String status, String message, JsonObject result) {
		JsonObject response = new JsonObject();
		if (result != null) {
			response.add("result", result);
		}
		return Store.obj("header", Store.obj("status", status, "message", message), "response", response);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** One request: its params (repeated names keep every value), the uploaded file, the session. */
	final class Req {
		final Map<String, List<String>> params = new HashMap<>();
		byte[] file;
		String fileName;
		String session, newSession;

		Req(HttpExchange ex) throws IOException {
			byte[] body = ex.getRequestBody().readAllBytes();
			form(ex.getRequestURI().getRawQuery());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (type.startsWith("multipart/") && b.find()) {
				multipart(body, b.group(1));
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
			for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
				for (String c : header.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
						session = kv[1];
					}
				}
			}
			System.out.println("[YoursBack] " + ex.getRequestURI().getPath().substring(MOBILE.length())
					+ (session == null ? "" : " (user " + sessions.get(session) + ")"));
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}

		private void multipart(byte[] body, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length + 2;
				int next = indexOf(body, delim, start);
				int head = indexOf(body, blank, start);
				if (next < 0 || head < 0 || head > next) {
					return;
				}
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
				String name = attr(headers, "name"), filename = attr(headers, "filename");
				if (filename != null) {
					file = data;
					fileName = filename;
				} else if (name != null) {
					add(name, new String(data, StandardCharsets.UTF_8));
				}
				at = next;
			}
		}

		private void add(String name, String value) {
			params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
		}

		/** The first value of a param, or null when it was not sent. */
		String p(String name) {
			List<String> v = params.get(name);
			return v == null ? null : v.get(0);
		}

		/** The first value of a param, or "" when it was not sent. */
		String s(String name) {
			String v = p(name);
			return v == null ? "" : v;
		}

		List<String> all(String name) {
			return params.getOrDefault(name, List.of());
		}

		JsonObject user() {
			JsonObject u = session == null ? null : store.users.get(sessions.get(session));
			if (u == null) {
				throw new Fail(NO_SESSION, "登录已失效，请重新登录");
			}
			return u;
		}

		boolean loggedIn() {
			return session != null && store.users.containsKey(sessions.get(session));
		}

		JsonObject seeker() {
			JsonObject u = user();
			if (!Store.isSeeker(u)) {
				throw new Fail("0", "请使用求职者账号登录");
			}
			return u;
		}

		JsonObject hr() {
			JsonObject u = user();
			if (Store.isSeeker(u)) {
				throw new Fail("0", "请使用企业账号登录");
			}
			return u;
		}

		void login(String userId) {
			newSession = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.put(newSession, userId);
		}

		/** Keeps the uploaded file under a new name and answers that name. */
		String upload() {
			if (file == null || file.length == 0) {
				throw new Fail("0", "没有收到上传的图片");
			}
			int dot = fileName.lastIndexOf('.');
			String ext = dot < 0 ? "jpg" : fileName.substring(dot + 1).toLowerCase();
			String name = "img" + store.id() + "." + ext;
			store.images.put(name, file);
			return name;
		}

		/** One page of rows from offset startCount, or all rows when no startCount was sent. */
		List<JsonObject> page(List<JsonObject> rows) {
			if (p("startCount") == null) {
				return rows;
			}
			int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(s("startCount").trim())));
			return rows.subList(from, Math.min(rows.size(), from + Store.PAGE));
		}
	}

	private static String attr(String headers, String name) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
