/*
 * Shows the nannies of one company for one service section, loaded from the server page by page
 * and laid out either as a single-column list or as a two-column picture grid. onCreate builds two
 * request maps from the launching Intent, wires every tab, sort entry and filter chip to
 * menuListener, and sends the first LOAD_NANNY request through the NetVisitor. Replies come back
 * through loadData: nanny pages go to initListAndBigNanny, which appends them to nannyList and
 * rebuilds both views, and company lists go to initStore. Sort choices and the filter panel call
 * refreshPage before sending, so paging restarts at page 1 with an empty list. After that,
 * vertical flings near the bottom of either scroll view send the map that listParam points to,
 * while tags on views record which dropdowns are open.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evnerel.data.NetBean;
import com.evnerel.data.adapter.ViewNannyAdapter;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.NannyInfoHolder;
import com.evnerel.entity.SuperNannyCompanyInfo;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.net.AsyncImageLoader;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.tianliview.DisappearView;
import com.evnerel.tianliview.RepresentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.PhoneUtil;
import util.StringTool;

/**
 * Implements INetView so that the NetVisitor built with this instance hands each server reply to
 * loadData; the activity's own onClick serves only the back area.
 */
public class CompanyViewNannyActivity extends Activity implements
		View.OnClickListener, INetView {

	// 未选中的文字颜色
	private static final int UNSELECT_COLOR = 0xFFBEBEBE;
	// 选中的文字颜色
	private static final int SELECT_COLOR = 0xFFFF7F66;

	/**
	 * Back area; its click reaches this activity's onClick, which calls onBackPressed.
	 */
	private RelativeLayout forwardActivty;
	/**
	 * Scroll view for the single-column nanny list; its touches go through touchListener to
	 * mGestureDetector, which drives paging.
	 */
	private ScrollView listSv;
	private LinearLayout leftWraper;
	/**
	 * Scroll view holding the two picture columns leftWraper and rightWraper; its touches go to
	 * mGestureDetector2.
	 */
	private ScrollView bigPicSv;
	private LinearLayout rightWraper;
	/**
	 * Container that initCompanyList empties and refills with one inflated row per company.
	 */
	private LinearLayout store_list;
	private TextView price_hight_to_low;

	/**
	 * Fourth tab (item_3), which opens the view-mode popup selectMenu.
	 */
	private RelativeLayout selectMain;

	/**
	 * Dimming layer made visible while the sort dropdown or the filter panel is open and hidden
	 * again whenever either of them closes.
	 */
	private LinearLayout overLayout;

	private TextView price_low_to_hight;

	/**
	 * The list and big-picture entries inside selectMenu, both handled by menuListener.
	 */
	private List<LinearLayout> selectlist = new ArrayList<LinearLayout>();

	private ArrayList<RelativeLayout> items = new ArrayList<RelativeLayout>();
	/**
	 * First three tabs, kept in the same index order as menusText and bottomImage, so index i
	 * names one tab in all three lists.
	 */
	private ArrayList<RelativeLayout> menus = new ArrayList<RelativeLayout>();
	private List<TextView> menusText = new ArrayList<TextView>();
	/**
	 * Marker images under the tabs; the active tab gets view_select_item and every other tab a
	 * plain white background.
	 */
	private List<ImageView> bottomImage = new ArrayList<ImageView>();
	/**
	 * Opens selectMenu by growing its Y scale from 0 to 1 while X stays at 1; onCreate gives it
	 * 500 ms and a RepresentView listener.
	 */
	private Animation mScaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
			1.0f, -1, 0.5f, -1,
			0.5f);
	/**
	 * Closes selectMenu by shrinking its Y scale from 1 to 0; onCreate sets its duration to 0, so
	 * the close is immediate, and attaches a DisappearView listener.
	 */
	private Animation mScaleAnimation2 = new ScaleAnimation(1.0f, 1.0f, 1.0f,
			0.0f, -1, 0.5f, -1,
			0.5f);
	/**
	 * Arrow beside the sort tab; its tag, "down" or "up", is the only record of whether the sort
	 * dropdown is closed or open.
	 */
	private ImageView comprehensive_flag;
	/**
	 * Icon of the view-mode tab, switched between show_list, show_big and show_company_s to match
	 * whichever scroll view is visible.
	 */
	private ImageView option_select;
	/**
	 * Layer shown behind selectMenu while it is open; tapping it closes the popup.
	 */
	private LinearLayout option_overlay;

	private TextView view_title;

	private LinearLayout menusItem;

	/**
	 * Scroll area inside the filter panel, sized in onCreate to 50dp less than the panel itself.
	 */
	private ScrollView select_option_menu;

	/**
	 * Animations 3 and 4 open and close the sort dropdown comprehensive_menus_wrapper: 300 ms to
	 * open, 0 ms to close.
	 */
	private Animation mScaleAnimation3 = new ScaleAnimation(1.0f, 1.0f, 0.0f,
			1.0f, -1, 0.5f, -1,
			0.5f);
	private Animation mScaleAnimation4 = new ScaleAnimation(1.0f, 1.0f, 1.0f,
			0.0f, -1, 0.5f, -1,
			0.5f);
	/**
	 * Animations 5 and 6 open and close the filter panel lsbj_menus: 200 ms to open, 0 ms to
	 * close.
	 */
	private Animation mScaleAnimation5 = new ScaleAnimation(1.0f, 1.0f, 0.0f,
			1.0f, -1, 0.5f, -1,
			0.5f);
	private Animation mScaleAnimation6 = new ScaleAnimation(1.0f, 1.0f, 1.0f,
			0.0f, -1, 0.5f, -1,
			0.5f);

	/**
	 * Popup with the list and big-picture choices; it starts GONE at Y scale 0 and is opened by
	 * the item_3 case.
	 */
	private LinearLayout selectMenu;

	private TextView yes_no_limite;

	private TextView no_limit;
	private TextView cook_text;
	private TextView wash_text;
	private TextView newhouse_text;
	private TextView yes_and_tast;
	private TextView yes_teacher;
	private TextView ph_no_limite;
	private TextView ph_old_man;
	private TextView ph_wrong_man;
	private TextView ph_pregnant;
	private TextView bm_no_limite;
	private TextView bm_family;
	private TextView bm_super_family;
	private TextView bm_normal_family;
	private TextView ys_no_limite;
	private TextView ys_chuiru;
	private TextView ys_yyc;
	private TextView ys_myhl;
	private EditText min_price;
	private EditText max_price;
	private TextView no_limite_age;
	private TextView tf_age_bottom;
	private TextView bt_ts_ff;
	private TextView above_fs;
	private TextView no_limite_exp;
	private TextView newbie_exp;
	private TextView skilled_exp;
	/**
	 * Header row that folds the area table; its tag, "no_list" or "list", records whether
	 * service_area is currently shown.
	 */
	private RelativeLayout service_address_wrapper;
	private ImageView address_flag_image;
	private TableLayout service_area;
	private TextView resetBt;
	private TextView confirmBt;
	private TextView hz_area;
	private TextView sc_area;
	private TextView xc_area;
	private TextView jg_area;
	private TextView gy_area;
	private TextView xh_area;
	private TextView bj_area;
	private TextView xs_area;
	private TextView yh_area;
	private TextView in_house;
	private TextView not_in_house;
	private TextView company_name;

	/**
	 * The three sort entries; each sort choice first greys all three and then marks the sort tab
	 * text instead.
	 */
	private List<TextView> firstItemWrapper = new ArrayList<TextView>();
	private TextView comprehensive_item;
	private LinearLayout lsbj_menus;
	private LinearLayout comprehensive_menus_wrapper;
	/**
	 * Skill chips of all five service categories in one list, 19 in total, so choosing any chip
	 * clears the other 18 and param2 holds at most one nanny.skill value.
	 */
	private List<TextView> lsbjSkill = new ArrayList<TextView>();
	private List<TextView> ageList = new ArrayList<TextView>();
	private List<TextView> experienceList = new ArrayList<TextView>();
	/**
	 * Shows the chosen area; its text is the only place the choice is kept, and confirm_bt sends
	 * that text as nanny.service_area.
	 */
	private TextView service_address;
	/**
	 * Companies from the latest LOAD_COMPANY_LIST reply, rebuilt from scratch by each initStore
	 * call.
	 */
	private List<SuperNannyCompanyInfo> companyList;
	private Context context = this;
	/**
	 * A single rotation animation object, started on both spinner images.
	 */
	private Animation roation360;
	private ImageView rotation_image;
	private ImageView rotation_image2;
	/**
	 * Spinner rows under the two views; both are hidden once a reply reports that its page equals
	 * the total, and nothing here shows them again.
	 */
	private LinearLayout loading_wrapper2;
	private LinearLayout loading_wrapper;
	/**
	 * param drives the default list and sorting against LOAD_NANNY. param2 is only sent when the
	 * filter panel is confirmed, against SELECTOR_NANNY. Paging sends whichever was sent last, to
	 * its own URL (not the store view's LOAD_COMPANY_LIST).
	 */
	private Map param;
	/**
	 * Every nanny loaded since the last refreshPage, across all pages; each reply appends to it
	 * and both views are rebuilt from the whole list.
	 */
	private ArrayList<NannyInfo> nannyList;
	/**
	 * Shared request sender: its URL must be set before every loadData call, and it reports each
	 * reply back to this activity's loadData.
	 */
	private NetVisitor visitor = new NetVisitor(this, this);
	private ListView lv;
	/**
	 * Width in pixels of one picture column, computed in onCreate and applied to each photo once
	 * it has loaded.
	 */
	private int width = 0;
	private Map param2;
	// 翻页时发送的参数：最近一次发送的 param（列表、排序）或 param2（筛选）
	private Map listParam;
	/**
	 * 1-based number of the last page requested; the fling detectors advance it and refreshPage
	 * sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Last page number as given by the reply's "total"; it stays 0 until the first reply arrives,
	 * and while it is 0 the check totalPage >= page + 1 blocks all paging.
	 */
	private int totalPage = 0;
	/**
	 * True from the moment a paging request is sent until its reply is handled, so a second fling
	 * cannot ask for another page in between.
	 */
	private boolean loading = false;
	/**
	 * Scroll view for the company list, made visible only by the company_id case.
	 */
	private ScrollView nanny_storeSrv;
	private GestureDetector mGestureDetector = null;
	private GestureDetector mGestureDetector2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_view_nanny_layout);
		// The launching Intent supplies company_id, section, title and company_name; title must be
		// present, because the skill-table choice below calls equals on it.
		Intent intent = getIntent();
		// 界面传值
		intent.getExtras();

		// Each scroll view has its own detector, so that the bottom test measures the view that
		// was actually flung.
		mGestureDetector = new GestureDetector(this, new YScrollDetector());
		mGestureDetector2 = new GestureDetector(this, new YScrollDetector2());

		rotation_image = (ImageView) findViewById(R.id.rotation_image);
		rotation_image2 = (ImageView) findViewById(R.id.rotation_image2);
		loading_wrapper2 = (LinearLayout) findViewById(R.id.loading_wrapper2);
		loading_wrapper = (LinearLayout) findViewById(R.id.loading_wrapper);
		// The same Animation object drives both spinner images.
		roation360 = AnimationUtils.loadAnimation(context,
				R.anim.rotation_load);
		rotation_image.startAnimation(roation360);
		rotation_image2.startAnimation(roation360);
		forwardActivty = (RelativeLayout) findViewById(R.id.view_nanny_forward);

		forwardActivty.setOnClickListener(this);

		min_price = (EditText) findViewById(R.id.min_price);
		max_price = (EditText) findViewById(R.id.max_price);
		company_name = (TextView) findViewById(R.id.company_name);
		// Both maps start with the same company, the same section, six rows per page and page 1;
		// after this, param gathers sort choices and param2 gathers filter choices.
		param = new HashMap();
		param2 = new HashMap();

		param.put("nanny.supernanny_Company_Id",
				intent.getStringExtra("company_id"));
		// If the section extra is absent, intent.getIntExtra returns the default 0, and that 0
		// goes into both maps.
		param.put("nanny.type", intent.getIntExtra("section", 0));
		param.put("rows", 6);
		param.put("page", page);
		param2.put("nanny.type", intent.getIntExtra("section", 0));
		param2.put("nanny.supernanny_Company_Id",
				intent.getStringExtra("company_id"));
		param2.put("rows", 6);
		param2.put("page", page);
		lv = (ListView) findViewById(R.id.view_nanny_list);
		view_title = (TextView) findViewById(R.id.view_title);
		String title = intent.getStringExtra("title");
		view_title.setText(title);
		company_name.setText(intent.getStringExtra("company_name"));
		selectlist.add((LinearLayout) findViewById(R.id.list_id));
		selectlist.add(((LinearLayout) findViewById(R.id.big_id)));
		option_overlay = (LinearLayout) findViewById(R.id.option_overlay);
		option_overlay.setOnClickListener(menuListener);

		for (LinearLayout view : selectlist) {
			view.setOnClickListener(menuListener);
		}

		nannyList = new ArrayList<NannyInfo>();
		// First load: page 1 with no sort key, answered through loadData and initListAndBigNanny.
		visitor.setUrl(Constant.LOAD_NANNY);
		visitor.loadData(param);
		// Paging starts on param, so a fling made before any filter is confirmed asks LOAD_NANNY
		// for the next page.
		listParam = param;

		selectMenu = (LinearLayout) findViewById(R.id.select_menus);
		// 设置保姆列表的选项按钮
		selectMenu.setScaleY(0.0f);
		// Each hidden panel starts at Y scale 0 and GONE; the cases that open one set scale 1 and
		// VISIBLE before starting its grow animation.
		selectMenu.setVisibility(View.GONE);
		comprehensive_menus_wrapper = (LinearLayout) findViewById(R.id.comprehensive_menus);

		comprehensive_menus_wrapper.setScaleY(0.0f);
		comprehensive_menus_wrapper.setVisibility(View.GONE);
		mScaleAnimation.setDuration(500);
		mScaleAnimation.setAnimationListener(new RepresentView(selectMenu));
		mScaleAnimation2.setDuration(0);
		mScaleAnimation2.setAnimationListener(new DisappearView(selectMenu));
		mScaleAnimation3.setDuration(300);
		mScaleAnimation3.setAnimationListener(new RepresentView(
				comprehensive_menus_wrapper));
		mScaleAnimation4.setDuration(0);
		mScaleAnimation4.setAnimationListener(new DisappearView(
				comprehensive_menus_wrapper));

		selectMain = (RelativeLayout) findViewById(R.id.item_3);

		selectMain.setOnClickListener(menuListener);

		listSv = (ScrollView) findViewById(R.id.list_view_nanny_scroll);
		listSv.setOnTouchListener(touchListener);

		bigPicSv = (ScrollView) findViewById(R.id.big_pic_view_nanny_scroll);
		bigPicSv.setOnTouchListener(touchListener);
		nanny_storeSrv = (ScrollView) findViewById(R.id.nanny_storeSrv);

		leftWraper = (LinearLayout) findViewById(R.id.left_wrap);

		rightWraper = (LinearLayout) findViewById(R.id.right_wrap);

		store_list = (LinearLayout) findViewById(R.id.store_list);

		menus.add((RelativeLayout) findViewById(R.id.item_0));
		menus.add((RelativeLayout) findViewById(R.id.item_1));

		menus.add((RelativeLayout) findViewById(R.id.item_2));
		bottomImage.add((ImageView) findViewById(R.id.down_comsume_order));
		bottomImage.add((ImageView) findViewById(R.id.down_select));
		bottomImage.add((ImageView) findViewById(R.id.down_comments));
		menusText.add((TextView) findViewById(R.id.comsume_order));
		menusText.add((TextView) findViewById(R.id.order_select));
		// The tag on the filter tab's text, "no_select" or "select", records whether the filter
		// panel is open; item_1 toggles it and the other cases reset it when they close the panel.
		menusText.get(1).setTag("no_select");
		menusText.add((TextView) findViewById(R.id.order_comments));

		// 注册菜单的点击事件
		for (RelativeLayout layout : menus) {
			layout.setOnClickListener(menuListener);
		}

		// Two columns with 10dp taken off each; for example, a 1080px-wide phone where dip2px(10)
		// returns 30 gives 540 - 30 = 510px per column.
		width = PhoneUtil.getPhoneWidth(this)/2-PhoneUtil.dip2px(this, 10);

		option_select = (ImageView) findViewById(R.id.option_select);

		// ******************comprehensive******************

		overLayout = (LinearLayout) findViewById(R.id.overlay);

		overLayout.setOnClickListener(menuListener);

		price_hight_to_low = (TextView) findViewById(R.id.price_hight_to_low);
		price_low_to_hight = (TextView) findViewById(R.id.price_low_to_hight);
		comprehensive_item = (TextView) findViewById(R.id.comprehensive_item);
		firstItemWrapper.add(comprehensive_item);
		firstItemWrapper.add(price_hight_to_low);
		firstItemWrapper.add(price_low_to_hight);

		price_hight_to_low.setOnClickListener(menuListener);
		price_low_to_hight.setOnClickListener(menuListener);
		comprehensive_item.setOnClickListener(menuListener);
		// flag
		comprehensive_flag = (ImageView) findViewById(R.id.comprehensive_image);
		// 标记初始状态为drop down
		comprehensive_flag.setTag("down");

		// *********************************************************

		// *******************菜单显示********************************
		lsbj_menus = (LinearLayout) findViewById(R.id.select_menus_option);
		// Filter panel height is the screen height minus 180dp and the status bar, placed 91dp
		// from the top; a 1920px screen, a 60px status bar and 3px per dp give 1920 - 540 - 60 =
		// 1320px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				PhoneUtil.getPhoneHeight(this)
						- PhoneUtil.dip2px(this, 180)
						- PhoneUtil.getStatusBarHeight(this));
		params.setMargins(0, PhoneUtil.dip2px(context, 91), 0, 0);
		lsbj_menus.setLayoutParams(params);

		lsbj_menus.setScaleY(0);
		// 将菜单设为不显示
		lsbj_menus.setVisibility(View.GONE);
		mScaleAnimation5.setDuration(200);
		mScaleAnimation5.setAnimationListener(new RepresentView(lsbj_menus));
		mScaleAnimation6.setDuration(0);
		mScaleAnimation6
				.setAnimationListener(new DisappearView(lsbj_menus));

		select_option_menu = (ScrollView) findViewById(R.id.select_option_menu);

		// The scroll area inside the panel is another 50dp shorter; with the same numbers that
		// gives 1320 - 150 = 1170px, aligned to the top of its parent.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				PhoneUtil.getPhoneHeight(this)
						- PhoneUtil.dip2px(this, 180)
						- PhoneUtil.getStatusBarHeight(this)
						- PhoneUtil.dip2px(context, 50));
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		select_option_menu.setLayoutParams(params2);

		TableLayout tllsbj = (TableLayout) findViewById(R.id.lsbj_option);
		TableLayout tlyes = (TableLayout) findViewById(R.id.yes_option);
		TableLayout tlph = (TableLayout) findViewById(R.id.ph_option);
		TableLayout tlbm = (TableLayout) findViewById(R.id.bm_option);
		TableLayout tlys = (TableLayout) findViewById(R.id.ys_option);
		RelativeLayout service_type = (RelativeLayout) findViewById(R.id.service_type);
		// Only the skill table that matches the page title stays visible, and the cleaning title
		// also hides the service-type row; any title not listed here leaves all five tables
		// visible.
		if (title.equals("临时保洁")) {
			// 隐藏技能类别
			service_type.setVisibility(View.GONE);
			tlyes.setVisibility(View.GONE);
			tlph.setVisibility(View.GONE);
			tlbm.setVisibility(View.GONE);
			tlys.setVisibility(View.GONE);
		} else if (title.equals("育儿嫂")) {
			tllsbj.setVisibility(View.GONE);
			tlph.setVisibility(View.GONE);
			tlbm.setVisibility(View.GONE);
			tlys.setVisibility(View.GONE);

		} else if (title.equals("陪护")) {
			tllsbj.setVisibility(View.GONE);
			tlyes.setVisibility(View.GONE);
			tlbm.setVisibility(View.GONE);
			tlys.setVisibility(View.GONE);

		} else if (title.equals("保姆")) {
			tllsbj.setVisibility(View.GONE);
			tlyes.setVisibility(View.GONE);
			tlph.setVisibility(View.GONE);
			tlys.setVisibility(View.GONE);

		} else if (title.equals("月嫂")) {
			tllsbj.setVisibility(View.GONE);
			tlyes.setVisibility(View.GONE);
			tlph.setVisibility(View.GONE);
			tlbm.setVisibility(View.GONE);
		}

		service_address_wrapper = (RelativeLayout) findViewById(R.id.service_address_wrapper);
		service_address_wrapper.setOnClickListener(menuListener);
		// 初始化为未选择
		service_address_wrapper.setTag("no_list");
		address_flag_image = (ImageView) findViewById(R.id.up_icon);
		service_area = (TableLayout) findViewById(R.id.service_area);
		resetBt = (TextView) findViewById(R.id.reset_bt);
		confirmBt = (TextView) findViewById(R.id.confirm_bt);
		resetBt.setOnClickListener(menuListener);
		confirmBt.setOnClickListener(menuListener);
		// 服务年龄类型处理
		no_limite_age = (TextView) findViewById(R.id.no_limite_age);
		tf_age_bottom = (TextView) findViewById(R.id.tf_age_bottom);
		bt_ts_ff = (TextView) findViewById(R.id.bt_ts_ff);
		above_fs = (TextView) findViewById(R.id.above_fs);

		// The four age chips, cleared as a group whenever one of them is chosen or reset_bt is
		// pressed.
		ageList.add(no_limite_age);
		ageList.add(tf_age_bottom);
		ageList.add(bt_ts_ff);
		ageList.add(above_fs);

		for (TextView tv : ageList) {
			tv.setOnClickListener(menuListener);
		}

		// 服务经验类型的处理
		no_limite_exp = (TextView) findViewById(R.id.no_limite_exp);
		newbie_exp = (TextView) findViewById(R.id.newbie_exp);
		skilled_exp = (TextView) findViewById(R.id.skilled_exp);

		// The three experience chips, cleared as a group in the same way.
		experienceList.add(no_limite_exp);
		experienceList.add(newbie_exp);
		experienceList.add(skilled_exp);

		for (TextView tv : experienceList) {
			tv.setOnClickListener(menuListener);
		}

		// 服务地区的处理
		service_address = (TextView) findViewById(R.id.service_address);
		hz_area = (TextView) findViewById(R.id.hz_area);
		hz_area.setOnClickListener(menuListener);
		sc_area = (TextView) findViewById(R.id.sc_area);
		sc_area.setOnClickListener(menuListener);
		xc_area = (TextView) findViewById(R.id.xc_area);
		xc_area.setOnClickListener(menuListener);
		jg_area = (TextView) findViewById(R.id.jg_area);
		jg_area.setOnClickListener(menuListener);
		gy_area = (TextView) findViewById(R.id.gy_area);
		gy_area.setOnClickListener(menuListener);
		xh_area = (TextView) findViewById(R.id.xh_area);
		xh_area.setOnClickListener(menuListener);
		bj_area = (TextView) findViewById(R.id.bj_area);
		bj_area.setOnClickListener(menuListener);
		xs_area = (TextView) findViewById(R.id.xs_area);
		xs_area.setOnClickListener(menuListener);
		yh_area = (TextView) findViewById(R.id.yh_area);
		yh_area.setOnClickListener(menuListener);

		// 住家和不住家的处理
		in_house = (TextView) findViewById(R.id.in_house);
		in_house.setOnClickListener(menuListener);
		not_in_house = (TextView) findViewById(R.id.not_in_house);
		not_in_house.setOnClickListener(menuListener);
		// 育儿嫂技能的处理
		yes_no_limite = (TextView) findViewById(R.id.yes_no_limite);
		yes_and_tast = (TextView) findViewById(R.id.yes_and_tast);
		yes_teacher = (TextView) findViewById(R.id.yes_teacher);

		// Chips of every category go into the single lsbjSkill list, in the order child care,
		// companion care, housekeeping, maternity care, cleaning.
		lsbjSkill.add(yes_no_limite);
		lsbjSkill.add(yes_and_tast);
		lsbjSkill.add(yes_teacher);

		// 陪护类别的处理
		ph_no_limite = (TextView) findViewById(R.id.ph_no_limite);
		ph_old_man = (TextView) findViewById(R.id.ph_old_man);
		ph_wrong_man = (TextView) findViewById(R.id.ph_wrong_man);
		ph_pregnant = (TextView) findViewById(R.id.ph_pregnant);

		lsbjSkill.add(ph_no_limite);
		lsbjSkill.add(ph_old_man);
		lsbjSkill.add(ph_wrong_man);
		lsbjSkill.add(ph_pregnant);

		// 保姆类别的处理
		bm_no_limite = (TextView) findViewById(R.id.bm_no_limite);
		bm_family = (TextView) findViewById(R.id.bm_family);
		bm_super_family = (TextView) findViewById(R.id.bm_super_family);
		bm_normal_family = (TextView) findViewById(R.id.bm_normal_family);

		lsbjSkill.add(bm_no_limite);
		lsbjSkill.add(bm_family);
		lsbjSkill.add(bm_super_family);
		lsbjSkill.add(bm_normal_family);

		// 月嫂类别
		ys_no_limite = (TextView) findViewById(R.id.ys_no_limite);
		ys_chuiru = (TextView) findViewById(R.id.ys_chuiru);
		ys_yyc = (TextView) findViewById(R.id.ys_yyc);
		ys_myhl = (TextView) findViewById(R.id.ys_myhl);

		lsbjSkill.add(ys_no_limite);
		lsbjSkill.add(ys_chuiru);
		lsbjSkill.add(ys_yyc);
		lsbjSkill.add(ys_myhl);

		// 临时保洁类别
		no_limit = (TextView) findViewById(R.id.no_limite);
		cook_text = (TextView) findViewById(R.id.cook_text);
		wash_text = (TextView) findViewById(R.id.wash_text);
		newhouse_text = (TextView) findViewById(R.id.newhouse_text);

		lsbjSkill.add(no_limit);
		lsbjSkill.add(cook_text);
		lsbjSkill.add(wash_text);
		lsbjSkill.add(newhouse_text);

		for (TextView tv : lsbjSkill) {
			tv.setOnClickListener(menuListener);
		}

	}

	@Override
	public void onClick(View view) {
		// Back navigation is the only action of the activity-level click handler.
		this.onBackPressed();
	}

	@Override
	public void loadData(NetBean nb) {
		// Routes a reply by the URL it was sent to; LOAD_NANNY and SELECTOR_NANNY share one
		// handler because both replies carry json.rows, total and page, and a reply for any other
		// URL is ignored.
		String url = nb.getUrl();
		if (url.equals(Constant.LOAD_NANNY)) {
			initListAndBigNanny(nb);
		} else if (url.equals(Constant.LOAD_COMPANY_LIST)) {
			initStore(nb);
		} else if (url.equals(Constant.SELECTOR_NANNY)) {
			initListAndBigNanny(nb);
		}
	}

	/**
	 * Parses companyList into fresh SuperNannyCompanyInfo objects and keeps only the fig of each
	 * nested nanny; a JSONException stops parsing where it occurs, and the companies parsed before
	 * that point are still rendered.
	 */
	private void initStore(NetBean nb) {
		companyList = new ArrayList<SuperNannyCompanyInfo>();
		try {
			JSONArray list = nb.getResultData().getJSONArray("companyList");
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);
				SuperNannyCompanyInfo companyInfo = new SuperNannyCompanyInfo();

				companyInfo.setSuper_Nanny_Company_Id(d
						.getString("super_Nanny_Company_Id"));

				companyInfo.setCompany_Name(d.getString("company_Name"));

				companyInfo.setCompany_Address(d.getString("company_Address"));

				companyInfo.setCompany_Icon(d.getString("company_Icon"));

				companyInfo.setIntrol(d.getString("introl"));

				companyInfo.setRegister_Address(d.getString("register_Address"));

				companyInfo.setCompany_Tel(d.getString("company_Tel"));

				companyInfo.setRenzheng(d.getString("renzheng"));

				companyInfo.setBao(d.getString("bao"));

				companyInfo.setYear_(d.getString("year_"));

				companyInfo.setGrade(d.getString("grade"));
				// This local list hides the nannyList field inside the loop; only the fig of each
				// entry is filled.
				List<NannyInfo> nannyList = new ArrayList<NannyInfo>();

				JSONArray nannyJson = d.getJSONArray("nannyList");
				for (int j = 0; j < nannyJson.length(); j++) {
					JSONObject temp = nannyJson.getJSONObject(j);
					NannyInfo nanny = new NannyInfo();
					nanny.setFig(temp.getString("fig"));
					nannyList.add(nanny);
				}

				companyInfo.setNannylist(nannyList);

				companyList.add(companyInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initCompanyList(companyList);
	}

	private void initCompanyList(List<SuperNannyCompanyInfo> list) {
		// The container is cleared first, so each company reply replaces the previous rows instead
		// of adding to them.
		store_list.removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			View child = createCompanyView(list.get(i));
			store_list.addView(child);
		}
	}

	/**
	 * Inflates one store row showing the company name, the year and up to three nanny photos, and
	 * makes the row open that company's page when tapped.
	 */
	private View createCompanyView(SuperNannyCompanyInfo info) {
		View view = this.getLayoutInflater().inflate(
				R.layout.store_nanny_layout_item, null);
		TextView tv = (TextView) view.findViewById(R.id.nanny_company_name);

		tv.setText(info.getCompany_Name());

		ImageView iv1 = (ImageView) view.findViewById(R.id.first_image);
		ImageView iv2 = (ImageView) view.findViewById(R.id.second_image);
		ImageView iv3 = (ImageView) view.findViewById(R.id.third_image);

		TextView company_year = (TextView) view.findViewById(R.id.company_year);
		company_year.setText(info.getYear_());
		List<ImageView> listImage = new ArrayList<ImageView>();
		listImage.add(iv1);
		listImage.add(iv2);
		listImage.add(iv3);
		List<NannyInfo> list = info.getNannylist();

		// Photos fill the three image slots in order, first figure in the first slot; with fewer
		// than three figures, the remaining slots keep whatever the layout gives them.
		for (int i = 0; i < list.size(); i++) {
			new LoadImageFromeCache(listImage.get(i), list.get(i).getFig());
		}
		// The row's tag is a NannyInfo built from the company's own fields, and the click handler
		// below sends it to NannyCompanyActivity under the key "nanny".
		NannyInfo nanny = new NannyInfo();

		nanny.setCompany_icon(info.getCompany_Icon());

		nanny.setSupernanny_Company_Id(info.getSuper_Nanny_Company_Id());
		nanny.setCompany_Name(info.getCompany_Name());

		nanny.setGrade(info.getGrade());

		nanny.setRenzheng(info.getRenzheng());

		nanny.setBao(info.getBao());
		nanny.setYear_(info.getYear_());

		view.setTag(nanny);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NannyInfo tag = (NannyInfo) v.getTag();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("nanny", tag);
				intent.putExtras(bundle);
				intent.setClass(context, NannyCompanyActivity.class);
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Appends one page of rows to nannyList and rebuilds both views from the whole list; getString
	 * and getInt throw when a key is missing, so one incomplete row ends parsing for the rest of
	 * that page, while the rows already added are kept.
	 */
	private void initListAndBigNanny(NetBean nb) {
		try {
			JSONArray list = nb.getResultData().getJSONObject("json")
					.getJSONArray("rows");
			// "total" is compared with page numbers both here and in the fling detectors, so it
			// serves as a page count; for example, total 3 with page 3 hides both spinners, and
			// total 3 with page 2 leaves them shown.
			totalPage = nb.getResultData().getJSONObject("json").getInt("total");
			int currentPage = nb.getResultData().getJSONObject("json").getInt("page");
			if(currentPage==totalPage)
			{
				loading_wrapper2.setVisibility(View.GONE);
				loading_wrapper.setVisibility(View.GONE);
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);

				// A null entry is skipped and does not count toward the rows shown.
				if (d != null) {
					NannyInfo nannyInfo = new NannyInfo();

					nannyInfo.setComment_Number(d.getString("comment_Number"));
					nannyInfo.setCompany_Name(d.getString("company_Name"));

					nannyInfo.setType(d.getString("type"));

					nannyInfo.setFig(d.getString("fig"));

					nannyInfo.setP1(d.getString("p1"));

					nannyInfo.setP2(d.getString("p2"));

					nannyInfo.setP3(d.getString("p3"));

					nannyInfo.setNanny_introl(d.getString("nanny_introl"));

					nannyInfo.setCompany_icon(d.getString("company_icon"));

					nannyInfo.setGender(d.getString("gender"));

					nannyInfo.setName(d.getString("name"));

					nannyInfo.setState(d.getString("order_State"));

					nannyInfo.setSupernanny_Id(d.getString("supernanny_Id"));

					nannyInfo.setFee(d.getString("fee"));

					nannyInfo.setSupernanny_Company_Id(d
							.getString("supernanny_Company_Id"));

					nannyInfo.setService_area(d.getString("service_area"));

					nannyInfo.setAge(d.getInt("age"));

					nannyInfo.setEducation(d.getString("education"));

					nannyInfo.setNative_place(d.getString("native_place"));

					nannyInfo.setMetric(d.getString("metric"));

					nannyInfo.setExperience(d.getString("experience"));

					nannyInfo.setSkill(d.getString("skill"));

					nannyInfo.setIs_in_home(d.getString("is_in_home"));

					nannyInfo.setYear_(d.getString("year_"));

					nannyInfo.setGrade(d.getString("grade"));

					nannyInfo.setRenzheng(d.getString("renzheng"));

					nannyInfo.setBao(d.getString("bao"));
					nannyList.add(nannyInfo);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 本页加载完成，允许继续加载下一页
		loading = false;

		// A new adapter over the full accumulated list is set on every reply, paged replies
		// included.
		lv.setAdapter(new ViewNannyAdapter(nannyList, this));
		// 设置列表高度，覆盖滚动
		initBig_PicList(nannyList);
		// This has to run after setAdapter, because it reads the row count from the adapter just
		// set.
		setListViewHeightBasedOnChildren(lv);

	}

	/**
	 * Gives the ListView a fixed height so that it shows every row at once; each row is counted as
	 * 100dp instead of being measured, and one divider is added between each pair of rows, while a
	 * missing adapter leaves the height untouched.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			totalHeight += PhoneUtil.dip2px(this, 100);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 6 rows with dip2px(100) = 300 and a 2px divider give 1800 + 2 × 5 = 1810px; an
		// empty adapter gives 0, and Math.max keeps the divider term from going negative.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 初始化双列展示的列表
	 * 
	 * @param nannyInfoList
	 */
	private void initBig_PicList(List<NannyInfo> nannyInfoList) {
		// Both columns are emptied first because the list passed in is the whole accumulated
		// nannyList, not only the newest page.
		leftWraper.removeAllViews();
		rightWraper.removeAllViews();
		for (int i = 0; i < nannyInfoList.size(); i++) {
			View convertView = getItemView(nannyInfoList.get(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			params.setMargins(0, 10, 0, 10);
			// Even indexes go to the left column and odd ones to the right, so five nannies give
			// 0, 2, 4 on the left and 1, 3 on the right.
			if (i % 2 == 0) {
				leftWraper.addView(convertView, params);
			} else {
				rightWraper.addView(convertView, params);
			}
		}
	}

	/**
	 * Inflates one picture card and fills in age, aligned name, comment count and fee per metric;
	 * a null nanny returns the inflated card with nothing filled in and no click handler.
	 */
	private View getItemView(NannyInfo nanny) {
		// Each card gets its own loader instance.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.big_pic_view_nanny_item, null);
		NannyInfoHolder holder = new NannyInfoHolder();
		holder.nannyFig = (ImageView) convertView
				.findViewById(R.id.big_pic_user_fig);
		holder.name = (TextView) convertView
				.findViewById(R.id.big_pic_user_name);
		holder.fee = (TextView) convertView.findViewById(R.id.big_pic_user_fee);
		holder.nanny_age = (TextView) convertView.findViewById(R.id.nanny_age);
		holder.comment = (TextView) convertView
				.findViewById(R.id.big_pic_user_comment_number);
		if (nanny != null) {
			holder.nanny_age.setText(nanny.getAge() + "岁");
			holder.name.setText(StringTool.toAlignText(nanny.getName()));
			holder.comment.setText(nanny.getComment_Number() + "条");
			// Example: fee "80" with metric "天" shows "80元/天".
			holder.fee.setText(nanny.getFee() + "元/" + nanny.getMetric());

			// loadDrawable gets the card's image view and a callback; the callback puts the loaded
			// drawable into that view and resizes the view.
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					nanny.getFig(), holder.nannyFig,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);

							// A photo that arrives through the callback is sized to one column
							// width by 200dp.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
									PhoneUtil.dip2px(context, 200));

							imageView.setLayoutParams(lp);
						}
					});

			// A null return shows the default picture until the callback replaces it.
			if (cachedImage == null) {
				holder.nannyFig.setImageResource(R.drawable.life_default);
			} else {

				holder.nannyFig.setImageDrawable(cachedImage);
			}
			convertView.setTag(nanny);
			// The nanny is read back from the card's tag, not from the loop variable, and is sent
			// to NannyDetailActivity under the key "NANNY" with a slide-in from the bottom.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					NannyInfo nanny = (NannyInfo) v.getTag();
					Bundle bundle = new Bundle();
					// 这一步一定要加（就是将传递过来的对象序列化）
					bundle.putSerializable("NANNY", nanny);
					intent.putExtras(bundle);
					intent.setClass(CompanyViewNannyActivity.this,
							NannyDetailActivity.class);
					startActivity(intent);
					CompanyViewNannyActivity.this.overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
				}
			});
		}

		return convertView;
	}

	/**
	 * One handler for every tab, sort entry, filter chip, area cell, panel button and view-mode
	 * entry, chosen by view id; sort entries and the third tab write param and send at once, while
	 * filter chips only write param2, and nothing is sent until confirm_bt.
	 */
	View.OnClickListener menuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Reloads from page 1 in the overall order (nanny.fee "2").
			case R.id.comprehensive_item:
				// refreshPage runs before the request so that page 1 is sent and the reply
				// replaces nannyList instead of extending it.
				refreshPage();
				for (TextView view : firstItemWrapper) {
					view.setTextColor(UNSELECT_COLOR);

				}
				comprehensive_flag.setTag("down");
				comprehensive_menus_wrapper.startAnimation(mScaleAnimation4);
				overLayout.setVisibility(View.GONE);

				menusText.get(0).setText("综合");

				menusText.get(0).setTextColor(SELECT_COLOR);
				comprehensive_flag.setBackgroundResource(R.drawable.down_pull);
				// nanny.fee stays in param after this, so every later page request keeps the
				// chosen order until another sort choice overwrites it.
				visitor.setUrl(Constant.LOAD_NANNY);
				param.put("nanny.fee", "2");
				visitor.loadData(param);
				break;
			case R.id.price_hight_to_low:
				// 重置之前的设置
				refreshPage();
				for (TextView view : firstItemWrapper) {
					view.setTextColor(UNSELECT_COLOR);

				}
				// 从高到低
				comprehensive_flag.setTag("down");
				comprehensive_menus_wrapper.startAnimation(mScaleAnimation4);
				overLayout.setVisibility(View.GONE);
				menusText.get(0).setText("从高到低");
				menusText.get(0).setTextColor(SELECT_COLOR);
				comprehensive_flag.setBackgroundResource(R.drawable.down_pull);

				visitor.setUrl(Constant.LOAD_NANNY);

				param.put("nanny.fee", "0");// 从高到低

				visitor.loadData(param);
				break;
			case R.id.price_low_to_hight:
				// 重置之前的设置
				refreshPage();
				for (TextView view : firstItemWrapper) {
					view.setTextColor(UNSELECT_COLOR);

				}
				comprehensive_flag.setTag("down");
				comprehensive_menus_wrapper.startAnimation(mScaleAnimation4);
				overLayout.setVisibility(View.GONE);
				menusText.get(0).setTextColor(SELECT_COLOR);
				menusText.get(0).setText("从低到高");
				comprehensive_flag.setBackgroundResource(R.drawable.down_pull);

				visitor.setUrl(Constant.LOAD_NANNY);

				param.put("nanny.fee", "1");// 从低到高

				visitor.loadData(param);
				break;


			// Each skill chip clears every chip in lsbjSkill, marks itself and overwrites
			// nanny.skill in param2; the "不限" chips of every category write an empty value.
			case R.id.no_limite:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				no_limit.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				no_limit.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.skill", "");
				break;

			case R.id.cook_text:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				cook_text.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				cook_text.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "做饭");
				break;

			case R.id.wash_text:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				wash_text.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				wash_text.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "洗护");
				break;

			case R.id.newhouse_text:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				newhouse_text.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				newhouse_text.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "新居开荒");
				break;

			case R.id.yes_no_limite:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				yes_no_limite
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				yes_no_limite.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.skill", "");
				break;

			case R.id.yes_and_tast:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				yes_and_tast
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				yes_and_tast.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "育儿兼家务");
				break;

			case R.id.yes_teacher:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				yes_teacher
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				yes_teacher.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "早教师");
				break;

			case R.id.ph_no_limite:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ph_no_limite
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ph_no_limite.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.skill", "");
				break;

			case R.id.ph_old_man:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ph_old_man
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ph_old_man.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "陪护老人");

				break;

			case R.id.ph_wrong_man:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ph_wrong_man
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ph_wrong_man.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "陪护病患");
				break;

			case R.id.ph_pregnant:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ph_pregnant
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ph_pregnant.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "陪护孕妇");
				break;

			case R.id.bm_no_limite:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				bm_no_limite
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				bm_no_limite.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.skill", "");
				break;

			case R.id.bm_family:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				bm_family
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				bm_family.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "涉外家政");
				break;

			case R.id.bm_super_family:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				bm_super_family
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				bm_super_family.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "高端家政");
				break;

			case R.id.bm_normal_family:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				bm_normal_family
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				bm_normal_family.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "普通家政");
				break;

			case R.id.ys_no_limite:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ys_no_limite
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ys_no_limite.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.skill", "");
				break;
			case R.id.ys_chuiru:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ys_chuiru
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ys_chuiru.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "催乳");
				break;

			case R.id.ys_yyc:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ys_yyc.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ys_yyc.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "营养餐");
				break;

			case R.id.ys_myhl:
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				ys_myhl.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				ys_myhl.setTextColor(SELECT_COLOR);
				// 设置技能参数
				param2.put("nanny.skill", "母婴护理");
				break;

			// The two live-in chips mark one and unmark the other; they are not in a shared list,
			// and reset_bt unmarks both.
			case R.id.in_house:
				in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				in_house.setTextColor(SELECT_COLOR);

				not_in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				not_in_house.setTextColor(UNSELECT_COLOR);

				// 设置住家的参数
				param2.put("nanny.is_in_home", "住家");
				break;

			case R.id.not_in_house:
				not_in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				not_in_house.setTextColor(SELECT_COLOR);

				in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				in_house.setTextColor(UNSELECT_COLOR);

				// 设置住家的参数
				param2.put("nanny.is_in_home", "不住家");
				break;

			// Age options write the nanny.minAge/nanny.maxAge pair. An empty value leaves that side
			// open.
			case R.id.no_limite_age:
				for (TextView temp : ageList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				no_limite_age
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				no_limite_age.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.minAge", "");
				param2.put("nanny.maxAge", "");
				break;

			// Choosing this after the 35–46 chip overwrites both keys, so minAge goes back to
			// empty and only the upper bound of 35 remains.
			case R.id.tf_age_bottom:
				for (TextView temp : ageList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				tf_age_bottom
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				tf_age_bottom.setTextColor(SELECT_COLOR);
				// 设置年龄参数
				param2.put("nanny.maxAge", 35);
				param2.put("nanny.minAge", "");
				break;

			case R.id.bt_ts_ff:
				for (TextView temp : ageList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				bt_ts_ff.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				bt_ts_ff.setTextColor(SELECT_COLOR);
				// 设置年龄参数
				param2.put("nanny.minAge", 35);
				param2.put("nanny.maxAge", 46);
				break;

			case R.id.above_fs:
				for (TextView temp : ageList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				above_fs.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				above_fs.setTextColor(SELECT_COLOR);
				// 设置年龄参数
				param2.put("nanny.minAge", 46);
				param2.put("nanny.maxAge", "");
				break;

			// Experience chips overwrite nanny.experience in param2; the "不限" chip writes an empty
			// value.
			case R.id.no_limite_exp:
				for (TextView temp : experienceList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				no_limite_exp
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				no_limite_exp.setTextColor(SELECT_COLOR);
				// 设置不限的参数
				param2.put("nanny.experience", "");
				break;

			case R.id.newbie_exp:
				for (TextView temp : experienceList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				newbie_exp
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				newbie_exp.setTextColor(SELECT_COLOR);
				// 设置经验参数
				param2.put("nanny.experience", "新手");
				break;

			case R.id.skilled_exp:
				for (TextView temp : experienceList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				skilled_exp
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				skilled_exp.setTextColor(SELECT_COLOR);
				// 设置经验参数
				param2.put("nanny.experience", "熟手");
				break;

			case R.id.service_address_wrapper:
				// Toggles on the header's tag: "no_list" unfolds the area table and turns the
				// arrow up, and "list" folds it again.
				if (service_address_wrapper.getTag().equals("no_list")) {
					// 此时显示出服务地区
					service_address_wrapper.setTag("list");
					service_area.setVisibility(View.VISIBLE);
					address_flag_image
							.setBackgroundResource(R.drawable.service_comment_icon_up);
				} else {
					// 隐藏服务地区
					service_address_wrapper.setTag("no_list");
					service_area.setVisibility(View.GONE);
					address_flag_image
							.setBackgroundResource(R.drawable.service_comment_icon_down);

				}
				break;

			// Area cells only change the shown text; confirm_bt later reads that text into
			// nanny.service_area.
			case R.id.hz_area:
				// 设置服务地区
				service_address.setText("杭州市");
				break;

			case R.id.sc_area:
				// 设置服务地区
				service_address.setText("上城区");
				break;

			case R.id.xc_area:
				// 设置服务地区
				service_address.setText("下城区");
				break;

			case R.id.jg_area:
				// 设置服务地区
				service_address.setText("江干区");
				break;

			case R.id.gy_area:
				// 设置服务地区
				service_address.setText("拱墅区");
				break;

			case R.id.xh_area:
				// 设置服务地区
				service_address.setText("西湖区");
				break;

			case R.id.bj_area:
				// 设置服务地区
				service_address.setText("滨江区");
				break;

			case R.id.xs_area:
				// 设置服务地区
				service_address.setText("萧山区");
				break;

			case R.id.yh_area:
				// 设置服务地区
				service_address.setText("余杭区");
				break;

			// Clears the chip marks, the price boxes and the filter keys in param2, and puts 杭州市
			// back as the area text; it sends nothing and leaves the panel open.
			case R.id.reset_bt:
				// 重置操作
				min_price.setText("");
				max_price.setText("");
				param2.put("nanny.mini_price", "");
				param2.put("nanny.max_price", "");
				param2.put("nanny.experience", "");
				param2.put("nanny.skill", "");
				param2.put("nanny.is_in_home", "");
				param2.put("nanny.minAge", "");
				param2.put("nanny.maxAge", "");
				for (TextView temp : lsbjSkill) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				for (TextView temp : ageList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				
				for (TextView temp : experienceList) {
					temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
					temp.setTextColor(UNSELECT_COLOR);
				}
				in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				in_house.setTextColor(UNSELECT_COLOR);
				
				not_in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				not_in_house.setTextColor(UNSELECT_COLOR);
				
				
				service_address.setText("杭州市");

				break;

			case R.id.confirm_bt:
				// 确定操作
				// 重置之前的设置
				refreshPage();
				// 设置价格
				param2.put("nanny.minPrice",min_price.getText());
				// The price boxes' text is sent as typed, so an empty box sends empty text.
				param2.put("nanny.maxPrice",max_price.getText());
				// 设置服务地区
				param2.put("nanny.service_area", service_address.getText());
				// 加载信息
				visitor.setUrl(Constant.SELECTOR_NANNY);

				visitor.loadData(param2);
				listParam = param2;
				lsbj_menus.startAnimation(mScaleAnimation6);
				overLayout.setVisibility(View.GONE);
				// The filter tab's tag is reset so that the next tap on item_1 opens the panel
				// again.
				menusText.get(1).setTag("no_select");
				break;

			// ********************************************************

			case R.id.item_0:

				// Sort tab: toggles the sort dropdown by the arrow's tag, closes the filter panel
				// if it is open, and switches to the list view; it sends no request, and one goes
				// out only when a sort entry is picked.
				for (int i = 0; i < menusText.size(); i++) {
					// 先重置所有菜单项
					bottomImage.get(i).setBackgroundColor(Color.WHITE);
					menusText.get(i).setTextColor(
							UNSELECT_COLOR);
				}

				String tag = (String) comprehensive_flag.getTag();
				bottomImage.get(0).setBackgroundResource(
						R.drawable.view_select_item);
				menusText.get(0).setTextColor(SELECT_COLOR);
				if (tag.equals("down")) {

					comprehensive_menus_wrapper.setVisibility(View.VISIBLE);
					comprehensive_flag.setBackgroundResource(R.drawable.up_pull);
					comprehensive_flag.setTag("up");
					// Scale is set back to 1 before the grow animation, because the panel started
					// at scale 0.
					comprehensive_menus_wrapper.setScaleY(1.0f);
					comprehensive_menus_wrapper.startAnimation(mScaleAnimation3);
					overLayout.setVisibility(View.VISIBLE);

				} else {
					// 如果状态为up
					comprehensive_flag.setBackgroundResource(R.drawable.down_pull);
					comprehensive_flag.setTag("down");
					overLayout.setVisibility(View.GONE);
					comprehensive_menus_wrapper.startAnimation(mScaleAnimation4);
				}
				// The filter panel is closed only when its tag says it is open, so a closed panel
				// is not animated shut again.
				if(menusText.get(1).getTag().equals("select"))
				{
					lsbj_menus.startAnimation(mScaleAnimation6);
					menusText.get(1).setTag("no_select");
				}
				
				option_select.setImageResource(R.drawable.show_list);
				// 显示列表
				bigPicSv.setVisibility(View.GONE);
				listSv.setVisibility(View.VISIBLE);
				nanny_storeSrv.setVisibility(View.GONE);
				break;

			case R.id.item_1:
				for (int i = 0; i < menusText.size(); i++) {
					// 先重置所有菜单项
					bottomImage.get(i).setBackgroundColor(Color.WHITE);
					menusText.get(i).setTextColor(
							UNSELECT_COLOR);
				}

				bottomImage.get(1).setBackgroundResource(
						R.drawable.view_select_item);
				// Filter tab: toggles lsbj_menus by the tag on its own text and closes the sort
				// dropdown if it is open; like item_0, it sends nothing.
				TextView t = menusText.get(1);
				t.setTextColor(SELECT_COLOR);
				if (t.getTag().equals("no_select")) {
					t.setTag("select");
					lsbj_menus.setVisibility(View.VISIBLE);
					lsbj_menus.setScaleY(1.0f);
					lsbj_menus.startAnimation(mScaleAnimation5);
					overLayout.setVisibility(View.VISIBLE);
				} else {

					t.setTag("no_select");
					lsbj_menus.startAnimation(mScaleAnimation6);
					overLayout.setVisibility(View.GONE);
				}

				if (comprehensive_flag.getTag().equals("up")) {
					comprehensive_flag.setTag("down");
					comprehensive_menus_wrapper
							.startAnimation(mScaleAnimation4);
				}
				option_select.setImageResource(R.drawable.show_list);
				// 显示列表
				bigPicSv.setVisibility(View.GONE);
				listSv.setVisibility(View.VISIBLE);
				nanny_storeSrv.setVisibility(View.GONE);

				break;

			// Third tab: collapses both panels, switches to the list view and reloads from page 1
			// ordered by comments (nanny.fee "3").
			case R.id.item_2:
				// refreshPage clears the page state and nannyList before nanny.fee "3" is written
				// and sent, so the reply fills an empty list from page 1.
				refreshPage();
				for (int i = 0; i < menusText.size(); i++) {
					// 先重置所有菜单项
					bottomImage.get(i).setBackgroundColor(Color.WHITE);
					menusText.get(i).setTextColor(
							UNSELECT_COLOR);
				}
				bottomImage.get(2).setBackgroundResource(
						R.drawable.view_select_item);
				menusText.get(2).setTextColor(SELECT_COLOR);
				if (comprehensive_flag.getTag().equals("up")) {
					comprehensive_menus_wrapper
							.startAnimation(mScaleAnimation4);
					comprehensive_flag.setTag("down");
				}
				if(menusText.get(1).getTag().equals("select"))
				{
					lsbj_menus.startAnimation(mScaleAnimation6);
					menusText.get(1).setTag("no_select");
				}
				overLayout.setVisibility(View.GONE);
				option_select.setImageResource(R.drawable.show_list);
				// 显示列表
				bigPicSv.setVisibility(View.GONE);
				listSv.setVisibility(View.VISIBLE);
				nanny_storeSrv.setVisibility(View.GONE);
				visitor.setUrl(Constant.LOAD_NANNY);
				param.put("nanny.fee", "3");
				visitor.loadData(param);
				break;

			case R.id.item_3:

				// View-mode tab: opens selectMenu with option_overlay behind it and closes
				// whichever of the sort dropdown or filter panel is open.
				selectMenu.setVisibility(View.VISIBLE);
				selectMenu.setScaleY(1.0f);
				overLayout.setVisibility(View.GONE);
				option_overlay.setVisibility(View.VISIBLE);
				selectMenu.startAnimation(mScaleAnimation);

				if (comprehensive_flag.getTag().equals("up")) {
					comprehensive_flag.setTag("down");
					overLayout.setVisibility(View.GONE);
					comprehensive_menus_wrapper
							.startAnimation(mScaleAnimation4);
				}
				if(menusText.get(1).getTag().equals("select"))
				{
					lsbj_menus.startAnimation(mScaleAnimation6);
					menusText.get(1).setTag("no_select");
				}

				break;

			case R.id.option_overlay:
				// Tapping outside the popup closes it without changing the view mode.
				selectMenu.startAnimation(mScaleAnimation2);
				option_overlay.setVisibility(View.GONE);
				break;

			// Only visibility changes here, because every reply has already filled both the list
			// and the picture grid from nannyList.
			case R.id.list_id:
				// 列表
				bigPicSv.setVisibility(View.GONE);
				listSv.setVisibility(View.VISIBLE);
				nanny_storeSrv.setVisibility(View.GONE);
				selectMenu.startAnimation(mScaleAnimation2);
				option_select.setImageResource(R.drawable.show_list);
				option_overlay.setVisibility(View.GONE);
				break;

			case R.id.big_id:
				// 大图片
				bigPicSv.setVisibility(View.VISIBLE);
				listSv.setVisibility(View.GONE);
				nanny_storeSrv.setVisibility(View.GONE);
				option_select.setImageResource(R.drawable.show_big);
				selectMenu.startAnimation(mScaleAnimation2);
				option_overlay.setVisibility(View.GONE);
				break;

			// Switches to the store view and asks LOAD_COMPANY_LIST with an empty map, so no
			// company or page is sent; the reply goes to initStore, and listParam is left as it
			// was.
			case R.id.company_id:
				// 家政店
				selectMenu.startAnimation(mScaleAnimation2);
				option_select.setImageResource(R.drawable.show_company_s);

				menusText.get(0).setTextColor(UNSELECT_COLOR);
				bottomImage.get(0).setBackgroundColor(Color.WHITE);

				option_overlay.setVisibility(View.GONE);

				visitor.setUrl(Constant.LOAD_COMPANY_LIST);
				visitor.loadData(new HashMap());
				bigPicSv.setVisibility(View.GONE);
				listSv.setVisibility(View.GONE);
				nanny_storeSrv.setVisibility(View.VISIBLE);

				for (int i = 0; i < menusText.size(); i++) {
					// 先重置所有菜单项
					bottomImage.get(i).setBackgroundColor(Color.WHITE);
					menusText.get(i).setTextColor(
							UNSELECT_COLOR);
				}
				bottomImage.get(0).setBackgroundResource(
						R.drawable.view_select_item);
				menusText.get(0).setTextColor(SELECT_COLOR);

				break;
			}

		}
	};

	View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 监听滑动事件的内部类
	 * 
	 */
	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Only the ratio of the two fling velocities is used. A
		 * mostly vertical fling near the bottom requests the next page. It fires only when no page
		 * is already loading and totalPage is at least page + 1.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling counts only when its vertical speed is at least its horizontal speed, so a
			// sideways swipe never requests a page.
			if (Math.abs(velocityY) >= Math.abs(velocityX)) {

				// Bottom test: content height at most the visible height plus the scroll offset
				// plus 100px; for example, content 3000 with view 1800 and scrollY 1150 gives 3000
				// <= 3050 and loads, while scrollY 1000 gives 2900 and does not.
				if ((listSv.getChildAt(0).getMeasuredHeight() <= listSv
						.getHeight() + listSv.getScrollY()+100)
						&& !loading
						&& totalPage >= page + 1) {
					// 滑到底部时加载下一页
					listParam.put("page", ++page);
					// page has just been advanced with ++page and written into listParam; loading
					// stays true until initListAndBigNanny clears it, which it also does after a
					// parse failure.
					loading = true;
					// The URL is chosen by identity: listParam is param after startup, after a
					// sort choice or after refreshPage, and param2 after confirm_bt.
					visitor.setUrl(listParam == param ? Constant.LOAD_NANNY
							: Constant.SELECTOR_NANNY);
					visitor.loadData(listParam);
				// Returning true tells touchListener that this fling sent a page request.
				return true;
				}
			}
			return false;
		}
	}

	/**
	 * Passes each scroll view's touches to its own detector and returns the detector's result, so
	 * the touch counts as consumed only when a fling has just sent a page request.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;

			switch (v.getId()) {
			case R.id.list_view_nanny_scroll:
				flag = mGestureDetector.onTouchEvent(event);
				break;
			case R.id.big_pic_view_nanny_scroll:
				flag = mGestureDetector2.onTouchEvent(event);
				break;
			}

			return flag;
		}
	};

	/**
	 * Same paging rule as YScrollDetector, but it measures bigPicSv. Both detectors share page,
	 * loading and listParam, so only one page request is in flight across the two views.
	 */
	private class YScrollDetector2 extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Same speed test as YScrollDetector.
			if (Math.abs(velocityY) >= Math.abs(velocityX)) {

				// Same bottom test with a 100px margin, measured on bigPicSv and its first child.
				if ((bigPicSv.getChildAt(0).getMeasuredHeight() <= bigPicSv
						.getHeight() + bigPicSv.getScrollY()+100)
						&& !loading
						&& totalPage >= page + 1) {
					// 滑到底部时加载下一页
					listParam.put("page", ++page);
					loading = true;
					// Same URL choice by identity as in YScrollDetector, since both detectors page
					// the same listParam.
					visitor.setUrl(listParam == param ? Constant.LOAD_NANNY
							: Constant.SELECTOR_NANNY);
					visitor.loadData(listParam);
				return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * 初始化分页数据
	 */
	private void refreshPage()
	{
		// Must run before any request that restarts the list; it writes page 1 into both maps and
		// points listParam back at param.
		page = 1;
		param.put("page", page);
		param2.put("page", page);
		listParam = param;
		// loading is cleared so that a reply still outstanding cannot block paging on the new
		// list, and totalPage 0 blocks paging until the new first reply reports its total.
		loading = false;
		totalPage = 0;
		// Emptying the list here means the next reply replaces the old rows; the views themselves
		// keep showing the old rows until that reply rebuilds them.
		nannyList.clear();
	}
}
