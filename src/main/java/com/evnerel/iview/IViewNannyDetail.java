/*
 * Callback that receives the JSON array NannyDetailModel takes from its reply.
 */
package com.evnerel.iview;

import org.json.JSONArray;

public interface IViewNannyDetail {
	void loadData(JSONArray data);
}
