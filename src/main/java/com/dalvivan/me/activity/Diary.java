/*
 * Shows a calendar marked with diary dates and two horizontal lists, one of the user's own diary
 * videos and one of other entries, for a chosen date or month. Each request is a JSON object with
 * a funid, turned into params by ApiRequest.buildParams and queued on ShareApplication's request
 * queue. The results arrive in listener objects built with this activity. parseDiaryResponse fills
 * diaryData from a response and then calls showDiaryList. The needInit and needRefresh flags
 * decide whether a response rebuilds the lists or only re-marks the calendar, and shownData keeps
 * what the lists currently display.
 */
package com.dalvivan.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.q;
import com.my.pulltorefresh.feed.ListResult;
import com.dalvivan.config.AppConfig;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.adapter.VideoPeriodAdapter;
import com.dalvivan.me.adapter.VideoPeriodImageAdapter;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.customview.CustomCalendar;
import com.dalvivan.me.customview.CustomHorizontalListView;
import com.dalvivan.me.utils.ApiRequest;
import com.dalvivan.me.utils.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Diary extends Activity implements View.OnClickListener {
	RelativeLayout refreshLayout;
	ScrollView scrollView;
	TextView titleText;
	CustomCalendar calendar;
	CustomHorizontalListView diaryList;
	CustomHorizontalListView otherDiaryList;
	TextView emptyHint;
	TextView otherEmptyHint;

	VideoPeriodAdapter diaryAdapter;
	VideoPeriodImageAdapter otherAdapter;

	/**
	 * Most recently parsed response. It is replaced by a fresh ListResult at the start of each
	 * parse, and set back to shownData when a month change leaves the lists untouched.
	 */
	ListResult diaryData;
	/** The data the lists show; a month change keeps the lists, so it keeps their data too. */
	ListResult shownData;
	String initialDate = null;
	/**
	 * Formatting the current time with this and re-parsing the text with dateFormat drops the time
	 * part.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * needInit stays true until showDiaryList has built the lists once; the month buttons clear
	 * both flags.
	 */
	boolean needInit = true;
	boolean needRefresh = true;

	View.OnTouchListener scrollTouchListener = new DiaryTouchListener(this);
	Handler dateHandler = new DiaryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary);

		initViews();
		
		// DateFormat.parse reads only the leading yyyy-MM-dd and ignores the trailing time text,
		// so formatting the parsed value gives today's date alone. That string then goes to
		// dateHandler as message 100.
		try {
			// Today's date without the time part
			String current = dateFormat.format(dateFormat.parse(dateTimeFormat.format(new Date())));
			Message msg = dateHandler.obtainMessage();
			msg.what = 100;
			msg.obj = current;
			dateHandler.sendMessage(msg);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void showDiaryList() {
		Logger.log("initData");
		scrollView.setVisibility(View.VISIBLE);
		if (diaryData != null) {
			List<String> dataSource = new ArrayList<String>();
			// diaryDates is a comma-separated list, and each piece becomes one marked date on the
			// calendar.
			String data[] = diaryData.diaryDates.split(",");
			for (String d : data) {
				dataSource.add(d);
			}
			calendar.setMarkedDates(dataSource, 0);
			calendar.setOnCalendarClickListener(new DiaryCalendarClickListener(this));
			calendar.setOnCalendarDateChangedListener(new DiaryCalendarDateChangedListener(this));

			// This is the same as needInit || needRefresh. The month buttons clear both flags, so
			// a month change only updates the calendar marks and keeps the current lists and
			// their data.
			if (needInit || (!needInit && needRefresh)) {
				// Records what the lists are about to show, so a later month change can point
				// diaryData back at it.
				shownData = diaryData;
				// Adapters get the whole ListResult. With no entries, the empty hint is shown and
				// the adapter is built with null instead.
				if (diaryData.dataList != null && diaryData.dataList.size() > 0) {
					emptyHint.setVisibility(View.GONE);
					Object t = diaryData.dataList;
					ArrayList<ListResult> list = (ArrayList<ListResult>) t;
					diaryAdapter = new VideoPeriodAdapter(Diary.this, diaryData);
					diaryList.setAdapter(diaryAdapter);
				} else {
					emptyHint.setVisibility(View.VISIBLE);
					diaryAdapter = new VideoPeriodAdapter(Diary.this, null);
					diaryList.setAdapter(diaryAdapter);
				}
				if (diaryData.otherDataList != null && diaryData.otherDataList.size() > 0) {
					otherEmptyHint.setVisibility(View.GONE);
					Object t = diaryData.otherDataList;
					ArrayList<ListResult> list = (ArrayList<ListResult>) t;
					otherAdapter = new VideoPeriodImageAdapter(this, diaryData);
					otherDiaryList.setAdapter(otherAdapter);
				} else {
					otherEmptyHint.setVisibility(View.VISIBLE);
					otherAdapter = new VideoPeriodImageAdapter(this, null);
					otherDiaryList.setAdapter(otherAdapter);
				}
				needInit = false;
			} else if (shownData != null) {
				// The lists were not rebuilt, so diaryData is pointed back at the data they
				// display.
				diaryData = shownData;
			}

			// The item listeners are attached on every call, replacing the previous ones, whether
			// or not the lists were rebuilt.
			diaryList.setOnItemClickListener(new DiaryListItemClickListener(this));
			diaryList.setOnItemLongClickListener(new DiaryListItemLongClickListener(this));
			otherDiaryList.setOnItemClickListener(new DiaryGridItemClickListener(this));
			otherDiaryList.setOnItemLongClickListener(new DiaryGridItemLongClickListener(this));
		}
	}

	/**
	 * Sends funid 298 with the video's avId, and passes position to the response listener together
	 * with this activity.
	 */
	final void deleteDiary(String avId, final int position) {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "298");
			json.put("avId", avId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.logTag("yy", "deleteDiary:" + json.toString());

		HashMap<String, String> params = ApiRequest.buildParams(json.toString(), false);
		q log = new q(1, AppConfig.serverUrl + "Yang", params, new DeleteDiaryResponseListener(this,
				position), new DiaryDeleteErrorListener(this));

		// Queued under tag "298", the same tag that deleteOtherDiary uses.
		ShareApplication.getInstance().addToRequestQueue(log, "298");
	}

	/**
	 * Sends the same funid 298 request as deleteDiary; the response goes to
	 * DiaryDeleteResponseListener and errors go to DiaryDeleteErrorListener2.
	 */
	final void deleteOtherDiary(String avId, final int position) {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "298");
			json.put("avId", avId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.logTag("yy", "deleteOther:" + json.toString());

		HashMap<String, String> params = ApiRequest.buildParams(json.toString(), false);
		q log = new q(1, AppConfig.serverUrl + "Yang", params, new DiaryDeleteResponseListener(this,
				position), new DiaryDeleteErrorListener2(this));

		ShareApplication.getInstance().addToRequestQueue(log, "298");
	}

	private void initViews() {
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		emptyHint = (TextView) findViewById(R.id.tv_hide);
		otherEmptyHint = (TextView) findViewById(R.id.tv_hide_other);
		diaryList = (CustomHorizontalListView) findViewById(R.id.horizontallv);
		otherDiaryList = (CustomHorizontalListView) findViewById(R.id.horizontallv_other);
		titleText = (TextView) findViewById(R.id.tv_calendar);
		calendar = (CustomCalendar) findViewById(R.id.calendar);

		scrollView.setOnTouchListener(scrollTouchListener);
		// The title shows the year, the character 年, the month, then 月, all taken from the
		// calendar's current month.
		titleText.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth()
				+ "月");

		// For a value in yyyy-MM-dd form, the year is the text before the first dash and the month
		// is the text between the first and last dash, so a month written 03 parses as 3. A
		// non-numeric part throws NumberFormatException and leaves the title as the calendar set
		// it.
		if (initialDate != null) {
			try {
				int year = Integer.parseInt(initialDate.substring(0,
						initialDate.indexOf("-")));
				int month = Integer.parseInt(initialDate.substring(
						initialDate.indexOf("-") + 1, initialDate.lastIndexOf("-")));
				titleText.setText(year + "年" + month + "月");
				calendar.showMonth(year, month);
				calendar.setDateBackground(initialDate, R.drawable.calendar_date_focused);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends funid 305 with the date and the stored user id; the month buttons call this with the
	 * first day of the month. The answer goes to DiaryResponseListener.
	 */
	final void loadDiaryByDate(String date) {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "305");
			json.put("date", date);
			json.put("userId", PrefUtils.getString("userid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logTag("yy", json.toString());

		HashMap<String, String> params = ApiRequest.buildParams(json.toString(), false);
		q log = new q(1, AppConfig.serverUrl + "Yang", params, new DiaryResponseListener(this),
				new DiaryErrorListener(this));

		ShareApplication.getInstance().addToRequestQueue(log, "305");
	}
	
	/**
	 * Same shape as loadDiaryByDate, but it sends funid 306, its answer goes to
	 * DiaryDetailResponseListener, and it is queued under tag "306".
	 */
	final void loadOtherByDate(String date) {
		JSONObject json = new JSONObject();
		try {
			json.put("funid", "306");
			json.put("date", date);
			json.put("userId", PrefUtils.getString("userid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logTag("yy", json.toString());

		HashMap<String, String> params = ApiRequest.buildParams(json.toString(), false);
		q log = new q(1, AppConfig.serverUrl + "Yang", params, new DiaryDetailResponseListener(this),
				new DiaryDetailErrorListener(this));

		ShareApplication.getInstance().addToRequestQueue(log, "306");
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// Called right after finish so that the closing uses the slide animation instead of
			// the default one.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.relative_refresh:
			// Hides the refresh layout, then reloads today exactly as onCreate does.
			refreshLayout.setVisibility(View.GONE);
			SimpleDateFormat sDateTimeFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				String res = sFormat.format(sFormat.parse(sDateTimeFormat.format(new Date())));
				Message msg = dateHandler.obtainMessage();
				msg.what = 100;
				msg.obj = res;
				dateHandler.sendMessage(msg);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_publish:
			loadDiaryInfo();
			break;
		case R.id.relative_last_month:
			calendar.previousMonth();
			try {
				// Clearing both flags makes showDiaryList only re-mark the calendar for the new
				// month while keeping the current lists.
				needRefresh = false;
				needInit = false;
				String year = calendar.getCalendarYear() + "";
				// Pads the month to two digits: 3 becomes 03 and 11 stays 11, so the request date
				// reads year-03-01.
				String month = calendar.getCalendarMonth() < 10 ? "0" + calendar
						.getCalendarMonth() : calendar.getCalendarMonth() + "";
				loadDiaryByDate(year + "-" + month + "-01");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.relative_next_month:
			// Same steps as the previous-month branch, after stepping the calendar forward.
			calendar.nextMonth();
			try {
				needRefresh = false;
				needInit = false;
				String year = calendar.getCalendarYear() + "";
				String month = calendar.getCalendarMonth() < 10 ? "0" + calendar
						.getCalendarMonth() : calendar.getCalendarMonth() + "";
				loadDiaryByDate(year + "-" + month + "-01");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key-down, so the default back handling does not also
		// run and the slide transition is used.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void parseDiaryResponse(String response) {

		// A fresh object replaces diaryData before parsing begins, so after a failed parse
		// diaryData holds only the fields set before the failure.
		diaryData = new ListResult();

		Logger.log("response:" + response);
		Logger.log("item==NULL:" + (diaryData == null));
		try {
			// The numbered log lines show how far parsing got.
			Logger.log("1");
			JSONObject responseData = new JSONObject(response);
			Logger.log("2");
			// Missing top-level fields become empty strings through the optString defaults.
			diaryData.diaryDates = responseData.optString("diaryDate", "");
			diaryData.userId = responseData.optString("userId", "");
			Logger.log("3");
			JSONArray last7DaysArray = responseData.optJSONArray("data");
			Logger.log("4");
			// With no data array, dataList is set to null; showDiaryList then shows the empty hint
			// for the own-diary list.
			if (last7DaysArray != null) {
				Logger.log("5");
				int arraySize = last7DaysArray.length();
				for (int i = 0; i < arraySize; i++) {
					Logger.log("6");
					// optJSONObject returns null for an element that is not an object, so the
					// optString call that follows throws. The catch below prints the error, and
					// showDiaryList is not reached.
					JSONObject dateObj = last7DaysArray.optJSONObject(i);
					ListResult lr = new ListResult();
					lr.time = dateObj.optString("time", "");
					lr.videoDuration = dateObj.optString("videoDuration", "");
					lr.thumbnail = dateObj.optString("thumbnail", "");
					lr.avId = dateObj.optString("avId", "");
					Logger.log("7");
					diaryData.dataList.add(lr);
				}
			} else {
				diaryData.dataList = null;
			}

			Logger.log("8");
			// Other entries carry the same fields as own entries, plus the entry's own userId.
			JSONArray otherArray = responseData.optJSONArray("otherData");
			Logger.log("9");
			if (otherArray != null) {
				Logger.log("10");
				int arraySize = otherArray.length();
				Logger.log("11");
				for (int i = 0; i < arraySize; i++) {
					Logger.log("12");
					JSONObject dateObj = otherArray.optJSONObject(i);
					Logger.log("13");
					ListResult lr = new ListResult();
					lr.time = dateObj.optString("time", "");
					lr.videoDuration = dateObj.optString("videoDuration", "");
					lr.thumbnail = dateObj.optString("thumbnail", "");
					lr.avId = dateObj.optString("avId", "");
					lr.userId = dateObj.optString("userId", "");
					diaryData.otherDataList.add(lr);
				}
			} else {
				diaryData.otherDataList = null;
			}
			Logger.log("14");
			showDiaryList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Produces the same ListResult and the same display as parseDiaryResponse; only the order in
	 * which userId and diaryDate are read differs.
	 */
	final void parseReorderedDiaryResponse(String response) {

		diaryData = new ListResult();

		Logger.log("response:" + response);
		Logger.log("item==NULL:" + (diaryData == null));
		try {
			Logger.log("1");
			JSONObject responseData = new JSONObject(response);
			Logger.log("2");
			diaryData.userId = responseData.optString("userId", "");
			diaryData.diaryDates = responseData.optString("diaryDate", "");
			Logger.log("3");
			JSONArray last7DaysArray = responseData.optJSONArray("data");
			Logger.log("4");
			if (last7DaysArray != null) {
				Logger.log("5");
				int arraySize = last7DaysArray.length();
				for (int i = 0; i < arraySize; i++) {
					Logger.log("6");
					JSONObject dateObj = last7DaysArray.optJSONObject(i);
					ListResult lr = new ListResult();
					lr.time = dateObj.optString("time", "");
					lr.videoDuration = dateObj.optString("videoDuration", "");
					lr.thumbnail = dateObj.optString("thumbnail", "");
					lr.avId = dateObj.optString("avId", "");
					Logger.log("7");
					diaryData.dataList.add(lr);
				}
			} else {
				diaryData.dataList = null;
			}

			Logger.log("8");
			JSONArray otherArray = responseData.optJSONArray("otherData");
			Logger.log("9");
			if (otherArray != null) {
				Logger.log("10");
				int arraySize = otherArray.length();
				Logger.log("11");
				for (int i = 0; i < arraySize; i++) {
					Logger.log("12");
					JSONObject dateObj = otherArray.optJSONObject(i);
					Logger.log("13");
					ListResult lr = new ListResult();
					lr.time = dateObj.optString("time", "");
					lr.videoDuration = dateObj.optString("videoDuration", "");
					lr.thumbnail = dateObj.optString("thumbnail", "");
					lr.avId = dateObj.optString("avId", "");
					lr.userId = dateObj.optString("userId", "");
					diaryData.otherDataList.add(lr);
				}
			} else {
				diaryData.otherDataList = null;
			}
			Logger.log("14");
			showDiaryList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends funid 310 with no other fields and is reached from the publish view's click.
	 * DiarySubscribeResponseListener gets the answer and ServiceErrorListener gets any error.
	 */
	private void loadDiaryInfo() {

		JSONObject json = new JSONObject();
		try {
			json.put("funid", "310");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> params = ApiRequest.buildParams(json.toString(), false);
		q log = new q(1, AppConfig.serverUrl + "Yang", params,
				new DiarySubscribeResponseListener(this), new ServiceErrorListener(this));

		ShareApplication.getInstance().addToRequestQueue(log, "310");
	}
}
