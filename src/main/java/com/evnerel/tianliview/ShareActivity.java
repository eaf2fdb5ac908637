/*
 * Shows a share picker as a full-width window at the bottom of the screen, with targets for WeChat
 * chat, WeChat Moments and Sina Weibo. onCreate registers both SDK clients before any tap. Either
 * WeChat icon sends a webpage message linking to the app's download page, with scene 0 or 1. The
 * Weibo icon checks a previously saved access token. If the token is valid, reqMsg sends at once;
 * otherwise SSO authorization starts, and AuthDialogListener saves the new token and then sends.
 * Each branch calls finish() right after starting its request.
 */
package com.evnerel.tianliview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnerel.sinaweibo.AccessTokenKeeper;
import com.evnerel.supernunny.R;

import util.Constant;

public class ShareActivity extends Activity {
	
	// 微信 api
	private IWXAPI wxApi;
	/**
	 * Alias of this for use inside the anonymous listener and inner class.
	 */
	private Activity context = this;
	
	private ImageView weixin;
	private ImageView friends;
	private ImageView sinawei;
	
	
	private AuthInfo authInfo = null;
	private IWeiboShareAPI mWeiboShareAPI = null;
	private SsoHandler ssoHandler;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_select_layout);
		
		Window window = getWindow();
		WindowManager manager = getWindowManager(); 
		Display d = manager.getDefaultDisplay(); 
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the window to the display's full width; combined with bottom gravity and zero
		// padding, it docks like a sheet.
		lp.width = d.getWidth();
		getWindow().setAttributes(lp);		
		getWindow().getDecorView().setPadding(0, 0, 0, 0);         
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		
		weixin = (ImageView)findViewById(R.id.weixin);
		friends = (ImageView)findViewById(R.id.friends);
		sinawei = (ImageView)findViewById(R.id.sinawei);
		
		weixin.setOnClickListener(shareListener);
		friends.setOnClickListener(shareListener);
		sinawei.setOnClickListener(shareListener);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(context, Constant.WX_APP_ID, true);
		// 将appid注册到微信中
		wxApi.registerApp(Constant.WX_APP_ID);
		
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		// 将应用注册到微博客户端
		mWeiboShareAPI.registerApp();
	}
	
	/**
	 * 绑定分享点击事件
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    int id = arg0.getId();
		    switch(id){
		    case R.id.weixin:
		    	// The WeChat SDK's scene 0 is a chat session and 1 is Moments.
		    	wechatShare(0);
		    	finish();
		    	break;
		    case R.id.friends:
		    	wechatShare(1);
		    	finish();
		    	break;
		    case R.id.sinawei:
		    	// Token saved by AccessTokenKeeper from an earlier successful authorization.
		    	Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
		    	if (mAccessToken.isSessionValid()) {
		    		reqMsg(null);
		    	}else{
		    		// App key, redirect URL and the comma-separated permission scopes requested
		    		// from Weibo.
		    		authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.app-redirect.example",
		    				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		    		ssoHandler = new SsoHandler(context,authInfo);
		    		// The SSO result comes back through onActivityResult, which forwards it to
		    		// authorizeCallBack; that in turn calls this listener.
		    		ssoHandler.authorize(new AuthDialogListener());
		    	}	
		    	finish();
		    	break;
		    }
		}
	};
	
	/**
	 * 微博认证授权回调类。SSO 授权时，需要在 onActivityResult 中调用 SsoHandler 的 authorizeCallBack。
	 * 
	 * @see {@link Activity#onActivityResult}
	 * @see {@link SsoHandler}
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// Only a valid token is saved and followed by a send. An invalid one ends silently.
			Oauth2AccessToken mAccessToken = new Oauth2AccessToken(token, expires_in);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(context, mAccessToken);
				Toast.makeText(context, "授权认证成功！", Toast.LENGTH_LONG).show();
				reqMsg(null);
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "Auth onCancel", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			System.out.println(">>>>>>>>>>>>>>>>>asdfadsf");
			Toast.makeText(context, "Auth Exception:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the SSO request code is handled. ssoHandler is set just before authorize, so this
		// path assumes the Weibo branch ran first.
		switch (requestCode) {
		// 微博 SSO 授权请求码
		case 32973:
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			break;
		}
	}
	
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evnerel.supernunny";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "超级保姆";
		msg.description = "超级保姆最大的互联网家政平台";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the millisecond count, so each request gets
		// a distinct id.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag;
		wxApi.sendReq(req);
	}
	
	protected Bitmap mSharedPic;
	/**
	 * Sends a Weibo multi-message carrying the text object set below, with the current millisecond
	 * count as its transaction id.
	 */
	public void reqMsg(Bitmap bitmap){
		
    	ImageObject imageobj = new ImageObject();  
    	if(bitmap != null){
    		imageobj.setImageObject(bitmap);  
    	}
    	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    	TextObject textObject = new TextObject();
        textObject.text = "测试信息";
        weiboMessage.textObject = textObject;
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(context, request);
    }
	
	private String buildTransaction(final String type) {
		// A null type yields only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	

}
