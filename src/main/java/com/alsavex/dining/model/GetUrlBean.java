/*
 * Here error is a String, and each Data entry pairs a url with an int type.
 */
package com.alsavex.dining.model;

import java.util.List;

public class GetUrlBean {
	public String error;
	public String message;
	public String type;
	public List<Data> data;
	public class Data {
		public String url;
		public int type;
	}
}
