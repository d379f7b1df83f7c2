/*
 * Serializable, so it can be carried as an Intent or Bundle extra. url, title and desc have
 * getters and setters, artId has only a getter, and pic is a public field.
 */
package com.alsavex.dining.model;

import java.io.Serializable;

/**
 * What ShareUI shares when no article is given, e.g. the app's recommend page.
 */
public class RestShareBean implements Serializable {
	private int artId;
	private String url;
	private String title;
	private String desc;
	public String pic;

	public int getArtId() {
		return artId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
