/*
 * Data holder: an int error code, a message string and a list of article entries.
 */
package com.alsavex.dining.model;

import java.util.List;

public class ArticleBean {
	public int error;
	public String message;
	
	public List<Data> data;
	
	/**
	 * Non-static inner class, so each Data instance needs an enclosing ArticleBean.
	 */
	public class Data {
		public int artId;
		public String title;
		public String author;
		public String authorHead;
		public String ctime;
		public String coverImg;
		public String summary;
		public String url;
		public String tname;
		public String tename;
		
		/**
		 * The like flag is a String rather than a boolean; it and zanCnt also have getter and
		 * setter pairs.
		 */
		public String isZan;

		public int zanCnt;

		public String getIsZan() {
			return isZan;
		}
		public void setIsZan(String isZan) {
			this.isZan = isZan;
		}
		public int getZanCnt() {
			return zanCnt;
		}
		public void setZanCnt(int zanCnt) {
			this.zanCnt = zanCnt;
		}
	}
}
