package com.baidu.mapapi.search.sug;

import java.util.List;

/** Stand-in for the Baidu map SDK's place-suggestion result: null list when nothing matched. */
public class SuggestionResult {
	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
	}
}
