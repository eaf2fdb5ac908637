/*
 * Robolectric tests that follow a nanny from a section's list to her detail page, then on to
 * favourites, her comments, her company's page and the company's list of nannies of one type. The
 * helpers chain together. detail opens the list screen with section, title and location extras and
 * taps the first row; company taps the detail's company entry; typeList opens the company's counts
 * dialog and taps one type's row. On the list screen, tap and fling capture the current adapter
 * and wait for a different one, so they rely on every reload setting a new adapter. The assertions
 * read nanny names straight off the adapter's NannyInfo items.
 */
package com.evnerel.supernunny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerel.data.CompanyDao;
import com.evnerel.data.NannyDao;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.SuperNannyCompanyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A nanny's detail from a list row, favourites, comments, the company page and its
 * screens, and a company's nannies of one type.
 */
public class NannyCompanyJobsTest extends JobTestBase {

	/**
	 * Sums the child counts of several ViewGroups, such as the left and right columns of a
	 * two-column grid. Each id must resolve to a ViewGroup or the cast fails.
	 */
	private static int children(Activity a, int... ids) {
		int n = 0;
		for (int id : ids)
			n += ((ViewGroup) a.findViewById(id)).getChildCount();
		return n;
	}

	/** The first row of a section's list in 西湖区 (as Home starts it), tapped. */
	private static NannyDetailActivity detail(int section) {
		// The section indexes this array, so only 0 to 4 are valid. The same order appears in the
		// company's count dialog and services line.
		String title = new String[] { "保姆", "临时保洁", "陪护", "育儿嫂", "月嫂" }[section];
		Intent in = new Intent().putExtra("section", section).putExtra("title", title).putExtra("location", "西湖区");
		ViewNannyActivity list = Robolectric.buildActivity(ViewNannyActivity.class, in).setup().get();
		ListView lv = list.findViewById(R.id.view_nanny_list);
		// Row 0 is tapped only once the adapter holds data, since an empty adapter has no row to
		// build.
		waitUntil(() -> lv.getAdapter() != null && !lv.getAdapter().isEmpty());
		lv.getAdapter().getView(0, null, lv).performClick();
		return open(nextStarted(list), NannyDetailActivity.class);
	}

	/** The detail's company entry; waits for the company reply (the nanny grid). */
	private static NannyCompanyActivity company(NannyDetailActivity d) {
		d.findViewById(R.id.entry_company).performClick();
		NannyCompanyActivity c = open(nextStarted(d), NannyCompanyActivity.class);
		// The company's nanny grid fills in only when the company reply arrives, so a non-empty
		// left column marks the page as loaded.
		waitUntil(() -> children(c, R.id.company_left_wrap) > 0);
		return c;
	}

	/** The company's "all nannies" dialog, one type's row. */
	private static CompanyViewNannyActivity typeList(NannyCompanyActivity c, int row) {
		c.findViewById(R.id.all_nanny).performClick();
		// Each row of the counts dialog is one nanny type, and the row id chosen decides which
		// type the list screen shows.
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		CompanyViewNannyActivity l = open(nextStarted(c), CompanyViewNannyActivity.class);
		// A non-empty name list means the first page has loaded.
		waitUntil(() -> names(l).size() > 0);
		return l;
	}

	private static List<String> names(CompanyViewNannyActivity l) {
		List<String> names = new ArrayList<>();
		ListAdapter a = ((ListView) l.findViewById(R.id.view_nanny_list)).getAdapter();
		// A null adapter yields an empty list instead of failing, so names can be polled before
		// the list loads.
		for (int i = 0; a != null && i < a.getCount(); i++)
			names.add(((NannyInfo) a.getItem(i)).getName());
		return names;
	}

	/** Taps a control of the list screen and waits for the list to be loaded again. */
	private static List<String> tap(CompanyViewNannyActivity l, int... ids) {
		ListView lv = l.findViewById(R.id.view_nanny_list);
		// The wait below passes only when the screen sets a new adapter object, so a reload that
		// reused the old adapter would never satisfy it.
		ListAdapter before = lv.getAdapter();
		// Ids are clicked in the given order, so a tab comes before the entry it offers, and
		// confirm_bt, when used, comes last.
		for (int id : ids)
			l.findViewById(id).performClick();
		waitUntil(() -> lv.getAdapter() != before);
		return names(l);
	}

