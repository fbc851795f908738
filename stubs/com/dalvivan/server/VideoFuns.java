/*
 * Stands in for the app's server (working replacement, see MeServer): the video funid 310 (my subscription
 * price: subscribeFlag "1" lets me set it, "-1" while none is set; "0" while a price set within 30 days
 * holds, with the days left) and two endpoints: upload/<key> serves a file the upload stand-in
 * (com.c.a.b.n) stored under its key in the folder of setting me.upload.dir; translate?from&to&q answers
 * in the Baidu Translate shape (trans_result[0].dst) with the text it got, marked untranslated: no
 * translation service is called from here.
 */
package com.dalvivan.server;

import static com.dalvivan.server.MeServer.reply;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class VideoFuns {
	static final long DAY = 24L * 3600 * 1000;

	static void add(Map<String, MeServer.Fun> funs) {
		funs.put("310", r -> {
			if (r.user == null)
				return WalletFuns.relogin();
			String price = r.user.optString("subscribePrice");
			long left = r.user.optLong("subscribePriceSet") + 30 * DAY - System.currentTimeMillis();
			if (price.isEmpty() || left <= 0)
				return reply(MeServer.OK, "", null).put("subscribeFlag", "1").put("subscribePrice", price.isEmpty() ? "-1" : price);
			return reply(MeServer.OK, "", null).put("subscribeFlag", "0").put("subscribePrice", price)
					.put("day", String.valueOf((left + DAY - 1) / DAY));
		});
	}

	/** answers upload/ and translate; false for any other path */
	static boolean endpoint(HttpExchange ex, String path, Map<String, String> f) throws Exception {
		byte[] body;
		int status = 200;
		if (path.contains("/upload/")) {
			File file = new File(System.getProperty("me.upload.dir", System.getProperty("java.io.tmpdir") + File.separator
					+ "uploads"), new File(path).getName());
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[] { '-' };
			status = file.isFile() ? 200 : 404;
			ex.getResponseHeaders().set("Content-Type", path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
		} else if (path.endsWith("/translate")) {
			String q = f.getOrDefault("q", "");
			body = new JSONObject().put("from", f.get("from")).put("to", f.get("to")).put("trans_result", new JSONArray()
					.put(new JSONObject().put("src", q).put("dst", "[未翻译] " + q))).toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		} else
			return false;
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
		return true;
	}
}
