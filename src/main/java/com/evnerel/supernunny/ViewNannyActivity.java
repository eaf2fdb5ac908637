/*
 * Shows a paged list of nannies for one service type in two layouts, a single-column list and a
 * two-column picture grid, plus a list of companies, and lets the user sort and filter the nanny
 * query. One shared NetVisitor sends every request, and its replies come back through
 * loadData(NetBean), which either parses nanny rows into nannyList or builds company cards in
 * store_list, depending on the URL the reply carries. Two request maps are kept: param for the
 * default and sort queries and param2 for the filter panel, with listParam pointing at whichever
 * one paging must reuse. Sort, filter and tab clicks call refreshPage before a new query so the
 * reply replaces the list, while a fling near the bottom of either nanny layout requests the next
 * page and the reply is appended. Menus open and close through paired scale animations, and their
 * open state is kept in view tags that the click handler reads and flips.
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
 * Activity behind the nanny browsing screen. It gives itself as click listener only to the back
 * area, while every menu, tab and option view goes to menuListener; as INetView it is handed to
 * the visitor so replies arrive in loadData(NetBean).
 */
public class ViewNannyActivity extends Activity implements View.OnClickListener,
        INetView {

    /**
     * Single-column view of the nannies. After each nanny reply it gets a fresh ViewNannyAdapter
     * over the whole nannyList and a fixed height from setListViewHeightBasedOnChildren.
     */
    private ListView lv;

    private TextView view_title;

    /**
     * Price bounds typed in the filter panel. Their text is read into param2 only when confirm_bt
     * is tapped, and reset_bt empties both fields.
     */
    private EditText min_price, max_price;

    /**
     * option_overlay is made visible while the view chooser (selectMenu) is open, and a tap on it
     * closes that chooser. overLayout is shown while the sort menu or the filter panel is open and
     * hidden when they close.
     */
    private LinearLayout option_overlay, comprehensive_menus_wrapper,
            menusItem, overLayout;
    /**
     * leftWraper and rightWraper are the two columns of the picture grid, filled alternately by
     * initBig_PicList. store_list holds one inflated card per company. The two loading wrappers
     * are hidden when a reply reports that its page equals its total.
     */
    private LinearLayout leftWraper, rightWraper, store_list, loading_wrapper2,
            loading_wrapper;
    /**
     * option_select shows which of the three layouts is active, using show_list, show_big or
     * show_company_s. address_flag_image is the arrow beside the service area row, pointing up
     * while the area table is open.
     */
    private ImageView address_flag_image, rotation_image, rotation_image2,
            option_select;
    /**
     * Loaded once in onCreate from rotation_load and started on both rotating images, so the two
     * spinners share a single Animation instance.
     */
    private Animation roation360;
    /**
     * Back area at the top; it is the only view given the activity itself as listener, so its tap
     * reaches onClick(View) and leaves the screen.
     */
    private RelativeLayout forwardActivty;
    /**
     * View chooser opened by item_3. It starts collapsed at scale 0 and GONE, and its three
     * entries are collected in selectlist.
     */
    private LinearLayout selectMenu;

    /**
     * Rows of the current query in arrival order. Each nanny reply appends its rows here and both
     * layouts are rebuilt from the whole list; only refreshPage empties it.
     */
    private ArrayList<NannyInfo> nannyList;

    private ArrayList<RelativeLayout> items = new ArrayList<RelativeLayout>();

    /**
     * Tabs item_0, item_1 and item_2. Index i here matches index i in menusText and bottomImage,
     * and the tab cases rely on that when they reset all three by index.
     */
    private ArrayList<RelativeLayout> menus = new ArrayList<RelativeLayout>();

    /**
     * Tab labels in tab order. Element 0 shows the chosen sort name; element 1's tag holds the
     * filter panel's state, "select" when open and "no_select" when closed, and several cases read
     * that tag to close the panel before opening something else.
     */
    private List<TextView> menusText = new ArrayList<TextView>();

    /**
     * Underline under each tab. A tab case paints all three white and then gives the active one
     * the view_select_item drawable.
     */
    private List<ImageView> bottomImage = new ArrayList<ImageView>();

    /**
     * The animations in this group come in pairs: the first of each pair grows the view's height
     * from 0 to full about its vertical center and the second shrinks it back. onCreate binds the
     * first pair to selectMenu, the second to the sort menu and the third to the filter panel,
     * giving the opens 500, 300 and 200 ms and each close 0 ms.
     */
    private Animation mScaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private Animation mScaleAnimation2 = new ScaleAnimation(1.0f, 1.0f, 1.0f,
            0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);

    private Animation mScaleAnimation3 = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private Animation mScaleAnimation4 = new ScaleAnimation(1.0f, 1.0f, 1.0f,
            0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);

    private Animation mScaleAnimation5 = new ScaleAnimation(1.0f, 1.0f, 0, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private Animation mScaleAnimation6 = new ScaleAnimation(1.0f, 1.0f, 1.0f,
            0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);

    /**
     * Filter tab item_3; its click opens selectMenu and closes the sort menu and the filter panel
     * if either is open.
     */
    private RelativeLayout selectMain;

    /**
     * Entries of the view chooser in order list, big picture, company; each has menuListener and
     * maps to a case that swaps the visible scroll view.
     */
    private List<LinearLayout> selectlist = new ArrayList<LinearLayout>();

    /**
     * This activity, captured when the object is built. Inner listeners and callbacks use it for
     * dip2px sizes and for the company intent.
     */
    private Context context = this;

    /**
     * The three content areas. Each view-switching case makes one of them VISIBLE and the other
     * two GONE. Only listSv and bigPicSv get touchListener, so flings page the nanny query there
     * and the company area does not page.
     */
    private ScrollView listSv, bigPicSv, nanny_storeSrv;

    /**
     * The three entries of the sort menu; a sort click greys all of them before reloading.
     */
    private List<TextView> firstItemWrapper = new ArrayList<TextView>();

    private TextView price_hight_to_low, price_low_to_hight, comprehensive_item;

    /**
     * Arrow next to the sort tab. Its tag, "down" for closed and "up" for open, is the sort menu's
     * state; item_0 flips it and the other tab cases force it back to "down" when they close the
     * menu.
     */
    private ImageView comprehensive_flag;

    /**
     * Turns touches on listSv into flings for YScrollDetector; created in onCreate before
     * touchListener can forward anything to it.
     */
    private GestureDetector mGestureDetector = null;

    /**
     * Same role for bigPicSv, with YScrollDetector2.
     */
    private GestureDetector mGestureDetector2 = null;

    /**
     * Filter panel that item_1 toggles and confirm_bt closes. onCreate sizes it from the screen
     * height and starts it collapsed.
     */
    private LinearLayout lsbj_menus;
    /**
     * Scrolling part of the filter panel, kept 50 dp shorter than the panel itself.
     */
    private ScrollView select_option_menu;
    private TextView in_house, not_in_house;
    private TextView no_limit, cook_text, wash_text, newhouse_text;
    /**
     * Every skill option of all five option tables in one list. A skill click resets all of them,
     * so across the tables at most one option is highlighted and nanny.skill holds one value.
     */
    private List<TextView> lsbjSkill = new ArrayList<TextView>();

    private TextView yes_no_limite, yes_and_tast, yes_teacher;
    private TextView ph_no_limite, ph_old_man, ph_wrong_man, ph_pregnant;
    private TextView bm_no_limite, bm_family, bm_super_family, bm_normal_family;
    private TextView ys_no_limite, ys_chuiru, ys_yyc, ys_myhl;
    /**
     * Table of area choices; shown and hidden by taps on service_address_wrapper.
     */
    private TableLayout service_area;
    /**
     * reset_bt clears the filter choices without sending; confirm_bt sends them.
     */
    private TextView resetBt, confirmBt;
    /**
     * Row that toggles service_area. Its tag is "no_list" while the table is hidden and "list"
     * while shown; onCreate sets the first value because the click case calls equals on it.
     */
    private RelativeLayout service_address_wrapper;

    private TextView no_limite_age, tf_age_bottom, bt_ts_ff, above_fs;
    /**
     * Age options; a click greys all four and highlights the tapped one.
     */
    private List<TextView> ageList = new ArrayList<TextView>();

    private TextView no_limite_exp, newbie_exp, skilled_exp;
    /**
     * Experience options, handled the same way as ageList.
     */
    private List<TextView> experienceList = new ArrayList<TextView>();

    /**
     * service_address shows the chosen area, and its text is what confirm_bt sends as
     * nanny.service_area. The nine area views only rewrite that text.
     */
    private TextView service_address, hz_area, sc_area, xc_area, jg_area,
            gy_area, xh_area, bj_area, xs_area, yh_area;
    /**
     * Companies from the latest company reply; initStore replaces it with a new list each time.
     */
    private List<SuperNannyCompanyInfo> companyList;

    /**
     * One visitor serves all three endpoints, so each request first calls setUrl and then
     * loadData; calling loadData without setUrl would send to whichever URL was set last. Both
     * constructor arguments are this activity.
     */
    private NetVisitor visitor = new NetVisitor(this, this);

    /**
     * param carries the default query: area from the location extra, service type, the sort key
     * nanny.fee, rows and page. param2 carries the filter query: service type, rows, page and
     * whatever keys the filter cases and confirm_bt put in. Values mix String, Integer and
     * CharSequence, since the maps are raw.
     */
    private Map param, param2, listParam;
    /**
     * listParam is the map of the list shown (param, or param2 after a filter), which paging
     * sends on to that list's URL (not the company list's). page is the last page requested
     * through it. totalPage is the page count from the last response, 0 before any. loading is
     * true only between a fling request and the next answer.
     */
    private int width = 0;
    private int page = 1;
    private int totalPage = 0;
    private boolean loading = false;

    /**
     * Builds the screen: finds views, fills the request maps, starts the first nanny request, puts
     * every menu in its collapsed state and hides the option tables that do not match the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_nanny_layout);
        Intent intent = getIntent();
        intent.getExtras();
        // The detectors must exist before touchListener is attached further down, since that
        // listener forwards events to them without a null check.
        mGestureDetector = new GestureDetector(this, new YScrollDetector());
        mGestureDetector2 = new GestureDetector(this, new YScrollDetector2());
        rotation_image = (ImageView) findViewById(R.id.rotation_image);
        rotation_image2 = (ImageView) findViewById(R.id.rotation_image2);
        roation360 = AnimationUtils.loadAnimation(context, R.anim.rotation_load);
        rotation_image.startAnimation(roation360);
        rotation_image2.startAnimation(roation360);
        forwardActivty = (RelativeLayout) this
                .findViewById(R.id.view_nanny_forward);
        forwardActivty.setOnClickListener(this);

        min_price = (EditText) findViewById(R.id.min_price);
        max_price = (EditText) findViewById(R.id.max_price);
        loading_wrapper2 = (LinearLayout) findViewById(R.id.loading_wrapper2);
        loading_wrapper = (LinearLayout) findViewById(R.id.loading_wrapper);
        param = new HashMap();
        param2 = new HashMap();
        // Paging starts on the default query; only confirm_bt switches it to param2.
        listParam = param;
        // The location extra is encoded with StringTool.toUnicodeString, and each backslash in the
        // result is replaced by the marker [LQZW] before it is sent as the area.
        param.put("nanny.service_area", StringTool.toUnicodeString(
                intent.getStringExtra("location")).replace("\\", "[LQZW]"));
        // Service type from the section extra, 0 when absent; param2 gets the same value so
        // filtered searches stay in that type.
        param.put("nanny.type", intent.getIntExtra("section", 0));
        // Initial sort key, the same value the comprehensive sort case puts back.
        param.put("nanny.fee", "2");
        // Six rows per page in both maps; the fling detectors ask for page + 1 while it does not
        // exceed totalPage.
        param.put("rows", 6);
        param.put("page", page);
        // 搜索参数
        param2.put("nanny.type", intent.getIntExtra("section", 0));
        // param2 has no area until confirm_bt copies service_address into it.
        param2.put("rows", 6);
        param2.put("page", page);
        lv = (ListView) findViewById(R.id.view_nanny_list);
        view_title = (TextView) findViewById(R.id.view_title);
        // The title also decides which option tables the filter panel shows, so it is compared
        // below with five exact strings.
        String title = intent.getStringExtra("title");
        view_title.setText(title);

        selectlist.add((LinearLayout) findViewById(R.id.list_id));
        selectlist.add((LinearLayout) findViewById(R.id.big_id));
        selectlist.add((LinearLayout) findViewById(R.id.company_id));
        option_overlay = (LinearLayout) findViewById(R.id.option_overlay);
        option_overlay.setOnClickListener(menuListener);
        for (LinearLayout view : selectlist) {
            view.setOnClickListener(menuListener);
        }
        // Must exist before the first reply, which appends to it.
        nannyList = new ArrayList<NannyInfo>();
        // First request of the screen: default query, page 1.
        visitor.setUrl(Constant.LOAD_NANNY);
        visitor.loadData(param);

        selectMenu = (LinearLayout) findViewById(R.id.select_menus);
        // Every menu starts at scale 0 and GONE, so the open cases must set scale 1 and VISIBLE
        // before starting their grow animation.
        selectMenu.setScaleY(0);
        selectMenu.setVisibility(View.GONE);

        comprehensive_menus_wrapper = (LinearLayout) findViewById(R.id.comprehensive_menus);
        comprehensive_menus_wrapper.setScaleY(0);
        comprehensive_menus_wrapper.setVisibility(View.GONE);
        // Open lasts 500 ms and close is instant; the RepresentView and DisappearView listeners
        // are bound to selectMenu here, so these two animations serve no other view.
        mScaleAnimation.setDuration(500);
        mScaleAnimation.setAnimationListener(new RepresentView(selectMenu));
        mScaleAnimation2.setDuration(0);
        mScaleAnimation2.setAnimationListener(new DisappearView(selectMenu));
        // Sort menu pair: 300 ms open, instant close, each bound to comprehensive_menus_wrapper.
        mScaleAnimation3.setDuration(300);
        mScaleAnimation3.setAnimationListener(new RepresentView(
                comprehensive_menus_wrapper));
        mScaleAnimation4.setDuration(0);
        mScaleAnimation4.setAnimationListener(new DisappearView(
                comprehensive_menus_wrapper));

        selectMain = (RelativeLayout) findViewById(R.id.item_3);
        selectMain.setOnClickListener(menuListener);

        listSv = (ScrollView) findViewById(R.id.list_view_nanny_scroll);
        // Only the list and picture scroll views page on fling.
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
        // Initial filter state; it must be set before any tab click, because the tab cases call
        // equals on this tag.
        menusText.get(1).setTag("no_select");
        menusText.add((TextView) findViewById(R.id.order_comments));

        for (RelativeLayout layout : menus) {
            layout.setOnClickListener(menuListener);
        }
        // Column width of the picture grid: half the screen width minus dip2px(10). For a 1080 px
        // screen where dip2px(10) returns 30, width is 540 - 30 = 510. The image callback in
        // getItemView sizes each picture to it.
        width = PhoneUtil.getPhoneWidth(this) / 2 - PhoneUtil.dip2px(this, 10);
        option_select = (ImageView) findViewById(R.id.option_select);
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
        comprehensive_flag = (ImageView) findViewById(R.id.comprehensive_image);
        // Sort menu starts closed; item_0 reads this tag to decide whether to open or close it.
        comprehensive_flag.setTag("down");
        // 搜索菜单
        lsbj_menus = (LinearLayout) findViewById(R.id.select_menus_option);
        // Filter panel height is the screen height less 180 dp and the status bar. With a 1920 px
        // screen, 180 dp as 540 px and a 75 px status bar, that is 1920 - 540 - 75 = 1305 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                PhoneUtil.getPhoneHeight(this)
                        - PhoneUtil.dip2px(this, 180)
                        - PhoneUtil.getStatusBarHeight(this));
        // The panel sits 91 dp below the top of its parent.
        params.setMargins(0, PhoneUtil.dip2px(context, 91), 0, 0);
        lsbj_menus.setLayoutParams(params);
        lsbj_menus.setScaleY(0);
        lsbj_menus.setVisibility(View.GONE);

        mScaleAnimation5.setDuration(200);
        mScaleAnimation5.setAnimationListener(new RepresentView(lsbj_menus));
        mScaleAnimation6.setDuration(0);
        mScaleAnimation6.setAnimationListener(new DisappearView(lsbj_menus));
        select_option_menu = (ScrollView) findViewById(R.id.select_option_menu);
        // The inner scroll view is a further 50 dp shorter; in the same example, with 50 dp as 150
        // px, it gets 1305 - 150 = 1155 px and is aligned to the top of its parent.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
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
        // Each of the five known titles keeps one option table and hides the other four; the first
        // title also hides service_type. A title matching none of the five leaves all tables
        // visible.
        if (title.equals("临时保洁")) {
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
        service_address_wrapper.setTag("no_list");
        address_flag_image = (ImageView) findViewById(R.id.up_icon);
        service_area = (TableLayout) findViewById(R.id.service_area);
        resetBt = (TextView) findViewById(R.id.reset_bt);
        confirmBt = (TextView) findViewById(R.id.confirm_bt);
        resetBt.setOnClickListener(menuListener);
        confirmBt.setOnClickListener(menuListener);

        // 年龄
        no_limite_age = (TextView) findViewById(R.id.no_limite_age);
        tf_age_bottom = (TextView) findViewById(R.id.tf_age_bottom);
        bt_ts_ff = (TextView) findViewById(R.id.bt_ts_ff);
        above_fs = (TextView) findViewById(R.id.above_fs);
        ageList.add(no_limite_age);
        ageList.add(tf_age_bottom);
        ageList.add(bt_ts_ff);
        ageList.add(above_fs);
        // The age options all go through menuListener, which highlights one and writes both age
        // bounds.
        for (TextView tv : ageList) {
            tv.setOnClickListener(menuListener);
        }
        // 经验
        no_limite_exp = (TextView) findViewById(R.id.no_limite_exp);
        newbie_exp = (TextView) findViewById(R.id.newbie_exp);
        skilled_exp = (TextView) findViewById(R.id.skilled_exp);
        experienceList.add(no_limite_exp);
        experienceList.add(newbie_exp);
        experienceList.add(skilled_exp);
        for (TextView tv : experienceList) {
            tv.setOnClickListener(menuListener);
        }
        // 服务地点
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
        // 是否住家
        in_house = (TextView) findViewById(R.id.in_house);
        in_house.setOnClickListener(menuListener);
        not_in_house = (TextView) findViewById(R.id.not_in_house);
        not_in_house.setOnClickListener(menuListener);
        // 可做技能
        yes_no_limite = (TextView) findViewById(R.id.yes_no_limite);
        yes_and_tast = (TextView) findViewById(R.id.yes_and_tast);
        yes_teacher = (TextView) findViewById(R.id.yes_teacher);
        lsbjSkill.add(yes_no_limite);
        lsbjSkill.add(yes_and_tast);
        lsbjSkill.add(yes_teacher);
        ph_no_limite = (TextView) findViewById(R.id.ph_no_limite);
        ph_old_man = (TextView) findViewById(R.id.ph_old_man);
        ph_wrong_man = (TextView) findViewById(R.id.ph_wrong_man);
        ph_pregnant = (TextView) findViewById(R.id.ph_pregnant);
        lsbjSkill.add(ph_no_limite);
        lsbjSkill.add(ph_old_man);
        lsbjSkill.add(ph_wrong_man);
        lsbjSkill.add(ph_pregnant);
        bm_no_limite = (TextView) findViewById(R.id.bm_no_limite);
        bm_family = (TextView) findViewById(R.id.bm_family);
        bm_super_family = (TextView) findViewById(R.id.bm_super_family);
        bm_normal_family = (TextView) findViewById(R.id.bm_normal_family);
        lsbjSkill.add(bm_no_limite);
        lsbjSkill.add(bm_family);
        lsbjSkill.add(bm_super_family);
        lsbjSkill.add(bm_normal_family);
        ys_no_limite = (TextView) findViewById(R.id.ys_no_limite);
        ys_chuiru = (TextView) findViewById(R.id.ys_chuiru);
        ys_yyc = (TextView) findViewById(R.id.ys_yyc);
        ys_myhl = (TextView) findViewById(R.id.ys_myhl);
        lsbjSkill.add(ys_no_limite);
        lsbjSkill.add(ys_chuiru);
        lsbjSkill.add(ys_yyc);
        lsbjSkill.add(ys_myhl);
        no_limit = (TextView) findViewById(R.id.no_limite);
        cook_text = (TextView) findViewById(R.id.cook_text);
        wash_text = (TextView) findViewById(R.id.wash_text);
        newhouse_text = (TextView) findViewById(R.id.newhouse_text);
        lsbjSkill.add(no_limit);
        lsbjSkill.add(cook_text);
        lsbjSkill.add(wash_text);
        lsbjSkill.add(newhouse_text);
        // All skill options share menuListener; tapping them changes only param2 and the
        // highlights.
        for (TextView tv : lsbjSkill) {
            tv.setOnClickListener(menuListener);
        }

    }

    /**
     * Only forwardActivty uses the activity as listener, so any click arriving here is the back
     * action.
     */
    @Override
    public void onClick(View arg0) {
        // 返回
        this.onBackPressed();
    }

    /**
     * Single click handler for tabs, menus, sort entries, filter options and panel buttons,
     * dispatched on the view id. Cases that start a new query call refreshPage first so the reply
     * replaces the list instead of extending it.
     */
    View.OnClickListener menuListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            switch (id) {
                // The three sort cases share one pattern: reset paging, grey the sort entries,
                // close the sort menu with its arrow back down, show the chosen name on tab 0,
                // then request LOAD_NANNY with param and a new nanny.fee. They use param, and
                // refreshPage has pointed listParam back at param, so an earlier filter is not
                // part of the sorted query or its later pages.
                case R.id.comprehensive_item: // 综合排序
                    refreshPage();
                    for (TextView view : firstItemWrapper) {
                        view.setTextColor(0xffbebebe);
                    }
                    comprehensive_flag.setTag("down");
                    comprehensive_menus_wrapper
                            .startAnimation(mScaleAnimation4);
                    overLayout.setVisibility(View.GONE);
                    menusText.get(0).setText("综合");
                    menusText.get(0).setTextColor(0xffff8066);
                    comprehensive_flag
                            .setBackgroundResource(R.drawable.down_pull);
                    visitor.setUrl(Constant.LOAD_NANNY);
                    // The value of nanny.fee selects the order: 2 here, 0 and 1 in the two price
                    // cases, 3 in the item_2 tab. It stays in param, so later pages keep the same
                    // order.
                    param.put("nanny.fee", "2");
                    visitor.loadData(param);
                    break;
                // Same steps as the comprehensive case, with the high-to-low label and nanny.fee
                // 0.
                case R.id.price_hight_to_low: // 价格 高 --> 低
                    refreshPage();
                    for (TextView view : firstItemWrapper) {
                        view.setTextColor(0xffbebebe);
                    }
                    comprehensive_flag.setTag("down");
                    comprehensive_menus_wrapper
                            .startAnimation(mScaleAnimation4);
                    overLayout.setVisibility(View.GONE);
                    menusText.get(0).setText("从高到低");
                    menusText.get(0).setTextColor(0xffff8066);
                    comprehensive_flag
                            .setBackgroundResource(R.drawable.down_pull);
                    visitor.setUrl(Constant.LOAD_NANNY);
                    param.put("nanny.fee", "0");
                    visitor.loadData(param);

                    break;
                // Same steps again, with the low-to-high label and nanny.fee 1.
                case R.id.price_low_to_hight: // 价格 低 --> 高
                    refreshPage();
                    for (TextView view : firstItemWrapper) {
                        view.setTextColor(0xffbebebe);
                    }
                    comprehensive_flag.setTag("down");
                    comprehensive_menus_wrapper
                            .startAnimation(mScaleAnimation4);
                    overLayout.setVisibility(View.GONE);
                    menusText.get(0).setTextColor(0xffff8066);
                    menusText.get(0).setText("从低到高");
                    comprehensive_flag
                            .setBackgroundResource(R.drawable.down_pull);
                    visitor.setUrl(Constant.LOAD_NANNY);
                    param.put("nanny.fee", "1");
                    visitor.loadData(param);

                    break;
                // Skill cases: grey every entry of lsbjSkill, highlight the tapped one and put its
                // value in param2's nanny.skill. Each no-limit option puts an empty string, which
                // keeps the key with an empty value. Nothing is sent until confirm_bt.
                case R.id.no_limite: // 不限
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    no_limit.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    no_limit.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "");
                    break;
                case R.id.cook_text: // 做饭
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    cook_text
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    cook_text.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "做饭");
                    break;
                case R.id.wash_text: // 洗护
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    wash_text
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    wash_text.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "洗护");
                    break;
                case R.id.newhouse_text: // 新居开荒
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    newhouse_text
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    newhouse_text.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "新居开荒");
                    break;
                // Options of the childcare table, same pattern, each writing its own nanny.skill
                // string.
                case R.id.yes_no_limite: // 不限
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    yes_no_limite
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    yes_no_limite.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "");
                    break;
                case R.id.yes_and_tast: // 育儿兼家务
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    yes_and_tast
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    yes_and_tast.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "育儿兼家务");
                    break;
                case R.id.yes_teacher: // 早教
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    yes_teacher
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    yes_teacher.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "早教师");
                    break;
                // Options of the companion-care table, same pattern.
                case R.id.ph_no_limite: // 陪护技能 不限
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ph_no_limite
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ph_no_limite.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "");
                    break;
                case R.id.ph_old_man: // 老人
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ph_old_man
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ph_old_man.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "陪护老人");
                    break;
                case R.id.ph_wrong_man: // 病人
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ph_wrong_man
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ph_wrong_man.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "陪护病患");
                    break;
                case R.id.ph_pregnant: // 孕妇
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ph_pregnant
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ph_pregnant.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "陪护孕妇");
                    break;
                // Options of the housekeeper table, same pattern.
                case R.id.bm_no_limite: // 不限
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    bm_no_limite
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    bm_no_limite.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "");
                    break;
                case R.id.bm_family: // 涉外家政
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    bm_family
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    bm_family.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "涉外家政");
                    break;
                case R.id.bm_super_family: // 高端家政
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    bm_super_family
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    bm_super_family.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "高端家政");
                    break;
                case R.id.bm_normal_family: // 普通家政
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    bm_normal_family
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    bm_normal_family.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "普通家政");
                    break;
                // Options of the maternity table, same pattern.
                case R.id.ys_no_limite: // 月嫂不限
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ys_no_limite
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ys_no_limite.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "");
                    break;
                case R.id.ys_chuiru: // 催乳
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ys_chuiru
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ys_chuiru.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "催乳");
                    break;
                case R.id.ys_yyc: // 营养餐
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ys_yyc
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ys_yyc.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "营养餐");
                    break;
                case R.id.ys_myhl: // 母婴护理
                    for (TextView temp : lsbjSkill) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    ys_myhl.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    ys_myhl.setTextColor(0xffff8066);
                    param2.put("nanny.skill", "母婴护理");
                    break;
                // The two home options form a pair: choosing one greys the other. Neither case
                // clears the choice; only reset_bt sets nanny.is_in_home back to an empty string.
                case R.id.in_house: // 住家
                    in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    in_house.setTextColor(0xffff8066);
                    not_in_house
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                    not_in_house.setTextColor(0xffbebebe);
                    param2.put("nanny.is_in_home", "住家");
                    break;
                case R.id.not_in_house: // 不住家
                    not_in_house
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    not_in_house.setTextColor(0xffff8066);
                    in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                    in_house.setTextColor(0xffbebebe);
                    param2.put("nanny.is_in_home", "不住家");
                    break;
                // Each age case writes both bounds, so no bound from an earlier choice survives;
                // an empty string stands for no bound.
                case R.id.no_limite_age: // 年龄 不限
                    for (TextView temp : ageList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    no_limite_age
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    no_limite_age.setTextColor(0xffff8066);
                    param2.put("nanny.minAge", "");
                    param2.put("nanny.maxAge", "");
                    break;
                // Upper bound only: max 35 and min cleared. If the 46-and-over option was chosen
                // before, its min of 46 is overwritten here.
                case R.id.tf_age_bottom: // 35岁以下
                    for (TextView temp : ageList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    tf_age_bottom
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    tf_age_bottom.setTextColor(0xffff8066);
                    param2.put("nanny.maxAge", 35);
                    param2.put("nanny.minAge", "");
                    break;
                // Both bounds, sent as the Integers 35 and 46.
                case R.id.bt_ts_ff: // 35 -46岁
                    for (TextView temp : ageList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    bt_ts_ff.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    bt_ts_ff.setTextColor(0xffff8066);
                    param2.put("nanny.minAge", 35);
                    param2.put("nanny.maxAge", 46);
                    break;
                case R.id.above_fs: // 46岁以上
                    for (TextView temp : ageList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    above_fs.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    above_fs.setTextColor(0xffff8066);
                    param2.put("nanny.minAge", 46);
                    param2.put("nanny.maxAge", "");
                    break;
                // Experience cases follow the age pattern with a single key, nanny.experience, and
                // an empty string for no limit.
                case R.id.no_limite_exp: // 经验不限
                    for (TextView temp : experienceList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    no_limite_exp
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    no_limite_exp.setTextColor(0xffff8066);
                    param2.put("nanny.experience", "");
                    break;
                case R.id.newbie_exp: // 新手
                    for (TextView temp : experienceList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    newbie_exp
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    newbie_exp.setTextColor(0xffff8066);
                    param2.put("nanny.experience", "新手");
                    break;
                case R.id.skilled_exp:
                    for (TextView temp : experienceList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    skilled_exp.setTextColor(0xffff8066);
                    skilled_exp
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
                    param2.put("nanny.experience", "熟手");
                    break;
                // Toggles the area table, using the wrapper's tag as the open state and swapping
                // the arrow drawable to match.
                case R.id.service_address_wrapper: // 服务地点
                    if (service_address_wrapper.getTag().equals("no_list")) {
                        service_address_wrapper.setTag("list");
                        service_area.setVisibility(View.VISIBLE);
                        address_flag_image
                                .setBackgroundResource(R.drawable.service_comment_icon_up);
                    } else {
                        service_address_wrapper.setTag("no_list");
                        service_area.setVisibility(View.GONE);
                        address_flag_image
                                .setBackgroundResource(R.drawable.service_comment_icon_down);
                    }
                    break;
                // Area cases only change the displayed text; confirm_bt reads it into param2.
                case R.id.hz_area:
                    service_address.setText("杭州市");
                    break;
                case R.id.sc_area:
                    service_address.setText("上城区");
                    break;
                case R.id.xc_area:
                    service_address.setText("下城区");
                    break;
                case R.id.jg_area:
                    service_address.setText("江干区");
                    break;
                case R.id.gy_area:
                    service_address.setText("拱墅区");
                    break;
                case R.id.xh_area:
                    service_address.setText("西湖区");
                    break;
                case R.id.bj_area:
                    service_address.setText("滨江区");
                    break;
                case R.id.xs_area:
                    service_address.setText("萧山区");
                    break;
                case R.id.yh_area:
                    service_address.setText("余杭区");
                    break;
                // Clears every highlight, both price boxes and the price, age, experience, skill
                // and home keys of param2. It also sets the area text back to 杭州市. Nothing is sent;
                // confirm_bt does that.
                case R.id.reset_bt: // 重置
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
                        temp.setTextColor(0xffbebebe);
                    }
                    for (TextView temp : ageList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    for (TextView temp : experienceList) {
                        temp.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                        temp.setTextColor(0xffbebebe);
                    }
                    in_house.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                    in_house.setTextColor(0xffbebebe);
                    not_in_house
                            .setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
                    not_in_house.setTextColor(0xffbebebe);
                    service_address.setText("杭州市");
                    break;
                // Order matters: refreshPage points listParam back at param, so the assignment to
                // param2 must follow it, or paging after this search would request the default
                // query.
                case R.id.confirm_bt:// 确定搜索
                    refreshPage();
                    listParam = param2;
                    // Prices and area are read from the views at this moment; the other filter
                    // keys were already put in param2 by the option cases.
                    param2.put("nanny.minPrice", min_price.getText());
                    param2.put("nanny.maxPrice", max_price.getText());
                    param2.put("nanny.service_area", service_address.getText());
                    // Replies for this URL go through the same parser as LOAD_NANNY.
                    visitor.setUrl(Constant.SELECTOR_NANNY);
                    visitor.loadData(param2);
                    // Closes the filter panel and marks it closed so the next item_1 tap opens it
                    // again.
                    lsbj_menus.startAnimation(mScaleAnimation6);
                    overLayout.setVisibility(View.GONE);
                    menusText.get(1).setTag("no_select");

                    break;
                // Sort tab. It highlights itself, toggles the sort menu from comprehensive_flag's
                // tag, closes the filter panel if open and switches to the list layout. It sends
                // no request; the sort entries do.
                case R.id.item_0:
                    for (int i = 0; i < menusText.size(); i++) {
                        bottomImage.get(i).setBackgroundColor(Color.WHITE);
                        menusText.get(i).setTextColor(0xffbebebe);
                    }
                    // The tag is read once before the branch flips it.
                    String tag0 = (String) comprehensive_flag.getTag();
                    bottomImage.get(0)
                            .setBackgroundResource(R.drawable.view_select_item);
                    menusText.get(0).setTextColor(0xffff8066);
                    // 展开或收起综合排序菜单
                    if (tag0.equals("down")) {
                        comprehensive_menus_wrapper
                                .setVisibility(View.VISIBLE);
                        comprehensive_flag
                                .setBackgroundResource(R.drawable.up_pull);
                        comprehensive_flag.setTag("up");
                        // Scale is set back to 1 before the grow animation, since onCreate left
                        // the menu at scale 0.
                        comprehensive_menus_wrapper.setScaleY(1f);
                        comprehensive_menus_wrapper
                                .startAnimation(mScaleAnimation3);
                        overLayout.setVisibility(View.VISIBLE);
                    } else {
                        comprehensive_flag
                                .setBackgroundResource(R.drawable.down_pull);
                        comprehensive_flag.setTag("down");
                        overLayout.setVisibility(View.GONE);
                        comprehensive_menus_wrapper
                                .startAnimation(mScaleAnimation4);
                    }
                    // Closes the filter panel when it is open so the two panels do not show
                    // together.
                    if (menusText.get(1).getTag().equals("select")) {
                        lsbj_menus.startAnimation(mScaleAnimation6);
                        menusText.get(1).setTag("no_select");
                    }
                    option_select.setImageResource(R.drawable.show_list);
                    bigPicSv.setVisibility(View.GONE);
                    listSv.setVisibility(View.VISIBLE);
                    nanny_storeSrv.setVisibility(View.GONE);
                    break;
                // Filter tab. It toggles lsbj_menus from the tag on menusText element 1, closes
                // the sort menu if its tag says up, and shows the list layout.
                case R.id.item_1: // 搜索
                    for (int i = 0; i < menusText.size(); i++) {
                        bottomImage.get(i).setBackgroundColor(Color.WHITE);
                        menusText.get(i).setTextColor(0xffbebebe);
                    }
                    bottomImage.get(1).setBackgroundResource(
                            R.drawable.view_select_item);
                    TextView tv = menusText.get(1);
                    tv.setTextColor(0xffff8066);
                    if (tv.getTag().equals("no_select")) {
                        tv.setTag("select");
                        lsbj_menus.setVisibility(View.VISIBLE);
                        lsbj_menus.setScaleY(1f);
                        lsbj_menus.startAnimation(mScaleAnimation5);
                        overLayout.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTag("no_select");
                        lsbj_menus.startAnimation(mScaleAnimation6);
                        overLayout.setVisibility(View.GONE);
                    }
                    // Closes the sort menu when it is open so it does not stay over the filter
                    // panel.
                    if (comprehensive_flag.getTag().equals("up")) {
                        comprehensive_flag.setTag("down");
                        comprehensive_menus_wrapper
                                .startAnimation(mScaleAnimation4);
                    }
                    option_select.setImageResource(R.drawable.show_list);
                    bigPicSv.setVisibility(View.GONE);
                    listSv.setVisibility(View.VISIBLE);
                    nanny_storeSrv.setVisibility(View.GONE);
                    break;
                // Third tab: closes both panels, shows the list layout and starts a new default
                // query with nanny.fee 3 from page 1.
                case R.id.item_2: // 评价显示
                    refreshPage();
                    for (int i = 0; i < menusText.size(); i++) {
                        bottomImage.get(i).setBackgroundColor(Color.WHITE);
                        menusText.get(i).setTextColor(0xffbebebe);
                    }
                    bottomImage.get(2).setBackgroundResource(
                            R.drawable.view_select_item);
                    menusText.get(2).setTextColor(0xffff8066);
                    if (comprehensive_flag.getTag().equals("up")) { // 移除综合排序选项
                        comprehensive_menus_wrapper
                                .startAnimation(mScaleAnimation4);
                        comprehensive_flag.setTag("down");
                    }
                    if (menusText.get(1).getTag().equals("select")) {
                        lsbj_menus.startAnimation(mScaleAnimation6);
                        menusText.get(1).setTag("no_select");
                    }
                    overLayout.setVisibility(View.GONE);
                    option_select.setImageResource(R.drawable.show_list);
                    bigPicSv.setVisibility(View.GONE);
                    listSv.setVisibility(View.VISIBLE);
                    nanny_storeSrv.setVisibility(View.GONE);
                    visitor.setUrl(Constant.LOAD_NANNY);
                    param.put("nanny.fee", "3");
                    visitor.loadData(param);
                    break;
                // Opens the view chooser and its overlay, and closes the sort menu and the filter
                // panel if either is open.
                case R.id.item_3: // 筛选
                    selectMenu.setVisibility(View.VISIBLE);
                    selectMenu.setScaleY(1f);
                    overLayout.setVisibility(View.GONE);
                    option_overlay.setVisibility(View.VISIBLE);
                    selectMenu.startAnimation(mScaleAnimation);
                    if (comprehensive_flag.getTag().equals("up")) {
                        comprehensive_flag.setTag("down");
                        overLayout.setVisibility(View.GONE);
                        comprehensive_menus_wrapper
                                .startAnimation(mScaleAnimation4);
                    }
                    if (menusText.get(1).getTag().equals("select")) {
                        lsbj_menus.startAnimation(mScaleAnimation6);
                        menusText.get(1).setTag("no_select");
                    }
                    break;
                // Tap outside the chooser: close it with the instant animation and hide the
                // overlay.
                case R.id.option_overlay:
                    selectMenu.startAnimation(mScaleAnimation2);
                    option_overlay.setVisibility(View.GONE);
                    break;
                // List layout: show listSv, hide the other two and close the chooser. No request
                // is made; the rows already in nannyList are shown.
                case R.id.list_id:
                    bigPicSv.setVisibility(View.GONE);
                    listSv.setVisibility(View.VISIBLE);
                    nanny_storeSrv.setVisibility(View.GONE);
                    selectMenu.startAnimation(mScaleAnimation2);
                    option_select.setImageResource(R.drawable.show_list);
                    option_overlay.setVisibility(View.GONE);
                    break;
                // Picture grid: like list_id but with bigPicSv shown. The grid was built together
                // with the list, from the same nannyList.
                case R.id.big_id:
                    bigPicSv.setVisibility(View.VISIBLE);
                    listSv.setVisibility(View.GONE);
                    nanny_storeSrv.setVisibility(View.GONE);
                    option_select.setImageResource(R.drawable.show_big);
                    selectMenu.startAnimation(mScaleAnimation2);
                    option_overlay.setVisibility(View.GONE);
                    break;
                // Company layout: closes the chooser, requests LOAD_COMPANY_LIST with an empty
                // map, shows nanny_storeSrv and highlights tab 0. nannyList and paging are left as
                // they were, so switching back to the list shows the earlier rows.
                case R.id.company_id:
                    selectMenu.startAnimation(mScaleAnimation2);
                    option_select.setImageResource(R.drawable.show_company_s);
                    menusText.get(0).setTextColor(0xffbebebe);
                    bottomImage.get(0).setBackgroundColor(Color.WHITE);
                    option_overlay.setVisibility(View.GONE);
                    visitor.setUrl(Constant.LOAD_COMPANY_LIST);
                    visitor.loadData(new HashMap());
                    bigPicSv.setVisibility(View.GONE);
                    listSv.setVisibility(View.GONE);
                    nanny_storeSrv.setVisibility(View.VISIBLE);
                    for (int i = 0; i < menusText.size(); i++) {
                        bottomImage.get(i).setBackgroundColor(Color.WHITE);
                        menusText.get(i).setTextColor(0xffbebebe);
                    }
                    bottomImage.get(0).setBackgroundResource(
                            R.drawable.view_select_item);
                    menusText.get(0).setTextColor(0xffff8066);
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
        }
    };

    // 列表滑到底部时加载下一页
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Routes each touch to the detector of the scroll view it came from and returns the
            // detector's result, so an event it consumes does not reach the scroll view; any other
            // view id gets false and scrolls normally.
            int id = v.getId();
            switch (id) {
                case R.id.list_view_nanny_scroll:
                    return mGestureDetector.onTouchEvent(event);
                case R.id.big_pic_view_nanny_scroll:
                    return mGestureDetector2.onTouchEvent(event);
                default:
                    return false;
            }

        }
    };

    /**
     * INetView callback. Dispatches on the URL the reply carries: both nanny endpoints feed
     * initListAndBigNanny and the company endpoint feeds initStore; a reply for any other URL only
     * clears loading.
     */
    @Override
    public void loadData(NetBean nb) {
        String url = nb.getUrl();
        // Any reply, a company list included, ends the busy state, so a new fling may request the
        // next page.
        loading = false;
        if (url.equals(Constant.LOAD_NANNY)) {
            initListAndBigNanny(nb);
        } else if (url.equals(Constant.LOAD_COMPANY_LIST)) {
            initStore(nb);
        } else if (url.equals(Constant.SELECTOR_NANNY)) {
            initListAndBigNanny(nb);
        }

    }

    /**
     * Parses companyList from the reply into companyList and redraws the company cards. Each
     * company keeps its own list of nannies, of which only the fig field is read.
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
            // On a parse error the companies completed before it are still drawn; the company
            // being read is dropped, since it is added only after its fields and its nanny list
            // are all read.
            e.printStackTrace();
        }
        initCompanyList(companyList);
    }

    /**
     * Clears the company area first, so repeated company requests replace the cards instead of
     * stacking them.
     */
    private void initCompanyList(List<SuperNannyCompanyInfo> list) {
        store_list.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View child = createCompanyView(list.get(i));
            store_list.addView(child);
        }

    }

    /**
     * Inflates one company card with name, year and staff pictures, and tags it with a NannyInfo
     * holding the company fields that a tap passes on.
     */
    private View createCompanyView(SuperNannyCompanyInfo info) {
        View view = getLayoutInflater().inflate(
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
        // The i-th nanny's fig goes to the i-th of the three image views through
        // LoadImageFromeCache.
        for (int i = 0; i < list.size(); i++) {
            new LoadImageFromeCache(listImage.get(i), list.get(i).getFig());
        }
        // NannyCompanyActivity receives a NannyInfo, not the company object, so the company fields
        // are copied into a fresh one.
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
            public void onClick(View arg0) {
                NannyInfo tag = (NannyInfo) arg0.getTag();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Stored under the key "nanny"; the detail screen opened from the picture grid
                // uses "NANNY" instead.
                bundle.putSerializable("nanny", tag);
                intent.putExtras(bundle);
                intent.setClass(context, NannyCompanyActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Parses one page of nanny rows from the json object of the reply, appends them to nannyList
     * and rebuilds both layouts from the whole list.
     */
    private void initListAndBigNanny(NetBean nb) {
        try {
            JSONArray list = nb.getResultData().getJSONObject("json")
                    .getJSONArray("rows");
            // totalPage comes from the total field and is compared with the page field; the fling
            // detectors use it to decide whether another page exists.
            totalPage = nb.getResultData().getJSONObject("json").getInt("total");
            int currentPage = nb.getResultData().getJSONObject("json")
                    .getInt("page");
            // On the last page both loading footers are hidden. With page 3 and total 3 they hide;
            // with page 2 and total 3 they stay.
            if (currentPage == totalPage) {
                loading_wrapper2.setVisibility(View.GONE);
                loading_wrapper.setVisibility(View.GONE);
            }
            // Rows are appended, not replaced; for a new query the caller has already emptied
            // nannyList through refreshPage.
            for (int i = 0; i < list.length(); i++) {
                JSONObject d = list.getJSONObject(i);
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
                    // An age that is neither a number nor a numeric string makes getInt throw,
                    // which ends the loop at that row; the same happens for any absent field.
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
            // After a parse error the rows read so far stay in nannyList and are still shown
            // below.
            e.printStackTrace();
        }
        // A new adapter over the whole list each time, then the picture grid, then the height
        // step, which reads this adapter.
        lv.setAdapter(new ViewNannyAdapter(nannyList, this));
        initBig_PicList(nannyList);
        setListViewHeightBasedOnChildren(lv);
    }

    /**
     * Sets the list's height from its row count, counting each row as 100 dp whatever its content.
     * With 12 rows, 100 dp as 300 px and a 2 px divider, height is 12 × 300 + 2 × 11 = 3622 px;
     * with no rows it is 0, since the divider term uses max(0, count - 1).
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            totalHeight += PhoneUtil.dip2px(this, 100);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Even indexes go to the left column and odd ones to the right: with five nannies, items 0, 2
     * and 4 land left and 1 and 3 right.
     */
    private void initBig_PicList(List<NannyInfo> nannyInfoList) {
        // 列表每次都是完整数据,先清空已有的大图项
        leftWraper.removeAllViews();
        rightWraper.removeAllViews();
        for (int i = 0; i < nannyInfoList.size(); i++) {
            View convertView = getItemView(nannyInfoList.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 10 above and 10 below each card, not converted from dp.
            params.setMargins(0, 10, 0, 10);
            if (i % 2 == 0) {
                leftWraper.addView(convertView, params);
            } else {
                rightWraper.addView(convertView, params);
            }
        }

    }

    /**
     * Builds one big-picture card and tags it with the NannyInfo that a tap opens in
     * NannyDetailActivity. When nanny is null, the inflated card is returned blank and without a
     * click listener.
     */
    private View getItemView(NannyInfo nanny) {
        // A new loader per card; a null return from loadDrawable is treated below as not yet
        // available.
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        View convertView = LayoutInflater.from(this).inflate(
                R.layout.big_pic_view_nanny_item, null);
        NannyInfoHolder holder = new NannyInfoHolder();
        holder.nannyFig = (ImageView) convertView
                .findViewById(R.id.big_pic_user_fig);
        holder.name = (TextView) convertView.findViewById(R.id.big_pic_user_name);
        holder.fee = (TextView) convertView
                .findViewById(R.id.big_pic_user_fee);
        holder.nanny_age = (TextView) convertView.findViewById(R.id.nanny_age);
        holder.comment = (TextView) convertView
                .findViewById(R.id.big_pic_user_comment_number);

        if (nanny != null) {
            // Example: age 42 shows as 42岁, a comment count of 7 as 7条, and fee 150 with metric h
            // as 150元/h.
            holder.nanny_age.setText(nanny.getAge() + "岁");
            holder.name.setText(StringTool.toAlignText(nanny.getName()));
            holder.comment.setText(nanny.getComment_Number() + "条");
            holder.fee.setText(nanny.getFee() + "元/"+nanny.getMetric());

            // 加载图片
            Drawable cachedImage = asyncImageLoader.loadDrawable(
                    nanny.getFig(), holder.nannyFig,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                ImageView imageView, String imageUrl) {
                            // Sets the arrived picture and resizes the view to width by
                            // dip2px(200); a drawable returned at once from loadDrawable is set
                            // without this resize.
                            imageView.setImageDrawable(imageDrawable);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    width, PhoneUtil.dip2px(context, 200));
                            imageView.setLayoutParams(lp);
                        }
                    });
            // A null return shows life_default until the callback replaces it.
            if (cachedImage == null) {
                holder.nannyFig.setImageResource(R.drawable.life_default);
            } else {
                holder.nannyFig.setImageDrawable(cachedImage);
            }
            // Stored on the card so the listener reads the row from the clicked view; it is sent
            // under the key NANNY, and the new screen enters with bottom_in while this one fades
            // out.
            convertView.setTag(nanny);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    NannyInfo nanny = (NannyInfo) arg0.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NANNY", nanny);
                    intent.putExtras(bundle);
                    intent.setClass(ViewNannyActivity.this,
                            NannyDetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in,
                            android.R.anim.fade_out);
                }
            });
        }
        return convertView;
    }

    /**
     * Fling handler for the list layout. A fling at least as vertical as horizontal, made when the
     * content's bottom is within 600 px of the visible bottom, while no page is loading and page +
     * 1 does not exceed totalPage, requests the next page of the query listParam points to.
     */
    private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // This test only requires the fling to be at least as vertical as it is horizontal.
            if (Math.abs(velocityY) >= Math.abs(velocityX)) {
                // Example: content 3000 px tall, view 1800 px, scrolled 700 px gives 3000 <= 1800
                // + 700 + 600 = 3100, so the bottom is near. With page 1 and totalPage 3, page
                // becomes 2 and is sent.
                if (listSv.getChildAt(0).getMeasuredHeight() <= (listSv
                        .getHeight() + listSv.getScrollY() + 600)
                        && !loading && totalPage >= page + 1) {
                    // page is incremented before the request, so listParam already carries the
                    // next page number when it is sent.
                    listParam.put("page", ++page);
                    loading = true;
                    // The endpoint follows the map: param goes to LOAD_NANNY and param2 to
                    // SELECTOR_NANNY, the same pairing the sort and confirm cases use.
                    visitor.setUrl(listParam == param ? Constant.LOAD_NANNY
                            : Constant.SELECTOR_NANNY);
                    visitor.loadData(listParam);
                    // true consumes the event, and touchListener passes that result back to the
                    // scroll view.
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Fling handler for the picture grid, the same as YScrollDetector except that the bottom must
     * be within 100 px instead of 600.
     */
    private class YScrollDetector2 extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (Math.abs(velocityY) >= Math.abs(velocityX)) {
                // Example: content 3000 px, view 1800 px, scrolled 1150 px gives 3000 <= 3050, so
                // it pages; at a scroll of 1000 the limit is 2900 and it does not.
                if (bigPicSv.getChildAt(0).getMeasuredHeight() <= (bigPicSv
                        .getHeight() + bigPicSv.getScrollY() + 100)
                        && !loading && totalPage >= page + 1) {
                    // Shares page, loading and listParam with the list handler, so paging
                    // continues where either layout left off.
                    listParam.put("page", ++page);
                    loading = true;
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
     * Resets paging before a new query. It sets page back to 1 in param and param2, makes param
     * the paged map again, clears the busy flag, sets totalPage to 0 and empties nannyList.
     * initListAndBigNanny appends to nannyList and redraws from the whole list, so a query that
     * skips this call shows its rows after the previous results.
     */
    private void refreshPage() {
        page = 1;
        // Both maps are reset because listParam may point at either one when the next page is
        // requested.
        param.put("page", page);
        param2.put("page", page);
        listParam = param;
        loading = false;
        totalPage = 0;
        nannyList.clear();

    }

}
