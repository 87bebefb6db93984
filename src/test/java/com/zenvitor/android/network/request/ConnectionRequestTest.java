/*
 * Runs ConnectionRequest subclasses against a local JDK HttpServer to check URL building, what a
 * GET and a POST send, and how error status codes are handled. The server writes each request into
 * seen, which the tests compare after execute returns. Probe fixes the URL, method, params and
 * body, and returns the status, body and Content-Length as one string.
 */
package com.zenvitor.android.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zenvitor.android.network.HttpMethod;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionRequestTest {
	private HttpServer server;
	private String base;
	/**
	 * Set by the server's handler for each request and read by the test after execute, so every
	 * assertion sees the last request made.
	 */
	private String seen;

	/** Echoes method, query, content type, DeviceID and body; /missing answers 404, /busy 503. */
	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which base then reads back from getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] in = ConnectionRequest.readBytes(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			int code = path.equals("/missing") ? 404 : path.equals("/busy") ? 503 : 200;
			seen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ exchange.getRequestHeaders().getFirst("DeviceID") + " " + new String(in, StandardCharsets.UTF_8);
			// A 200 reply carries the 2-byte body ok and an error reply carries down, so the tests
			// can tell which path produced the text.
			byte[] out = (code == 200 ? "ok" : "down").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static class Probe extends ConnectionRequest {
		final String url;
		final HttpMethod method;
		final List<NameValuePair> params;
		final byte[] body;

		Probe(String url, HttpMethod method, byte[] body, NameValuePair... params) {
			this.url = url;
			this.method = method;
			this.body = body;
			this.params = new ArrayList<NameValuePair>(Arrays.asList(params));
		}

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public HttpMethod getMethod() {
			return method;
		}

		@Override
		protected List<NameValuePair> buildParams() {
			return params;
		}

		@Override
		public byte[] getBodyBytes() {
			return body;
		}

		@Override
		public List<NameValuePair> getCommonParams() {
			// The DeviceID pair is added to the common params, and the server sees it as a request
			// header, not as a query value.
			List<NameValuePair> common = super.getCommonParams();
			common.add(new BasicNameValuePair("DeviceID", "dev-1"));
			return common;
		}

		/**
		 * Folds the status, the body read from the stream and the Content-Length header list into
		 * one string, so a test compares them all at once.
		 */
		@Override
		protected Object parseResponse(int statusCode, Map<String, List<String>> headers, InputStream in) throws IOException {
			// The JDK server names it "Content-length"; lookups ignore case as on Android.
			return statusCode + ":" + new String(readBytes(in), StandardCharsets.UTF_8) + ":" + headers.get("Content-Length");
		}
	}

	@Test
	public void paramsGoToTheQueryEncodedAndNullValuesStayEmpty() throws Exception {
		Probe probe = new Probe("http://h.example/a?x=1", HttpMethod.GET, null,
				new BasicNameValuePair("q", "a b&c"), new BasicNameValuePair("e", null));
		// Params follow an existing query after &, and values are form-encoded, with a space
		// becoming + and & becoming %26. A null value leaves an empty value after the equals sign,
		// and with no params the URL is unchanged.
		assertEquals("http://h.example/a?x=1&q=a+b%26c&e=", probe.buildUrl());
		assertEquals("http://h.example/a", new Probe("http://h.example/a", HttpMethod.GET, null).buildUrl());
		// the path as a device sends it: illegal characters encoded, escapes and the query kept
		assertEquals("http://h.example/Good%20morning/%C3%A9%2F?t=a b",
				new Probe("http://h.example/Good morning/é%2F?t=a b", HttpMethod.GET, null).buildUrl());
	}

	@Test
	public void getSendsQueryAndHeadersAndPostSendsItsBody() throws Exception {
		// The 2-byte reply shows as Content-Length [2]. The query carries only method=ping, the
		// JSON content type is sent even on a GET, and the body arrives empty.
		assertEquals("200:ok:[2]", new Probe(base + "/g", HttpMethod.GET, null, new BasicNameValuePair("method", "ping")).execute());
		assertEquals("GET method=ping application/json; charset=UTF-8 dev-1 ", seen);

		// The POST has no params, so the raw query is null, and its body bytes arrive as sent.
		new Probe(base + "/p", HttpMethod.POST, "{\"a\":1}".getBytes(StandardCharsets.UTF_8)).execute();
		assertEquals("POST null application/json; charset=UTF-8 dev-1 {\"a\":1}", seen);
	}

	@Test
	public void errorRepliesUseTheTextFormOrThrow() throws Exception {
		// Overriding parseStringResponse makes a 503 return its text form instead of throwing.
		Probe withText = new Probe(base + "/busy", HttpMethod.GET, null) {
			@Override
			protected Object parseStringResponse(int statusCode, String body) {
				return "text " + statusCode + " " + body;
			}
		};
		assertEquals("text 503 down", withText.execute());
		try {
			// Without that override, a 404 throws FileNotFoundException and a 503 throws an
			// IOException whose message begins with HTTP 503.
			new Probe(base + "/missing", HttpMethod.GET, null).execute();
			fail();
		} catch (FileNotFoundException expected) {
		}
		try {
			new Probe(base + "/busy", HttpMethod.GET, null).execute();
			fail();
		} catch (IOException expected) {
			assertTrue(expected.getMessage().startsWith("HTTP 503"));
		}
	}
}
