package com.dalvivan.me.pay.alipay;

/**
 * 支付宝支付结果: reads the status out of PayTask's raw answer
 * "resultStatus={9000};memo={...};result={...}" (9000 paid, 8000 being confirmed, else failed).
 */
public class PayResult {
	public String resultStatus = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				int start = part.indexOf("={") + 2, end = part.lastIndexOf("}");
				if (start >= 2 && end >= start) {
					resultStatus = part.substring(start, end);
				}
			}
		}
	}
}
