/*
 * End-to-end account flows driven through Robolectric. Each test opens a page and clicks, then
 * uses the inherited helpers to wait for background replies, read toasts and follow started
 * activities. serverUser queries the LOGIN endpoint directly, so tests can check what the server
 * stored and not only what the screen shows. SMS codes are read back through the server field's
 * sentCode, and the account-page tests open each editor with edit and return its result with back.
 */
package com.evnerel.supernunny;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnerel.data.DataHelper;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.Constant;

/** Logging in, registering, signing in with Weibo and QQ, logging out, the login gate, my page and account management. */
public class AccountJobsTest extends JobTestBase {

	/** The user the server answers LOGIN with (userId 0 when mobile and password don't match). */
	private static JSONObject serverUser(String mobile, String pwd) throws Exception {
		// The query is joined without encoding, so the mobile and password here must be plain
		// digits and letters.
		try (InputStream in = new URL(Constant.LOGIN + "?user.mobileNumber=" + mobile + "&user.pwd=" + pwd).openStream()) {
			// The \A delimiter makes the Scanner return the whole body as one token.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("user");
		}
	}

	/**
	 * Clicks until a click shows no refusal toast, that is until the SMS code has come back to the screen;
	 * each time the code is first refused for another number than the one it was sent to.
	 */
	private static void clickUntilSent(View submit, EditText phone) {
		// The number the code was requested for, restored before each second click.
		String asked = phone.getText().toString();
		waitUntil(() -> {
			phone.setText("13700000000");
			int shown = ShadowToast.shownToastCount();
			submit.performClick();
			// The wrong number must always draw exactly one refusal toast.
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			phone.setText(asked);
			submit.performClick();
			// The round succeeds only when the right-number click added no toast of its own, which
			// means the code was accepted.
			return ShadowToast.shownToastCount() == shown + 1;
		});
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Turns the intent that from started into a live instance of cls.
		return open(nextStarted(from), cls);
	}

