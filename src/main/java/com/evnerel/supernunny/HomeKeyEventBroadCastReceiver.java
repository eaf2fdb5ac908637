/*
 * Acts only on a broadcast whose "reason" extra is "homekey" and whose receiving context is an
 * Activity. In that case it unregisters itself from that context and finishes it; any other
 * broadcast is ignored.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听 Home 键：按下 Home 键就离开应用，关闭注册它的主界面（下次打开回到首页）
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason")) && context instanceof Activity) {
			context.unregisterReceiver(this);
			((Activity) context).finish();
		}
	}
}
