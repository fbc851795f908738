/*
 * Stands in for Volley's obfuscated class com.android.volley.toolbox.q (working replacement): a POST
 * (or any method) request that sends a form map such as utils.ApiRequest.buildParams makes, over the
 * real Volley (com.mcxiaoke.volley 1.0.19), and hands the reply text to the listener.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class q extends StringRequest {
	private final Map<String, String> params;

	/** The callers hand a raw form map (String values) and raw listeners that take the reply text. */
	@SuppressWarnings("unchecked")
	public q(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	/** The server answers in UTF-8 when its reply names no charset. */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return super.parseNetworkResponse(response);
		}
	}
}
