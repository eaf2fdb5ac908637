/*
 * Callback receiving the array ViewNannyModel pulls from its reply's listNanny key.
 */
package com.evnerel.iview;

import org.json.JSONArray;

public interface IViewNannyList {
	void loadData(JSONArray data);
}
