/*
 * Starts a loopback HTTP server on a free port that echoes query parameters back as JSON. It
 * drives InternetProvider.loadDataWithGet against that server and polls the main looper until the
 * callback runs. One test checks that awkward keys and values arrive unchanged; the other checks
 * that a 500 status or a stopped server yields an empty string.
 */
package com.evnerel.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpGetTest {
	private HttpServer server;

	private String base;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// 把收到的参数原样以 JSON 返回；/fail 返回 500
		server.createContext("/", exchange -> {
			JSONObject reply = new JSONObject();
			try {
				// The query is split on & and then on the first =, so only the client's URL
				// encoding keeps reserved characters inside a value. A request with no query would
				// make the handler throw.
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					String[] kv = pair.split("=", 2);
					reply.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] body = reply.toString().getBytes("UTF-8");
			// The body is echoed for /fail as well, so an empty result there means the client
			// dropped the reply to a failed request.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String get(String url, Map params) throws InterruptedException {
		// A one-element array, because the lambda may only capture effectively final locals.
		final String[] result = new String[1];
		new InternetProvider().loadDataWithGet(url, data -> result[0] = data, params);
		// Waits up to 500 rounds of 10 ms, and returns null if the callback never ran.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}

	@Test
	public void paramsArriveIntactAndReplyIsReturned() throws Exception {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("nanny.service_area", "西湖区");
		// Space, &, =, + and % would split or change the value if they were sent unencoded.
		params.put("serachNanny.name", "[LQZW]u5f20 a&b=c+d %");
		// A non-string value arrives as its text, "2".
		params.put("page", 2);
		JSONObject reply = new JSONObject(get(base + "loadNanny", params));
		// Exactly three keys shows that nothing was split into extra parameters.
		assertEquals(3, reply.length());
		assertEquals("西湖区", reply.getString("nanny.service_area"));
		assertEquals("[LQZW]u5f20 a&b=c+d %", reply.getString("serachNanny.name"));
		assertEquals("2", reply.getString("page"));
	}

	@Test
	public void failedRequestGivesEmptyResult() throws Exception {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", "b");
		assertEquals("", get(base + "fail", params));
		server.stop(0);
		// With the server stopped the connection fails, and the callback still gets an empty
		// string.
		assertEquals("", get(base + "loadNanny", params));
	}
}
