package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu map SDK's place-suggestion request: a keyword in a city. */
public class SuggestionSearchOption {
	String keyword;
	String city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
