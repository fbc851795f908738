/*
 * Fragment base whose request method runs a FragmentRequestTask on a new cached thread pool; its
 * own ResponseListener callbacks do nothing.
 */
package com.dalvivan.me.utils.impl;

import android.support.v4.app.Fragment;

import com.dalvivan.net.ResponseListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestFragment extends Fragment implements
		ResponseListener {
	private int mode = 1;

	/**
	 * Results go to the listener argument on a worker thread; passing this fragment uses the empty
	 * callbacks below unless a subclass overrides them.
	 */
	public void request(String content, Boolean encrypt,
			ResponseListener listener) {
		// 创建线程池ThreadPool
		ExecutorService requestExecutor = Executors.newCachedThreadPool();
		// 分配任务
		requestExecutor.execute(new FragmentRequestTask(this, encrypt, content,
				listener));
	}

	@Override
	public void onResponse(int resultCode, String content) {
	}

	@Override
	public void onError(int resultCode, Exception exception) {
	}
}
