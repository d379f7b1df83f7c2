/*
 * Wraps one Data entry: version, description, url, a String hasNew flag and an int build.
 */
package com.alsavex.dining.model;

public class CheckVersionBean {
	public Data data;
	public class Data {
		public String version;
		public String description;
		public String url;
		
		public String hasNew;
		public int build;
	}
}
