/*
 * Pairs a request URL with the JSON the server returned. A page handling several requests can tell
 * the results apart by URL.
 */
package com.evnerel.data;

import org.json.JSONObject;

/**
 * 一次网络请求的地址和服务器返回的 JSON，页面按地址区分是哪个请求的结果
 */
public class NetBean {
	private String url;

	/**
	 * Null until set.
	 */
	private JSONObject resultData;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public JSONObject getResultData() {
		return resultData;
	}

	public void setResultData(JSONObject resultData) {
		this.resultData = resultData;
	}
}
