/*
 * Error code, message and a Data entry holding only sugId.
 */
package com.alsavex.dining.model;

public class FeedbackBean {
	public int error;
	public String message;
	public Data data;
	public class Data {
		public int sugId;
	}
}