	/** Scrolls the list to its bottom and flings upwards (the way a user pages the list). */
	private static List<String> fling(CompanyViewNannyActivity l) {
		ListView lv = l.findViewById(R.id.view_nanny_list);
		ListAdapter before = lv.getAdapter();
		View sv = l.findViewById(R.id.list_view_nanny_scroll);
		// Scrolling far past the end leaves the view at its bottom, where an upward swipe asks for
		// the next page.
		sv.scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and its y position: down at 600, move to 400, up at 100. The
		// finger therefore travels 500 pixels upwards.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 600 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 100 } };
		for (int i = 0; i < moves.length; i++)
			shadowOf(sv).getOnTouchListener().onTouch(sv, MotionEvent.obtain(t, t + 10 * i, moves[i][0], 100, moves[i][1], 0));
		waitUntil(() -> lv.getAdapter() != before);
		return names(l);
	}

	@Test
	public void nannyDetailFromListRow() {
		// External storage is reported as mounted before the detail opens and loads its pictures.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NannyDetailActivity d = detail(0);
		assertEquals("王秀英", text(d, R.id.name));
		assertEquals("保姆", text(d, R.id.nanny_type));
		assertEquals("180元  /天", text(d, R.id.nanny_fee));
		assertEquals("45", text(d, R.id.age));
		assertEquals("普通家政 做饭", text(d, R.id.nanny_skill));
		assertEquals("安心家政", text(d, R.id.view_detail_company_name));
		assertEquals("10年", text(d, R.id.years));
		assertEquals("客户评价(5)", text(d, R.id.view_detail_comment_flag));
		// grade 45: three hearts
		assertEquals(3, children(d, R.id.grade_wrapper));
		// p1..p3: three pages with their dots, each showing the server's picture
		List<View> pages = ((NannyDetailActivity.MyPagerAdapter) ((ViewPager) d.findViewById(R.id.nanny_image_viewer)).getAdapter()).mListViews;
		assertEquals(3, pages.size());
		assertEquals(3, children(d, R.id.image_sequence_wrapper));
		waitUntil(() -> pages.stream().allMatch(p -> ((ImageView) p).getDrawable() != null));
		// recommended: the other nannies of the company (at most six), in two columns
		waitUntil(() -> children(d, R.id.company_left_wrap, R.id.company_right_wrap) == 6);
		// The recommended nannies fill two columns, with the left column's first child as the
		// first recommendation.
		LinearLayout left = d.findViewById(R.id.company_left_wrap);
		assertEquals("李桂兰", ((TextView) left.getChildAt(0).findViewById(R.id.big_pic_user_name)).getText().toString());
		// Tapping a recommendation opens that nanny's detail with a NannyInfo "NANNY" extra whose
		// id is "2".
		left.getChildAt(0).performClick();
		assertEquals("2", ((NannyInfo) open(nextStarted(d), NannyDetailActivity.class).getIntent().getSerializableExtra("NANNY")).getSupernanny_Id());
	}

	@Test
	public void favouriteNanny() {
		// The favourite button is hidden before login. After login it shows; a tap hides it, and
		// it stays hidden on a fresh detail page because the favourite is now stored.
		assertEquals(View.GONE, detail(0).findViewById(R.id.add_store).getVisibility());
		String user = login().getUserId();
		NannyDetailActivity d = detail(0);
		View store = d.findViewById(R.id.add_store);
		assertEquals(View.VISIBLE, store.getVisibility());
		store.performClick();
		assertEquals("收藏成功", toast());
		assertEquals(View.GONE, store.getVisibility());
		// The NannyDao store now holds exactly nanny "1" for this user.
		assertEquals(Arrays.asList("1"), new NannyDao(d).getStoreNanny(user));
		assertEquals(View.GONE, detail(0).findViewById(R.id.add_store).getVisibility());
	}

