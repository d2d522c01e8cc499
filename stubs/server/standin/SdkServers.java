// Stand-in for the SDK maker's account and pay servers (sign-in and billing), not the real ones:
// one small server on 127.0.0.1, HTTPS port 443 for the account and pay hosts (stubs/hosts points
// both names here) and HTTP port 80 for the test-mode account host. Each answer is computed from the
// request; a phone card is refused (unpaid) unless a test's own call accepts cards.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServers {
	private static final String RUNNING = "standin.SdkServers.running";
	private static final String PAY_HOST = "https://pay.example";
	private final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());
	private final Set<String> orders = ConcurrentHashMap.newKeySet();
	private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());
	private volatile boolean acceptCards;
	private HttpServer http;
	private HttpsServer https;

	/** Starts both servers, first stopping any left running in this JVM. */
	public static SdkServers start() throws Exception {
		Object old = System.getProperties().get(RUNNING);
		if (old != null) {
			for (Object server : (Object[]) old) {
				((HttpServer) server).stop(0);
			}
		}
		SdkServers servers = new SdkServers();
		servers.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servers.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		servers.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[]{servers.http, servers.https}) {
			server.createContext("/", servers::handle);
			server.start();
		}
		System.getProperties().put(RUNNING, new Object[]{servers.http, servers.https});
		return servers;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/pay-example.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		System.getProperties().remove(RUNNING);
	}

	/** Only a test's own call accepts phone cards. */
	public void acceptCards(boolean accept) {
		acceptCards = accept;
	}

	/** The bodies received on path (the query left off), oldest first. */
	public List<String> received(String path) {
		List<String> bodies = new ArrayList<String>();
		synchronized (received) {
			for (String[] request : received) {
				if (request[0].equals(path)) {
					bodies.add(request[1]);
				}
			}
		}
		return bodies;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		try {
			answer = answer(path, exchange.getRequestURI().getQuery(), body);
		} catch (RuntimeException e) {
			answer = null;
		}
		received.add(new String[]{path, body});
		byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String path, String query, String body) throws IOException {
		switch (path) {
		case "/operate/activity": {
			JsonObject report = JsonParser.parseString(body).getAsJsonObject();
			boolean ok = query != null && query.equals("gameId=" + report.get("gameId").getAsString());
			JsonObject code = new JsonObject();
			code.addProperty("code", ok ? 0 : 1);
			code.addProperty("msg", ok ? "ok" : "gameId does not match");
			code.addProperty("success", ok);
			JsonObject resp = new JsonObject();
			resp.add("resultCode", code);
			resp.addProperty("securitykey", md5(report.get("dev").getAsString() + report.get("gameId").getAsString()));
			return resp.toString();
		}
		case "/pay/getPayChannel": {
			JsonObject request = JsonParser.parseString(body).getAsJsonObject();
			JsonObject resp = result(request.has("userId") ? 200 : 401);
			if (request.has("userId")) {
				String channels = new String(Files.readAllBytes(Paths.get("stubs/data/pay_channels.json")), StandardCharsets.UTF_8);
				resp.add("payChannelList", JsonParser.parseString(channels));
			}
			return resp.toString();
		}
		case "/pay/addOrder":
			return addOrder(JsonParser.parseString(body).getAsJsonObject()).toString();
		case "/pay/getOrder": {
			JsonObject payResult = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("payResult");
			return result(payResult != null && orders.contains(text(payResult, "orderId")) ? 200 : 404).toString();
		}
		case "/return/aliwap": {
			JsonObject form = new JsonObject();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			return result(form.has("resultStatus") ? 200 : 400).toString();
		}
		default:
			return null;
		}
	}

	private JsonObject addOrder(JsonObject request) {
		JsonObject charge = request.getAsJsonObject("chargeData");
		String userId = text(request, "userId");
		String money = charge == null ? null : text(charge, "money");
		if (userId == null || userId.isEmpty() || money == null || !money.matches("\\d+")) {
			return result(400);
		}
		String orderId = String.valueOf(nextOrder.incrementAndGet());
		orders.add(orderId);
		String partnerId = text(request, "partnerId");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String yuan = new java.math.BigDecimal(money).movePointLeft(2).toPlainString();
		JsonObject chargeResult = new JsonObject();
		chargeResult.addProperty("orderId", orderId);
		chargeResult.addProperty("timestamp", timestamp);
		chargeResult.addProperty("agentId", partnerId);
		int code = 200;
		switch (text(charge, "paymentId")) {
		case "1": {
			String order = "partner=\"" + partnerId + "\"&out_trade_no=\"" + orderId + "\"&subject=\""
					+ text(charge, "productName") + "\"&total_fee=\"" + yuan + "\"";
			chargeResult.addProperty("resultStr", order + "&sign=\"" + md5(order) + "\"");
			break;
		}
		case "2": {
			String post = "charset=UTF-8&amount=" + yuan + "&outMemberId=" + userId + "&merchantOrderNo=" + orderId
					+ "&productName=" + text(charge, "productName") + "&jsCallback=sftjsobject.sftJsCallback"
					+ "&requestTime=" + timestamp + "&notifyUrl=" + PAY_HOST + "/notify/shengpagebank";
			chargeResult.addProperty("resultStr", post + "&signType=MD5&signMsg=" + md5(post));
			chargeResult.addProperty("payWeb", PAY_HOST + "/shengpay/web/" + orderId);
			break;
		}
		case "3": {
			JsonObject ext = new JsonObject();
			ext.addProperty("arg1", "wx" + text(request, "gameId"));
			ext.addProperty("arg2", "prepay" + orderId);
			ext.addProperty("arg3", UUID.randomUUID().toString().replace("-", ""));
			ext.addProperty("arg4", "Sign=WXPay");
			chargeResult.add("extArgs", ext);
			chargeResult.addProperty("resultStr", md5(ext.toString() + partnerId + timestamp));
			break;
		}
		case "4":
			code = acceptCards && text(charge, "appExt1") != null ? 200 : 402;
			break;
		default:
			return result(400);
		}
		JsonObject resp = result(code);
		resp.add("chargeResult", chargeResult);
		return resp;
	}

	private static JsonObject result(int code) {
		JsonObject result = new JsonObject();
		result.addProperty("resultCode", code);
		JsonObject resp = new JsonObject();
		resp.add("result", result);
		return resp;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
