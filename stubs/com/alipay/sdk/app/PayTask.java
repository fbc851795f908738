// Stand-in for the Alipay SDK's PayTask: plain stand-in for billing. No Alipay is reached: pay() answers not
// paid ("resultStatus={4000};memo={...};result={}"), and checkAccountIfExist() finds no Alipay account. Only
// a test may set a payment as made, through setPaidForTest(true) (then resultStatus 9000 and result = the
// order string).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	/** For tests only: makes the next pay() calls report a payment made. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paidForTest) return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		return "resultStatus={4000};memo={支付未完成};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
