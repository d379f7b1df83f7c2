/*
 * Error code, message and one Data entry with artId, zanId, a String isZan flag and zanCnt.
 */
package com.alsavex.dining.model;

public class LikeArticleBean {
	public int error;
	public String message;
	
	public Data data;
	
	public class Data {
		public int artId;
		public int zanId;
		public String isZan;
		public int zanCnt;
	}
}
