/*
 * Two entry points: loadData takes fetched data, loadOpResult takes replies to operations.
 */
package com.evnerel.iview;

import org.json.JSONObject;

public interface IViewComment {
	void loadData(JSONObject data);
	void loadOpResult(JSONObject data);
}