	@Test
	public void companyOfNanny() {
		NannyCompanyActivity c = company(detail(0));
		// The company page receives the nanny as its "nanny" extra and works from her company id,
		// "1" here.
		assertEquals("1", ((NannyInfo) c.getIntent().getSerializableExtra("nanny")).getSupernanny_Company_Id());
		assertEquals("安心家政", text(c, R.id.entry_company_name));
		assertEquals("10年", text(c, R.id.years));
		assertEquals(3, children(c, R.id.grade_wrapper));
		// Both badges show for this company; the section 4 company shows neither.
		assertEquals(View.VISIBLE, c.findViewById(R.id.bzj_flag).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.identify_flag).getVisibility());
	}

	@Test
	public void commentsByTabAndPhotoFullScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NannyDetailActivity d = detail(0);
		d.findViewById(R.id.comments_section).performClick();
		CommentsActivity c = open(nextStarted(d), CommentsActivity.class);
		LinearLayout rows = c.findViewById(R.id.comment_wraper);
		// Five rows is the whole comment list, and the tab counts add up to it: 3 good + 1 middle
		// + 1 bad = 5.
		waitUntil(() -> rows.getChildCount() == 5);
		assertEquals("全部 5", text(c, R.id.comemments_all));
		assertEquals("好评 3", text(c, R.id.comemments_good));
		assertEquals("中评 1", text(c, R.id.comemments_middle));
		assertEquals("差评 1", text(c, R.id.comemments_bad));
		// Each rating tab reloads the rows with only that rating, so waiting on the row count
		// shows the reload has finished.
		c.findViewById(R.id.comments_bad_wrapper).performClick();
		waitUntil(() -> rows.getChildCount() == 1);
		assertEquals("这次打扫不太仔细，角落都没擦。",
				((TextView) rows.getChildAt(0).findViewById(R.id.nanny_comment_content)).getText().toString());
		c.findViewById(R.id.comments_good_wrapper).performClick();
		waitUntil(() -> rows.getChildCount() == 3);
		// the oldest good comment has two photos; the second opens full screen
		ViewGroup photos = rows.getChildAt(2).findViewById(R.id.nanny_comment_image_wrapper);
		// Tapping the second photo passes both photo URLs in the "pis" extra and opens the pager
		// at index 1.
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).performClick();
		CommentViewImageActivity v = open(nextStarted(c), CommentViewImageActivity.class);
		assertArrayEquals(new String[] { util.Constant.IMG_PREFIX + "green.png", util.Constant.IMG_PREFIX + "amber.png" },
				v.getIntent().getStringArrayExtra("pis"));
		ViewPager pager = v.findViewById(R.id.nanny_comment_image_viewer);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The wait passes only once both pages exist and both images have loaded.
		waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
				&& ((ImageView) pager.getChildAt(1)).getDrawable() != null);
		v.findViewById(R.id.nanny_comment_image_viewer_forward).performClick();
		assertTrue(v.isFinishing());
	}

	@Test
	public void companyPageWithNannyGridAndCounts() {
		NannyCompanyActivity c = company(detail(0));
		// Nine nannies across both columns, which matches the dialog's type counts 4 + 2 + 1 + 1 +
		// 1 = 9.
		assertEquals(9, children(c, R.id.company_left_wrap, R.id.company_right_wrap));
		c.findViewById(R.id.all_nanny).performClick();
		Dialog counts = ShadowDialog.getLatestDialog();
		assertTrue(counts.isShowing());
		// The count ids follow the same type order as the section titles.
		int[] ids = { R.id.bm_count, R.id.lsbj_count, R.id.ph_count, R.id.yes_count, R.id.ys_count };
		String[] seen = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			seen[i] = ((TextView) counts.findViewById(ids[i])).getText().toString();
		assertArrayEquals(new String[] { "4", "2", "1", "1", "1" }, seen);
		((LinearLayout) c.findViewById(R.id.company_right_wrap)).getChildAt(0).performClick();
		// The right column's first child is the nanny with id "2".
		assertEquals("2", ((NannyInfo) nextStarted(c).getSerializableExtra("NANNY")).getSupernanny_Id());
	}

	@Test
	public void companyInformation() {
		NannyCompanyActivity c = company(detail(0));
		c.findViewById(R.id.company_info).performClick();
		CompanyInfoActivity i = open(nextStarted(c), CompanyInfoActivity.class);
		// Every field of the info screen comes from the company record. Service areas are listed
		// separated by spaces.
		assertEquals("安心家政", text(i, R.id.company_info_company_name));
		assertEquals("杭州市西湖区文三路88号", text(i, R.id.company_info_company_addresse));
		assertEquals("0571-88000001", text(i, R.id.company_info_company_tel));
		assertEquals("13900000001", text(i, R.id.company_mobile));
		assertEquals("陈经理", text(i, R.id.company_communicate_person));
		assertEquals("营业执照已认证", text(i, R.id.renzheng_info));
		assertEquals("2000", text(i, R.id.year_fee));
		assertEquals("9", text(i, R.id.employee_number));
		assertEquals("西湖区 滨江区 萧山区", text(i, R.id.service_area));
	}

	@Test
	public void companyServices() {
		NannyCompanyActivity c = company(detail(0));
		c.findViewById(R.id.company_service).performClick();
		CompanyServiceActivity s = open(nextStarted(c), CompanyServiceActivity.class);
		// The services line lists the company's types joined by spaces, in section order.
		assertEquals("保姆 临时保洁 陪护 育儿嫂 月嫂", text(s, R.id.service_project));
		s.findViewById(R.id.company_server_forward).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void companyNanniesOfOneTypeSortedAndPaged() {
		// 月嫂 of 好月嫂母婴 (company 4, no flags): eight, six a page
		NannyCompanyActivity c = company(detail(4));
		// This company shows no badges, unlike the company reached from section 0.
		assertEquals(View.GONE, c.findViewById(R.id.bzj_flag).getVisibility());
		CompanyViewNannyActivity l = typeList(c, R.id.ys_wrapper);
		assertEquals("月嫂", text(l, R.id.view_title));
		assertEquals("好月嫂母婴", text(l, R.id.company_name));
		// A page holds six, so only six of the eight show before paging.
		assertEquals(6, names(l).size());
		// A price sort, high to low, reloads the list and puts a different nanny first.
		assertEquals("方秀琴", tap(l, R.id.item_0, R.id.price_hight_to_low).get(0));
		// Paging appends the second page, giving all eight, so the second page holds the remaining
		// two.
		List<String> all = fling(l);
		assertEquals(8, all.size());
		assertEquals("彭美玲", all.get(7));
	}

	@Test
	public void sortAfterPagingAsksForPageOne() {
		// After paging to all eight, a new sort starts again from the first page, so the list
		// falls back to six.
		CompanyViewNannyActivity l = typeList(company(detail(4)), R.id.ys_wrapper);
		assertEquals(8, fling(l).size());
		List<String> sorted = tap(l, R.id.item_0, R.id.price_low_to_hight);
		assertEquals(6, sorted.size());
		// Low to high puts first the nanny who came last in the high-to-low list of the previous
		// test.
		assertEquals("彭美玲", sorted.get(0));
	}

	@Test
	public void overallAndCommentTabsReloadTheList() {
		CompanyViewNannyActivity l = typeList(company(detail(4)), R.id.ys_wrapper);
		assertEquals("方秀琴", tap(l, R.id.item_0, R.id.price_hight_to_low).get(0));
		// The overall entry undoes the price sort and relabels the sort tab.
		assertEquals("韩桂芝", tap(l, R.id.item_0, R.id.comprehensive_item).get(0));
		assertEquals("综合", text(l, R.id.comsume_order));
		tap(l, R.id.item_0, R.id.price_hight_to_low);
		// A bare item_2 tap reloads without any confirm step and also puts that nanny first after
		// a price sort.
		assertEquals("韩桂芝", tap(l, R.id.item_2).get(0));
	}

	@Test
	public void pagingAfterFilterKeepsTheFilter() {
		// seven of the eight are 熟手
		CompanyViewNannyActivity l = typeList(company(detail(4)), R.id.ys_wrapper);
		// Six of the seven matching nannies fill the first page. Paging must keep the filter, so
		// the total becomes seven, not eight.
		assertEquals(6, tap(l, R.id.item_1, R.id.skilled_exp, R.id.confirm_bt).size());
		assertEquals(7, fling(l).size());
	}

	@Test
	public void filterBySkillAndAge() {
		// 保姆 of 安心家政: 王秀英 45 普通家政, 李桂兰 50, 张美华 33 普通家政, 黄小红 36 涉外家政
		CompanyViewNannyActivity l = typeList(company(detail(0)), R.id.bm_wrapper);
		// Each filter applies only after confirm_bt, and every confirm triggers one reload.
		assertEquals(Arrays.asList("黄小红"), tap(l, R.id.item_1, R.id.bm_family, R.id.confirm_bt));
		assertEquals(Arrays.asList("王秀英", "张美华"), tap(l, R.id.item_1, R.id.bm_normal_family, R.id.confirm_bt));
		// The age choice combines with the skill chosen just before, leaving one of the two
		// normal-type nannies.
		assertEquals(Arrays.asList("张美华"), tap(l, R.id.item_1, R.id.tf_age_bottom, R.id.confirm_bt));
		// No age limit drops the age condition but keeps the skill, so two remain.
		assertEquals(2, tap(l, R.id.item_1, R.id.no_limite_age, R.id.confirm_bt).size());
		tap(l, R.id.item_1, R.id.tf_age_bottom, R.id.confirm_bt);
		// Reset clears both skill and age, so all four of this type return.
		assertEquals(4, tap(l, R.id.item_1, R.id.reset_bt, R.id.confirm_bt).size());
	}

	@Test
	public void favouriteCompany() {
		// The same pattern as the nanny favourite: hidden when logged out, shown after login, then
		// hidden once stored and on the next visit.
		assertEquals(View.GONE, company(detail(0)).findViewById(R.id.company_store).getVisibility());
		String user = login().getUserId();
		NannyCompanyActivity c = company(detail(0));
		View store = c.findViewById(R.id.company_store);
		assertEquals(View.VISIBLE, store.getVisibility());
		store.performClick();
		assertEquals("收藏成功!", toast());
		assertEquals(View.GONE, store.getVisibility());
		// The stored company record keeps the company's name and a grade.
		List<SuperNannyCompanyInfo> stored = new CompanyDao(c).getStoreCompany(user);
		assertEquals(1, stored.size());
		assertEquals("安心家政", stored.get(0).getCompany_Name());
		assertNotNull(stored.get(0).getGrade());
		assertEquals(View.GONE, company(detail(0)).findViewById(R.id.company_store).getVisibility());
	}
}
