/*
 * An ImageView that starts Weibo single sign-on when tapped. setWeiInfo must run before the first
 * tap to supply the AuthInfo and the top-level AuthListener. Each click builds a fresh SsoHandler
 * from the held Context and passes that listener to authorizeClientSso. The nested AuthListener is
 * a separate handler that saves the token and shows toasts; setWeiInfo does not accept it.
 */
package com.evnerel.sinaweibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evnerel.supernunny.R;

/**
 * 微博登录 按钮 
 * */
public class WeiBoButton extends ImageView implements View.OnClickListener { 
	private Context mContext; 
	private AuthInfo authInfo; 
	private com.evnerel.sinaweibo.AuthListener authListener; 
	private SsoHandler mSsoHandler;
	public WeiBoButton(Context context) { 
		super(context); 
		mContext = context; 
		initialize(context); 
	} 

	public WeiBoButton(Context context, AttributeSet attrs) { 
		this(context, attrs, 0); 

	} 

	public WeiBoButton(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		initialize(context); 
	} 

	/**
	 * The parameter type is the top-level AuthListener, not the nested class of the same name.
	 */
	public void setWeiInfo(AuthInfo authInfo, com.evnerel.sinaweibo.AuthListener mLoginListener) { 
		this.authInfo = authInfo; 
		this.authListener = mLoginListener; 
	} 

	@Override 
	public void onClick(View v) { 
		// The Context must be an Activity, or this cast throws ClassCastException, e.g. when
		// inflated with an application context.
		mSsoHandler = new SsoHandler((Activity) mContext, authInfo);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeClientSso(authListener);
        }
	} 

	/**
	 * Every constructor reaches this method, so the click listener and background are set
	 * whichever constructor layout inflation uses.
	 */
	private void initialize(Context context) { 
		mContext = context; 
		setOnClickListener(this); 
		setStyle(0); 
	} 

	/**
	 * The weibo_bg drawable is set as the background whatever style value is passed.
	 */
	public void setStyle(int style) {
		setBackgroundResource(R.drawable.weibo_bg);
	} 

	class AuthListener implements WeiboAuthListener { 

		@Override 
		public void onComplete(Bundle values) {
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid session is persisted through AccessTokenKeeper. Otherwise a long toast is
			// shown instead.
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
				Toast.makeText(mContext, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
			} else { 
				// 测试
				String code = values.getString("code");
				Toast.makeText( 
						mContext, 
						"DASFAD", 
						Toast.LENGTH_LONG).show(); 
			} 
		} 

		@Override 
		public void onCancel() { 
			Toast.makeText(mContext, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
		} 

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		} 

	} 

}
