/*
 * Turns EnsureDealFragment's message codes into UI work on the thread whose looper the handler was
 * created on, reading and changing the fragment's package-private fields directly. Code 100 shows
 * a progress dialog and sends the request. Codes 102, 103 and 104 each dismiss that dialog and,
 * when a callback is set, report "0" if fragment.list is null or empty and "10" otherwise.
 */
package com.dalvivan.me.friends;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

// 100: request list, 102: list loaded, 103: request failed, 104: empty list
class EnsureDealHandler extends Handler {
	final EnsureDealFragment fragment;

	EnsureDealHandler(EnsureDealFragment ensureDealFragment) {
		this.fragment = ensureDealFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// The progress dialog shown here stays up until 102, 103 or 104 dismisses it.
			AppUtils.showProgressDialog(fragment.context, "正在获取交易确认列表！");
			
			try {
				// Uses the current pi, which only changes on success, so a retry after failure
				// asks for the same page.
				fragment.requestEnsureList(fragment.pi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case 102:
			AppUtils.dismissProgressDialog();
			fragment.updateAdapter();
			Logger.log("deal");
			// Checked after updateAdapter so that list holds the page just loaded.
			if ((fragment.list == null || fragment.list.size() == 0)
					&& fragment.callback != null) {
				fragment.callback.onResult("0");
				Logger.log("callbackqwe");
			} else if (fragment.list != null
					&& fragment.list.size() > 0 && fragment.callback != null) {
				Logger.log("callbackqwe11");
				fragment.callback.onResult("10");
			}

			break;
		case 103:
			AppUtils.dismissProgressDialog();
			// The refresh overlay appears only when nothing is displayed; if earlier pages are
			// showing, a failure leaves them visible.
			if (fragment.adapter == null || fragment.adapter.isEmpty())
				fragment.refreshLayout.setVisibility(View.VISIBLE);
			
			// list still holds the last successful page, so a failure can report "10" when data
			// was loaded earlier.
			if ((fragment.list == null || fragment.list.size() == 0)
					&& fragment.callback != null) {
				fragment.callback.onResult("0");
			} else if (fragment.list != null
					&& fragment.list.size() > 0 && fragment.callback != null) {
				fragment.callback.onResult("10");
			}
			break;
		case 104:
			AppUtils.dismissProgressDialog();
			// Hides the load-more footer even when the adapter already shows earlier pages.
			fragment.footer.setVisibility(View.INVISIBLE);
			AppUtils.showToast("暂无接单对象");
			if ((fragment.list == null || fragment.list.size() == 0)
					&& fragment.callback != null) {
				fragment.callback.onResult("0");
			} else if (fragment.list != null
					&& fragment.list.size() > 0 && fragment.callback != null) {
				fragment.callback.onResult("10");
			}
			break;
		default:
			break;
		}
	}
}
