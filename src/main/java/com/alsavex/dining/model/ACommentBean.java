package com.alsavex.dining.model;

import java.util.List;

public class ACommentBean {
	public int error;
	public String message;
	public List<Data> data;

	/**
	 * Static, so a new comment can be built without an enclosing ACommentBean.
	 */
	public static class Data {
		public int cmtId;
		public int artId;
		public String head;
		public String nickName;
		public String content;
		public String timeDesc;
		public int zanCnt;
		public String isZan;

		public void setCmtId(int param) {
			this.cmtId = param;
		}
		public void setArtId(int param) {
			this.artId = param;
		}
		public void setHead(String param) {
			this.head = param;
		}
		public void setNickName(String param) {
			this.nickName = param;
		}
		public void setContent(String param) {
			this.content = param;
		}
		public void setTimeDesc(String param) {
			this.timeDesc = param;
		}
		public void setZanCnt(int param) {
			this.zanCnt = param;
		}
		public void setIsZan(String param) {
			this.isZan = param;
		}
	}
}
