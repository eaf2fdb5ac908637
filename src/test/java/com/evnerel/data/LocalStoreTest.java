/*
 * Robolectric tests of local storage. They cover the saved user in DataHelper, favourite nannies
 * and companies kept per user id, and the saved login, QQ and Weibo tokens. UserKeeper reads those
 * tokens to decide login and clears them on logoff.
 */
package com.evnerel.data;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnerel.entity.SuperNannyCompanyInfo;
import com.evnerel.entity.UserInfo;
import com.evnerel.qq.QQTokenKeeper;
import com.evnerel.qq.TencentQQToken;
import com.evnerel.sinaweibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	/**
	 * Robolectric gives each test a fresh application, so every store starts empty.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a user whose uid is "u" plus the id, with a fixed gender, flag, password and mobile,
	 * so assertions can tell which fields later updates changed.
	 */
	private static UserInfo user(int id, String nickName) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setNickName(nickName);
		user.setUid("u" + id);
		user.setGender(1);
		user.setFlag(2);
		user.setPwd("123456");
		user.setMobileNumber("13800000000");
		return user;
	}

	@Test
	public void userIsSavedRestoredAndUpdated() {
		DataHelper dh = new DataHelper(context);
		assertNull(dh.getUserInfo());
		dh.SaveUserInfo(user(7, "小王"));
		// The update methods take the user id as a string, and the record saved with int 7 reads
		// back as "7".
		dh.updateUserAddress("7", "西湖区文三路");
		dh.updateUserMobile("7", "13900000000");
		dh.updateUserNickName("7", "老王");
		dh.updateUserPWD("7", "654321");
		// A 4 by 4 bitmap is stored as the picture; reading back a width of 4 shows that it
		// survived.
		dh.updateUserInfo(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "7");
		// A second DataHelper reads the record, which shows the values reached storage and were
		// not just kept in the helper object.
		UserInfo u = new DataHelper(context).getUserInfo();
		assertEquals("7", u.getUserId());
		assertEquals("老王", u.getNickName());
		assertEquals("u7", u.getUid());
		assertEquals(1, u.getGender());
		assertEquals(2, u.getFlag());
		assertEquals("654321", u.getPwd());
		assertEquals("13900000000", u.getMobileNumber());
		assertEquals("西湖区文三路", u.getUserAddress());
		assertEquals(4, u.getUserIcon().getIntrinsicWidth());

		// 同一用户再次登录保留地址；换用户后只剩新用户
		dh.SaveUserInfo(user(7, "小王"));
		assertEquals("西湖区文三路", dh.getUserInfo().getUserAddress());
		// The nickname, however, is overwritten by the newly saved copy.
		assertEquals("小王", dh.getUserInfo().getNickName());
		dh.SaveUserInfo(user(8, "小李"));
		u = dh.getUserInfo();
		assertEquals("8", u.getUserId());
		assertNull(u.getUserAddress());
		assertNull(u.getUserIcon());
	}

	@Test
	public void favouritesAreKeptPerUser() {
		NannyDao nannies = new NannyDao(context);
		nannies.insertItem("n1", "7");
		nannies.insertItem("n2", "7");
		// Inserting n1 again for user 7 adds nothing. Each user's list holds distinct ids in
		// insertion order, and an unknown user gets an empty list rather than null.
		nannies.insertItem("n1", "7");
		nannies.insertItem("n3", "8");
		assertEquals(Arrays.asList("n1", "n2"), nannies.getStoreNanny("7"));
		assertEquals(Arrays.asList("n3"), nannies.getStoreNanny("8"));
		assertTrue(nannies.getStoreNanny("9").isEmpty());

		CompanyDao companies = new CompanyDao(context);
		SuperNannyCompanyInfo c = new SuperNannyCompanyInfo();
		c.setSuper_Nanny_Company_Id("c1");
		c.setCompany_Name("好阿姨家政");
		c.setCompany_Icon("http://x/c1.png");
		c.setBao("1");
		c.setGrade("4");
		c.setYear_("5");
		c.setRenzheng("0");
		companies.insertItem(c, "7");
		// The repeated insert is ignored, which leaves one row.
		companies.insertItem(c, "7");
		assertTrue(companies.getStoreCompany("8").isEmpty());
		List<SuperNannyCompanyInfo> list = companies.getStoreCompany("7");
		assertEquals(1, list.size());
		SuperNannyCompanyInfo s = list.get(0);
		// All seven fields come back as they were stored.
		assertEquals(Arrays.asList("c1", "好阿姨家政", "http://x/c1.png", "1", "4", "5", "0"), Arrays.asList(
				s.getSuper_Nanny_Company_Id(), s.getCompany_Name(), s.getCompany_Icon(), s.getBao(), s.getGrade(),
				s.getYear_(), s.getRenzheng()));
	}

	@Test
	public void loginTokenAndLogoff() {
		// With nothing saved, the reader returns a token with empty fields rather than null.
		assertEquals("", LoginKeeper.readAccessToken(context).getMobile());
		assertFalse(UserKeeper.isLogin(context));
		LoginToken token = new LoginToken();
		token.setMobile("13800000000");
		token.setPwd("123456");
		LoginKeeper.writeAccessToken(context, token);
		UserKeeper.getUserKeeper().setUser(user(7, "小王"));
		assertEquals("13800000000", LoginKeeper.readAccessToken(context).getMobile());
		assertEquals("123456", LoginKeeper.readAccessToken(context).getPwd());
		// Login holds once both the saved token and the in-memory user are set.
		assertTrue(UserKeeper.isLogin(context));

		// Logoff clears the saved token and the in-memory user together.
		UserKeeper.logoff(context);
		assertEquals("", LoginKeeper.readAccessToken(context).getMobile());
		assertNull(UserKeeper.getUserKeeper().getUser());
		assertFalse(UserKeeper.isLogin(context));
	}

	@Test
	public void qqAndWeiboTokensAndLogoff() {
		assertEquals("", QQTokenKeeper.readAccessToken(context).getOpenid());
		assertEquals("", AccessTokenKeeper.readAccessToken(context).getUid());
		TencentQQToken qq = new TencentQQToken();
		qq.setOpenid("qq-openid-1");
		qq.setAccess_token("qq-token-1");
		qq.setExpires_in("7776000");
		QQTokenKeeper.writeAccessToken(context, qq);
		// A QQ token alone already counts as logged in.
		assertTrue(UserKeeper.isLogin(context));
		Oauth2AccessToken weibo = new Oauth2AccessToken("weibo-token-1001", "7776000");
		weibo.setUid("1001");
		AccessTokenKeeper.writeAccessToken(context, weibo);
		assertEquals("qq-openid-1", QQTokenKeeper.readAccessToken(context).getOpenid());
		assertEquals("qq-token-1", QQTokenKeeper.readAccessToken(context).getAccess_token());
		assertEquals("1001", AccessTokenKeeper.readAccessToken(context).getUid());
		// A freshly written Weibo token with an expiry counts as a valid session.
		assertTrue(AccessTokenKeeper.readAccessToken(context).isSessionValid());

		// Logoff also wipes both third-party tokens.
		UserKeeper.logoff(context);
		assertEquals("", QQTokenKeeper.readAccessToken(context).getOpenid());
		assertEquals("", AccessTokenKeeper.readAccessToken(context).getUid());
		assertFalse(AccessTokenKeeper.readAccessToken(context).isSessionValid());
		assertFalse(UserKeeper.isLogin(context));
	}
}
