/*
 * Lets the user bind a mobile number by requesting an SMS code and then saving the verified
 * number. Tapping codeGetter sends the number to the code service through visitor2 and starts a
 * 60-second worker thread that posts countdown labels to handler, which writes them onto the
 * button. The server's code arrives in loadData(NetBean) and is stored in bean, which the submit
 * listener compares against the typed code and number. If both match, visitor saves the number,
 * and loadData(JSONObject) stores it locally and returns it to the caller.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.data.DataHelper;
import com.evnerel.data.NetBean;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.MobileCodeBean;
import com.evnerel.iview.INetView;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.model.NetVisitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.StringTool;

public class MyMobileActivity extends Activity implements IView,INetView {
	private EditText phoneNumber;
	private boolean open = false;
	private TextView submit_bt;
	private RelativeLayout forward;
	private EditText code_number;
	private Map param = new HashMap();
	private TextView codeGetter;
	/**
	 * Holds the number the last code was requested for and the code the server returned, and is
	 * replaced on each request so an older code never validates a newer number.
	 */
	private MobileCodeBean bean = new MobileCodeBean();
	private Context context = this;
	private DataVisitor visitor = new DataVisitor(this, this,
			Constant.SAVE_USER_MOBILE);
	private NetVisitor visitor2 = new NetVisitor(this, this);
	/**
	 * Built during construction on the main thread, so handleMessage runs there and setText can
	 * safely touch codeGetter while the worker thread only sleeps and posts.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String val = msg.getData().getString("Result");
			setText(val);
		}
	};
	/**
	 * Any result other than "success" and "checktrue" becomes the button label, so countdown
	 * strings like "42s" are displayed directly; only the final reset label re-enables the button.
	 */
	private void setText(String result) {
		if(result.equals("success")){
			Toast toast = Toast.makeText(this, "验证码获取成功,60s后可再次获取", Toast.LENGTH_SHORT);
			toast.show();
		}else {
			if(!result.equals("checktrue")){
				codeGetter.setText(result);
			}
		}
		if(result.equals("获取验证码")){
			codeGetter.setEnabled(true);
		}
	}
	private OnClickListener submitListener= new OnClickListener(){

		@Override
		public void onClick(View v) {
			String pNumber = phoneNumber.getText().toString();
			String codeNumber = code_number.getText().toString();
			// Checks run in order (number format, then a non-empty code, then a match), and only
			// the first failing field gets the error border and toast.
			if(!StringTool.isMobileNO(pNumber)){
				phoneNumber.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(MyMobileActivity.this,"手机号无效", Toast.LENGTH_SHORT);
				toast.show();
			}else if(TextUtils.isEmpty(codeNumber)){
				code_number.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(MyMobileActivity.this,"请输入验证码", Toast.LENGTH_SHORT);
				toast.show();
			}else if(!codeNumber.equals(bean.getMobileCode()) || !pNumber.equals(bean.getMobileNubmer())){
				code_number.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(MyMobileActivity.this,"验证码不正确", Toast.LENGTH_SHORT);
				toast.show();
			}else{
				Map param = new HashMap();
				param.put("user.userId", UserKeeper.getUserKeeper().getUser().getUserId());
				param.put("user.mobileNumber", phoneNumber.getText().toString());
				visitor.loadData(param);
			}
			
		}};
	private OnClickListener ocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the background to white on tap undoes the error border set by the
			// validation branches.
			v.setBackgroundColor(Color.WHITE);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_mobile_layout);
		codeGetter = (TextView) findViewById(R.id.codeGetter);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		submit_bt = (TextView) findViewById(R.id.submit_bt);
		submit_bt.setOnClickListener(submitListener);
		phoneNumber.setOnClickListener(ocl);
		code_number = (EditText) findViewById(R.id.code_number);
		code_number.setOnClickListener(ocl);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		forward.setOnClickListener(goBack);
		codeGetter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pNumber = phoneNumber.getText().toString().trim();
				// An empty trimmed number only marks the field; no request or countdown starts.
				if(pNumber.equals("")){
					phoneNumber.setBackgroundResource(R.drawable.err_search_border_dialog);
				}else{
					Map param  = new HashMap();
					param.put("code.mobileNubmer", pNumber);
					bean = new MobileCodeBean();
					bean.setMobileNubmer(pNumber);
					visitor2.setUrl(Constant.LOAD_MOBILE_CODE);
					visitor2.loadData(param);
					// Disabled until the countdown posts the reset label, which blocks repeated
					// requests.
					codeGetter.setEnabled(false);
					codeGetter.setText("60s");
					// Countdown until the code may be requested again
					new Thread(new Runnable() {
						int i = 0;
						public void run() {
							// Each pass sleeps 1s then posts (60 - i), so labels run "59s" down to
							// "1s", and at i == 60 the reset label is sent and the loop breaks; it
							// stops early once the activity is finishing.
							while (i <= 60 && !isFinishing()) {
								i++;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msg = new Message();
								Bundle data = new Bundle();
								if (i == 60) {
									data.putString("Result", "获取验证码");
									msg.setData(data);
									handler.sendMessage(msg);
									break;
								}
								data.putString("Result", (60 - i) + "s");
								msg.setData(data);
								handler.sendMessage(msg);
							}
						}
					}).start();
				}
			}
		});
	}
	private OnClickListener goBack = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void loadData(JSONObject data) {
		// Reads the field again rather than a saved copy, so the number stored is whatever the
		// field holds when the save response arrives.
		String mobileNumber = phoneNumber.getText().toString();
		DataHelper helper = new DataHelper(context);
		helper.updateUserMobile(UserKeeper.getUserKeeper().getUser().getUserId(), mobileNumber);
		UserKeeper.getUserKeeper().getUser().setMobileNumber(mobileNumber);
		Intent intent = new Intent();
		intent.putExtra("mobile", mobileNumber);
		// Result code 1 with the "mobile" extra passes the new number back to the activity that
		// started this one.
		setResult(1, intent);
		finish();
	}

	@Override
	public void loadData(NetBean nb) {
		try {
			// If the response lacks "code" or "mobileCode", the exception is printed and bean
			// keeps a null code, so every submit fails the match check.
			JSONObject ob = nb.getResultData().getJSONObject("code");
			bean.setMobileCode(ob.getString("mobileCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
