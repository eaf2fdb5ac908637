package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: this machine has no device location.
 * start() reports one fix, on the main thread, to the registered listeners. The fix lies in
 * 杭州市, in the district that the system property supernanny.location names (default 西湖区).
 */
public class LocationClient {
	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		final BDLocation fix = new BDLocation("杭州市",
				System.getProperty("supernanny.location", "西湖区"), option.needAddress);
		handler.post(() -> {
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
		});
	}
}
