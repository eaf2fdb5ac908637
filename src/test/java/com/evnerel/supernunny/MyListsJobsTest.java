/*
 * Robolectric tests that open three screens from the "my" tab of MainActivity: favourites, saved
 * addresses and coupons. Each screen is reached through fromMyPage, which logs in, clicks a row on
 * the tab and checks which activity the click asked to start. The caller then builds that activity
 * from the captured intent. The address tests share the page and rows fields; addresses() fills
 * them and isDefault and tapRow read them, so addresses() must run first in each of those tests.
 * Data that arrives asynchronously is awaited with waitUntil before anything is asserted.
 */
package com.evnerel.supernunny;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnerel.data.CompanyDao;
import com.evnerel.data.NannyDao;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.SuperNannyCompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import util.Constant;

/** My favourites, my addresses (list, add, default, delete) and my coupons, opened from my page. */
public class MyListsJobsTest extends JobTestBase {

	/** Logs in and taps the row of my page that opens cls. */
	private static Intent fromMyPage(int row, Class<? extends Activity> cls) {
		// The login comes before MainActivity is built, so the page is set up with a user already
		// in place.
		login();
		// The FLAG extra "my" makes MainActivity open on its "my" tab, where the clicked row ids
		// live.
		MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("FLAG", "my")).setup().get();
		m.findViewById(row).performClick();
		// The click only records the intent to start an activity. Checking its target class here
		// makes a wrong row fail at once, not later when the caller builds the activity.
		Intent i = nextStarted(m);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void myFavouriteNanniesAndCompanies() {
		Intent i = fromMyPage(R.id.my_store, MyStoreActivity.class);
		// Favourites go straight into the local NannyDao store before the activity is built, so
		// its first load sees them. The third insert uses a different second argument and is
		// expected to be left out, which gives the count of 2 asserted below.
		new NannyDao(RuntimeEnvironment.getApplication()).insertItem("3", "1");
		new NannyDao(RuntimeEnvironment.getApplication()).insertItem("1", "1");
		new NannyDao(RuntimeEnvironment.getApplication()).insertItem("2", "2");
		SuperNannyCompanyInfo c = new SuperNannyCompanyInfo();
		c.setSuper_Nanny_Company_Id("2");
		c.setCompany_Name("贴心阿姨");
		c.setCompany_Icon(Constant.IMG_PREFIX + "teal.png");
		c.setGrade("180");
		// One company favourite, stored under the same second argument. The company tab below
		// expects exactly this one row.
		new CompanyDao(RuntimeEnvironment.getApplication()).insertItem(c, "1");
		MyStoreActivity a = Robolectric.buildActivity(MyStoreActivity.class, i).setup().get();
		ListView nannies = a.findViewById(R.id.view_nanny_list);
		// The adapter appears only after the nanny data has been fetched, so the count is read
		// once it is set.
		waitUntil(() -> nannies.getAdapter() != null);
		assertEquals(2, nannies.getAdapter().getCount());
		// Idling the main looper lets the ListView lay out, so getChildCount counts the rows
		// actually placed on screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, nannies.getChildCount()); // 两行同时在屏上，不只一行高
		assertEquals("张美华", text(nannies.getAdapter().getView(0, null, nannies), R.id.nanny_name));
		assertEquals("王秀英", text(nannies.getAdapter().getView(1, null, nannies), R.id.nanny_name));
		// Switching tabs hides the nanny pane and shows the company pane. The company list is a
		// plain LinearLayout with one child per favourite, not an adapter-backed list.
		a.findViewById(R.id.company_tab).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.left_bm).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_company).getVisibility());
		LinearLayout companies = a.findViewById(R.id.view_company_list);
		assertEquals(1, companies.getChildCount());
		assertEquals("贴心阿姨", text(companies.getChildAt(0), R.id.view_detail_company_name));
		// Tapping a company row opens the company page with a NannyInfo "nanny" extra that carries
		// the stored company's id, "2".
		companies.getChildAt(0).performClick();
		Intent company = nextStarted(a);
		assertEquals(NannyCompanyActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("2", ((NannyInfo) company.getSerializableExtra("nanny")).getSupernanny_Company_Id());
	}

	/**
	 * Shared by the address helpers. page keeps the controller so addAnAddress can pause and
	 * resume the same screen, and rows is the container the address rows are added to.
	 */
	private ActivityController<MyAddressActivity> page;
	private LinearLayout rows;

	/** My addresses, once the list has come: the seed user's a1 (default) and a2. */
	private MyAddressActivity addresses() {
		page = Robolectric.buildActivity(MyAddressActivity.class, fromMyPage(R.id.my_address, MyAddressActivity.class)).setup();
		rows = page.get().findViewById(R.id.location_wraper);
		// Two rows means the logged-in user's saved addresses have arrived. Every address test
		// starts from this state.
		waitUntil(() -> rows.getChildCount() == 2);
		return page.get();
	}

	private boolean isDefault(int row) {
		View flag = rows.getChildAt(row).findViewById(R.id.address_select);
		// Non-default rows keep a plain ColorDrawable behind the flag and the default row does
		// not, so only the background's class is checked.
		return !(flag.getBackground() instanceof ColorDrawable);
	}

	private Dialog tapRow(int row) {
		rows.getChildAt(row).performClick();
		// A row click shows a dialog of actions. The latest dialog is returned so callers can
		// reach its buttons.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listMyAddresses() {
		addresses();
		assertEquals("西湖区文三路100号", text(rows.getChildAt(0), R.id.my_address));
		assertEquals("滨江区江南大道200号", text(rows.getChildAt(1), R.id.my_address));
		assertTrue(isDefault(0));
		assertFalse(isDefault(1));
	}

	@Test
	public void addAnAddress() {
		MyAddressActivity a = addresses();
		a.findViewById(R.id.location_add).performClick();
		LocationSearchActivity s = Robolectric.buildActivity(LocationSearchActivity.class, nextStarted(a)).setup().get();
		s.findViewById(R.id.location_add).performClick();
		// The checks come in a fixed order: an empty input gives the first toast, and typed text
		// with no suggestion chosen gives the second.
		assertEquals("请填写地址", toast());
		((EditText) s.findViewById(R.id.input_location)).setText("文三");
		s.findViewById(R.id.location_add).performClick();
		assertEquals("请选择地址", toast());
		ListView list = s.findViewById(R.id.search_item);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// The suggestion row's tag holds the place text that the saved address begins with.
		String place = (String) row.getTag();
		row.performClick();
		((EditText) s.findViewById(R.id.detail_address)).setText("9号");
		s.findViewById(R.id.location_add).performClick();
		waitUntil(s::isFinishing);
		// Pausing and resuming makes the address screen load again, which is how the newly saved
		// third row appears.
		page.pause().resume();
		waitUntil(() -> rows.getChildCount() == 3);
		// The saved address is the chosen place, a full-width dash, then the detail, for example
		// place + "－9号". It is appended last and is not made the default.
		assertEquals(place + "－9号", text(rows.getChildAt(2), R.id.my_address));
		assertFalse(isDefault(2));
	}

	@Test
	public void setTheDefaultAddress() {
		addresses();
		// Row 0 is already the default, so its dialog hides the set-default action.
		assertEquals(View.GONE, tapRow(0).findViewById(R.id.set_default_address).getVisibility());
		tapRow(1).findViewById(R.id.set_default_address).performClick();
		waitUntil(() -> isDefault(1));
		assertFalse(isDefault(0));
	}

	@Test
	public void deleteAnAddressAfterConfirming() {
		addresses();
		// Cancel comes first and must leave both rows. Only the second, confirmed delete removes
		// row 0, which leaves the former second address alone.
		tapRow(0).findViewById(R.id.delete_address).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
		tapRow(0).findViewById(R.id.delete_address).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		waitUntil(() -> rows.getChildCount() == 1);
		assertEquals("滨江区江南大道200号", text(rows.getChildAt(0), R.id.my_address));
	}

	@Test
	public void myCouponsByState() {
		// The coupon tabs replace the list contents instead of appending to it, so each wait
		// checks the new first row's fee as well as the count.
		CouponActivity a = Robolectric.buildActivity(CouponActivity.class, fromMyPage(R.id.you_hui, CouponActivity.class)).setup().get();
		LinearLayout list = a.findViewById(R.id.order_wraper);
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("￥20", text(list.getChildAt(0), R.id.coupon_fee));
		assertEquals("￥50", text(list.getChildAt(1), R.id.coupon_fee));
		a.findViewById(R.id.process_ing_wrapper).performClick();
		waitUntil(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.coupon_fee).equals("￥10"));
		a.findViewById(R.id.wait_comment_wrapper).performClick();
		waitUntil(() -> text(list.getChildAt(0), R.id.coupon_fee).equals("￥30"));
		// The validity range is shown as start and end dates joined by a tilde.
		assertEquals("2024-01-01~2024-06-30", text(list.getChildAt(0), R.id.coupon_date));
	}
}
