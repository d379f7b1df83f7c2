/*
 * Error code, message and one comment entry with head, nickname, content, time, article id,
 * comment id and like count.
 */
package com.alsavex.dining.model;

public class CommentBean {
	public int error;
	public String message;

	public Data data;

	public class Data {
		public String head;
		public String nickName;
		public String content;
		public String ctime;
		public int artId;
		public int cmtId;
		public int zanCnt;
	}
}
