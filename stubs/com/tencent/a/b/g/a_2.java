// Stand-in for the WeChat SDK's IWXAPI under its obfuscated name a_2: plain stand-in for billing. No WeChat Pay
// is reached, so handling the intent answers a payment response (type 5) that is not paid (code -1). Only a
// test may set the payment as made, through setPaidForTest(true).
package com.tencent.a.b.g;

import android.content.Intent;

public class a_2 {
	private static volatile boolean paidForTest;

	/** For tests only: makes the next payment responses report code 0 (paid). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public boolean a(Intent intent, b_2 handler) {
		if (intent == null || handler == null) return false;
		handler.a(new com.tencent.a.b.d.b_2(5, paidForTest ? 0 : -1));
		return true;
	}
}
