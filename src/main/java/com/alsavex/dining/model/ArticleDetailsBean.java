/*
 * Data holder for one article's details: a message, an article id and a Data object carrying
 * counts, a share block, a comment list and a recommended-article list, each nested as a
 * non-static inner class.
 */
package com.alsavex.dining.model;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailsBean {
	public String message;
	public int artId;
	public Data data;
	public class Data {
		public int artId;
		public String coverImg;
		public String title;
		public String ctime;
		public String url;
		public String author;
		public String authorHead;
		public String motto;
		public String timeDesc;
		public int zanCnt;
		/**
		 * Like the other beans, the like flag is kept as a String.
		 */
		public String isZan;
		public int readCnt;
		public int shareCnt;
		public int cmtCnt;
		
		public ArticleShare articleShare;
		/**
		 * Only this nested class implements Serializable.
		 */
		public class ArticleShare implements Serializable {
			public int artId;
			public String title;
			public String url;
			public String desc;
			public String pic;
		}
		
		/**
		 * Each entry holds one comment's author, content, time and like state.
		 */
		public List<CommentList> commentList;
		public class CommentList {
			public int cmtId;
			public String head;
			public String nickName;
			public String content;
			public String timeDesc;
			public int zanCnt;
			public String isZan;
			public String ctime;
		}

		/**
		 * Entries carry list-style article fields, without counts.
		 */
		public List<RecommendArtList> recommendArtList;
		public class RecommendArtList {
			public int artId;
			public String title;
			public String coverImg;
			public String url;
			public String ctime;
			public String tname;
			public String tename;
			public String author;
			public String authorHead;			
		}
	}
}
