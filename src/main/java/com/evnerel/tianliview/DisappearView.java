/*
 * Animation listener that, once the watched animation ends, clears it from the stored view and
 * hides the view with GONE so it takes no layout space.
 */
package com.evnerel.tianliview;

import android.view.View;
import android.view.animation.Animation;

/**
 * 界面消失监听
 */
public class DisappearView implements Animation.AnimationListener {

	private View view;

	public DisappearView(View view) {
		super();
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
