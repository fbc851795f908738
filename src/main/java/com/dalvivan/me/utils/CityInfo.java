/*
 * Serializable pair of an id and a city name, which CityListManager reads from its input lists;
 * toString prints both fields in a "Cityinfo [...]" form.
 */
package com.dalvivan.me.utils;

import java.io.Serializable;

public class CityInfo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private String cityName;

    @Override
    public String toString() {
        return "Cityinfo [id=" + id + ", city_name=" + cityName + "]";
    }


}
