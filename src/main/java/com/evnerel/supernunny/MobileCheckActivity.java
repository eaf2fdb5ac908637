/*
 * Checks a phone number with a server-sent code before returning it to the caller. Pressing the
 * code button sends the number to the server, records it in a fresh MobileCodeBean, and starts a
 * 60-second countdown thread that updates the button through the handler. The server's reply
 * arrives in loadData, which stores the expected code in that bean. Submit passes only when the
 * typed number and code both equal what the bean holds; it then finishes with result code 2 and
 * the number under "mobile".
 */
package com.evnerel.supernunny;

import android.app.Activity;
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

import com.evnerel.data.NetBean;
import com.evnerel.entity.MobileCodeBean;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.StringTool;

public class MobileCheckActivity extends Activity implements OnClickListener,INetView {

	private boolean open = false;
	private RelativeLayout forward;
	private TextView codeGetter;
	private EditText phoneNumber;
	private TextView submit_bt;
	/**
	 * Holds the number the last code was requested for and the code the server sent; it is
	 * replaced on each request, so only the newest code is accepted.
	 */
	private MobileCodeBean bean = new MobileCodeBean();
	private EditText code_number;
	private Map param = new HashMap();
	private NetVisitor visitor = new NetVisitor(this, this);
	@Override
	public void onClick(View arg0) {
		onBackPressed();
	}

	@Override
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
		forward.setOnClickListener(this);
		codeGetter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pNumber = phoneNumber.getText().toString().trim();
				// Blank input only marks the field red; no request is sent and no countdown
				// starts.
				if(pNumber.equals("")){
					phoneNumber.setBackgroundResource(R.drawable.err_search_border_dialog);
				} else {
					Map param = new HashMap();
					param.put("code.mobileNubmer", pNumber);
					bean = new MobileCodeBean();
					bean.setMobileNubmer(pNumber);
					visitor.setUrl(Constant.LOAD_MOBILE_CODE);
					visitor.loadData(param);
					codeGetter.setEnabled(false);
					codeGetter.setText("60s");
					// 60秒倒计时，结束后恢复获取按钮
					Thread thread = new Thread(new Runnable() {
						// Trace: i rises after each one-second sleep, so the button reads 59s
						// after the first second and 1s when i is 59. At i = 60 the original label
						// is sent and the loop ends. The loop also stops early once the activity
						// is finishing.
						int i = 0;
						@Override
						public void run() {
							while (i <= 60 && !isFinishing()) {
								i++;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} 
								Message msg = new Message();
								Bundle data = new Bundle();
								if(i==60){
									data.putString("Result","获取验证码");
									msg.setData(data);
									handler.sendMessage(msg);
									break;
								}
								data.putString("Result",(60-i)+"s");
								msg.setData(data);
								handler.sendMessage(msg);
							}
						}
					});
					thread.start();
					
				}
			}
		});
	}

	final Handler handler = new Handler() {
		// Runs on the main thread, so the countdown thread's strings reach the button through
		// these messages.
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			String val = msg.getData().getString("Result");
			setText(val);
					
		}
	};
	
	private void setText(String str){
		// The success string only shows a toast and checktrue is ignored; any other string becomes
		// the button text, and the original label also re-enables the button.
		if(str.equals("success")){
			Toast toast = Toast.makeText(this, "验证码获取成功,60s后可再次获取", Toast.LENGTH_SHORT);
			toast.show();
		} else if(!str.equals("checktrue")){
			codeGetter.setText(str);
		}
		if(str.equals("获取验证码")){
			codeGetter.setEnabled(true);
		}
	}
	
	private OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String pNumber = phoneNumber.getText().toString();
			String codeNumber = code_number.getText().toString();
			if(!StringTool.isMobileNO(pNumber)){
				phoneNumber.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(MobileCheckActivity.this, "手机号无效", Toast.LENGTH_SHORT);
				toast.show();
				return;
			} 
			if(TextUtils.isEmpty(codeNumber)){
				code_number.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(MobileCheckActivity.this, "请输入验证码", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			
			// The number is compared as well, so editing the number after requesting a code fails
			// even when the code is right.
			if(!codeNumber.equals(bean.getMobileCode()) || !pNumber.equals(bean.getMobileNubmer())){
				code_number.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(MobileCheckActivity.this, "验证码不正确", Toast.LENGTH_SHORT);
				toast.show();
				return ;
			}   else {
				Intent intent = new Intent();
				intent.putExtra("mobile", phoneNumber.getText().toString());
				setResult(2, intent);
				finish(); 
			}
		}
	};
	
	private OnClickListener ocl = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Clicking a field clears its red error border by painting the background white.
			arg0.setBackgroundColor(Color.WHITE);
		}
	};
	
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void loadData(NetBean nb) {
		try {
			// Takes the expected code from the response's code object; the submit check compares
			// input against it.
			JSONObject ob = nb.getResultData().getJSONObject("code");
			bean.setMobileCode(ob.getString("mobileCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
