/*
 * Holds a city name and id, set once by the constructor and only read afterwards through the
 * getters.
 */
package com.alsavex.dining.model;

/**
 * The stored city: its name and id.
 */
public class CityInfoBean {
	private String city_name;
	private int city_id;

	public CityInfoBean(String cityName, int cityId) {
		this.city_name = cityName;
		this.city_id = cityId;
	}

	public String getCity_name() {
		return city_name;
	}

	public int getCity_id() {
		return city_id;
	}
}
