/*
 * Handles reverse geocoding results for BaiduLocationMarkActivityReleaseOne. It closes the
 * progress dialog, then either shows a failure toast, or stores the city and the address (minus
 * any leading city name) in the activity and shows the full address in editAddrView.
 */
package com.dalvivan.me.baidumap;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.AppUtils;

class ReverseGeocodeListener implements OnGetGeoCoderResultListener
{
	final BaiduLocationMarkActivityReleaseOne activity;

	ReverseGeocodeListener(BaiduLocationMarkActivityReleaseOne activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		AppUtils.dismissProgressDialog();
		// Any result other than NO_ERROR is treated as a failure here.
		if (SearchResult.ERRORNO.NO_ERROR != result.error)
		{
			AppUtils.showToast("不能解析地址,请重新选择");
			return;
		}
		else
		{
			Logger.log(BaiduLocationMarkActivityReleaseOne.tag, "result.getAddress():" + result.getAddress());
			Logger.log(BaiduLocationMarkActivityReleaseOne.tag, "result.getLocation():" + result.getLocation());
			activity.chosenCity = result.getAddressDetail().city;
			activity.chosenAddress = result.getAddress();
			// Example: city "C" and address "CRoad 1" leave chosenAddress as "Road 1", while the
			// text view still shows "CRoad 1".
			if (activity.chosenAddress.startsWith(activity.chosenCity))
			{
				activity.chosenAddress = activity.chosenAddress.substring(activity.chosenCity.length());
			}
			activity.editAddrView.setText("".equals(result.getAddress()) ? "地址未能解析" : ("手选地址为:" + result.getAddress()));
		}

	}
}
