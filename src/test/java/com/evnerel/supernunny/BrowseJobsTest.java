/*
 * Robolectric tests that drive the home screen and the nanny lists against the loopback server's
 * seed data: area label, banner, tabs, per-section lists, sorting, the filter panel, paging by
 * fling, list versus picture view, the company list, search and picking a district. Each
 * interaction is followed by settle(), through tap(), fling() or follow(), before any rows are
 * read, because replies come from worker threads and reach the views only through the main looper.
 * rows() builds fresh row views from the list adapter and cards() reads the two picture columns in
 * list order, so both compare straight against expected name lists.
 */
package com.evnerel.supernunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerel.entity.NannyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen, the home page and browsing nannies, against the server replacement. */
public class BrowseJobsTest extends JobTestBase {

	/** 首页（MainActivity 启动器），等定位结果回来 */
	private static MainActivity home() {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		// The location label fills in asynchronously, and the tests that read the area or open a
		// section depend on it. An Activity argument resolves to JobTestBase.text(Object,int),
		// which does not strip padding.
		waitUntil(() -> text(m, R.id.location_text).length() > 0);
		return m;
	}

	/** 等 InternetProvider 的请求都回来并交给界面 */
	private static void settle() {
		// Only threads whose runtime class lies under com.evnerel.net.InternetProvider count as
		// pending requests.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.evnerel.net.InternetProvider")));
		// A finished request posts its result to the main looper, so idling it is what delivers
		// that result to the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T follow(Intent i, Class<T> cls) {
		T a = open(i, cls);
		settle();
		return a;
	}

	/** 首页的区块 → 该类的家政员列表 */
	private static ViewNannyActivity section(MainActivity m, String tag) {
		// Home tiles are found by view tag inside the wrapper, such as "lsg" or "bm".
		m.findViewById(R.id.wrapper).findViewWithTag(tag).performClick();
		return follow(nextStarted(m), ViewNannyActivity.class);
	}

	private static String text(View v, int id) {
		// Ideographic spaces (U+3000) pad some labels, so stripping them lets assertions use bare
		// names. Only View arguments reach this overload.
		return ((TextView) v.findViewById(id)).getText().toString().replace("\u3000", "");
	}

	private static View row(ViewNannyActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.view_nanny_list);
		// A null convertView makes the adapter build a new row each call, so each row() result is
		// a separate view with its own click handling.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** 列表各行的名字 */
	private static List<String> rows(ViewNannyActivity a) {
		List<String> l = new ArrayList<>();
		ListView lv = (ListView) a.findViewById(R.id.view_nanny_list);
		// The null-adapter guard makes a list that has not loaded yet read as empty instead of
		// throwing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			l.add(text(row(a, i), R.id.nanny_name));
		return l;
	}

