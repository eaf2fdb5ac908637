/*
 * Shows the about-us layout. A click on its back bar calls onBackPressed, so it leaves the screen
 * just as the hardware back key would.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

/**
 * 关于我们。顶部的返回栏回到上一页
 */
public class NannyAboutUsActivity extends Activity implements OnClickListener {
	private RelativeLayout forward = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
