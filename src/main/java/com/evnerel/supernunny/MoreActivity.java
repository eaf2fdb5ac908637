/*
 * Handles clicks on the already-inflated more-tab page. The four row views share one listener that
 * switches on the clicked view's id and opens the dialer or one of three screens. It is a plain
 * helper object, not an Activity, so it starts everything through the activity passed in.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

public class MoreActivity {
	
	private Activity context;
	private View view;
	private RelativeLayout grade_introl;
	private RelativeLayout about_us;
	private RelativeLayout share_app;
	private RelativeLayout connect_us;
	
	public MoreActivity(Activity activity,View view){
		this.context = activity;
		this.view = view;
		about_us = (RelativeLayout) view.findViewById(R.id.about_us);
		connect_us = (RelativeLayout) view.findViewById(R.id.connect_us);
		grade_introl = (RelativeLayout) view.findViewById(R.id.grade_introl);
		share_app = (RelativeLayout) view.findViewById(R.id.invate_friend);
		// itemListener is a field initializer, so it is assigned before this constructor body runs
		// and is not null here.
		connect_us.setOnClickListener(itemListener);
		grade_introl.setOnClickListener(itemListener);
		share_app.setOnClickListener(itemListener);
		about_us.setOnClickListener(itemListener);
	}
	private OnClickListener itemListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			switch (id) {
			case R.id.connect_us:
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
				// Only the dial intent gets the new-task flag; the other three screens start
				// without it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MoreActivity.this.context.startActivity(intent);
				break;
			case R.id.grade_introl:
				Intent intent2 = new Intent();
				intent2.setClass(context,ScoreGradeActivity.class);
				MoreActivity.this.context.startActivity(intent2);
				break;
			case R.id.invate_friend:
				Intent intent3 = new Intent();
				intent3.setClass(context,InvateFriendActivity.class);
				MoreActivity.this.context.startActivity(intent3);
				break;
			case R.id.about_us:
				Intent intent4 = new Intent();
				intent4.setClass(context,NannyAboutUsActivity.class);
				MoreActivity.this.context.startActivity(intent4);
				break;
			default:
				break;
			}
		}
	};
}