	/** 两列大图里的名字，按列表的顺序 */
	private static List<String> cards(Activity a, int left, int right) {
		ViewGroup l = (ViewGroup) a.findViewById(left), r = (ViewGroup) a.findViewById(right);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < l.getChildCount() + r.getChildCount(); i++)
			names.add(text((i % 2 == 0 ? l : r).getChildAt(i / 2), R.id.big_pic_user_name));
		return names;
	}

	private static void tap(Activity a, int... ids) {
		for (int id : ids)
			a.findViewById(id).performClick();
		settle();
	}

	/** 在滚动区里向上快速一划 */
	private static void fling(Activity a, int id) {
		View sv = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// Six events 10 ms apart at x=100: DOWN at y=350, four MOVEs to y=150, then UP at y=100.
		// That gives an upward swipe of 250 px.
		for (int i = 0; i < 6; i++)
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, 350 - 50 * i, 0));
		settle();
	}

	@Test
	public void fourTabs_orderAndMySendALoggedOutUserToLogin() {
		MainActivity m = home();
		// This colour marks the selected tab's label, and Home is selected on launch.
		assertEquals(0xffea5b43, ((TextView) m.findViewById(R.id.home_font)).getCurrentTextColor());
		// JobTestBase clears the user before each test, so both Order and My redirect to login.
		for (int tab : new int[] { R.id.order_layout, R.id.my_layout }) {
			m.findViewById(tab).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted(m).getComponent().getClassName());
		}
		m.findViewById(R.id.more_layout).performClick();
		assertTrue(m.findViewById(R.id.about_us).isShown());
		assertEquals(0xffea5b43, ((TextView) m.findViewById(R.id.more_font)).getCurrentTextColor());
		m.findViewById(R.id.home_layout).performClick();
		assertTrue(m.findViewById(R.id.location_bt).isShown());
		Intent order = new Intent().putExtra("FLAG", "order");
		// Launching with FLAG "order" goes straight to the Order tab, and it also redirects a
		// logged-out user to login.
		MainActivity m2 = Robolectric.buildActivity(MainActivity.class, order).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(m2).getComponent().getClassName());
	}

	@Test
	public void homeShowsTheLocatedAreaAndPagesTheBanner() {
		MainActivity m = home();
		assertEquals("西湖区", text(m, R.id.location_text));
		assertEquals(0, m.mViewPager.getCurrentItem());
		// The banner starts on page 0 and has to advance to page 1 on its own within waitUntil's
		// 10 s limit.
		waitUntil(() -> m.mViewPager.getCurrentItem() == 1);
	}

	/** 等首页横幅的定时线程起来（skip 里的之外），返回它 */
	private static Thread bannerTimer(Set<Thread> skip) {
		// A one-element array holds the result because the lambda can only capture effectively
		// final locals. The first thread outside skip with a ScheduledThreadPoolExecutor frame in
		// its stack is taken as the timer.
		Thread[] t = new Thread[1];
		waitUntil(() -> (t[0] = Thread.getAllStackTraces().entrySet().stream().filter(e -> !skip.contains(e.getKey())
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().contains("ScheduledThreadPoolExecutor")))
				.map(e -> e.getKey()).findFirst().orElse(null)) != null);
		return t[0];
	}

	@Test
	public void theBannerTimerEndsWithItsHomePage() {
		// This snapshots the threads that already exist, so earlier executors are not mistaken for
		// this page's timer.
		Set<Thread> skip = new HashSet<>(Thread.getAllStackTraces().keySet());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Thread first = bannerTimer(skip);
		skip.add(first);
		c.get().findViewById(R.id.more_layout).performClick();
		// Switching to More and back builds a new home page with its own timer. That is why the
		// first timer is added to skip before the search.
		c.get().findViewById(R.id.home_layout).performClick();
		Thread second = bannerTimer(skip);
		waitUntil(() -> !first.isAlive()); // 换下的首页不再翻横幅
		c.pause().stop().destroy();
		// Destroying the activity has to end the remaining timer too.
		waitUntil(() -> !second.isAlive());
	}

	@Test
	public void aTileListsItsSectionInTheArea() {
		ViewNannyActivity a = section(home(), "lsg");
		assertEquals("临时保洁", text(a, R.id.view_title));
		// These are the seed nannies of the located area (西湖区) in the "lsg" section.
		assertEquals(Arrays.asList("徐丽娟", "孙红", "胡晓燕"), rows(a));
		View first = row(a, 0);
		assertEquals("39岁 35元/小时 3条 安心家政", text(first, R.id.nanny_age) + " " + text(first, R.id.nanny_fee)
				+ " " + text(first, R.id.nanny_comment) + " " + text(first, R.id.nanny_company_name));
		first.performClick();
		Intent detail = nextStarted(a);
		assertEquals(NannyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("徐丽娟", ((NannyInfo) detail.getSerializableExtra("NANNY")).getName());
	}

	@Test
	public void eachSortOrder() {
		ViewNannyActivity a = section(home(), "bm");
		// Each list in this test holds six rows. Every sort choice issues a new request, so its
		// first page can include a name that the previous page lacked, such as 周建华.
		assertEquals(Arrays.asList("王秀英", "刘玉梅", "李桂兰", "张美华", "杨丽", "黄小红"), rows(a));
		tap(a, R.id.item_0);
		assertTrue(a.findViewById(R.id.comprehensive_menus).isShown());
		tap(a, R.id.price_hight_to_low);
		assertEquals("从高到低", text(a, R.id.comsume_order));
		assertEquals(Arrays.asList("刘玉梅", "李桂兰", "黄小红", "周建华", "王秀英", "张美华"), rows(a));
		tap(a, R.id.item_0, R.id.price_low_to_hight);
		assertEquals(Arrays.asList("杨丽", "张美华", "王秀英", "周建华", "黄小红", "李桂兰"), rows(a));
		tap(a, R.id.item_0, R.id.comprehensive_item);
		assertEquals(Arrays.asList("王秀英", "刘玉梅", "李桂兰", "张美华", "杨丽", "黄小红"), rows(a));
		tap(a, R.id.item_2);
		// item_2 applies without a menu, and it differs from the default order only in swapping 杨丽
		// and 张美华.
		assertEquals(Arrays.asList("王秀英", "刘玉梅", "李桂兰", "杨丽", "张美华", "黄小红"), rows(a));
	}

	@Test
	public void filterPanel() {
		ViewNannyActivity a = section(home(), "bm");
		tap(a, R.id.item_1);
		assertTrue(a.findViewById(R.id.select_menus_option).isShown());
		assertTrue(a.findViewById(R.id.bm_option).isShown());
		((EditText) a.findViewById(R.id.min_price)).setText("180");
		((EditText) a.findViewById(R.id.max_price)).setText("220");
		// The taps run in this order with the price bounds 180 to 220 already typed, and only
		// confirm_bt applies them. After confirming, two rows match and the panel closes.
		tap(a, R.id.in_house, R.id.skilled_exp, R.id.service_address_wrapper, R.id.xh_area, R.id.confirm_bt);
		assertEquals(Arrays.asList("王秀英", "李桂兰"), rows(a));
		assertTrue(!a.findViewById(R.id.select_menus_option).isShown());
	}

	@Test
	public void ageNoLimitAndResetLeaveNoAgeBound() {
		ViewNannyActivity a = section(home(), "bm");
		// The xh_area and tf_age_bottom choices together narrow the list to two.
		tap(a, R.id.item_1, R.id.service_address_wrapper, R.id.xh_area, R.id.tf_age_bottom, R.id.confirm_bt);
		assertEquals(Arrays.asList("张美华", "杨丽"), rows(a));
		// Choosing no age limit drops the age bound, and the list returns to six rows.
		tap(a, R.id.item_1, R.id.no_limite_age, R.id.confirm_bt);
		assertEquals(6, rows(a).size());
		// reset_bt clears the age choice just made (above_fs) before the area is picked again, so
		// the list stays at six rows.
		tap(a, R.id.item_1, R.id.above_fs, R.id.reset_bt, R.id.xh_area, R.id.confirm_bt);
		assertEquals(6, rows(a).size());
	}

	@Test
	public void nextPageOfAFilterIsOfTheSameFilter() {
		ViewNannyActivity a = section(home(), "bm");
		tap(a, R.id.item_1, R.id.skilled_exp, R.id.confirm_bt); // 熟手，整个杭州市：8 位
		assertEquals(6, rows(a).size());
		// The detour through company mode and back must not reset the filter that the next page
		// uses.
		tap(a, R.id.item_3, R.id.company_id, R.id.item_3, R.id.list_id);
		// The second page adds the remaining two of the eight, for eight rows in all.
		fling(a, R.id.list_view_nanny_scroll);
		assertEquals(Arrays.asList("王秀英", "刘玉梅", "李桂兰", "陈春燕", "赵芳", "黄小红", "周建华", "吴敏"), rows(a));
		tap(a, R.id.item_1, R.id.newbie_exp, R.id.confirm_bt); // 新的筛选从第 1 页起
		assertEquals(Arrays.asList("张美华", "杨丽"), rows(a));
	}

	@Test
	public void listAndPictureViews() {
		ViewNannyActivity a = section(home(), "bm");
		tap(a, R.id.item_3);
		assertTrue(a.findViewById(R.id.select_menus).isShown());
		tap(a, R.id.big_id);
		assertTrue(a.findViewById(R.id.big_pic_view_nanny_scroll).isShown());
		assertTrue(!a.findViewById(R.id.list_view_nanny_scroll).isShown());
		// The picture view shows the same nannies in the same order as the list.
		assertEquals(rows(a), cards(a, R.id.left_wrap, R.id.right_wrap));
		((ViewGroup) a.findViewById(R.id.right_wrap)).getChildAt(0).performClick();
		assertEquals("刘玉梅", ((NannyInfo) nextStarted(a).getSerializableExtra("NANNY")).getName());
		tap(a, R.id.item_3, R.id.list_id);
		assertTrue(a.findViewById(R.id.list_view_nanny_scroll).isShown());
	}

	@Test
	public void flingNearTheBottomLoadsTheNextPage() {
		ViewNannyActivity a = section(home(), "bm");
		// The loading footer shows while more pages remain.
		assertTrue(a.findViewById(R.id.loading_wrapper).isShown());
		tap(a, R.id.item_3, R.id.company_id, R.id.item_3, R.id.list_id); // 公司 → 列表 之后仍翻保姆的页
		fling(a, R.id.list_view_nanny_scroll);
		// The fling appends a single row, 周建华, and the footer then hides because there are no
		// further pages.
		assertEquals(Arrays.asList("王秀英", "刘玉梅", "李桂兰", "张美华", "杨丽", "黄小红", "周建华"), rows(a));
		assertTrue(!a.findViewById(R.id.loading_wrapper).isShown());
		fling(a, R.id.list_view_nanny_scroll); // 最后一页之后不再请求
		// After the last page a second fling adds nothing.
		assertEquals(7, rows(a).size());
	}

	@Test
	public void companyListOpensACompany() {
		ViewNannyActivity a = section(home(), "bm");
		tap(a, R.id.item_3, R.id.company_id);
		ViewGroup list = (ViewGroup) a.findViewById(R.id.store_list);
		assertTrue(list.isShown());
		// The seed data for the area gives four companies.
		assertEquals(4, list.getChildCount());
		View second = list.getChildAt(1);
		assertEquals("贴心阿姨 5年", text(second, R.id.nanny_company_name) + " " + text(second, R.id.company_year));
		second.performClick();
		Intent company = nextStarted(a);
		assertEquals(NannyCompanyActivity.class.getName(), company.getComponent().getClassName());
		// The company screen gets the NannyInfo under the lowercase key "nanny", unlike the detail
		// screen's "NANNY".
		NannyInfo n = (NannyInfo) company.getSerializableExtra("nanny");
		assertEquals("2 贴心阿姨", n.getSupernanny_Company_Id() + " " + n.getCompany_Name());
	}

	@Test
	public void companyModeBeforeTheSortedListHasComeKeepsBothLists() {
		ViewNannyActivity a = section(home(), "bm");
		tap(a, R.id.item_0);
		// All three taps run before the single settle, so the switch to company mode happens while
		// the sorted reply is still pending. Both the company list and the sorted list must still
		// fill in.
		tap(a, R.id.price_hight_to_low, R.id.item_3, R.id.company_id); // 排好序的列表回来之前就换到公司
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.store_list)).getChildCount());
		tap(a, R.id.item_3, R.id.list_id);
		assertEquals(Arrays.asList("刘玉梅", "李桂兰", "黄小红", "周建华", "王秀英", "张美华"), rows(a));
	}

	@Test
	public void searchByNameInTheArea() {
		MainActivity m = home();
		m.findViewById(R.id.search_bt).performClick();
		SearchActivity s = follow(nextStarted(m), SearchActivity.class);
		// An empty query sends no request and leaves no result cards.
		tap(s, R.id.search_bt); // 空的不发送
		assertEquals(0, cards(s, R.id.company_left_wrap, R.id.company_right_wrap).size());
		((EditText) s.findViewById(R.id.search_text)).setText("王");
		tap(s, R.id.search_bt);
		assertEquals(Arrays.asList("王秀英"), cards(s, R.id.company_left_wrap, R.id.company_right_wrap));
		((EditText) s.findViewById(R.id.search_text)).setText("");
		// Clearing the text and searching again keeps the previous result instead of clearing it.
		tap(s, R.id.search_bt);
		assertEquals(Arrays.asList("王秀英"), cards(s, R.id.company_left_wrap, R.id.company_right_wrap));
	}

	@Test
	public void aPickedDistrictChangesTheLabelAndTheNextList() {
		MainActivity m = home();
		m.findViewById(R.id.location_bt).performClick();
		Intent pick = nextStarted(m);
		LoactionActivity l = follow(pick, LoactionActivity.class);
		assertEquals("当前所在城市-西湖区", text(l, R.id.location_city));
		GridView g = (GridView) l.findViewById(R.id.group_locations);
		// Grid position 6 is 滨江区, as the next assertion checks.
		int i = 6;
		assertEquals("滨江区", ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.item_city)).getText());
		// performItemClick passes position 6 and id 6, and picking a district finishes the picker.
		g.performItemClick(null, i, i);
		assertTrue(l.isFinishing());
		// This hands the picker's result back to MainActivity, which Robolectric does not do on
		// its own.
		shadowOf(m).receiveResult(pick, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		assertEquals("滨江区", text(m, R.id.location_text));
		// The "bm" section opened after the change lists the new district's nannies.
		assertEquals(Arrays.asList("陈春燕", "吴敏"), rows(section(m, "bm")));
	}
}
