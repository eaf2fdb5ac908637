/*
 * Shows one company's profile screen, opened with a serialized NannyInfo under the extra "nanny".
 * onCreate fills the header from that nanny, decides whether to show the store button, and asks
 * NannyCompanyModel for the company's data, passing this activity as the IView that receives it.
 * loadData parses the reply into companyInfo, typeList and a list of nannies, then lays the
 * nannies out as cards in two columns. menu_listener handles the store, intro, service and
 * staff-type menus and reads companyInfo and typeList. If intro or service is opened before
 * loadData runs, it passes the initially constructed companyInfo.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.data.CompanyDao;
import com.evnerel.data.DataHelper;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.CompanyNannyCount;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.NannyInfoHolder;
import com.evnerel.entity.SuperNannyCompanyInfo;
import com.evnerel.entity.UserInfo;
import com.evnerel.iview.IView;
import com.evnerel.model.NannyCompanyModel;
import com.evnerel.net.AsyncImageLoader;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.tianliview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.PhoneUtil;
import util.StringTool;

/**
 * Acts as the click listener for the back arrow and as the IView callback target for the company
 * data request.
 */
public class NannyCompanyActivity extends Activity implements  View.OnClickListener,IView{
	private LinearLayout grade_wrapper;
	private ImageView view_company_forward;
	private CircleImageView company_icon;
	private TextView company_name;
	private TextView years;
	private LinearLayout leftWraper;
	private LinearLayout rightWraper;
	private ImageView bzj_flag;
	private ImageView identify_flag;
	private RelativeLayout company_intro;
	private RelativeLayout company_nanny;
	private RelativeLayout company_service;
	private ImageView company_store;
	private NannyInfo nanny;
	/**
	 * Created once in onCreate and reused each time the all-nanny menu opens, so its content is
	 * replaced on every show.
	 */
	private Dialog dialog;
	/**
	 * Filled field by field in loadData; menu_listener serializes this same instance for the intro
	 * and service screens.
	 */
	private SuperNannyCompanyInfo  companyInfo = new SuperNannyCompanyInfo();
	/**
	 * Holds the activity itself; used where inner listeners need a Context.
	 */
	private Context context=this;
	private CompanyDao dao=null;
	/**
	 * Per-type staff counts from the server, read by the all-nanny dialog; loadData only appends
	 * to it and never clears it.
	 */
	private List<CompanyNannyCount> typeList = new ArrayList<CompanyNannyCount>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nanny_company_layout);
		
		dao = new CompanyDao(this);
		grade_wrapper=(LinearLayout)findViewById(R.id.grade_wrapper);
		view_company_forward = (ImageView)findViewById(R.id.entry_company_forward);
		company_icon=(CircleImageView)findViewById(R.id.entry_company_icon);
		company_name=(TextView)findViewById(R.id.entry_company_name);
		years = (TextView)findViewById(R.id.years);
		leftWraper = (LinearLayout)findViewById(R.id.company_left_wrap);
		rightWraper = (LinearLayout)findViewById(R.id.company_right_wrap);
		bzj_flag = (ImageView)findViewById(R.id.bzj_flag);
		identify_flag = (ImageView)findViewById(R.id.identify_flag);
		company_intro = (RelativeLayout)findViewById(R.id.company_info);
		company_intro.setTag(1);
		company_store=(ImageView)findViewById(R.id.company_store);
		company_intro.setOnClickListener(menu_listener);
		company_nanny = (RelativeLayout)findViewById(R.id.all_nanny);
		company_nanny.setTag(2);
		company_nanny.setOnClickListener(menu_listener);
		company_service = (RelativeLayout)findViewById(R.id.company_service);
		company_service.setTag(3);
		company_service.setOnClickListener(menu_listener);
		// The store button shares menu_listener, which tells the views apart by id rather than by
		// the tags set above.
		company_store.setOnClickListener(menu_listener);
		
		
		Intent intent = this.getIntent();
		// Card image width in pixels: half the screen width minus 10dp as converted by dip2px,
		// e.g. 540 - 30 = 510 on a 1080px screen where 10dp is 30px; read later by the
		// image-loaded callback.
		width = PhoneUtil.getPhoneWidth(this) / 2 - PhoneUtil.dip2px(this, 10);
		// The launching intent must carry "nanny": its fields are dereferenced below with no null
		// check.
		nanny = (NannyInfo)intent.getSerializableExtra("nanny");
		
		// The store button stays visible only when a user is logged in and the company is not
		// already among the user's stored companies. In every other case it is hidden.
		if(UserKeeper.isLogin(context)){
			// When the keeper holds no user object even though the login check passed, the user is
			// reloaded from DataHelper and cached, so getUserId below and in the store handler has
			// a user to read.
			if(UserKeeper.getUserKeeper().getUser()==null){
				DataHelper  helper = new DataHelper(this);
				UserInfo user = helper.getUserInfo();
				UserKeeper.getUserKeeper().setUser(user);
			}
			// The button is hidden if any stored company id equals this nanny's company id; the
			// loop has no break, so a duplicate match just hides it again.
			List<SuperNannyCompanyInfo> list = dao.getStoreCompany(UserKeeper.getUserKeeper().getUser().getUserId());
			for(SuperNannyCompanyInfo info : list){
				if(info.getSuper_Nanny_Company_Id().equals(nanny.getSupernanny_Company_Id())){
					company_store.setVisibility(View.GONE);
				}
			}
		}else
			company_store.setVisibility(View.GONE);
		
		view_company_forward.setOnClickListener(this);
		new LoadImageFromeCache(company_icon, nanny.getCompany_icon());
		//设置星型
		intCompanyGrade(grade_wrapper, nanny.getGrade());
		company_name.setText(nanny.getCompany_Name());
		years.setText(nanny.getYear_());
		
		// Only the exact string "1" shows the flag; any other value, including "0", hides it.
		if(nanny.getBao().equals("1")){
			bzj_flag.setVisibility(View.VISIBLE);
		}else
			bzj_flag.setVisibility(View.GONE);
		
		if(nanny.getRenzheng().equals("1")){
			identify_flag.setVisibility(View.VISIBLE);
		}else
			identify_flag.setVisibility(View.GONE);
		// The company id is the only request parameter; the model's reply arrives in loadData
		// through the IView interface.
		Map<String, String> params = new HashMap<String, String>();
		params.put("company.super_Nanny_Company_Id", nanny.getSupernanny_Company_Id());
		new NannyCompanyModel(this, this).loadData(params);
		
		dialog=  new Dialog(this.context,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
	
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Only the back arrow is registered with this listener, so any click here means go back.
	 */
	@Override
	public void onClick(View arg0) {
		this.onBackPressed();
	}
	/**
	 * 设置公司等级图标
	 * @param gradeWrapper
	 * @param companyScore
	 */
	private void intCompanyGrade(LinearLayout gradeWrapper , String companyScore){
		// Score tiers step through hearts, then diamonds, then crowns, one to five icons each:
		// below 150 gives hearts, below 3000 diamonds, below 50000 crowns. For example 450 fails
		// sc<300 but passes sc<600, so it draws 2 diamonds. A negative score falls into the first
		// tier, and 50000 or more matches no branch and leaves the wrapper empty.
		int sc = Integer.parseInt(companyScore.trim());
		System.out.println(">>>>>>>>>>>>>>>>>>>"+sc);
		// Clearing first keeps a repeated call from stacking icons onto the previous ones.
		gradeWrapper.removeAllViews();
		
		// A single params object is shared by every icon added below.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		if(sc<10){
			//等级一
			for (int i = 0; i < 1; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_heart);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<30) {
			//等级2
			for (int i = 0; i < 2; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_heart);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<60) {
			//等级3
			for (int i = 0; i < 3; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_heart);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<100) {
			//等级4
			for (int i = 0; i < 4; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_heart);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<150) {
			//等级5
			for (int i = 0; i < 5; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_heart);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<300) {
			//等级6
			for (int i = 0; i < 1; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_diamod);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<600) {
			//等级7
			for (int i = 0; i < 2; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_diamod);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<1000) {
			//等级8
			for (int i = 0; i < 3; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_diamod);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<1500) {
			//等级9
			for (int i = 0; i < 4; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_diamod);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<3000) {
			//等级10
			for (int i = 0; i < 5; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_diamod);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<5000) {
			//等级11
			for (int i = 0; i < 1; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_crown);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<8000) {
			//等级12
			for (int i = 0; i < 2; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_crown);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<15000) {
			//等级13
			for (int i = 0; i < 3; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_crown);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<30000) {
			//等级14
			for (int i = 0; i < 4; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_crown);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}else if (sc<50000) {
			//等级15
			for (int i = 0; i < 5; i++) {
				ImageView view=new ImageView(this);
				view.setImageResource(R.drawable.grade_crown);
				view.setLayoutParams(lp);
				gradeWrapper.addView(view);
			}
		}
	}
	@Override
	public void loadData(JSONObject data) {
		List<NannyInfo> nannyList = new ArrayList<NannyInfo>();
		try {
			JSONObject json = data.getJSONObject("company");
			companyInfo.setCompany_Address(json.getString("company_Address"));
			companyInfo.setCompany_Icon(json.getString("company_Icon"));
			companyInfo.setCompany_Name(json.getString("company_Name"));
			companyInfo.setCompany_Tel(json.getString("company_Tel"));
			companyInfo.setIntrol(json.getString("introl"));
			companyInfo.setRegister_Address(json.getString("register_Address"));
			companyInfo.setSuper_Nanny_Company_Id(json.getString("super_Nanny_Company_Id"));
			companyInfo.setCompany_mobile(json.getString("company_mobile"));
			companyInfo.setYear_fee(json.getString("year_fee"));
			companyInfo.setService_area(json.getString("service_area"));
			companyInfo.setService_project(json.getString("service_project"));
			companyInfo.setCompany_communicate_person(json.getString("company_communicate_person"));
			companyInfo.setEmployee_number(json.getString("employee_number"));
			companyInfo.setP1(json.getString("p1"));
			companyInfo.setP2(json.getString("p2"));
			companyInfo.setP3(json.getString("p3"));
			companyInfo.setRenzheng_info(json.getString("renzheng_info"));
			JSONArray list = data.getJSONArray("list");
			JSONArray typeJsonList=data.getJSONArray("nannyCount");
			
			// Counts are parsed before the nanny list, so typeList is filled even if a later nanny
			// entry is missing a key.
			for(int i=0;i<typeJsonList.length();i++){
				JSONObject d=typeJsonList.getJSONObject(i);
				if(d !=null){
					CompanyNannyCount nannyCount=new CompanyNannyCount();
					nannyCount.setCount(d.getInt("count"));
					nannyCount.setType(d.getString("type"));
					typeList.add(nannyCount);
				}
			}

			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);
				if (d != null) {
					NannyInfo nannyInfo = new NannyInfo();
					nannyInfo.setComment_Number(d
							.getString("comment_Number"));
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
					// The server key "order_State" is stored through setState.
					nannyInfo.setState(d.getString("order_State"));
					nannyInfo.setSupernanny_Id(d.getString("supernanny_Id"));
					nannyInfo.setFee(d.getString("fee"));
					nannyInfo.setSupernanny_Company_Id(d
							.getString("supernanny_Company_Id"));
					nannyInfo.setService_area(d.getString("service_area"));
					// Age is read as an int, so a non-numeric value throws and aborts the whole
					// parse.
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
			// Cards are built only after every entry has parsed, never from a partial list.
			initBig_PicList(nannyList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Set in onCreate before any card callback can read it.
	 */
	private int width = 0;
	/**
	 * 家政員大圖瀏覽
	 * @param nannyInfoList
	 */
	private void  initBig_PicList(List<NannyInfo>  nannyInfoList){
		// Both columns are cleared first so a later call replaces the cards instead of appending.
		leftWraper.removeAllViews();
		rightWraper.removeAllViews();
		for(int i=0; i<nannyInfoList.size();i++){
			View  convertView = getItemView(nannyInfoList.get(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 10 , 0, 10);
			// Even indexes go left and odd go right, e.g. five nannies give 0, 2, 4 on the left
			// and 1, 3 on the right; the 10 top and bottom margins are in pixels.
			if(i%2==0)
				leftWraper.addView(convertView,params);
			else
				rightWraper.addView(convertView,params);
			
		}
	}
	/**
	 * 家政員item視圖
	 * @param nanny
	 * @return
	 */
	private View  getItemView(NannyInfo nanny){
		// A new loader is made for each card, so cached drawables are shared only if the loader
		// keeps them statically.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// Inflated without a parent so the layout params passed to addView in initBig_PicList take
		// effect.
		View  convertView = LayoutInflater.from(this).inflate(R.layout.big_pic_view_nanny_item, null);
		NannyInfoHolder holder = new NannyInfoHolder();
		holder.nannyFig = (ImageView)convertView.findViewById(R.id.big_pic_user_fig);
		holder.name = (TextView)convertView.findViewById(R.id.big_pic_user_name);
		holder.fee = (TextView)convertView.findViewById(R.id.big_pic_user_fee);
		holder.nanny_age = (TextView)convertView.findViewById(R.id.nanny_age);
		holder.comment = (TextView)convertView.findViewById(R.id.big_pic_user_comment_number);
		// A null nanny leaves the inflated card blank and not clickable.
		if(nanny !=null){
			holder.nanny_age.setText(nanny.getAge()+"岁");
			holder.name.setText(StringTool.toAlignText(nanny.getName()));
			holder.comment.setText(nanny.getComment_Number()+"条");
			holder.fee.setText(nanny.getFee()+"元/"+nanny.getMetric());
			// loadDrawable returns a drawable at once when it has one, otherwise null, and later
			// calls the callback. Only the callback path resizes the image to width by 200dp; the
			// immediate path at 402 keeps the layout's own size.
			Drawable cachedImage = asyncImageLoader.loadDrawable(nanny.getFig(), holder.nannyFig,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
							LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, PhoneUtil.dip2px(NannyCompanyActivity.this.context, 200));
							imageView.setLayoutParams(lp);
						}
			});
			// Shows a placeholder until the callback replaces it.
			if(cachedImage==null){
				holder.nannyFig.setImageResource(R.drawable.life_default);
			}else
				holder.nannyFig.setImageDrawable(cachedImage);
			//数据绑定
			convertView.setTag(nanny);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					NannyInfo  nanny=(NannyInfo)arg0.getTag();
					Bundle bundle = new Bundle();
					bundle.putSerializable("NANNY", nanny);
					intent.putExtras(bundle);
					intent.setClass(NannyCompanyActivity.this, NannyDetailActivity.class);
					
					NannyCompanyActivity.this.startActivity(intent);
					// Must follow startActivity to apply the slide-in and fade-out animation to
					// this transition.
					NannyCompanyActivity.this.overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
				}
			});
		}
		
		return convertView;
	}
	//菜单点击事件
	private View.OnClickListener  menu_listener = new View.OnClickListener() {
		private Intent intent = new Intent();
		private Bundle bundle = new Bundle();
		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			Intent  intent = new Intent();
			// The bundle field is shared across clicks; writing "company" on each click overwrites
			// the previous value with the current companyInfo reference.
			bundle.putSerializable("company", companyInfo);
			switch (id) {
			case R.id.company_store:
				SuperNannyCompanyInfo company = new SuperNannyCompanyInfo();
				company.setSuper_Nanny_Company_Id(nanny.getSupernanny_Company_Id());
				company.setCompany_Name(nanny.getCompany_Name());
				company.setCompany_Icon(nanny.getCompany_icon());
				company.setBao(nanny.getBao());
				company.setGrade(nanny.getGrade());
				company.setYear_(nanny.getYear_());
				company.setRenzheng(nanny.getRenzheng());
					
				// Needs a logged-in user; onCreate hides this button when nobody is logged in, and
				// it is hidden again after saving, which blocks a second insert from this screen.
				dao.insertItem(company, UserKeeper.getUserKeeper().getUser().getUserId());
				Toast toast=Toast.makeText(context, "收藏成功!", Toast.LENGTH_SHORT);
				toast.show();
				company_store.setVisibility(View.GONE);
				break;
			case R.id.all_nanny:
				// The dialog content is reinflated on every open, so each entry's listener is
				// bound again to this same listener, which routes its clicks to the cases below.
				dialog.setContentView(R.layout.nanny_count_layout);
				dialog.show();
				RelativeLayout bm = (RelativeLayout)dialog.findViewById(R.id.bm_wrapper);
				bm.setOnClickListener(menu_listener);
				RelativeLayout lsbj = (RelativeLayout)dialog.findViewById(R.id.lsbj_wrapper);
				lsbj.setOnClickListener(menu_listener);
				RelativeLayout ph = (RelativeLayout)dialog.findViewById(R.id.ph_wrapper);
				ph.setOnClickListener(menu_listener);
				RelativeLayout ys = (RelativeLayout)dialog.findViewById(R.id.ys_wrapper);
				ys.setOnClickListener(menu_listener);
				RelativeLayout yes = (RelativeLayout)dialog.findViewById(R.id.yes_wrapper);
				yes.setOnClickListener(menu_listener);
				
				TextView bmtv=(TextView)dialog.findViewById(R.id.bm_count);
				TextView phtv=(TextView)dialog.findViewById(R.id.ph_count);
				TextView ystv=(TextView)dialog.findViewById(R.id.ys_count);
				TextView yestv=(TextView)dialog.findViewById(R.id.yes_count);
				TextView lsbjtv=(TextView)dialog.findViewById(R.id.lsbj_count);
				
				// Type codes map to count fields: "0" to bm, "1" to lsbj, "2" to ph, "3" to yes
				// and "4" to ys. A type with no entry keeps the layout's default text; if a type
				// appears twice, the later count wins.
				for(CompanyNannyCount count:typeList){
					String type=count.getType();
					String contNumber=count.getCount()+"";
					if(type.equals("0")){
						bmtv.setText(contNumber);
					}else if(type.equals("1")){
						lsbjtv.setText(contNumber);
					}else if(type.equals("2")){
						phtv.setText(contNumber);
					}else if (type.equals("3")) {
						yestv.setText(contNumber);
					}else if (type.equals("4")) {
						ystv.setText(contNumber);
					}
				}
				break;
			//公司介绍
			case R.id.company_info:
				intent.putExtras(bundle);
				intent.setClass(NannyCompanyActivity.this,CompanyInfoActivity.class);
				NannyCompanyActivity.this.startActivity(intent);
				break;
			//公司服务
			case R.id.company_service:
				intent.putExtras(bundle);
				intent.setClass(NannyCompanyActivity.this, CompanyServiceActivity.class);
				NannyCompanyActivity.this.startActivity(intent);
				break;
			//保姆列表
			case R.id.bm_wrapper:
				// Each dialog entry closes the dialog, then opens the company nanny list. Its
				// section equals the type code used for counts above, e.g. 3 for yes and 4 for ys.
				// Name and id come from the launching nanny, not from companyInfo.
				dialog.dismiss();
				intent.putExtra("section", 0);
				intent.putExtra("title", "保姆");
			
				intent.putExtra("company_name", nanny.getCompany_Name());
				intent.putExtra("company_id", nanny.getSupernanny_Company_Id());
				intent.setClass(context, CompanyViewNannyActivity.class);
				context.startActivity(intent);
				break;
			case R.id.lsbj_wrapper:
				dialog.dismiss();
				intent.putExtra("section", 1);
				intent.putExtra("title", "临时保洁");
				intent.putExtra("company_id", nanny.getSupernanny_Company_Id());
				intent.putExtra("company_name", nanny.getCompany_Name());
				intent.setClass(context, CompanyViewNannyActivity.class);
				context.startActivity(intent);
				break;
			case R.id.ph_wrapper:
				dialog.dismiss();
				intent.putExtra("section", 2);
				intent.putExtra("title", "陪护");
				intent.putExtra("company_name", nanny.getCompany_Name());
				intent.putExtra("company_id", nanny.getSupernanny_Company_Id());
				intent.setClass(context, CompanyViewNannyActivity.class);
				context.startActivity(intent);
				break;
			case R.id.yes_wrapper:
				dialog.dismiss();
				intent.putExtra("section", 3);
				intent.putExtra("title", "育儿嫂");
				intent.putExtra("company_name", nanny.getCompany_Name());
				intent.putExtra("company_id", nanny.getSupernanny_Company_Id());
				intent.setClass(context, CompanyViewNannyActivity.class);
				context.startActivity(intent);
				break;
			case R.id.ys_wrapper:
				dialog.dismiss();
				intent.putExtra("section", 4);
				intent.putExtra("title", "月嫂");
				intent.putExtra("company_name",nanny.getCompany_Name());
				intent.putExtra("company_id", nanny.getSupernanny_Company_Id());
				intent.setClass(context, CompanyViewNannyActivity.class);
				context.startActivity(intent);
				break;
			}
				
			
		}
	};
}
