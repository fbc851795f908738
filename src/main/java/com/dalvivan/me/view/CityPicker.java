/*
 * Two-column province and city picker built on ScrollerNumberPicker. The constructor reads the
 * asset area.json and parses a province list and a province-to-cities map with AreaParser.
 * onFinishInflate then inflates city_picker, fills both pickers through CityListManager and
 * preselects index 1. When the province wheel settles on a new entry, the city wheel is refilled
 * for that province. The two pickers are static, so getCity_string reads whichever instance was
 * inflated last, and it only works after onFinishInflate has run.
 */
package com.dalvivan.me.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalvivan.me.R;
import com.dalvivan.me.utils.CityInfo;
import com.dalvivan.me.utils.CityListManager;
import com.dalvivan.me.utils.FileUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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
	 * Static, so every CityPicker shares these and each inflation replaces them; getCity_string
	 * depends on that.
	 */
	public static ScrollerNumberPicker provincePicker;
	public static ScrollerNumberPicker cityPicker;
	
	private static String cityText;
	public CityListManager areaHelper;
	/**
	 * Both stay -1 until the user settles a wheel; selectedCityIndex becomes the default position
	 * of the city wheel after a province change.
	 */
	public int selectedProvinceIndex = -1;
	public int selectedCityIndex = -1;
	private String cityCode;
	private static ArrayList provinceItems = new ArrayList();
	private static ArrayList cityItems = new ArrayList();
	OnSelectingListener selectingListener;

	private Context context;
	private int selectedIndex = -1;
	private List provinceData = new ArrayList();
	/**key - province, value - list of the province's cities*/
	public HashMap cityData = new HashMap();
	private HashMap cityMap = new HashMap();
	
	/**
	 * Parsing happens here, before inflation, because onFinishInflate needs provinceData and
	 * cityData to be filled.
	 */
	public CityPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}
	
	//get address info from jsonfile
	@SuppressWarnings("unchecked")
	private void getaddressinfo(){
		final AreaParser myJsonParser = new AreaParser();
		final String areaJson = FileUtils2.readAssetFile(context, "area.json");
		
		// "area0" is an object of province name to id string; "area1" is an object whose values
		// are arrays of [id, name] pairs.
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
			// Each entry's key becomes the province name and its value, read as a string, becomes
			// the id; entries keep the object's order.
			Set<Map.Entry> area0Json = (Set) JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(which).entrySet();
			for(Map.Entry entry: area0Json){
				CityInfo area = new CityInfo();
				area.setId(((JsonElement) entry.getValue()).getAsString());
				area.setCityName((String) entry.getKey());
				provinceNames.add((String) entry.getKey());
				areas.add(area);
			}
			// Writes the province count to standard output.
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
			Set<Map.Entry> area1Json = (Set) JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(which).entrySet();
			for(Map.Entry entry : area1Json){
				List cityItems = new ArrayList();
				// Each element is an inner array whose index 0 is the city id and index 1 the city
				// name, so ["a","b"] gives id "a" and name "b".
				JsonArray cityArray = ((JsonElement) entry.getValue()).getAsJsonArray();
				for(int i = 0; i < cityArray.size(); i++){
					CityInfo city = new CityInfo();
					city.setId(cityArray.get(i).getAsJsonArray().get(0).getAsString());
					city.setCityName(cityArray.get(i).getAsJsonArray().get(1).getAsString());
					cityNames.add(cityArray.get(i).getAsJsonArray().get(1).getAsString());
					cityItems.add(city);
				}
				// The list is stored under the outer key from "area1", which loadCities later
				// looks up by province id.
				cities.put((String) entry.getKey(), cityItems);
			}
			return cities;
		}
	}
	
	/**
	 * handleMessage only defers to Handler, so messages sent here are not acted on.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler() {
		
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
		areaHelper = CityListManager.getInstance();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		// Index 1 is preselected, so at least two provinces are required, and the city list loaded
		// for getProvinceIds().get(1) must match that default province.
		provincePicker.setData(areaHelper.loadProvinces(provinceData));
		provincePicker.setDefault(1);
		cityPicker.setData(areaHelper.loadCities(cityData, (String)areaHelper.getProvinceIds().get(1)));
		cityPicker.setDefault(1);
		
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@SuppressWarnings("unchecked")
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// Cities are reloaded only when the province really changes; if the city wheel has
				// no text yet, the index is not stored, so the next settle tries again.
				if (selectedProvinceIndex != id) {
					String selectDay = cityPicker.getSelectedText();
					if (selectDay == null || selectDay.equals(""))
						return;
					selectedProvinceIndex = id;
					
					// Picker positions are used as indexes into getProvinceIds(), which must be
					// in the same order as the names given to provincePicker.
					cityPicker.setData(areaHelper.loadCities(cityData, (String) areaHelper.getProvinceIds().get(id)));
					// Reuses the last chosen city position as the default in the new list.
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
			    	// Only records the position; the city text is read later from the picker
			    	// itself.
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
	 * Static, and it reads the static pickers, so it fails until a CityPicker has inflated;
	 * province "A" and city "B" give "A B", which is also kept in cityText.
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
	
	/**
	 * Callback that carries a flag telling whether the selection is finished;
	 * setOnSelectingListener stores it.
	 */
	public interface OnSelectingListener 
	{
		
		public void onSelecting(boolean selectOver);
	}
}
