/*
 * Animation listener that, once the watched animation ends, clears it from the stored view and
 * makes the view VISIBLE, the counterpart of DisappearView.
 */
package com.evnerel.tianliview;

import android.view.View;
import android.view.animation.Animation;

/**
 * 界面出现监听
 */
public class RepresentView implements Animation.AnimationListener {

	private View view;

	public RepresentView(View view) {
		super();
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
