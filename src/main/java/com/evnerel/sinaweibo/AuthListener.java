/*
 * Handles the result of Weibo OAuth sign-in. On a valid token it fetches the Weibo profile through
 * UsersAPI.show and registers that profile with the app server via a GET to Constant.REGISTER. It
 * then stores the returned user in DataHelper and UserKeeper, starts an avatar download, saves the
 * token, finishes the held Activity and opens MainActivity. The callbacks are nested, so each
 * stage runs only after the previous request returns. A JSONException at either stage is printed
 * and the chain stops there.
 */
package com.evnerel.sinaweibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.evnerel.data.DataHelper;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;
import com.evnerel.net.AsyncFigLoader;
import com.evnerel.net.InternetProvider;
import com.evnerel.supernunny.MainActivity;
import com.evnerel.supernunny.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class AuthListener implements WeiboAuthListener {
	private Activity context;

	public AuthListener(Activity context) {
		this.context = context;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);

		// A null or expired token ends the method here, with no toast and no navigation.
		if (accessToken != null && accessToken.isSessionValid()) {
			String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(new Date(accessToken.getExpiresTime()));
			context.getString(R.string.weibosdk_demo_token_to_string_format_1);
			UsersAPI usersAPI = new UsersAPI(context, "YOUR_APP_KEY", accessToken);
			// The uid string is parsed as a long before any request, so a non-numeric uid throws
			// NumberFormatException at this point.
			usersAPI.show(Long.parseLong(accessToken.getUid()), new RequestListener(){
				@Override
				public void onComplete(String response) {
					try {
						JSONObject sinaUser=new JSONObject(response);
						Map<String,Object> datas=new HashMap<String,Object>();
						// The Weibo profile is copied into the request map under "user."-prefixed
						// keys. flag is fixed at 1, and pwd and mobileNumber are sent empty on
						// this sign-in path.
						datas.put("user.nickName", sinaUser.get("screen_name"));
						datas.put("user.fig_url", sinaUser.get("profile_image_url"));
						// The cast requires "gender" to be a JSON string. "m" maps to 1, and any
						// other value, e.g. "f" or "n", maps to 0.
						datas.put("user.gender", ((String)sinaUser.get("gender")).equals("m")?1:0);
						datas.put("user.uid", accessToken.getUid());
						datas.put("user.flag", 1);
						datas.put("user.pwd", "");
						datas.put("user.mobileNumber", "");
						new InternetProvider().loadDataWithGet(Constant.REGISTER, 
								new InternetProvider.DataCallback(){
							@Override
							public void DataLoaded(String data) {
								try {
									// The reply must hold a "user" object with every key read
									// below. A missing key throws JSONException, which skips
									// saving, token storage and navigation.
									JSONObject obj=new JSONObject(data);
									JSONObject userObject = obj.getJSONObject("user");
									UserInfo user=new UserInfo();
									user.setUserId(userObject.getInt("userId"));
									user.setNickName(userObject.getString("nickName"));
									user.setUid(userObject.getString("uid"));
									user.setGender(userObject.getInt("gender"));
									user.setFlag(userObject.getInt("flag"));
									user.setPwd(userObject.getString("pwd"));
									user.setMobileNumber(userObject.getString("mobileNumber"));
									
									DataHelper dh=new DataHelper(context);
									dh.SaveUserInfo(user);
									UserKeeper.getUserKeeper().setUser(user);
									AsyncFigLoader asyncLoader = new AsyncFigLoader();
									// The icon arrives later. The callback rereads the user from
									// UserKeeper rather than using the local one, stores the
									// bitmap by userId and attaches it as a BitmapDrawable.
									asyncLoader.loadDrawable(userObject.getString("fig_url"), new AsyncFigLoader.ImageCallback() {
										@Override
										public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
											UserInfo user=UserKeeper.getUserKeeper().getUser();
											DataHelper dh=new DataHelper(context);
											dh.updateUserInfo(imageDrawable, user.getUserId());
											user.setUserIcon(new BitmapDrawable(imageDrawable));
											UserKeeper.getUserKeeper().setUser(user);
										}
									});
									// These steps run right after the image request starts, not
									// after it completes, so MainActivity can open before the icon
									// is set.
									AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), accessToken);
									context.finish();
									Intent intent =new Intent();
									intent.setClass(context, MainActivity.class);
									// MainActivity receives FLAG as the String "1", not as an int.
									intent.putExtra("FLAG", "1");
									context.startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, datas);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onWeiboException(WeiboException e) {
					// A failed profile fetch is logged and shown as a short toast; nothing is
					// saved and the Activity stays open.
					System.out.println("<<<<<<<<<<<<<<<<<<<<"+e);
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} 
	}
	
	@Override
	public void onWeiboException(WeiboException e) {
		// Authorization failure shows the SDK exception message briefly.
		Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		// Cancelling the authorization shows a long toast and leaves the Activity open.
		System.out.println(R.string.weibosdk_demo_toast_auth_canceled + ">>>>>>>>>>>>>>>>>>>>>>>>");
		Toast.makeText(context, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
	}

}
