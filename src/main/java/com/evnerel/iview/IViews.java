/*
 * Same two-callback shape as IViewOrder, driven by DataVisitors' loadData and loadOpData.
 */
package com.evnerel.iview;

import org.json.JSONObject;

public interface IViews {
	void loadData(JSONObject data);
	void doOperOrdre(JSONObject result);
}
