/*
 * Gson model of a comment list response: an int error, a message, and the comments in data. Each
 * Data is one comment, and its setters let code change a comment in place, as
 * CommentItemLikeListener does with setIsZan and setZanCnt after a like.
 */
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
		/**
		 * A string rather than a boolean; a like stores "1".
		 */
		public String isZan;

		public void setCmtId(int cmtId) {
			this.cmtId = cmtId;
		}
		public void setArtId(int artId) {
			this.artId = artId;
		}
		public void setHead(String head) {
			this.head = head;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setTimeDesc(String timeDesc) {
			this.timeDesc = timeDesc;
		}
		public void setZanCnt(int zanCnt) {
			this.zanCnt = zanCnt;
		}
		public void setIsZan(String isZan) {
			this.isZan = isZan;
		}
	}
}
