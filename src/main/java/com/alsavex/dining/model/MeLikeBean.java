/*
 * Error code, message and a list of article entries; MeLikeAdapter reads coverImg, authorHead,
 * zanCnt, author, timeDesc and title from each one.
 */
package com.alsavex.dining.model;

import java.util.List;

public class MeLikeBean {
	public int error;
	public String message;
	public List<Data> data;
	
	public class Data {
		public int artId;
		public String title;
		public int zanCnt;
		public String coverImg;
		public String tname;
		public String tename;
		public String author;
		public String authorHead;
		public String timeDesc;
		public String ctime;
		
		public int likeId;
	}
}
