/*
 * Error code, message and one city entry with name, id and ename.
 */
package com.alsavex.dining.model;

public class CityItemBean {
	public int error;
	public String message;
	public class Data {
		public String cityName;
		public int cityId;
		public String cityEname;
	}

	public Data data;
}
