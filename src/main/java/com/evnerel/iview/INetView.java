/*
 * Callback a view implements to receive a NetBean built from a network reply.
 */
package com.evnerel.iview;

import com.evnerel.data.NetBean;

public interface INetView {
	void loadData(NetBean data);
}
