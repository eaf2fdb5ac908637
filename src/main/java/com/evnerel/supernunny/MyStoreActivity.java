/*
 * Shows the user's stored nannies and companies in two tabs that swap which ScrollView is visible.
 * Nanny ids saved locally in NannyDao are joined into one comma-separated parameter and sent
 * through visitor; the returned "listNanny" array is parsed in loadData into NannyInfo objects,
 * bound to the ListView and then sized to fit every row. Stored companies come straight from
 * CompanyDao, and each is inflated into a row whose tap opens NannyCompanyActivity with a
 * NannyInfo built from the company's fields.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnerel.data.CompanyDao;
import com.evnerel.data.NannyDao;
import com.evnerel.data.UserKeeper;
import com.evnerel.data.adapter.ViewNannyAdapter;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.SuperNannyCompanyInfo;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.net.LoadImageFromeCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.PhoneUtil;

/**
 * The activity itself is the click listener only for the back row, so its onClick goes back
 * regardless of which view fired.
 */
public class MyStoreActivity extends Activity implements OnClickListener,IView {
	private NannyDao dao = null;
	private ArrayList<NannyInfo> nannyList;
	private DataVisitor visitor  = new DataVisitor(this, this, Constant.LOAD_STORE_NANNY);
	private ScrollView leftScroller;
	private ScrollView rightScroller;
	private TextView bm_tab;
	private TextView compay_tab;
	private LinearLayout company_wrapper;
	
	private LinearLayout location_wraper;
	private TextView addAddress;
	private CompanyDao companDao;
	private RelativeLayout forward;
	private ListView lv;
	/**
	 * Each tab switch recolours both tabs (selected 0xFFFF7F66, unselected 0xFFBEBEBE) and shows
	 * exactly one of the two scrollers.
	 */
	private OnClickListener tabItem = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.bm_tab:
				bm_tab.setBackgroundResource(R.drawable.tab_bm_border);
				bm_tab.setTextColor(0xFFFF7F66);
				compay_tab.setBackgroundResource(R.drawable.tab_company_border);
				compay_tab.setTextColor(0xFFBEBEBE);
				leftScroller.setVisibility(View.VISIBLE);
				rightScroller.setVisibility(View.GONE);
				break;
			case R.id.company_tab:
				bm_tab.setBackgroundResource(R.drawable.tab_bm_border_no_select);
				bm_tab.setTextColor(0xFFBEBEBE);
				compay_tab.setBackgroundResource(R.drawable.tab_company_border_select);
				compay_tab.setTextColor(0xFFFF7F66);
				leftScroller.setVisibility(View.GONE);
				rightScroller.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_store_layout);
		forward = (RelativeLayout)this.findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
		leftScroller = (ScrollView) findViewById(R.id.left_bm);
		rightScroller = (ScrollView) findViewById(R.id.right_company);
		company_wrapper = (LinearLayout) findViewById(R.id.view_company_list);
		dao = new NannyDao(this);
		companDao = new CompanyDao(this);
		List<String> ids = dao.getStoreNanny(UserKeeper.getUserKeeper().getUser().getUserId());
		Map param = new HashMap();
		int index = 0;
		StringBuffer storeNannyId  = new StringBuffer();
		// Looked up before the request is sent so that loadData has a list to bind to when results
		// arrive.
		lv = (ListView) findViewById(R.id.view_nanny_list);
		// The comma is appended after every id except the last, e.g. ids [7, 12, 30] give
		// "7,12,30", one id gives no comma, and an empty list sends an empty string.
		for(String nannyId:ids){
			storeNannyId.append(nannyId);
			if(index!=(ids.size()-1)){
				storeNannyId.append(",");
			}
			index++;
		}
		param.put("storeNannyId", storeNannyId.toString());
		visitor.loadData(param);
		bm_tab = (TextView) findViewById(R.id.bm_tab);
		compay_tab = (TextView) findViewById(R.id.company_tab);
		bm_tab.setOnClickListener(tabItem);
		compay_tab.setOnClickListener(tabItem);
		//构建公司信息面板
		List<SuperNannyCompanyInfo> companys = companDao.getStoreCompany(UserKeeper.getUserKeeper().getUser().getUserId());
		// Companies are added in the order CompanyDao returns them; no network call is involved in
		// this tab.
		for(SuperNannyCompanyInfo info:companys){
			company_wrapper.addView(createCompanyElement(info));
		}
	}
	/**
	 * Copies the company's id, name, icon, grade, renzheng, year_ and bao into a NannyInfo because
	 * the click handler passes a NannyInfo under the "nanny" key to NannyCompanyActivity.
	 */
	private View createCompanyElement(SuperNannyCompanyInfo info){
		final NannyInfo nanny = new NannyInfo();
		nanny.setSupernanny_Company_Id(info.getSuper_Nanny_Company_Id());
		nanny.setCompany_Name(info.getCompany_Name());
		nanny.setCompany_icon(info.getCompany_Icon());
		nanny.setGrade(info.getGrade());
		nanny.setRenzheng(info.getRenzheng());
		nanny.setYear_(info.getYear_());
		nanny.setBao(info.getBao());
		View view = getLayoutInflater().inflate(R.layout.company_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.view_detail_company_icon);
		new LoadImageFromeCache(iv,nanny.getCompany_icon());
		TextView tv = (TextView) view.findViewById(R.id.view_detail_company_name);
		tv.setText(nanny.getCompany_Name());
		// The tag carries the NannyInfo so the shared click handler can read it back from
		// whichever row was tapped.
		view.setTag(nanny);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle =new Bundle();
				bundle.putSerializable("nanny", (NannyInfo)v.getTag());
				intent.putExtras(bundle);
				intent.setClass(MyStoreActivity.this,NannyCompanyActivity.class);
				MyStoreActivity.this.startActivity(intent);
			}
		});
		return view;
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void loadData(JSONObject object) {
		// A fresh list is made on each response; since the catch surrounds the whole loop, a
		// missing key stops parsing and only the entries read before it are shown.
		nannyList = new ArrayList<NannyInfo>();
		try {
			JSONArray list = object.getJSONArray("listNanny");
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);
				// Entries that come back null are skipped rather than added as empty NannyInfo
				// objects.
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
					// Age is read as an int, so a non-numeric value throws and ends parsing at
					// this entry.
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
		lv.setAdapter(new ViewNannyAdapter(nannyList, this));
		// Must run after setAdapter, since the height is computed from the adapter's row count.
		setListViewHeightBasedOnChildren(lv);
	}
	/**
	 * 动态调整ListView的高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Returns without changing the height when no adapter is set yet.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Every row counts as a fixed 100dip converted to pixels instead of being measured, e.g. 3
		// rows at 300px each plus two 2px dividers give a height of 904px.
		for (int i = 0; i < len; i++) {
			totalHeight += PhoneUtil.dip2px(this,100);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows, hence count - 1 divider heights.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
