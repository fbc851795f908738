package com.dalvivan.me.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.AreaDataHelper;
import com.dalvivan.me.utils.AreaItem;
import com.dalvivan.me.utils.AssetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * city picker View

 */
public class CityPicker  extends LinearLayout
{
	/**
	 * Static, so all instances share the pickers of the most recently inflated CityPicker.
	 * getCity_string throws NullPointerException if no instance has been inflated yet.
	 */
	static ScrollerNumberPicker provincePicker;
	static ScrollerNumberPicker cityPicker;
	
	private static String cityText;
	AreaDataHelper areaHelper;
	int selectedProvinceIndex = -1;
	int selectedCityIndex = -1;
	private String cityCode;
	private static ArrayList provinceItems = new ArrayList();
	private static ArrayList cityItems = new ArrayList();
	OnSelectingListener selectingListener;

	private Context context;
	private int selectedIndex = -1;
	private List provinceData = new ArrayList();
	/**key - province, value - list of the province's cities*/
	HashMap cityData = new HashMap();
	private HashMap cityMap = new HashMap();
	
	public CityPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// Parsing runs in the constructor because onFinishInflate needs provinceData and cityData
		// filled.
		getaddressinfo();
	}
	
	//get address info from jsonfile
	@SuppressWarnings("unchecked")
	private void getaddressinfo(){
		final AreaParser myJsonParser = new AreaParser();
		final String areaJson = AssetUtils.readAssetText(context, "area.json");
		
		// "area0" maps each province name to its code. "area1" maps a province key to a list of
		// two-element entries.
		provinceData = myJsonParser.parseProvinces(areaJson, "area0");
		cityData = myJsonParser.parseCities(areaJson, "area1");
		
		
	}
	/**
	 * store city infomation areaParser
	 *
	 */
	public static class AreaParser{
		public ArrayList provinceNames = new ArrayList();
		public ArrayList cityNames = new ArrayList();
		/**
		 * analysis to AreaItem
		 */
		public List parseProvinces(String json, String which){
			List areas = new ArrayList();
			Set<Map.Entry> area0Json = (Set<Map.Entry>) new com.google.a.g().a(json).i().a(which).a();
			for(Map.Entry entry: area0Json){
				AreaItem area = new AreaItem();
				area.setCode(((com.google.a.b_2) entry.getValue()).c());
				area.setName((String) entry.getKey());
				// These lists grow on every call with the same parser and are never cleared.
				provinceNames.add((String) entry.getKey());
				areas.add(area);
			}
			System.out.println(provinceNames.size());
			return areas;
		}
		
		@SuppressWarnings("unchecked")
		/**
		 * 
		 * analysis city infomation
		 */
		public HashMap parseCities(String json, String which){
			HashMap cities = new HashMap();
			Set<Map.Entry> area1Json = (Set<Map.Entry>) new com.google.a.g().a(json).i().a(which).a();
			for(Map.Entry entry : area1Json){
				List cityItems = new ArrayList();
				com.google.a.a_2 cityArray = ((com.google.a.b_2) entry.getValue()).j();
				for(int i = 0; i < cityArray.a(); i++){
					AreaItem city = new AreaItem();
					// Element 0 of each entry is the city code and element 1 is the city name.
					city.setCode(cityArray.a(i).j().a(0).c());
					city.setName(cityArray.a(i).j().a(1).c());
					cityNames.add(cityArray.a(i).j().a(1).c());
					cityItems.add(city);
				}
				cities.put((String) entry.getKey(), cityItems);
			}
			return cities;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker,
				this);
		areaHelper = AreaDataHelper.getInstance();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		// Province index 1 is preselected, and the city list is built for the province code at
		// index 1, so both pickers start consistent. This needs at least two provinces.
		provincePicker.setData(areaHelper.getProvinceNames(provinceData));
		provincePicker.setDefault(1);
		cityPicker.setData(areaHelper.getCityNames(cityData, (String)areaHelper.getProvinceCodes().get(1)));
		cityPicker.setDefault(1);
		
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@SuppressWarnings("unchecked")
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// Cities are reloaded only when the province actually changes and the city picker
				// has a selection. The change is skipped otherwise.
				if (selectedProvinceIndex != id) {
					String selectDay = cityPicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					// Set only after the city check passes, so a skipped change is retried on the
					// next endSelect.
					selectedProvinceIndex = id;
					
					// Picker positions are used as indexes into getProvinceCodes(), which must be
					// in the same order as the names given to provincePicker.
					cityPicker.setData(areaHelper.getCityNames(cityData, (String) areaHelper.getProvinceCodes().get(id)));
					// Reuses the last city position picked, which is -1 until a city has been
					// chosen.
					cityPicker.setDefault(selectedCityIndex);
				}
			}

			public void selecting(int id, String text) 
			{
				
			}
		});
		
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			
			public void endSelect(int id, String text) {
				if(text.equals("")||text==null)
					return;
			    	selectedCityIndex=id;
			}
			
			public void selecting(int id, String text) {
				
			}
		});
	}
	
	public void setOnSelectingListener(OnSelectingListener selectingListener) 
	{
		this.selectingListener = selectingListener;
	}
	
	public String getCity_code_string()
	{
		String citycode =  cityCode;
		return citycode;
	}
	
	/**
	 * Joins the current province and city text with one space, e.g. "P C". It also overwrites the
	 * shared static cityText.
	 */
	public static String getCity_string()
	{
		String returnCity;
		
		String Province = provincePicker.getSelectedText();
		String City = cityPicker.getSelectedText();
		
		cityText = Province +" "+ City;
		returnCity = cityText;
		return returnCity;
	}
	
	public interface OnSelectingListener 
	{
		
		public void onSelecting(boolean selectOver);
	}
}
