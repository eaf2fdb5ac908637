/*
 * Signs a user in by phone number and password, and also hosts Weibo and QQ sign-in buttons and a
 * link to registration. The form is checked locally, then sent through DataVisitor with
 * Constant.LOGIN. The reply arrives in loadData, which fills a UserInfo and saves it through
 * DataHelper, LoginKeeper and UserKeeper. It then starts an asynchronous avatar download before
 * opening MainActivity. The close button and the back key also open MainActivity rather than
 * finishing this screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.evnerel.data.DataHelper;
import com.evnerel.data.LoginKeeper;
import com.evnerel.data.LoginToken;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.net.AsyncFigLoader;
import com.evnerel.qq.QQButton;
import com.evnerel.sinaweibo.AuthListener;
import com.evnerel.sinaweibo.WeiBoButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.StringTool;

public class LoginActivity extends Activity implements View.OnClickListener, IView {

	private ImageView closeButton;

	private WeiBoButton weiboLogin;

	private QQButton qqLogin;

	private AuthListener mLoginListener = new AuthListener(this);
	
	private TextView register_bt;
	
	private TextView login_bt;

	/**
	 * This single instance is filled in place by every successful loadData.
	 */
	private UserInfo user = new UserInfo();

	private DataHelper dh = null;

	private EditText mobile;

	private EditText pwd;

	/**
	 * This activity is passed as the IView, so the login reply is delivered to loadData below.
	 */
	private DataVisitor visitor = new DataVisitor(this, this,Constant.LOGIN);

	AuthInfo mAuthInfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		dh = new DataHelper(this);
		closeButton = (ImageView) findViewById(R.id.close_login);
		// onClick dispatches on an Integer tag, so any view using this listener must carry one; 0
		// means close.
		closeButton.setTag(0);
		closeButton.setOnClickListener(this);
		weiboLogin = (WeiBoButton) findViewById(R.id.weibo_author);
		// AuthInfo bundles the app key, the redirect address and the comma-separated permission
		// scopes, and is handed with mLoginListener to the Weibo button.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.sample-app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboLogin.setWeiInfo(mAuthInfo, mLoginListener);
		
		mobile = (EditText) findViewById(R.id.mobile_number);
		pwd = (EditText) findViewById(R.id.pwd);
		
		qqLogin = (QQButton) findViewById(R.id.qq_author);
		qqLogin.setContext(this);
		
		register_bt = (TextView)findViewById(R.id.register_bt);
		login_bt = (TextView)findViewById(R.id.login_bt);
		login_bt.setOnClickListener(loginListener);
		
		register_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
			
		});
	}

	private View.OnClickListener loginListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String mobileNumber = mobile.getText().toString();
			String pssd = pwd.getText().toString();
			// The phone number is checked first; the password is checked only when the number is
			// valid, and it is not trimmed, so spaces count as input.
			if(!StringTool.isMobileNO(mobileNumber)){
				Toast toast = Toast.makeText(LoginActivity.this, "手机号无效", Toast.LENGTH_SHORT);
				toast.show();
			}else if(TextUtils.isEmpty(pssd)){
				Toast toast = Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT);
				toast.show();
			}else{
				Map param = new HashMap<String,String>();
				param.put("user.mobileNumber", mobileNumber);
				param.put("user.pwd", pssd);
				visitor.loadData(param);
			}
			
		}
		
	};
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * super is not called, so back does not finish this screen; it starts MainActivity on top
	 * instead.
	 */
	public void onBackPressed(){
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * click close login activity
	 */
	@Override
	public void onClick(View v) {
		// Unboxing the tag requires an Integer to be present; any tag other than 0 does nothing.
		int tag = (Integer) v.getTag();
		switch (tag) {

		case 0:
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>finish");
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void loadData(JSONObject data) {
		try {
			
			// A reply without a "user" object throws JSONException, which skips the remaining
			// steps but still reaches the navigation below.
			JSONObject userObject = data.getJSONObject("user");
			// A userId of 0 marks a failed login; the method returns before saving anything and
			// stays on this screen.
			if(userObject.getInt("userId")==0){
				Toast toast = Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}else{
				Toast toast = Toast.makeText(LoginActivity.this, "登录成功,返回首页", Toast.LENGTH_SHORT);
				toast.show();
			}
			// Each getInt or getString call throws if its field is missing, so a partial reply
			// stops part-way through saving.
			user.setUserId(userObject.getInt("userId"));
			user.setNickName(userObject.getString("nickName"));
			user.setUid(userObject.getString("uid"));
			user.setGender(userObject.getInt("gender"));
			user.setFlag(userObject.getInt("flag"));
			user.setPwd(userObject.getString("pwd"));
			user.setMobileNumber(userObject.getString("mobileNumber"));
			dh.SaveUserInfo(user);
			LoginToken token = new LoginToken();
			token.setMobile(user.getMobileNumber());
			token.setPwd(user.getPwd());
			// The mobile number and password echoed by the reply are persisted through
			// LoginKeeper.
			LoginKeeper.writeAccessToken(this, token);
			UserKeeper.getUserKeeper().setUser(user);
			AsyncFigLoader loader = new AsyncFigLoader();
			// The callback may run after MainActivity has started. It re-reads the current user
			// from UserKeeper, then writes the bitmap to the DataHelper record with that userId
			// and to the in-memory user.
			loader.loadDrawable(userObject.getString("fig_url"), new AsyncFigLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap imageDrawable,
						String imageUrl) {
					// A failed download leaves the stored user unchanged.
					if(imageDrawable != null) {
						UserInfo user = UserKeeper.getUserKeeper().getUser();
						dh.updateUserInfo(imageDrawable,user.getUserId());
						user.setUserIcon(new BitmapDrawable(imageDrawable));
						UserKeeper.getUserKeeper().setUser(user);
					}
				}
				
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is reached after a successful login and after a JSONException, but not after the
		// userId 0 return.
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, MainActivity.class);
		startActivity(intent);
	}
}
