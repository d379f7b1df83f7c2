/*
 * Pairs a response body with the url it was cached under; HttpClient reads only the body back.
 */
package com.alsavex.dining.model;

/**
 * One cached response body, stored under the url it was requested with.
 */
public class ArticleCacheBean {
	private String url;
	private String body;

	public ArticleCacheBean(String url, String body) {
		this.url = url;
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
