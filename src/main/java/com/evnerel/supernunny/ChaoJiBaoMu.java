/*
 * Keeps the Context and View passed to its constructor in private fields.
 */
package com.evnerel.supernunny;

import android.content.Context;
import android.view.View;

public class ChaoJiBaoMu {
	
	private Context context;
	private View view;
	
	public ChaoJiBaoMu(Context context,View view) {
		this.context =context;
		this.view=view;
	}
}
