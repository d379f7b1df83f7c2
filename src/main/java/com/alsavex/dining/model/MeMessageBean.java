/*
 * Error code, message and a list of message entries; readStatus is a String with a getter and
 * setter beside the public field.
 */
package com.alsavex.dining.model;

import java.util.List;

public class MeMessageBean {
	public int error;
	public String message;
	public List<Data> data;
	
	public class Data {
		public int msgId;
		public String title;
		public String content;
		public String ctime;
		
		public String readStatus;

		public String getReadStatus() {
			return readStatus;
		}

		public void setReadStatus(String readStatus) {
			this.readStatus = readStatus;
		}
	}
}
