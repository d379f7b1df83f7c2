/*
 * Error code, message and a list of entries pairing an article's title, cover, author and time
 * fields with one comment's id, content and like state.
 */
package com.alsavex.dining.model;

import java.util.List;

public class MyCommentBean {
	public int error;
	public String message;
	public List<Data> data;
	
	public class Data {
		public int cmtId;
		public int artId;
		public String title;
		public String coverImg;
		public String tname;
		public String tename;
		public String author;
		public String authorHead;
		public String ctime;
		public String timeDesc;
		
		/**
		 * cmtZanCnt and isZan have getter and setter pairs; the article fields are public only.
		 */
		public String cmtContent;
		public int cmtZanCnt;
		public String isZan;

		public String getIsZan() {
			return isZan;
		}
		public void setIsZan(String isZan){
			this.isZan = isZan;
		}
		public int getCmtZanCnt() {
			return cmtZanCnt;
		}
		public void setCmtZanCnt(int cmtZanCnt){
			this.cmtZanCnt = cmtZanCnt;
		}
	}
}
