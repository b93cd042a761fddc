package com.veldezo.zendanix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.veldezo.zendanix.sdk.util.JsonPayloadCipher;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's servers (account, pay, statistics), on this machine. The SDK's
 * {@code *.example} hosts reach it through the hosts file given as -Djdk.net.hosts.file; it
 * answers http on port 80 and https on 443, with a key made at start into the key store that
 * -Djavax.net.ssl.trustStore names. Each path the jobs call has a {@link Route}; requests and
 * replies go through the SDK's own cipher (JsonPayloadCipher) where the SDK's tasks use it.
 */
public class StandInServer {

	/** One path of the server. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** What a route sees of a request: the plain body (deciphered where it came ciphered). */
	public static class Request {
		public String host;
		public String path;
		public String method;
		public String body = "";
		public boolean ciphered;
		/** The body's bytes as sent (a multipart upload's files are read from these). */
		public byte[] raw = new byte[0];
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** The request's headers, the first value of each (e.g. "Range"). */
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		public JSONObject json;

		/** A parameter from the JSON body, the form body or the query, in that order. */
		public String param(String name) {
			if (json != null && json.has(name)) {
				return json.optString(name);
			}
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** A reply; ciphered replies go through JsonPayloadCipher.packPayload as the SDK's tasks expect. */
	public static class Reply {
		public int status = 200;
		public String body;
		public byte[] bytes;
		public boolean cipher;
		public String contentType = "application/json; charset=utf-8";
		/** A body sent as it is read (a download that stalls), of declaredLength bytes. */
		public InputStream stream;
		public long declaredLength;

		public static Reply plain(String body) {
			Reply reply = new Reply();
			reply.body = body;
			return reply;
		}

		public static Reply ciphered(String body) {
			Reply reply = plain(body);
			reply.cipher = true;
			return reply;
		}

		public static Reply bytes(byte[] bytes, String contentType) {
			Reply reply = new Reply();
			reply.bytes = bytes;
			reply.contentType = contentType;
			return reply;
		}
	}

	private static final Map<String, Route> routes = new HashMap<String, Route>();
	/** Each request the server got, as "host path body", for tests and the console. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private static boolean started;

	public static synchronized void register(String path, Route route) {
		routes.put(path, route);
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (started || System.getProperty("standin.started") != null) {
			return;
		}
		Routes.registerAll();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				serve(exchange);
			}
		};
		String address = address();
		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		started = true;
		System.setProperty("standin.started", "true");
	}

	/** The address the hosts file gives the SDK's hosts (127.0.0.1 unless a build gives another). */
	private static String address() throws Exception {
		String hosts = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
		for (String line : Files.readAllLines(new File(hosts).toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length >= 2 && !parts[0].startsWith("#")) {
				return parts[0];
			}
		}
		return "127.0.0.1";
	}

	/**
	 * Makes the key store the JVM trusts, with a name for each host in the hosts file, unless it is
	 * there. It must exist before the app's first https request, which may come before start().
	 */
	public static void makeKeyStore() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", "target/standin-keystore.p12");
		String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		File store = new File(path);
		if (!store.exists()) {
			StringBuilder san = new StringBuilder("SAN=ip:" + address());
			String hosts = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
			for (String line : Files.readAllLines(new File(hosts).toPath(), StandardCharsets.UTF_8)) {
				String[] parts = line.trim().split("\\s+");
				if (parts.length >= 2 && !parts[0].startsWith("#")) {
					san.append(",dns:").append(parts[1]);
				}
			}
			if (store.getParentFile() != null) {
				store.getParentFile().mkdirs();
			}
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=standin", "-ext", san.toString(),
					"-storetype", "PKCS12", "-keystore", path, "-storepass", password, "-keypass", password)
					.inheritIO().start();
			if (process.waitFor() != 0) {
				throw new IllegalStateException("keytool failed");
			}
		}
	}

	private static SSLContext sslContext() throws Exception {
		makeKeyStore();
		String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		File store = new File(System.getProperty("javax.net.ssl.trustStore", "target/standin-keystore.p12"));
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(store);
		try {
			keyStore.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void serve(HttpExchange exchange) {
		try {
			Request request = new Request();
			request.host = exchange.getRequestHeaders().getFirst("Host");
			request.path = exchange.getRequestURI().getPath();
			request.method = exchange.getRequestMethod();
			readParams(exchange.getRequestURI().getRawQuery(), request.params);
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				request.headers.put(header.getKey(), header.getValue().get(0));
			}
			request.raw = readAll(exchange.getRequestBody());
			String raw = new String(request.raw, StandardCharsets.UTF_8);
			request.body = raw;
			if (raw.matches("\\{\"[A-Za-z0-9+/=\\\\]{24,}\":\"[A-Za-z0-9+/=\\\\]+\"\\}")) {
				String plain = JsonPayloadCipher.unpackPayload(raw);
				if (plain != null) {
					request.body = plain;
					request.ciphered = true;
				}
			}
			String body = request.body.trim();
			if (body.startsWith("{")) {
				request.json = new JSONObject(body);
			} else if (body.contains("=") && !body.startsWith("--")) {
				readParams(body, request.params);
			}
			received.add(request.host + " " + request.path + " " + request.body);
			Route route = routes.get(request.path);
			Reply reply;
			if (route == null) {
				reply = Reply.plain("not found: " + request.path);
				reply.status = 404;
			} else {
				reply = route.handle(request);
			}
			if (reply.stream != null) {
				exchange.getResponseHeaders().set("Content-Type", reply.contentType);
				exchange.sendResponseHeaders(reply.status, reply.declaredLength);
				OutputStream os = exchange.getResponseBody();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = reply.stream.read(buffer)) != -1) {
					os.write(buffer, 0, n);
					os.flush();
				}
				os.close();
				return;
			}
			byte[] out = reply.bytes;
			if (out == null) {
				String text = reply.cipher ? JsonPayloadCipher.packPayload(reply.body) : reply.body;
				out = text.getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			exchange.sendResponseHeaders(reply.status, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static void readParams(String raw, Map<String, String> into) throws Exception {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The MD5 of the text as 32 lowercase hex digits (device codes, tokens). */
	public static String md5(String text) throws Exception {
		byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Keeps the request as a report in the list: its path, its json body's fields and its parameters. */
	public static Map<String, String> record(List<Map<String, String>> reports, Request request) {
		Map<String, String> report = new LinkedHashMap<String, String>();
		report.put("path", request.path);
		if (request.json != null) {
			Iterator<String> keys = request.json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				report.put(key, request.json.optString(key));
			}
		}
		report.putAll(request.params);
		reports.add(report);
		return report;
	}

	/** The reports (as record keeps them) that arrived on the path, in order. */
	public static List<Map<String, String>> reportsOn(List<Map<String, String>> reports, String path) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (reports) {
			for (Map<String, String> report : reports) {
				if (path.equals(report.get("path"))) {
					found.add(report);
				}
			}
		}
		return found;
	}

	/** A reply in the shape the SDK's parsers read: {"code": .., "message": .., "data": ..}. */
	public static String result(String code, String message, Object data) throws Exception {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("message", message);
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}
}
