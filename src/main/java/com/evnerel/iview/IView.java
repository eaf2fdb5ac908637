/*
 * Callback a view implements to receive one reply parsed as a JSONObject.
 */
package com.evnerel.iview;

import org.json.JSONObject;

public interface IView {
	void loadData(JSONObject data);
}
