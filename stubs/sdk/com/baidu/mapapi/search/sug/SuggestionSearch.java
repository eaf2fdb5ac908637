package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's place-suggestion search, whose server can't be reached here.
 * It searches the short list of 杭州 places below: every place whose name contains the keyword,
 * when the requested city is 杭州. The answer comes on the main thread, as the app expects.
 */
public class SuggestionSearch {
	private static final String CITY = "杭州";
	private static final String[] PLACES = { "西湖", "西湖文化广场", "西溪湿地", "武林广场", "武林门",
			"湖滨银泰", "河坊街", "灵隐寺", "六和塔", "杭州东站", "杭州火车站", "钱江新城", "黄龙体育中心",
			"文三路", "江南大道", "下沙高教园区", "拱宸桥", "萧山国际机场", "未来科技城", "浙江大学玉泉校区" };

	private OnGetSuggestionResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
		boolean inCity = option.city != null && (option.city.startsWith(CITY) || CITY.startsWith(option.city));
		for (String place : PLACES) {
			if (inCity && option.keyword != null && place.contains(option.keyword.trim())) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = place;
				found.add(info);
			}
		}
		final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
		final OnGetSuggestionResultListener l = listener;
		if (l != null) {
			handler.post(() -> l.onGetSuggestionResult(result));
		}
	}
}
