package com.dalvivan.net;

import android.os.Handler;
import android.os.Looper;

import com.dalvivan.config.AppConfig;

import java.net.URL;
import java.util.Map;

/**
 * A request that gives its own form fields.
 */
public interface RequestProvider {
	RequestParams getParams();

	/**
	 * Posts the provider's fields to the server on a new thread; the reply (request code 1) reaches
	 * the listener on the main thread.
	 */
	static void start(final ResponseListener listener, final RequestProvider provider) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				Exception error = null;
				try {
					HttpRequest request = new HttpRequest(new URL(AppConfig.baseUrl + "Yang"));
					for (Map.Entry<String, String> field : provider.getParams().entrySet())
						request.addParam(field.getKey(), field.getValue());
					body = request.execute();
				} catch (Exception e) {
					error = e;
				}
				final String response = body;
				final Exception failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null)
							listener.onResponse(1, response);
						else
							listener.onError(1, failure);
					}
				});
			}
		}).start();
	}
}