	private static MainActivity myPage() {
		// Signs in before building MainActivity on its "my" tab.
		login();
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("FLAG", "my")).setup().get();
	}

	@Test
	public void logInRefusesBadInputAndLandsOnHome() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		EditText mobile = a.findViewById(R.id.mobile_number), pwd = a.findViewById(R.id.pwd);
		View bt = a.findViewById(R.id.login_bt);
		// Seven digits fail the mobile check before the password is looked at.
		mobile.setText("1380000");
		bt.performClick();
		assertEquals("手机号无效", toast());
		mobile.setText("13800000000");
		bt.performClick();
		assertEquals("密码不能为空", toast());
		pwd.setText("654321");
		bt.performClick();
		// A wrong password is refused by the server, so the toast arrives later, and nothing is
		// opened.
		waitUntil(() -> "登录失败".equals(toast()));
		assertNull(nextStarted(a));
		pwd.setText("123456");
		bt.performClick();
		// This account has a picture, so the helper also waits for the picture to load.
		signedIn(true);
		assertEquals("登录成功,返回首页", toast());
		// The signed-in user is also written to local storage.
		assertEquals("小王", new DataHelper(a).getUserInfo().getNickName());
		MainActivity m = next(a, MainActivity.class);
		// The page that opens is the home screen, with its location button.
		assertNotNull(m.findViewById(R.id.location_bt));
	}

	/** Opens registration from the login page, fills mobile, nickname 小赵 and password abcdef, and asks for the code. */
	private static RegisterActivity registerPage(String mobile) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.register_bt).performClick();
		RegisterActivity a = next(login, RegisterActivity.class);
		((EditText) a.findViewById(R.id.phoneNumber)).setText(mobile);
		((EditText) a.findViewById(R.id.nick_name)).setText("小赵");
		((EditText) a.findViewById(R.id.pwd)).setText("abcdef");
		a.findViewById(R.id.codeGetter).performClick();
		return a;
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		RegisterActivity a = registerPage("13900000009");
		// The countdown label appears as soon as the code is requested.
		assertEquals("120s", text(a, R.id.codeGetter));
		EditText code = a.findViewById(R.id.code_number);
		// A wrong code is refused at once with a toast.
		code.setText("x");
		a.findViewById(R.id.submit_bt).performClick();
		assertEquals("验证码不正确", toast());
		waitUntil(() -> server.sentCode("13900000009") != null);
		code.setText(server.sentCode("13900000009"));
		// A right code is accepted only after the code reply reaches the screen; clickUntilSent
		// waits out that race.
		clickUntilSent(a.findViewById(R.id.submit_bt), a.findViewById(R.id.phoneNumber));
		waitUntil(() -> UserKeeper.getUserKeeper().getUser() != null);
		assertEquals("注册成功,返回首页", toast());
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// The server holds the new account under the registration password.
		JSONObject u = serverUser("13900000009", "abcdef");
		assertEquals("小赵", u.getString("nickName"));
		// The local user carries the id the server assigned.
		assertEquals(u.getString("userId"), UserKeeper.getUserKeeper().getUser().getUserId());
	}

	@Test
	public void registerAnAlreadyRegisteredMobileFails() {
		// The mobile the login tests sign in with, so it is already registered.
		RegisterActivity a = registerPage("13800000000");
		waitUntil(() -> server.sentCode("13800000000") != null);
		((EditText) a.findViewById(R.id.code_number)).setText(server.sentCode("13800000000"));
		clickUntilSent(a.findViewById(R.id.submit_bt), a.findViewById(R.id.phoneNumber));
		waitUntil(() -> "注册失败".equals(toast()));
		// A refused registration opens nothing and leaves no user behind.
		assertNull(nextStarted(a));
		assertNull(UserKeeper.getUserKeeper().getUser());
	}

	/** Waits for the user the sign-in stores, and for its picture when the account has one. */
	private static UserInfo signedIn(boolean picture) {
		// With picture set to false only the user is awaited, for accounts that have no picture.
		waitUntil(() -> UserKeeper.getUserKeeper().getUser() != null && (!picture || UserKeeper.getUserKeeper().getUser().getUserIcon() != null));
		return UserKeeper.getUserKeeper().getUser();
	}

	private static void signInWith(int button, String nickName, int flag, String uid, boolean picture) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		// button selects the provider; flag and uid are the values that provider's sign-in must
		// store.
		a.findViewById(button).performClick();
		UserInfo u = signedIn(picture);
		// Both providers expect the server to answer the first sign-in with user id "4".
		assertEquals("4", u.getUserId());
		assertEquals(flag, u.getFlag());
		assertEquals(uid, u.getUid());
		// The login page finishes itself and hands over to MainActivity.
		assertTrue(a.isFinishing());
		MainActivity m = next(a, MainActivity.class);
		assertEquals(nickName, text(m, R.id.nick_name));
		// signing in again finds the same user on the server
		UserKeeper.getUserKeeper().setUser(null);
		// The in-memory user was cleared above, so this sign-in goes back to the server. Getting
		// id "4" again shows that no second account was made.
		Robolectric.setupActivity(LoginActivity.class).findViewById(button).performClick();
		assertEquals("4", signedIn(picture).getUserId());
	}

	@Test
	public void weiboSignInRegistersTheUser() {
		// Weibo: flag 1, the uid is the Weibo uid, and there is no picture.
		signInWith(R.id.weibo_author, "微博用户", 1, "1001", false);
	}

	@Test
	public void qqSignInRegistersTheUser() {
		// QQ: flag 2, the uid is the openid, and a picture is loaded.
		signInWith(R.id.qq_author, "QQ用户", 2, "qq-openid-1", true);
	}

	@Test
	public void logOutAfterConfirming() {
		AccountManageActivity a = accountPage();
		a.findViewById(R.id.logo_off).performClick();
		Dialog dg = ShadowDialog.getLatestDialog();
		// Digs out the dialog's button row: the first child of the content frame, then that
		// child's third child.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dg.findViewById(android.R.id.content)).getChildAt(0);
		buttons = (ViewGroup) buttons.getChildAt(2);
		buttons.getChildAt(0).performClick(); // 取消
		// Cancelling keeps the user logged in.
		assertTrue(UserKeeper.isLogin(a));
		buttons.getChildAt(2).performClick(); // 确定
		assertFalse(UserKeeper.isLogin(a));
		assertNull(UserKeeper.getUserKeeper().getUser());
		// After logout the home screen opens, and the my button now leads to login.
		MainActivity home = next(a, MainActivity.class);
		home.findViewById(R.id.my_layout).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void orderAndMyTabsAskToLogInFirst() {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.findViewById(R.id.order_layout).performClick();
		IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		// The order button asks for login with request code 3; the my button below uses 2.
		assertEquals(3, r.requestCode);
		m.findViewById(R.id.my_layout).performClick();
		r = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(2, r.requestCode);
		// The my page content exists only once the user is logged in. After login() the same
		// button shows it without leaving the activity.
		assertNull(m.findViewById(R.id.my_store));
		login();
		m.findViewById(R.id.my_layout).performClick();
		assertNotNull(m.findViewById(R.id.my_store));
	}

	@Test
	public void myPageShowsNicknameAndGrade() {
		MainActivity m = myPage();
		assertEquals("小王", text(m, R.id.nick_name));
		// The grade comes from a network reply, so the test waits for it.
		waitUntil(() -> text(m, R.id.grade_number).equals("3")); // 35 分
	}

	@Test
	public void newAvatarIsCroppedUploadedAndSaved() throws Exception {
		MainActivity m = myPage();
		// The old picture address, kept to detect the change on the server.
		String before = serverUser("13800000000", "123456").getString("fig_url");
		// Kept so the test can later check, by identity, that the local icon was replaced.
		Drawable icon = UserKeeper.getUserKeeper().getUser().getUserIcon();
		m.findViewById(R.id.my_fig).performClick();
		// External storage is reported as mounted before the camera choice is taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		IntentForResult shot = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// Cleared so the test can show that the cancelled result starts nothing.
		shadowOf(m).clearNextStartedActivities();
		shadowOf(m).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(m).getNextStartedActivityForResult()); // 取消拍照，不裁剪
		shadowOf(m).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// A successful shot returns no data, and the crop opens the file that the capture intent
		// named in EXTRA_OUTPUT.
		assertEquals(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(m).getNextStartedActivityForResult().intent.getData());
		m.findViewById(R.id.my_fig).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery path crops the picked content uri instead.
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result arrives as a bitmap in the "data" extra and is shown as that very same
		// object.
		shadowOf(m).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) ((ImageView) m.findViewById(R.id.my_fig)).getDrawable()).getBitmap());
		// 服务器记下新地址，并在那里送出上传的图片
		waitUntil(() -> {
			try {
				String url = serverUser("13800000000", "123456").getString("fig_url");
				try (InputStream in = new URL(url).openStream()) {
					return !url.equals(before) && in.read() >= 0;
				}
			} catch (Exception e) {
				// Any exception, such as the address not being served yet, counts as not ready.
				return false;
			}
		});
		String after = serverUser("13800000000", "123456").getString("fig_url");
		waitUntil(() -> UserKeeper.getUserKeeper().getUser().getUserIcon() != icon);
		// The new address lies under IMG_PREFIX, where FileUpload posts pictures.
		assertTrue(after.startsWith(Constant.IMG_PREFIX));
	}

	private static AccountManageActivity accountPage() {
		MainActivity m = myPage();
		m.findViewById(R.id.account_manage).performClick();
		return next(m, AccountManageActivity.class);
	}

	/**
	 * The intent of the last editor opened by edit. back hands that editor's result to the account
	 * page as the reply to this request.
	 */
	private Intent editor;

	/** Opens the editor behind the row. */
	private <T extends Activity> T edit(AccountManageActivity a, int row, Class<T> cls) {
		a.findViewById(row).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		editor = r.intent;
		// Built from the same intent, so the editor receives whatever extras the account page put
		// in it.
		return Robolectric.buildActivity(cls, r.intent).setup().get();
	}

	/** Hands the finished editor's result back to the account page, as the system does. */
	private void back(AccountManageActivity a, Activity e) {
		// Waits for the editor to finish, then copies its result code and data.
		waitUntil(e::isFinishing);
		shadowOf(a).receiveResult(editor, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	@Test
	public void newMobileWithSmsCode() throws Exception {
		AccountManageActivity a = accountPage();
		assertEquals("13800000000", text(a, R.id.phone_number));
		MyMobileActivity e = edit(a, R.id.phone_wrapper, MyMobileActivity.class);
		((EditText) e.findViewById(R.id.phoneNumber)).setText("13911112222");
		e.findViewById(R.id.submit_bt).performClick();
		// Submitting with no code entered is refused.
		assertEquals("请输入验证码", toast());
		e.findViewById(R.id.codeGetter).performClick();
		waitUntil(() -> server.sentCode("13911112222") != null);
		((EditText) e.findViewById(R.id.code_number)).setText(server.sentCode("13911112222"));
		clickUntilSent(e.findViewById(R.id.submit_bt), e.findViewById(R.id.phoneNumber));
		back(a, e);
		// The account page shows the new number once the result comes back.
		assertEquals("13911112222", text(a, R.id.phone_number));
		// The server now signs in the same user, id "1", with the new mobile and the old password.
		assertEquals("1", serverUser("13911112222", "123456").getString("userId"));
	}

	@Test
	public void newNicknameButNotAnEmptyOne() throws Exception {
		AccountManageActivity a = accountPage();
		NickNameActivity e = edit(a, R.id.nick_wrapper, NickNameActivity.class);
		((EditText) e.findViewById(R.id.nick_name)).setText("  ");
		e.findViewById(R.id.sure_submit).performClick();
		// A nickname of only spaces is refused like an empty one.
		assertEquals("请输入昵称!", toast());
		((EditText) e.findViewById(R.id.nick_name)).setText("老王");
		e.findViewById(R.id.sure_submit).performClick();
		back(a, e);
		assertEquals("老王", text(a, R.id.nick_name));
		// The new nickname reaches both the server and local storage.
		assertEquals("老王", serverUser("13800000000", "123456").getString("nickName"));
		assertEquals("老王", new DataHelper(a).getUserInfo().getNickName());
	}

	@Test
	public void newPassword() throws Exception {
		AccountManageActivity a = accountPage();
		PasswordModifyActivity e = edit(a, R.id.modify_wrapper, PasswordModifyActivity.class);
		// The checks run in order: missing original, missing new, wrong original, then success.
		e.findViewById(R.id.sure_submit).performClick();
		assertEquals("请输入原密码!", toast());
		((EditText) e.findViewById(R.id.original_pwd)).setText("123456");
		e.findViewById(R.id.sure_submit).performClick();
		assertEquals("请输入新密码!", toast());
		((EditText) e.findViewById(R.id.new_pwd)).setText("888888");
		((EditText) e.findViewById(R.id.original_pwd)).setText("654321");
		e.findViewById(R.id.sure_submit).performClick();
		assertEquals("原密码不正确!", toast());
		((EditText) e.findViewById(R.id.original_pwd)).setText("123456");
		e.findViewById(R.id.sure_submit).performClick();
		waitUntil(e::isFinishing);
		// A successful change finishes the editor with result code 4.
		assertEquals(4, shadowOf(e).getResultCode());
		assertEquals("1", serverUser("13800000000", "888888").getString("userId"));
		// The old password no longer signs in, and the server answers user id "0".
		assertEquals("0", serverUser("13800000000", "123456").getString("userId"));
	}

	@Test
	public void profileAddressShowsOnTheAccountPage() throws Exception {
		AccountManageActivity a = accountPage();
		MyLocationSetActivity e = edit(a, R.id.address_wrapper, MyLocationSetActivity.class);
		e.findViewById(R.id.location_add).performClick();
		// Empty input is refused first.
		assertEquals("请填写地址", toast());
		((EditText) e.findViewById(R.id.input_location)).setText("西湖");
		e.findViewById(R.id.location_add).performClick();
		// Typed text alone is refused until a suggestion is picked.
		assertEquals("请选择地址", toast());
		ListView list = e.findViewById(R.id.search_item);
		// Suggestions come back from a search, so the test waits until the list holds at least
		// one.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// The row's tag holds the place text that ends up in the address.
		String place = row.getTag().toString();
		row.performClick();
		((EditText) e.findViewById(R.id.detail_address)).setText("8号");
		e.findViewById(R.id.location_add).performClick();
		back(a, e);
		// The address is the picked place followed directly by the detail, with no separator.
		assertEquals(place + "8号", text(a, R.id.my_address));
		// Changing the address leaves the phone number as it was.
		assertEquals("13800000000", text(a, R.id.phone_number));
		// Local storage and the server both hold the combined address.
		assertEquals(place + "8号", new DataHelper(a).getUserInfo().getUserAddress());
		assertEquals(place + "8号", serverUser("13800000000", "123456").getString("userAddress"));
		assertEquals(place + "8号", text(Robolectric.setupActivity(AccountManageActivity.class), R.id.my_address)); // 再次打开
	}
}
