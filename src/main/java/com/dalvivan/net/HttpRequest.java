package com.dalvivan.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 表单请求: posts its fields (application/x-www-form-urlencoded, UTF-8) to the URL on the calling
 * thread and returns the reply body. The connection stays with RequestManager until the caller
 * releases it or cancelAll cuts it.
 */
public class HttpRequest {
	private final URL url;
	private final StringBuilder form = new StringBuilder();

	public HttpRequest(URL url) {
		this.url = url;
	}

	public void addParam(String name, String value) throws IOException {
		if (form.length() > 0)
			form.append('&');
		form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
	}

	public String execute() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		RequestManager.track(conn);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			body.write(buf, 0, n);
		in.close();
		return body.toString("UTF-8");
	}

	public String send() throws IOException {
		return execute();
	}
}
