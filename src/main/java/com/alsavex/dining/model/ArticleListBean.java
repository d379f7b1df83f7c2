/*
 * Flat holder for one article row: text and image fields plus integer like, read, comment and
 * share counts.
 */
package com.alsavex.dining.model;

public class ArticleListBean {
	public int artId;
	public String title;
	public String author;
	public String authorHead;
	public String coverImg;
	public String ctime;
	public String url;
	public int zanCnt;
	public int readCnt;
	public int cmtCnt;
	public int shareCnt;
}
