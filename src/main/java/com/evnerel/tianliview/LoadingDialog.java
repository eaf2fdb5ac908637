/*
 * Inflates the loading layout in its own dialog style and starts the rotation animation in the
 * constructor, so the icon is already turning whenever the caller shows the dialog.
 */
package com.evnerel.tianliview;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.evnerel.supernunny.R;

/**
 * 等待对话框：保存订单、开始支付时显示转动的加载图标
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_loading);
		findViewById(R.id.rotation_image).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotation_load));
	}
}
