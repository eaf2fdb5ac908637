/*
 * Shows the signed-in user's phone, nickname and address, and opens an editor Activity for each
 * row as well as for password change. Edited values come back through onActivityResult, keyed on
 * the result code, and update the matching text. Log-off opens a confirmation dialog built
 * entirely in code. Confirming it calls UserKeeper.logoff, starts MainActivity and finishes this
 * screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;

import util.PhoneUtil;

public class AccountManageActivity extends Activity {

	/**
	 * Captures this Activity so the anonymous listener can build intents and dialog views.
	 */
	private Context context=this;
	private RelativeLayout phone_wrapper;
	private RelativeLayout nick_wrapper;
	private RelativeLayout address_wrapper;
	private RelativeLayout modify_wrapper;
	private RelativeLayout logo_off;
	/**
	 * Read once when the object is constructed, before onCreate. onCreate calls getters on it, so
	 * UserKeeper must already hold a user, and later changes there are not picked up.
	 */
	private UserInfo user=UserKeeper.getUserKeeper().getUser();
	private TextView phone_number;
	private TextView nick_name;
	private TextView my_address;
	private RelativeLayout forward;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage_layout);
		forward=(RelativeLayout)findViewById(R.id.company_server_forward);
		forward.setOnClickListener(clickListener);
		logo_off=(RelativeLayout)findViewById(R.id.logo_off);
		logo_off.setOnClickListener(clickListener);
		phone_wrapper=(RelativeLayout)findViewById(R.id.phone_wrapper);
		phone_wrapper.setOnClickListener(clickListener);
		nick_wrapper=(RelativeLayout)findViewById(R.id.nick_wrapper);
		nick_wrapper.setOnClickListener(clickListener);
		address_wrapper=(RelativeLayout)findViewById(R.id.address_wrapper);
		address_wrapper.setOnClickListener(clickListener);
		modify_wrapper=(RelativeLayout)findViewById(R.id.modify_wrapper);
		modify_wrapper.setOnClickListener(clickListener);
		phone_number=(TextView)findViewById(R.id.phone_number);
		phone_number.setText(user.getMobileNumber());
		nick_name=(TextView)findViewById(R.id.nick_name);
		nick_name.setText(user.getNickName());
		my_address=(TextView)findViewById(R.id.my_address);
		my_address.setText(user.getUserAddress());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Dispatch uses resultCode, not requestCode. An editor must set result 1 with "mobile", 2
		// with "nickname" or 3 with "location". RESULT_OK (-1) and RESULT_CANCELED (0) match no
		// case, so backing out leaves the text unchanged and a null data is never read.
		switch(resultCode){
		case 1:
			String mobileNumber=data.getStringExtra("mobile");
			phone_number.setText(mobileNumber);
			break;
		case 2:
			String nickName=data.getStringExtra("nickname");
			nick_name.setText(nickName);
			break;
		case 3:
			String loation=data.getStringExtra("location");
			my_address.setText(loation);
			break;
		}
	}
	private View.OnClickListener clickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id=v.getId();
			// Each row launches its editor for a result with request codes 1 to 4 in row order.
			// The password editor (4) changes no text here unless it returns result 1, 2 or 3.
			switch(id){
			case R.id.phone_wrapper:
				Intent phone=new Intent();
				phone.setClass(context, MyMobileActivity.class);
				startActivityForResult(phone,1);
			break;
			case R.id.nick_wrapper:
				Intent nick=new Intent();
				nick.setClass(context, NickNameActivity.class);
				startActivityForResult(nick,2);
				break;
			case R.id.address_wrapper:
				Intent address=new Intent();
				address.setClass(context, MyLocationSetActivity.class);
				startActivityForResult(address,3);
				break;
			case R.id.modify_wrapper:
				Intent pwd=new Intent();
				pwd.setClass(context, PasswordModifyActivity.class);
				startActivityForResult(pwd,4);
				break;
			case R.id.logo_off:
				// The dialog stacks a message, a 1dp grey line and a 40dp button row in a white
				// vertical LinearLayout.
				final Dialog dg=new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
				LinearLayout view=new LinearLayout(context);
				view.setBackgroundColor(Color.WHITE);
				view.setOrientation(LinearLayout.VERTICAL);
				TextView tv=new TextView(context);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 30, 0, 30);
				tv.setText("你确定要退出登录吗?");
				tv.setTextColor(0xFF0BCDD4);
				tv.setTextSize(18);
				view.addView(tv,lp);
				TextView line=new TextView(context);
				LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(context, 1));
				line.setBackgroundColor(0xffececec);
				view.addView(line,lp3);
				RelativeLayout btLayout=new RelativeLayout(context);
				LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(context, 40));
				TextView cancel=new TextView(context);
				cancel.setText("取消");
				cancel.setGravity(Gravity.CENTER);
				cancel.setTextColor(Color.BLACK);
				cancel.setTextSize(14);
				// Both buttons are 318 raw pixels wide, not dp. Inside the 640 px window set
				// below, they take 636 px, leaving the centre for the 1dp divider.
				LayoutParams rc = new LayoutParams(318,LayoutParams.MATCH_PARENT);
				rc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rc.addRule(RelativeLayout.CENTER_VERTICAL);
				btLayout.addView(cancel,rc);
				// Cancel only dismisses the dialog; the user stays signed in.
				cancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dg.dismiss();
					}
				});
				TextView verLine=new TextView(context);
				verLine.setBackgroundColor(0xffececec);
				LayoutParams verLp = new LayoutParams(PhoneUtil.dip2px(context, 1),LayoutParams.MATCH_PARENT);
				verLp.addRule(RelativeLayout.CENTER_IN_PARENT);
				btLayout.addView(verLine,verLp);
				TextView sure=new TextView(context);
				sure.setText("确定");
				sure.setGravity(Gravity.CENTER);
				sure.setTextColor(Color.BLACK);
				sure.setTextSize(14);
				LayoutParams rs = new LayoutParams(318,LayoutParams.MATCH_PARENT);
				rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rs.addRule(RelativeLayout.CENTER_VERTICAL);
				btLayout.addView(sure,rs);
				sure.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Starts MainActivity after logoff, and closes the dialog and this activity.
						UserKeeper.logoff(context);
						Intent intent=new Intent();
						intent.setClass(context,MainActivity.class);
						context.startActivity(intent);
						dg.dismiss();
						finish();
					}
				});
				// Adds 10 px margins above and below the button row.
				lp4.setMargins(0, 10, 0, 10);
				view.addView(btLayout,lp4);
				dg.setContentView(view);
				Window dialogWindow = dg.getWindow();
				// The window width is changed after setContentView and before show, overriding the
				// dialog theme's width.
				WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
				lp2.width = 640;
				dialogWindow.setAttributes(lp2);
				dg.show();
				break;
			case R.id.company_server_forward:
				// The company_server_forward row acts as the back button.
				onBackPressed();
				break;
			}
		}
	};
}
