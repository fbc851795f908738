package com.dalvivan.net;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 请求管理: holds the connection of each thread's last HttpRequest. A screen that has handled a reply
 * releases its request (the names the screens call are the same call); cancelAll cuts every
 * request still open.
 */
public class RequestManager {
	private static RequestManager instance;
	private static final Map<Thread, HttpURLConnection> open = new WeakHashMap<Thread, HttpURLConnection>();

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null)
			instance = new RequestManager();
		return instance;
	}

	public static RequestManager with(Context context) {
		return getInstance(context);
	}

	static synchronized void track(HttpURLConnection conn) {
		HttpURLConnection last = open.put(Thread.currentThread(), conn);
		if (last != null)
			last.disconnect();
	}

	/** The calling thread's request is handled: its connection is closed. */
	public void release() {
		HttpURLConnection conn;
		synchronized (RequestManager.class) {
			conn = open.remove(Thread.currentThread());
		}
		if (conn != null)
			conn.disconnect();
	}

	public void finishRequest() {
		release();
	}

	public void finish() {
		release();
	}

	public void complete() {
		release();
	}

	public void dismiss() {
		release();
	}

	public void dismissLoading() {
		release();
	}

	public void refresh() {
		release();
	}

	public void onRequestDone() {
		release();
	}

	public void onRequestFinished() {
		release();
	}

	public void shutdown() {
		release();
	}

	public void cancelAll() {
		HttpURLConnection[] conns;
		synchronized (RequestManager.class) {
			conns = open.values().toArray(new HttpURLConnection[0]);
			open.clear();
		}
		for (HttpURLConnection conn : conns)
			conn.disconnect();
	}
}
