/*
 * Runs the sign-up screen: the user requests an SMS code, fills in phone, nickname and password,
 * can pick and crop an avatar, and submits everything to the server through a NetVisitor. Both the
 * code request and the registration come back through loadData, which routes them by URL to
 * dealCode or dealRegister. The field bean remembers which phone number the code was requested for
 * and the code the server returned, and the submit check compares the form against both. The
 * shared param map collects the avatar URL from the crop result and the form fields on submit.
 * Registration stores the returned user locally and opens MainActivity.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.data.DataHelper;
import com.evnerel.data.LoginKeeper;
import com.evnerel.data.LoginToken;
import com.evnerel.data.NetBean;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.MobileCodeBean;
import com.evnerel.entity.UserInfo;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.net.AsyncFigLoader;
import com.evnerel.tianliview.PicSelectDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.FileUpload;
import util.FormatTools;
import util.StringTool;

public class RegisterActivity extends Activity implements View.OnClickListener,
		INetView {
	private ImageView my_fig;
	private TextView submit_bt;
	private RelativeLayout forward;
	private Activity context = this;
	private EditText phoneNumber, nickName, pwd, code_number;
	private TextView codeGetter;
	private boolean open = false;
	/**
	 * Registration parameters; onActivityResult adds user.fig_url here when a cropped avatar is
	 * chosen, so a later submit carries it along with the form fields.
	 */
	private Map param = new HashMap();
	private NetVisitor visitor = new NetVisitor(this, this);
	/**
	 * Holds the phone number a code was last requested for and the code the server returned for
	 * it; replaced on each code request.
	 */
	private MobileCodeBean bean;
	/**
	 * Built during activity construction on the main thread, so the countdown thread's messages
	 * are handled on the UI thread; each message carries its text under "Result" and goes to
	 * setText.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String val = msg.getData().getString("Result");
			setText(val);

		}
	};

	@Override
	public void loadData(NetBean nb) {
		String url = nb.getUrl();
		if (url.equals(Constant.REGISTER)) {
			dealRegister(nb);
		} else if (url.equals(Constant.LOAD_MOBILE_CODE)) {
			dealCode(nb);
		}
	}

	/**
	 * If the response lacks the code object, the bean's code stays unset and no entered code can
	 * match it on submit.
	 */
	private void dealCode(NetBean nb) {
		try {
			JSONObject ob = nb.getResultData().getJSONObject("code");
			bean.setMobileCode(ob.getString("mobileCode"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * A response without a user object leaves the user on this screen; otherwise the user is saved
	 * through DataHelper, a login token is written, UserKeeper is updated and MainActivity is
	 * started. startActivity sits after the catch, so it still runs if a user field fails to parse
	 * partway.
	 */
	private void dealRegister(NetBean nb) {
		if (nb.getResultData().optJSONObject("user") == null) {
			Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast toast = Toast.makeText(this, "注册成功,返回首页", Toast.LENGTH_SHORT);
		toast.show();
		try {
			JSONObject userObject = nb.getResultData().getJSONObject("user");
			UserInfo user = new UserInfo();
			user.setUserId(userObject.getInt("userId"));
			user.setNickName(userObject.getString("nickName"));
			user.setUid(userObject.getString("uid"));
			user.setGender(userObject.getInt("gender"));
			user.setFlag(userObject.getInt("flag"));
			user.setPwd(userObject.getString("pwd"));
			user.setMobileNumber(userObject.getString("mobileNumber"));
			DataHelper dh = new DataHelper(this);
			dh.SaveUserInfo(user);
			// 写入ACCESSTOKEN
			LoginToken token = new LoginToken();
			token.setMobile(user.getMobileNumber());
			token.setPwd(user.getPwd());
			LoginKeeper.writeAccessToken(RegisterActivity.this, token);
			UserKeeper.getUserKeeper().setUser(user);
			String userFig = userObject.getString("fig_url");
			// An empty value or the literal text "null" means the user has no avatar, so no
			// download starts.
			if (userFig == null || userFig.equals("")
					|| userFig.equals("null")) {

			} else {
				new AsyncFigLoader().loadDrawable(userFig,
						new AsyncFigLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								// Reads the user back from UserKeeper when the image arrives, then
								// stores the bitmap under that user's id and puts the icon on the
								// kept user.
								UserInfo user = UserKeeper.getUserKeeper()
										.getUser();
								if (imageUrl != null) {
									DataHelper dh = new DataHelper(
											RegisterActivity.this.context);
									dh.updateUserInfo(imageDrawable,
											user.getUserId());
									user.setUserIcon(new BitmapDrawable(
											imageDrawable));
									UserKeeper.getUserKeeper().setUser(user);
								}

							}
						});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Only the back bar is registered with this listener, so any click here just goes back.
	 */
	@Override
	public void onClick(View view) {
		this.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		codeGetter = (TextView) findViewById(R.id.codeGetter);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);

		my_fig = (ImageView) findViewById(R.id.my_fig);
		my_fig.setOnClickListener(imageListener);
		submit_bt = (TextView) findViewById(R.id.submit_bt);
		submit_bt.setOnClickListener(submitListener);
		phoneNumber.setOnClickListener(ocl);
		nickName = (EditText) findViewById(R.id.nick_name);
		nickName.setOnClickListener(ocl);
		pwd = (EditText) findViewById(R.id.pwd);
		code_number = (EditText) findViewById(R.id.code_number);
		pwd.setOnClickListener(ocl);
		code_number.setOnClickListener(ocl);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
		// Starts empty, so a submit before any code request fails the code check.
		bean = new MobileCodeBean();
		codeGetter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pNumber = phoneNumber.getText().toString().trim();
				if (pNumber.equals("")) {
					phoneNumber
							.setBackgroundResource(R.drawable.err_search_border_dialog);
				} else {
					// A local map, kept apart from the registration params; the key is spelled as
					// the request expects.
					Map param = new HashMap();
					param.put("code.mobileNubmer", pNumber);
					bean = new MobileCodeBean();
					bean.setMobileNubmer(pNumber);
					visitor.setUrl(Constant.LOAD_MOBILE_CODE);
					visitor.loadData(param);
					// Stays disabled until setText gets the reset label at the end of the
					// countdown.
					codeGetter.setEnabled(false);
					codeGetter.setText("120s");
					// Countdown until the code may be requested again
					new Thread(new Runnable() {
						int i = 0;

						@Override
						public void run() {
							while (i <= 120 && !isFinishing()) {
								i++;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {

									e.printStackTrace();
								}
								Message msg = new Message();
								Bundle data = new Bundle();
								if (i == 120) {
									data.putString("Result", "获取验证码");
									msg.setData(data);
									handler.sendMessage(msg);
									break;
								}

								data.putString("Result", (120 - i) + "s");
								msg.setData(data);
								handler.sendMessage(msg);
							}
						}
					}).start();

				}
			}
		});

	}

	/**
	 * Routes handler text: "success" shows a toast, "checktrue" does nothing, and any other text
	 * becomes the button label.
	 */
	private void setText(String text) {
		if (text.equals("success")) {
			Toast toast = Toast
					.makeText(this, "验证码获取成功,120s后可再次获取", Toast.LENGTH_SHORT);
			toast.show();

		} else if (text.equals("checktrue")) {

		} else {
			codeGetter.setText(text);
		}
		// Matches the label sent at i==120, so the button is enabled again only when the countdown
		// ends.
		if (text.equals("获取验证码")) {
			codeGetter.setEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Set on each avatar tap and read back in onActivityResult case 1 to rebuild the photo path.
	 */
	private String fileName;

	private View.OnClickListener imageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh random name on each tap; it is kept in fileName and also handed to the
			// picker dialog.
			final String fileName = UUID.randomUUID().toString();
			RegisterActivity.this.setFileName(fileName);
			PicSelectDialog dia = new PicSelectDialog(RegisterActivity.this,
					fileName);
			dia.show();

		}
	};

	/**
	 * Checks run in order and only the first failing field is marked: valid mobile number,
	 * nickname of 1 to 10 chars, password of 6 to 20 chars, a non-empty code, then the code and
	 * phone number must both equal the ones in bean. So changing the phone number after requesting
	 * a code fails the last check.
	 */
	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String pNumber = phoneNumber.getText().toString();
			String nName = nickName.getText().toString();
			String pPwd = pwd.getText().toString();
			String codeNumber = code_number.getText().toString();
			if (!StringTool.isMobileNO(pNumber)) {
				phoneNumber
						.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(RegisterActivity.this, "手机号无效",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (nName.length() < 1 || nName.length() > 10) {
				nickName.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(RegisterActivity.this,
						"昵称在3-10字符之间", Toast.LENGTH_SHORT);
				toast.show();
			} else if (pPwd.length() < 6 || pPwd.length() > 20) {
				pwd.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(RegisterActivity.this,
						"密码需要在6-20字符之间", Toast.LENGTH_SHORT);
				toast.show();
			} else if (TextUtils.isEmpty(codeNumber)) {
				code_number
						.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(RegisterActivity.this, "请输入验证码",
						Toast.LENGTH_SHORT);
				toast.show();
			} else if (!codeNumber.equals(bean.getMobileCode())
					|| !pNumber.equals(bean.getMobileNubmer())) {
				code_number
						.setBackgroundResource(R.drawable.err_search_border_dialog);
				Toast toast = Toast.makeText(RegisterActivity.this, "验证码不正确",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// The nickname goes through StringTool.toUnicodeString and every backslash in the
				// result is replaced with the literal "[LQZW]".
				param.put("user.nickName",
						StringTool.toUnicodeString(nName).replace("\\",
								"[LQZW]"));
				param.put("user.pwd", pPwd);
				param.put("user.mobileNumber", pNumber);
				param.put("user.flag", 0);
				visitor.setUrl(Constant.REGISTER);
				visitor.loadData(param);
			}
		}
	};

	/**
	 * Clears the red error border that a failed check puts on a field once it is tapped.
	 */
	private View.OnClickListener ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			v.setBackgroundColor(Color.WHITE);

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Codes 0 and 1 both pass an image URI to startPhotoZoom; code 4 is the crop result that
		// startPhotoZoom asks for.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				startPhotoZoom(data.getData());
				break;

			case 1:
				// Rebuilds the path <external storage>/picSuperNanny/<fileName>.jpg from the name
				// saved on the last avatar tap.
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/picSuperNanny/");
				String filePath = dir.getAbsolutePath() + "/" + getFileName()
						+ ".jpg";
				File temp = new File(filePath);
				startPhotoZoom(Uri.fromFile(temp));

				break;

			case 4:

				if (data != null) {

					Bundle extras = data.getExtras();
					if (extras != null) {
						// The cropped bitmap comes back in the "data" extra because startPhotoZoom
						// sets return-data to true.
						Bitmap photo = extras.getParcelable("data");
						Drawable drawable = new BitmapDrawable(photo);
						my_fig.setImageDrawable(drawable);
						// 上传图片
						StringBuffer img = new StringBuffer("");
						// The upload uses a new random name rather than fileName; the URL is put
						// in param right away, and the upload runs on its own thread without
						// waiting for registration.
						String fileName = UUID.randomUUID().toString() + ".jpg";
						img.append(Constant.IMG_PREFIX).append(fileName);
						param.put("user.fig_url", img.toString());
						new Thread(new FileUpload(new FormatTools()
								.Bitmap2InputStream(photo), fileName)).start();
					}
				}

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Decodes only the bounds first, then picks a power-of-two sample size. For a 1600-pixel
	 * longest side, 400/1600 = 0.25, log(0.25)/log(0.5) = 2, so the scale is 4 (400 px). For 1000
	 * px, the ratio 0.4 gives about 1.32, which rounds to 1, so the scale is 2 (500 px). An
	 * IOException yields null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;

		int IMAGE_MAX_SIZE = 400;
		FileInputStream fis = null;

		try {
			/* Decode image size */
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Asks for a square 150x150 crop returned as data; the result arrives in onActivityResult with
	 * code 4.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

}
