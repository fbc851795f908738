/*
 * Plain holder of order fields with getters and setters. toMap gives every field under its
 * snake_case request name in a TreeMap, so iteration follows the keys' string order rather than
 * the order of the puts, e.g. extend_param comes first and redo_flag last.
 */
package com.welsalia.plugin.bean;

import java.util.Map;
import java.util.TreeMap;

/**
 * 订单信息: the order fields of a welsalia payment request. toMap gives them under their request
 * names (the xml tag names), sorted by name, the order in which they are signed.
 */
public class OrderInfo {
	/**
	 * All fields start null and stay so until set.
	 */
	private String merchantCode, notifyUrl, interfaceVersion, orderNo, orderTime, orderAmount, productName;
	private String redoFlag, productCode, productNum, productDesc, extraReturnParam, extendParam;

	public Map<String, String> toMap() {
		// TreeMap sorts by key and allows null values, so each of the 13 keys is present even for
		// unset fields, whose value is null.
		Map<String, String> map = new TreeMap<String, String>();
		// The keys are the request names; renaming one also moves it in the sorted order.
		map.put("merchant_code", merchantCode);
		map.put("notify_url", notifyUrl);
		map.put("interface_version", interfaceVersion);
		map.put("order_no", orderNo);
		map.put("order_time", orderTime);
		map.put("order_amount", orderAmount);
		map.put("product_name", productName);
		map.put("redo_flag", redoFlag);
		map.put("product_code", productCode);
		map.put("product_num", productNum);
		map.put("product_desc", productDesc);
		map.put("extra_return_param", extraReturnParam);
		map.put("extend_param", extendParam);
		// Iterates as extend_param, extra_return_param, interface_version, merchant_code,
		// notify_url, order_amount, order_no, order_time, product_code, product_desc,
		// product_name, product_num, redo_flag.
		return map;
	}

	public String getMerchantCode() { return merchantCode; }
	public void setMerchantCode(String merchantCode) { this.merchantCode = merchantCode; }
	public String getNotifyUrl() { return notifyUrl; }
	public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
	public String getInterfaceVersion() { return interfaceVersion; }
	public void setInterfaceVersion(String interfaceVersion) { this.interfaceVersion = interfaceVersion; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getOrderTime() { return orderTime; }
	public void setOrderTime(String orderTime) { this.orderTime = orderTime; }
	public String getOrderAmount() { return orderAmount; }
	public void setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getRedoFlag() { return redoFlag; }
	public void setRedoFlag(String redoFlag) { this.redoFlag = redoFlag; }
	public String getProductCode() { return productCode; }
	public void setProductCode(String productCode) { this.productCode = productCode; }
	public String getProductNum() { return productNum; }
	public void setProductNum(String productNum) { this.productNum = productNum; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public String getExtraReturnParam() { return extraReturnParam; }
	public void setExtraReturnParam(String extraReturnParam) { this.extraReturnParam = extraReturnParam; }
	public String getExtendParam() { return extendParam; }
	public void setExtendParam(String extendParam) { this.extendParam = extendParam; }
}
