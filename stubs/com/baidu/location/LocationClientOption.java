// Stand-in for the Baidu location SDK's LocationClientOption: plain stand-in holding the request settings.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, needAddress;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean open) { openGps = open; }
	public void setCoorType(String type) { coorType = type; }
	public void setScanSpan(int span) { scanSpan = span; }
	public void setIsNeedAddress(boolean need) { needAddress = need; }
}
