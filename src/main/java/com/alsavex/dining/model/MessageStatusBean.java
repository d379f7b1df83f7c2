/*
 * Error code, message and a Data entry carrying only msgId.
 */
package com.alsavex.dining.model;

public class MessageStatusBean {
	public int error;
	public String message;
	
	public Data data;
	
	public class Data {
		public int msgId;
	}
}
