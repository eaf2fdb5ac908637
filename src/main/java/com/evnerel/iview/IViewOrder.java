/*
 * loadData gets replies from OrderModel's stored URL, doOperOrdre from a per-call URL.
 */
package com.evnerel.iview;

import org.json.JSONObject;

public interface IViewOrder {
	void loadData(JSONObject data);
	void doOperOrdre(JSONObject result); //ordre operation interface
}
