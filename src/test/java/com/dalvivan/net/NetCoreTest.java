/*
 * Runs a local JDK HttpServer on a free port and drives the app's request layer against it. The
 * handler URL-decodes the posted form and echoes its params and userId fields in a JSON body, so
 * each test checks that its values survive encoding in both directions. The /hang path blocks on
 * the shared latch until released. Tests whose replies arrive off the calling thread poll with
 * short sleeps and idle the main looper so callbacks get delivered.
 */
package com.dalvivan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.q;
import com.dalvivan.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The request layer every server job goes through: form posts (HttpRequest, Volley q) and cancelAll. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetCoreTest {
	HttpServer server;
	String url;
	/**
	 * Counted down in stop at the latest, so a handler blocked on /hang is released when the test
	 * ends.
	 */
	final CountDownLatch hold = new CountDownLatch(1);

	@Before
	public void start() throws IOException {
		// Port 0 asks the OS for any free port; url is then built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes the decoded form as {"flag":"1","msg":"<params>|<userId>"}; /hang answers only after the test lets it
		server.createContext("/", ex -> {
			// The \A delimiter makes the whole request body a single token.
			String form = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			if (ex.getRequestURI().getPath().equals("/hang"))
				try {
					hold.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			HashMap<String, String> f = new HashMap<>();
			// Each pair is split at its first = only, so values containing = (such as Base64
			// padding) stay whole.
			for (String pair : form.split("&"))
				f.put(URLDecoder.decode(pair.split("=", 2)[0], "UTF-8"), URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
			// The reply carries the form fields joined by |, for example "a+b/c==|小明&1".
			byte[] body = ("{\"flag\":\"1\",\"msg\":\"" + f.get("params") + "|" + f.get("userId") + "\"}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		// Frees a handler still waiting on /hang before the server is stopped.
		hold.countDown();
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void httpRequestPostsTheFormAndReturnsTheBody() throws Exception {
		HttpRequest request = new HttpRequest(new URL(url + "Yang"));
		// The characters +, / and = here, and & and Chinese below, would come back changed unless
		// the form is URL-encoded as UTF-8.
		request.addParam("params", "a+b/c==");
		request.addParam("userId", "小明&1");
		String body = request.execute();
		assertEquals("{\"flag\":\"1\",\"msg\":\"a+b/c==|小明&1\"}", body);
	}

	@Test
	public void volleyFormRequestDeliversTheUtf8Reply() throws Exception {
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		HashMap<String, String> form = new HashMap<>();
		form.put("params", "e30=");
		form.put("userId", "花粉");
		final String[] reply = new String[1];
		queue.add(new q(1, url + "Yang", form, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				reply[0] = response;
			}
		}, null));
		// The loop runs up to 100 × 50 ms = 5 s. Volley posts its replies to the main looper,
		// which Robolectric runs only when idled.
		for (int i = 0; i < 100 && reply[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("{\"flag\":\"1\",\"msg\":\"e30=|花粉\"}", reply[0]);
		queue.stop();
	}

	@Test
	public void cancelAllCutsARequestInFlight() throws Exception {
		final Exception[] error = new Exception[1];
		Thread worker = new Thread(() -> {
			try {
				HttpRequest request = new HttpRequest(new URL(url + "hang"));
				request.addParam("params", "x");
				request.execute();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		worker.start();
		// Gives the worker time to send its request and block on /hang before cancelAll runs.
		Thread.sleep(500);
		// cancelAll, called from this thread, must cut the connection opened by the worker's
		// HttpRequest, making execute fail.
		RequestManager.getInstance(RuntimeEnvironment.getApplication()).cancelAll();
		// The handler holds /hang for up to 10 s, so within this 5 s join an error is recorded
		// only if the request was cut.
		worker.join(5000);
		assertTrue(error[0] instanceof IOException);
	}

	@Test
	public void successFlagIsOneValueUnderEveryName() {
		// All five names must hold the same value as successFlag.
		for (String flag : new String[] { AppConfig.SUCCESS_FLAG, AppConfig.FLAG_SUCCESS, AppConfig.SUCCESS,
				AppConfig.successCode, AppConfig.SUCCESS_CODE })
			assertEquals(AppConfig.successFlag, flag);
		assertEquals("1", AppConfig.successFlag);
		assertEquals(AppConfig.baseUrl + "portalos/", AppConfig.PORTAL_URL);
	}
}
