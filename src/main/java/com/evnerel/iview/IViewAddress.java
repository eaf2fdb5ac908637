/*
 * Two entry points: loadData for fetched data, loadOpResult for operation replies.
 */
package com.evnerel.iview;

import org.json.JSONObject;

public interface IViewAddress {
	void loadData(JSONObject data);
	void loadOpResult(JSONObject data);
}
