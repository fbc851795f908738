// Stands in for the Easemob SDK class OnNotificationClickListener; working in-memory replacement (used by EMNotifier).
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
