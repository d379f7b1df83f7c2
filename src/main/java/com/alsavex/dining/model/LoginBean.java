/*
 * Here error is a String; Data carries uid, head, nickName and userTag.
 */
package com.alsavex.dining.model;

public class LoginBean {
	public String error;
	public String message;
	public String type;
	public Data data;
	
	public class Data {
		public int uid;
		public String head;
		public String nickName;
		public String userTag;
	}
}
