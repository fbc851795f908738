/*
 * Checks that PayResult takes resultStatus out of its braces wherever it stands in the answer, and
 * that empty input gives an empty status.
 */
package com.dalvivan.me;

import static org.junit.Assert.assertEquals;

import com.dalvivan.me.pay.alipay.PayResult;

import org.junit.Test;

public class ModelsTest {

	/** BuyPollenHandler decides paid (9000), being confirmed (8000) or failed from this status. */
	@Test
	public void payResultReadsStatusOfAlipayAnswer() {
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"2088\";success=\"true\"}").resultStatus);
		assertEquals("6001", new PayResult("memo={用户中途取消};resultStatus={6001};result={}").resultStatus);
		assertEquals("", new PayResult("").resultStatus);
	}
}
