/*
 * Robolectric tests that book nannies, list, pay and refund orders, and comment on finished
 * orders. They run against a server that the tests also query directly over HTTP. Before each test
 * the default time zone is shifted so the local hour is 08, the seed user logs in and the queue of
 * started activities is emptied; after each test the zone is restored. Helpers move between
 * screens by taking the intent each click asked to start and building that activity, and back
 * hands a finished child's result to its parent. Views are found by their tags through a recursive
 * search, and server state is checked through order and ask, which read JSON replies.
 */
package com.evnerel.supernunny;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerel.data.UserKeeper;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.SuperNannyOrder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import billing.PayGate;
import util.Constant;
import util.DateTool;
import util.IDUtil;

/** Booking, the order list, paying and commenting, logged in as the seed user. */
public class OrderJobsTest extends JobTestBase {
	/**
	 * Captured before any test changes the default zone, so restoreZone can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** App and server both see 08:xx: today's 09:00 and 10:00 are past (11:00 too if the hour turns). */
	@Before
	public void eightOClock() {
		int utc = ZonedDateTime.now(ZoneOffset.UTC).getHour();
		// The offset is floorMod(20 - utcHour, 24) - 12 hours, so local time is 08. For example,
		// at 03 UTC: 17 - 12 = 5, and 03 + 5 = 08. At 22 UTC: floorMod(-2, 24) = 22, 22 - 12 = 10,
		// and 22 + 10 = 32, which is 08 the next day. The offset always stays within -12 to +11.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(20 - utc, 24) - 12)));
		login();
		// Emptying the queue means nextStarted afterwards returns only what the test's own clicks
		// start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	// ---- helpers ----

	static JSONObject ask(String url, String query) throws Exception {
		// A plain GET with the query appended. The whole reply body is read and parsed as a UTF-8
		// JSON object.
		try (InputStream in = new URL(url + "?" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), UTF_8));
		}
	}

	/** User 1's orders on the server: a seed order by id, or (id null) the one booked here. */
	static JSONObject order(String id) throws Exception {
		// With a null id, the first order whose id lacks the "order-" prefix is returned; the seed
		// orders here are named order-1 and so on. That finds an order booked during the test, or
		// null if none exists yet.
		JSONArray a = ask(Constant.LOAD_ORDER, "order.user_Id=1").getJSONArray("orderList");
		for (int i = 0; i < a.length(); i++)
			if (id == null ? !a.getJSONObject(i).getString("order_Id").startsWith("order-")
					: a.getJSONObject(i).getString("order_Id").equals(id))
				return a.getJSONObject(i);
		return null;
	}

	static Activity open(Intent i) throws Exception {
		// Builds whatever activity class the intent names, so the helpers can follow any screen
		// without knowing its type.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	/** Hands the child's result back to the parent that started it with i. */
	static void back(Activity parent, Intent i, Activity child) {
		// The child must already be finishing. Its result code and data are then delivered to the
		// parent as the answer to the request made with i.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Depth-first search that checks v itself before its children and returns the first view whose
	 * tag passes the predicate, or null. The predicate also receives null tags.
	 */
	static View tagged(View v, java.util.function.Predicate<Object> tag) {
		if (tag.test(v.getTag()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = tagged(((ViewGroup) v).getChildAt(i), tag);
			if (f != null)
				return f;
		}
		return null;
	}

	static View waitFor(Activity a, java.util.function.Predicate<Object> tag) {
		View[] v = new View[1];
		// The match is kept in a one-slot array because the lambda cannot assign a local. The
		// whole window is searched again on each check.
		waitUntil(() -> (v[0] = tagged(a.getWindow().getDecorView(), tag)) != null);
		return v[0];
	}

	/** The booking screen of a nanny, opened from her card in the section's list and her page. */
	static Activity booking(int section, String id) throws Exception {
		// The nanny's card is found by the id in its NannyInfo tag, not by its position in the
		// list.
		Intent list = new Intent(RuntimeEnvironment.getApplication(), ViewNannyActivity.class)
				.putExtra("section", section).putExtra("location", "西湖区").putExtra("title", "");
		Activity a = Robolectric.buildActivity(ViewNannyActivity.class, list).setup().get();
		waitFor(a, t -> t instanceof NannyInfo && ((NannyInfo) t).getSupernanny_Id().equals(id)).performClick();
		Activity detail = open(nextStarted(a));
		detail.findViewById(R.id.start_appointment).performClick();
		Activity b = open(nextStarted(detail));
		// The booking screen counts as ready once its address field has been filled.
		waitUntil(() -> !text(b, R.id.address_set).isEmpty());
		return b;
	}

	static Activity orderTab() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("FLAG", "order")).setup().get();
	}

	static View row(Activity main, String id) {
		return waitFor(main, t -> t instanceof SuperNannyOrder && ((SuperNannyOrder) t).getOrder_Id().equals(id));
	}

	static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * v must be an Activity or a Dialog; anything else fails the cast.
	 */
	static void click(Object v, int id) {
		(v instanceof Activity ? ((Activity) v).findViewById(id) : ((Dialog) v).findViewById(id)).performClick();
	}

	static void waitToast(String t) {
		waitUntil(() -> t.equals(toast()));
	}

	/** Opens the time dialog and waits for the nanny's booked slots. */
	static Dialog slots(Activity a) {
		click(a, R.id.wrap_start_time);
		Dialog d = ShadowDialog.getLatestDialog();
		// The twelfth cell gets a click listener only after the booked slots arrive, which marks
		// the grid as ready.
		waitUntil(() -> cell(d, 12).hasOnClickListeners());
		return d;
	}

	static View cell(Dialog d, int n) {
		// Cells are looked up by name through IDUtil, from seq_1 to seq_12.
		return d.findViewById(IDUtil.getId("seq_" + n));
	}

	/** o: free and shown free, x: blocked and shown booked, ?: anything else. */
	static String grid(Dialog d) {
		StringBuilder b = new StringBuilder();
		for (int n = 1; n <= 12; n++) {
			String flag = ((TextView) d.findViewById(IDUtil.getId("seq_" + n + "_flag"))).getText().toString();
			boolean free = cell(d, n).isClickable();
			// A cell counts as free only if it is clickable and labelled free, and as booked only
			// if it is not clickable and labelled booked. Any mismatch between label and state
			// shows as '?'.
			b.append(free && flag.equals("可预约") ? 'o' : !free && flag.equals("被预约") ? 'x' : '?');
		}
		return b.toString();
	}

	static void chooseCoupon(Activity a, String fee) throws Exception {
		click(a, R.id.youhuiquan_wrapper);
		Intent i = nextStarted(a);
		Activity c = open(i);
		ViewGroup rows = c.findViewById(R.id.order_wraper);
		waitUntil(() -> rows.getChildCount() == 2);
		// The coupon row is matched by its UserCoupon tag, whose fee with the yuan sign in front
		// must equal fee. Rows with no tag are skipped.
		tagged(rows, t -> t != null && fee.equals("￥" + ((com.evnerel.entity.UserCoupon) t).getCoupon_fee())).performClick();
		back(a, i, c);
		assertEquals(fee, text(a, R.id.youhuiquan_set));
	}

	static void waitPaid(Activity a, String amount) {
		// Once the result toast shows, PayGate.lastAmount gives the amount sent for payment, and
		// the next started intent must open the order tab.
		waitToast("支付结果：订单未支付");
		assertEquals(amount, PayGate.lastAmount());
		assertEquals("order", nextStarted(a).getStringExtra("FLAG"));
	}

	// ---- booking ----

	@Test
	public void bookAnHourlyCleanerToPayOnSite() throws Exception {
		// Section 1 with nanny 11, booked by the hour.
		Activity a = booking(1, "11");
		set(a, R.id.address_set, " ");
		// Fields are checked in order: time, address, phone, then contact. Each one is reported
		// only after the fields before it are filled, and a blank address counts as missing.
		click(a, R.id.submit_orderer);
		assertEquals("请填写服务时间", toast());
		// Slot n starts at 8 + n o'clock, so seq_6 is 14:00 and seq_8 is 16:00.
		click(slots(a), IDUtil.getId("seq_6"));
		assertEquals(DateTool.getCurrentDate() + " 14:00", text(a, R.id.appointment_time_start));
		click(a, R.id.submit_orderer);
		assertEquals("请填写地址", toast());
		set(a, R.id.address_set, "西湖区文三路100号");
		assertEquals("13800000000", text(a, R.id.phone_number));
		set(a, R.id.phone_number, "");
		click(a, R.id.submit_orderer);
		assertEquals("请填写手机号", toast());
		set(a, R.id.phone_number, "13800000000");
		click(a, R.id.submit_orderer);
		assertEquals("请填写联系人", toast());
		// The failed submits must not reach the server, so no booked order exists yet.
		assertNull(order(null));
		set(a, R.id.user_name, "小王");
		set(a, R.id.nanny_tast, "擦窗");
		click(a, R.id.three_hour_wrapper);
		click(a, R.id.pay_offline);
		click(a, R.id.submit_orderer);
		waitToast("定单提交成功,返回首页");
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 等待框随回复关闭
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		JSONObject o = order(null);
		// A 3-hour job at 35 an hour gives a total fee of 105; pay_way 1 is the on-site choice
		// made above.
		assertEquals(DateTool.getCurrentDate() + " 14:00|3|105|1|西湖区文三路100号|小王|擦窗|13800000000",
				String.join("|", o.getString("appointment_time"), o.getString("total_Hours"), o.getString("total_Fee"),
						o.getString("pay_way"), o.getString("order_Address"), o.getString("user_Name"),
						o.getString("nanny_tast"), o.getString("mobile_Number")));
	}

	@Test
	public void bookANannyByDaysThenPayOnThePayPage() throws Exception {
		Activity a = booking(0, "1");
		TextView after = a.findViewById(R.id.afterday_flag);
		click(a, R.id.afterday_wrapper);
		// The selected day is drawn in the first colour and the others in the second.
		assertEquals(0xFFFF7F66, after.getCurrentTextColor());
		click(a, R.id.tomorrow_wrapper);
		assertEquals(0xFFBEBEBE, after.getCurrentTextColor());
		set(a, R.id.day_number, ""); // 清空的天数按 0 算
		// A blank count becomes 1 after adding and also after subtracting, so the count never
		// drops below 1.
		click(a, R.id.add_day);
		assertEquals("1", text(a, R.id.day_number));
		set(a, R.id.day_number, "");
		click(a, R.id.sub_day);
		assertEquals("1", text(a, R.id.day_number));
		// 1 + 1 + 1 - 1 leaves 2 days. At 180 a day that makes 360, and total_Hours stores the day
		// count, 2.
		click(a, R.id.add_day);
		click(a, R.id.add_day);
		click(a, R.id.sub_day);
		set(a, R.id.user_name, "小王");
		click(a, R.id.submit_orderer);
		Intent[] pay = new Intent[1];
		// Submitting books the order and then starts the pay page. Its intent is awaited because
		// the booking reply comes asynchronously.
		waitUntil(() -> (pay[0] = nextStarted(a)) != null);
		assertEquals("360|保姆|王秀英", String.join("|", pay[0].getStringExtra("total_Fee"),
				pay[0].getStringExtra("nannyType"), pay[0].getStringExtra("nanny_name")));
		JSONObject o = order(null);
		// Tomorrow was chosen, and a daily booking stores only the date, with no hour.
		assertEquals(DateTool.getCurrentDate(new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS)), o.getString("appointment_time"));
		assertEquals("2", o.getString("total_Hours"));
		Activity p = open(pay[0]);
		click(p, R.id.pay);
		waitPaid(p, "360");
	}

	@Test
	public void timeDialogBlocksBookedAndPastSlots() throws Exception {
		String today = DateTool.getCurrentDate();
		String tomorrow = DateTool.getCurrentDate(new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS));
		// Another user's bookings for the same nanny are saved directly on the server, with the
		// date and hour joined by the separator the server expects.
		ask(Constant.SAVE_ORDER_RESULT, "order.nanny_Id=11&order.user_Id=2&order.total_Hours=1&order.appointment_time=" + today + "%5BLQZW%5D11:00");
		ask(Constant.SAVE_ORDER_RESULT, "order.nanny_Id=11&order.user_Id=2&order.total_Hours=2&order.appointment_time=" + tomorrow + "%5BLQZW%5D15:00");
		Activity a = booking(1, "11");
		Dialog d = slots(a);
		// A booking of h hours blocks h + 1 slots from its start: 11:00 for 1 hour blocks slots 3
		// and 4, and 15:00 for 2 hours blocks slots 7 to 9. Slots 1 and 2 are blocked today as
		// past.
		assertEquals("xxxxoooooooo", grid(d));
		// Switching days redraws the grid for that day, and switching back shows today's grid
		// again.
		click(d, R.id.tommorrow_wrapper);
		assertEquals("ooooooxxxooo", grid(d));
		click(d, R.id.today_wrapper);
		assertEquals("xxxxoooooooo", grid(d));
		cell(d, 8).performClick();
		assertEquals(today + " 16:00", text(a, R.id.appointment_time_start));
	}

	@Test
	public void addressFromAPlaceOrASavedAddress() throws Exception {
		Activity a = booking(1, "11");
		// The first way: search a place, then pick a suggestion, which is required before adding,
		// then add a detail.
		click(a, R.id.address_wrapper);
		Intent i = nextStarted(a);
		Activity s = open(i);
		set(s, R.id.input_location, "文三");
		ListView list = s.findViewById(R.id.search_item);
		waitUntil(() -> list.getAdapter() != null);
		click(s, R.id.location_add);
		assertEquals("请选择地址", toast());
		list.getAdapter().getView(0, null, list).performClick();
		set(s, R.id.detail_address, "100号");
		click(s, R.id.location_add);
		back(a, i, s);
		assertEquals("文三路100号", text(a, R.id.address_set));

		click(a, R.id.address_wrapper);
		Intent i2 = nextStarted(a);
		Activity s2 = open(i2);
		// The second way uses the saved-address picker. Leaving the first picker without choosing
		// returns to the search page, and the second attempt picks the second saved row.
		click(s2, R.id.use_common_address);
		Intent none = nextStarted(s2);
		Activity left = open(none);
		click(left, R.id.company_server_forward);
		back(s2, none, left);
		assertFalse(s2.isFinishing()); // 没选常用地址，留在搜索页
		click(s2, R.id.use_common_address);
		Intent i3 = nextStarted(s2);
		Activity mine = open(i3);
		ViewGroup rows = mine.findViewById(R.id.location_wraper);
		waitUntil(() -> rows.getChildCount() == 2);
		rows.getChildAt(1).performClick();
		back(s2, i3, mine);
		// Results pass back in two steps: from the address screen to the search page, then from
		// the search page to the booking.
		back(a, i2, s2);
		assertEquals("滨江区江南大道200号", text(a, R.id.address_set));
	}

	@Test
	public void checkTheContactMobileBySms() throws Exception {
		// With no mobile set on the user, the phone area's first child opens the SMS check.
		UserKeeper.getUserKeeper().getUser().setMobileNumber("");
		Activity a = booking(0, "1");
		((ViewGroup) a.findViewById(R.id.phone_area)).getChildAt(0).performClick();
		Intent i = nextStarted(a);
		Activity c = open(i);
		set(c, R.id.phoneNumber, "1390000");
		click(c, R.id.submit_bt);
		// A seven-digit number is rejected before any code is sent.
		assertEquals("手机号无效", toast());
		set(c, R.id.phoneNumber, "13900000000");
		click(c, R.id.codeGetter);
		// server.sentCode returns the code the server recorded for that number. Putting x in front
		// makes the submitted code wrong.
		waitUntil(() -> server.sentCode("13900000000") != null);
		set(c, R.id.code_number, "x" + server.sentCode("13900000000"));
		click(c, R.id.submit_bt);
		assertEquals("验证码不正确", toast());
		set(c, R.id.code_number, server.sentCode("13900000000"));
		// 验证码的回复可能还在主线程的队列里；每回先换一个号码提交，验证码不是发给它的
		waitUntil(() -> {
			set(c, R.id.phoneNumber, "13900000001");
			click(c, R.id.submit_bt);
			// A submit for the other number must never finish the screen, which shows the code is
			// tied to the number it was sent to.
			assertFalse(c.isFinishing());
			set(c, R.id.phoneNumber, "13900000000");
			click(c, R.id.submit_bt);
			return c.isFinishing();
		});
		back(a, i, c);
		// The checked number becomes the contact phone.
		assertEquals("13900000000", text(a, R.id.phone_number));
	}

	@Test
	public void payRightAfterBookingLessTheChosenCoupon() throws Exception {
		Activity a = booking(1, "11");
		click(slots(a), IDUtil.getId("seq_6"));
		set(a, R.id.user_name, "小王");
		// Without a coupon this booking costs 70, as the on-site test shows; the 50 coupon brings
		// it down to 20.
		chooseCoupon(a, "￥50");
		click(a, R.id.submit_orderer);
		waitPaid(a, "20");
	}

	@Test
	public void onSitePayDropsTheChosenCoupon() throws Exception {
		Activity a = booking(1, "11");
		click(slots(a), IDUtil.getId("seq_6"));
		set(a, R.id.user_name, "小王");
		chooseCoupon(a, "￥50");
		// Choosing on-site pay clears the coupon, and it stays cleared after switching back to
		// online pay, so the full 70 is charged.
		click(a, R.id.pay_offline);
		click(a, R.id.pay_ali_wrapper);
		assertEquals("点击选择优惠券", text(a, R.id.youhuiquan_set));
		click(a, R.id.submit_orderer);
		waitPaid(a, "70");
	}

	// ---- my orders ----

	@Test
	public void myOrdersByTabAlsoAfterACancel() throws Exception {
		Activity m = orderTab();
		ViewGroup list = m.findViewById(R.id.order_wraper);
		// The default tab lists all eight seed orders.
		waitUntil(() -> list.getChildCount() == 8);
		assertEquals("等待付款", text(row(m, "order-1"), R.id.order_state));
		click(m, R.id.wait_comment_wrapper);
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals("服务完成", text(row(m, "order-5"), R.id.order_state));
		click(m, R.id.process_ing_wrapper);
		// The in-progress tab holds four. After one is cancelled, its row shows the cancelled
		// state, the server stores state 7, and reloading the tab gives three.
		waitUntil(() -> list.getChildCount() == 4);
		View r2 = row(m, "order-2");
		r2.findViewById(R.id.order_cancel).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.order_confirm);
		waitUntil(() -> text(r2, R.id.order_state).equals("订单已取消"));
		assertEquals("7", order("order-2").getString("order_State"));
		click(m, R.id.process_ing_wrapper);
		waitUntil(() -> list.getChildCount() == 3);
	}

	@Test
	public void askForARefund() throws Exception {
		Activity m = orderTab();
		// The refund button is hidden on order-2 and shown on order-3. Asking for a refund moves
		// order-3 to server state 2.
		assertEquals(View.GONE, row(m, "order-2").findViewById(R.id.go_to_back).getVisibility());
		View r3 = row(m, "order-3");
		assertEquals("等待商家确认", text(r3, R.id.order_state));
		r3.findViewById(R.id.go_to_back).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.confirm);
		waitUntil(() -> text(r3, R.id.order_state).equals("商家申核退款"));
		assertEquals("2", order("order-3").getString("order_State"));
	}

	@Test
	public void orderDetail() throws Exception {
		Activity m = orderTab();
		row(m, "order-6").findViewById(R.id.nanny_area).performClick();
		Activity d = open(nextStarted(m));
		// The total is the server's fee with ".00" added, for example a fee of 100 shows as
		// ￥100.00.
		assertEquals("完成|月嫂|在线支付|￥" + order("order-6").getString("total_Fee") + ".00|月子护理",
				String.join("|", text(d, R.id.order_state), text(d, R.id.order_type), text(d, R.id.pay_way),
						text(d, R.id.total_price), text(d, R.id.service_tast)));
		// After the detail has loaded, this order's comment button must be hidden.
		waitUntil(() -> d.findViewById(R.id.go_comment).getVisibility() == View.GONE);
	}

	@Test
	public void payFromTheListOrBeToldItExpired() throws Exception {
		Activity m = orderTab();
		row(m, "order-1").findViewById(R.id.go_to_pay).performClick();
		Intent[] pay = new Intent[1];
		waitUntil(() -> (pay[0] = nextStarted(m)) != null);
		Activity p = open(pay[0]);
		// Paying from the list charges the order's fee less the 20 coupon; the expected 50 means
		// order-1's fee is 70.
		chooseCoupon(p, "￥20");
		click(p, R.id.use_common_address);
		waitPaid(p, "50");
		View r8 = row(m, "order-8");
		r8.findViewById(R.id.go_to_pay).performClick();
		// An expired order is marked as expired in its row and starts no pay page.
		waitUntil(() -> text(r8, R.id.order_state).equals("订单已过期"));
		assertNull(nextStarted(m));
	}

	@Test
	public void commentOnAFinishedOrder() throws Exception {
		Activity m = orderTab();
		row(m, "order-5").findViewById(R.id.nanny_area).performClick();
		// The controller is kept so the detail can be paused and resumed later to reload it.
		ActivityController<OrderDetailActivity> dc = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(m)).setup();
		View go = dc.get().findViewById(R.id.go_comment);
		View body = dc.get().findViewById(R.id.order_detail_wrapper);
		// A bottom margin on the body shows the detail has loaded with the comment bar in place.
		waitUntil(() -> ((ViewGroup.MarginLayoutParams) body.getLayoutParams()).bottomMargin > 0);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		Activity c = open(nextStarted(dc.get()));
		set(c, R.id.comment_content, "做得不错");
		click(c, R.id.comment_submit);
		// The first text is under 10 characters, so the length check rejects it.
		assertEquals("填写内容在10-500字之间", toast());
		click(c, R.id.comment_02);
		click(c, R.id.show_pic_dialog);
		click(ShadowDialog.getLatestDialog(), R.id.photo);
		Intent pick = nextStarted(c);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's content uri leads to a crop request, and the crop result carries the
		// bitmap in the "data" extra.
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(c);
		shadowOf(c).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// After one photo is added the wrapper holds two children.
		assertEquals(2, ((ViewGroup) c.findViewById(R.id.image_wrapper)).getChildCount());
		String content = "阿姨做饭好吃，就是来晚了一点。";
		set(c, R.id.comment_content, content);
		// The longer text passes, and the screen finishes once the comment has been submitted.
		click(c, R.id.comment_submit);
		waitUntil(c::isFinishing);
		// The new comment comes first in the server's list for nanny 1 of this comment type.
		JSONObject k = ask(Constant.LOAD_COMMENT, "comment.super_Nanny_Id=1&comment.comment_Type=1").getJSONArray("list").getJSONObject(0);
		assertEquals(content, k.getString("comment_Content"));
		String pic = k.getString("comment_pic");
		// The photo is stored as a .jpg under the image prefix. The wait below polls until the
		// server serves it with HTTP 200, and an I/O error fails at once.
		assertTrue(pic, pic.startsWith(Constant.IMG_PREFIX) && pic.endsWith(".jpg"));
		waitUntil(() -> {
			try {
				return ((HttpURLConnection) new URL(pic).openConnection()).getResponseCode() == 200;
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
		// Resuming reloads the detail. The comment button then hides, and the server keeps the
		// order in state 5.
		dc.pause().resume();
		waitUntil(() -> go.getVisibility() == View.GONE);
		assertEquals("5", order("order-5").getString("order_State")); // 评价过的订单离开待评价
	}
}
