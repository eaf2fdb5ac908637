package com.evnerel.supernunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.data.OrderKeeper;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.PayGate;
import server.AppServer;
import util.Constant;

/**
 * Shared set-up of the job tests: the server replacement on loopback with its seed data, no user in
 * memory, and a way to wait for the replies that come back from worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	static {
		System.setProperty("supernanny.qq.userinfo", Constant.SERVER + "user/get_simple_userinfo");
	}

	protected static AppServer server;

	@Before
	public void resetWorld() throws IOException {
		server = AppServer.start();
		server.reset();
		UserKeeper.getUserKeeper().setUser(null);
		OrderKeeper.getOrderKeeper().setCoupon(null);
		OrderKeeper.getOrderKeeper().setPo(null);
		PayGate.setAnswerPaid(false);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs the seed user (13800000000 / 123456) in through LoginActivity, and waits for its picture. */
	protected static UserInfo login() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.mobile_number)).setText("13800000000");
		((EditText) a.findViewById(R.id.pwd)).setText("123456");
		a.findViewById(R.id.login_bt).performClick();
		// 也等头像下载完：晚到的回调会落进下一个测试
		waitUntil(() -> UserKeeper.getUserKeeper().getUser() != null && UserKeeper.getUserKeeper().getUser().getUserIcon() != null);
		return UserKeeper.getUserKeeper().getUser();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, which must be cls. */
	protected static <T extends Activity> T open(Intent i, Class<T> cls) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The text of a TextView in an activity or a view. */
	protected static String text(Object in, int id) {
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
