/*
 * Opens PayDemoActivity with order extras, taps pay and checks the unpaid outcome. The checks
 * cover the toast text, MainActivity being started with FLAG "order", and the payment screen
 * finishing.
 */
package com.evnerel.alipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evnerel.supernunny.MainActivity;
import com.evnerel.supernunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDemoActivityTest {

	@Test
	public void unpaidOrderIsToldAndTheOrderListOpens() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDemoActivity.class)
				.putExtra("total_Fee", "300").putExtra("order_Id", "o-1").putExtra("nannyType", "保姆")
				.putExtra("nanny_name", "张阿姨").putExtra("service_address", "杭州市西湖区");
		PayDemoActivity activity = Robolectric.buildActivity(PayDemoActivity.class, intent).setup().get();
		activity.findViewById(R.id.pay).performClick();
		// The result is posted from a worker thread. Each of up to 300 rounds therefore sleeps 10
		// ms and then runs whatever the main looper has queued.
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("支付结果：订单未支付", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity returns the intent that the activity passed to startActivity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("order", next.getStringExtra("FLAG"));
		assertTrue(activity.isFinishing());
	}
}
