/*
 * Lazily created single instance that turns lists of CityInfo into parallel name and id lists, one
 * pair for provinces and one for cities. Each load clears the matching pair and refills it, so
 * position i in the returned names matches position i in provinceIds or cityIds.
 */
package com.dalvivan.me.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListManager {

    private ArrayList provinceNames;
    private ArrayList cityNames;
    public ArrayList provinceIds;
    public ArrayList cityIds;

    private CityListManager() {
        provinceNames = new ArrayList();
        cityNames = new ArrayList();

        provinceIds = new ArrayList();
        cityIds = new ArrayList();
    }

    public ArrayList getProvinceIds() {
        return provinceIds;
    }

    // 单例模式
    public static CityListManager instance = null;

    public static CityListManager getInstance() {
        if (instance == null) {
            instance = new CityListManager();
        }
        return instance;
    }


    public ArrayList loadProvinces(List resArr) {

        if (provinceIds.size() > 0) {
            provinceIds.clear();
        }
        if (provinceNames.size() > 0) {
            provinceNames.clear();
        }
        for (int i = 0; i < resArr.size(); i++) {
            provinceNames.add(((CityInfo) resArr.get(i)).getCityName());
            provinceIds.add(((CityInfo) resArr.get(i)).getId());
        }
        // Returns the internal list itself, so a later loadProvinces call changes what earlier
        // callers hold.
        return provinceNames;
    }


    public ArrayList loadCities(HashMap resMap, String provinceId) {

        if (cityIds.size() > 0) {
            cityIds.clear();
        }
        if (cityNames.size() > 0) {
            cityNames.clear();
        }
        ArrayList cityNames_tmp = new ArrayList();
        // A provinceId with no entry in resMap gives null, and the toString call below then throws
        // NullPointerException; entries must be CityInfo or the casts throw.
        List cities = (List) resMap.get(provinceId);
        System.out.println("city--->" + cities.toString());
        for (int i = 0; i < cities.size(); i++) {
            cityNames.add(((CityInfo) cities.get(i)).getCityName());
            cityIds.add(((CityInfo) cities.get(i)).getId());
        }
        return cityNames;
    }

}
