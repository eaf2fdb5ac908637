/*
 * Handles the result of a QQ login. On success it exchanges the returned token for the user's QQ
 * profile, registers that profile with the app's server, stores the returned user locally and
 * opens MainActivity. The steps chain through nested InternetProvider callbacks, and each step
 * starts only after the previous response arrives. Errors and cancellation only show a toast.
 */
package com.evnerel.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.evnerel.data.DataHelper;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;
import com.evnerel.net.AsyncFigLoader;
import com.evnerel.net.InternetProvider;
import com.evnerel.supernunny.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.StringTool;

public class BaseUiListener implements IUiListener
{
	private Activity context;

	public BaseUiListener(Activity context)
	{
		this.context = context;
	}

	@Override
	public void onComplete(Object response)
	{
		// The cast assumes the login SDK passes a JSONObject.
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values)
	{
		final TencentQQToken token = new TencentQQToken();
		try
		{
			// If a key is missing, the fields after it stay unset, but the profile request is
			// still sent.
			token.setOpenid(values.getString("openid"));
			token.setAccess_token(values.getString("access_token"));
			token.setExpires_in(values.getString("expires_in"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("oauth_consumer_key", QQConstant.APP_KEY);
		params.put("access_token", token.getAccess_token());
		params.put("openid", token.getOpenid());
		params.put("format", "json");
		InternetProvider op = new InternetProvider();
		// Asks the user-info endpoint for the profile, sending the app key, token and openid and
		// asking for JSON.
		op.loadDataWithGet(QQConstant.url, new InternetProvider.DataCallback()
		{
			@Override
			public void DataLoaded(String data)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(data);
					HashMap params = new HashMap();
					// The nickname is converted by StringTool.toUnicodeString, and each backslash
					// in the result is replaced by "[LQZW]" before sending.
					params.put("user.nickName", StringTool.toUnicodeString(jsonObject.getString("nickname"))
									.replace("\\", "[LQZW]"));
					params.put("user.fig_url", jsonObject.get("figureurl_qq_2"));
					// The gender string "男" gives 1; any other value gives 0.
					params.put("user.gender", ((String) jsonObject.get("gender")).equals("男") ? 1 : 0);
					params.put("user.uid", token.getOpenid());
					params.put("user.flag", 2);
					params.put("user.pwd", "");
					params.put("user.mobileNumber", "");
					InternetProvider internetProvider = new InternetProvider();
					internetProvider.loadDataWithGet(Constant.REGISTER, new InternetProvider.DataCallback()
					{
						@Override
						public void DataLoaded(String data)
						{
							try
							{
								JSONObject jsonObject = new JSONObject(data);
								JSONObject userObject = jsonObject.getJSONObject("user");
								UserInfo user = new UserInfo();
								user.setUserId(userObject.getInt("userId"));
								user.setNickName(userObject.getString("nickName"));
								user.setUid(userObject.getString("uid"));
								user.setGender(userObject.getInt("gender"));
								user.setFlag(userObject.getInt("flag"));
								user.setPwd(userObject.getString("pwd"));
								user.setMobileNumber(userObject.getString("mobileNumber"));

								DataHelper dh = new DataHelper(context);
								dh.SaveUserInfo(user);
								// The icon callback below reads the user back from UserKeeper
								// instead of capturing it, so this must run before loadDrawable.
								UserKeeper.getUserKeeper().setUser(user);
								AsyncFigLoader imageLoader = new AsyncFigLoader();
								imageLoader.loadDrawable(userObject.getString("fig_url"), new AsyncFigLoader.ImageCallback()
								{
									@Override
									public void imageLoaded(Bitmap imageDrawable, String imageUrl)
									{
										UserInfo user = UserKeeper.getUserKeeper().getUser();
										DataHelper dh = new DataHelper(context);
										// The bitmap is stored against the userId and then
										// attached to the kept user as a BitmapDrawable.
										dh.updateUserInfo(imageDrawable, user.getUserId());
										user.setUserIcon(new BitmapDrawable(imageDrawable));
										UserKeeper.getUserKeeper().setUser(user);
									}
								});
								// The token is saved only after registration succeeds; a
								// JSONException anywhere above skips saving and navigation, so
								// this activity stays open.
								QQTokenKeeper.writeAccessToken(context, token);
								context.finish();
								Intent intent = new Intent();
								intent.setClass(context, MainActivity.class);
								intent.putExtra("FLAG", "1");
								context.startActivity(intent);
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}, params);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, params);

	}

	@Override
	public void onError(UiError e)
	{
		Toast.makeText(context, e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel()
	{
		Toast.makeText(context, "取消操作", Toast.LENGTH_SHORT).show();
	}

}
