/*
 * Shows one nanny's detail screen from the NannyInfo passed under "NANNY": onCreate fills the text
 * fields, a photo pager with dot indicators and grade icons, then hands the nanny's id and company
 * id to NannyDetailModel. Records delivered to loadData(JSONArray) become cards split across two
 * columns, and each card opens another instance of this screen. The bookmark bar is hidden when
 * none of the three login tokens has a value or when NannyDao already lists this nanny for the
 * user. The appointment button sends the user to login or to one of two order screens. listViews,
 * the "NANNY" extra and the view lookups must be ready before initNannyInfo runs.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.evnerel.data.DataHelper;
import com.evnerel.data.LoginKeeper;
import com.evnerel.data.LoginToken;
import com.evnerel.data.NannyDao;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.NannyInfoHolder;
import com.evnerel.entity.UserInfo;
import com.evnerel.iview.IViewNannyDetail;
import com.evnerel.model.NannyDetailModel;
import com.evnerel.net.AsyncImageLoader;
import com.evnerel.net.AsyncImageLoader.ImageCallback;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.qq.QQTokenKeeper;
import com.evnerel.qq.TencentQQToken;
import com.evnerel.sinaweibo.AccessTokenKeeper;
import com.evnerel.tianliview.PagerScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.PhoneUtil;
import util.StringTool;

public class NannyDetailActivity extends Activity implements OnClickListener,IViewNannyDetail{
	/**
	 * 数据操作类
	 */
	private NannyDao dao=null;

	/**
	 * 评论位置
	 */
	private RelativeLayout comments_section;
	/**
	 * 进入公司位置
	 */
	private RelativeLayout entry_company;
	/**
	 * 收藏保姆位置
	 */
	private RelativeLayout add_store;
	
	
	
	/**
	 * 填充数据数组数据
	 */
	private ArrayList nannyList;
	
	/**
	 * 图片左右包装
	 */
	private LinearLayout leftWraper;
	/**
	 * Cards from loadData alternate between leftWraper and rightWraper by index, and both are
	 * cleared on each rebuild.
	 */
	private LinearLayout rightWraper;
	/**
	 * 图片索引包装，等级包装
	 */
	private LinearLayout image_sequence_wrapper,grade_wrapper;
	/**
	 * Hidden when the nanny's type is "1", since that type has no live-in option.
	 */
	private LinearLayout is_in_home_wrapper;
	/**
	 * 保姆自我介绍，户口，文化程度，经验，姓名
	 * 技能，入住方式，服务区域，保姆类型
	 */
	private TextView nanny_introl,native_place,education,years;
	private TextView name,skill,is_in_home,service_area,nanny_type;
	/**
	 * 所属公司名称，该保姆评论数目
	 */
	private TextView company_name,comments;
	private TextView fee,age;
	/**
	 * 转事项
	 */
	private RelativeLayout  forwardActivty;
	
	/**
	 * Its click listener, set at the end of onCreate, decides between the login screen and the two
	 * order screens.
	 */
	private TextView  start_appointment;
	

	/**
	 * 保姆个人照片显示
	 */
	private ViewPager  imageViews;
	/**
	 * Photo pages for the ViewPager, one per p1/p2/p3 URL that contains "http", in that order;
	 * MyPagerAdapter is given this same list.
	 */
	private ArrayList<View> listViews;
	/**
	 * 滑动控件
	 */
	private PagerScrollView  pagescrollview;
	
	/**
	 * 公司图标
	 */
	private ImageView company_icon;
	/**
	 * 保姆对象
	 */
	private NannyInfo nanny;
	
	/**
	 * Used as the Context for the photo ImageViews and inside the card image callback, where plain
	 * "this" would be the callback object.
	 */
	private Activity context=this;
	
	/**
	 * 评论按钮监听
	 */
	private OnClickListener commentsListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag was set in onCreate to the nanny id string; String.valueOf turns a missing
			// tag into the text "null" rather than failing.
			Intent intent=new Intent();
			intent.putExtra("nanny_id", String.valueOf(v.getTag()));
			intent.setClass(NannyDetailActivity.this, CommentsActivity.class);
			startActivity(intent);
		}
	}; 
	
	/**
	 * 进入公司监听
	 */
	private OnClickListener companyListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// The cast needs a NannyInfo tag, which onCreate sets on entry_company before
			// attaching this listener.
			bundle.putSerializable("nanny", (NannyInfo)(v.getTag()));
			intent.putExtras(bundle);
			intent.setClass(NannyDetailActivity.this,NannyCompanyActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * 收藏监听
	 */
	private OnClickListener storeListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Stores the nanny id and user id pair; the user comes from UserKeeper, which onCreate
			// filled from DataHelper on the logged-in branch if it was empty.
			dao.insertItem(((NannyInfo)v.getTag()).getSupernanny_Id(),UserKeeper.getUserKeeper().getUser().getUserId());

			Toast toast=Toast.makeText(NannyDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT);
			toast.show();
			
			// Hiding the bar after the insert means this screen cannot add the same pair a second
			// time.
			add_store.setVisibility(View.GONE);
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nanny_detail_layout);
		// Must exist before initNannyInfo, which appends the photo pages to it.
		listViews = new ArrayList<View>();

		image_sequence_wrapper=(LinearLayout) this.findViewById(R.id.image_sequence_wrapper);
		grade_wrapper=(LinearLayout) this.findViewById(R.id.grade_wrapper);
		is_in_home_wrapper=(LinearLayout) this.findViewById(R.id.is_in_home_wrapper);
		nanny_introl=(TextView) this.findViewById(R.id.nanny_introl);
		name=(TextView) this.findViewById(R.id.name);
		native_place=(TextView) this.findViewById(R.id.native_place);
		education=(TextView) this.findViewById(R.id.education);
		years=(TextView) this.findViewById(R.id.years);
		age=(TextView)this.findViewById(R.id.age);
		fee=(TextView) this.findViewById(R.id.nanny_fee);
		skill=(TextView) this.findViewById(R.id.nanny_skill);
		is_in_home=(TextView) this.findViewById(R.id.is_in_home);
		service_area=(TextView) this.findViewById(R.id.service_area);
		nanny_type=(TextView) this.findViewById(R.id.nanny_type);
		
		company_name=(TextView) this.findViewById(R.id.view_detail_company_name);
		comments=(TextView) this.findViewById(R.id.view_detail_comment_flag);
		forwardActivty=(RelativeLayout)this.findViewById(R.id.nanny_detail_forward);
		// The forward bar uses the activity's own onClick, which leaves the screen.
		forwardActivty.setOnClickListener(this);
		
		imageViews=(ViewPager)findViewById(R.id.nanny_image_viewer);
		pagescrollview=(PagerScrollView) findViewById(R.id.pagescrollview);
		company_icon=(ImageView) findViewById(R.id.view_detail_company_icon);

		comments_section=(RelativeLayout) findViewById(R.id.comments_section);
		entry_company=(RelativeLayout) findViewById(R.id.entry_company);
		add_store=(RelativeLayout) findViewById(R.id.add_store);
		add_store.setOnClickListener(storeListener);
		
		// Runs before any adapter is attached; initNannyInfo sets the adapter later.
		imageViews.setCurrentItem(0);
		
		leftWraper=(LinearLayout) this.findViewById(R.id.company_left_wrap);
		rightWraper=(LinearLayout) this.findViewById(R.id.company_right_wrap);
		
		// 保姆个人信息
		nanny = (NannyInfo) this.getIntent().getSerializableExtra("NANNY");
		// Every later step uses nanny, so the starting Intent has to carry a NannyInfo under
		// "NANNY"; the card click in getItemView does this.
		initNannyInfo(nanny);
		Map<String, String> params=new HashMap<String, String>();
		params.put("nanny.supernanny_Id",nanny.getSupernanny_Id());
		// The model gets the nanny id and company id under these dotted keys; the records that
		// come back are handled by loadData(JSONArray).
		params.put("nanny.supernanny_Company_Id",nanny.getSupernanny_Company_Id());
		// 显示保姆详细信息
		new NannyDetailModel(NannyDetailActivity.this, this).loadData(params);
		
		// 评论位置
		comments_section.setTag(nanny.getSupernanny_Id());
		// CommentsActivity receives the id under "nanny_id" through commentsListener.
		comments_section.setOnClickListener(commentsListener);
		// 进入公司和收藏位置数据传递
		entry_company.setTag(nanny);
		add_store.setTag(nanny);
		// The same NannyInfo is the tag for both entry_company and add_store, so both listeners
		// can cast it.
		entry_company.setOnClickListener(companyListener);
		
		// 动态加载正方形图片
		width = PhoneUtil.getPhoneWidth(NannyDetailActivity.this) / 2-PhoneUtil.dip2px(NannyDetailActivity.this,10);
		
		//数据操作类
		dao=new NannyDao(this);
		// 登录凭证
		Oauth2AccessToken token  = AccessTokenKeeper.readAccessToken(NannyDetailActivity.this);
		// Tokens from three login sources; any one with a non-empty value counts as logged in for
		// the bookmark check.
		TencentQQToken qqtoken   = QQTokenKeeper.readAccessToken(NannyDetailActivity.this);
		LoginToken     loginToken= LoginKeeper.readAccessToken(NannyDetailActivity.this);
		
		// Only when the uid, the openid and the mobile are all "" is the user treated as logged
		// out, and the bookmark bar is hidden.
		if(token.getUid().equals("")&&qqtoken.getOpenid().equals("")&&loginToken.getMobile().equals("")){
			add_store.setVisibility(View.GONE);
		}else{
			/**********************判断保姆是否被该用户收藏*********************/	
			if(UserKeeper.getUserKeeper().getUser()==null){
					//获取存储用户信息
					DataHelper dh=new DataHelper(this);
					// Restores the saved user so the bookmark lookup below and storeListener have
					// a user id.
					UserInfo user=dh.getUserInfo();
					UserKeeper.getUserKeeper().setUser(user);
			}
			// Gets the ids this user has bookmarked; one match hides the bar, and the loop keeps
			// scanning, which changes nothing more.
			List<String> list=dao.getStoreNanny(UserKeeper.getUserKeeper().getUser().getUserId());
			for(Iterator<String> it=list.iterator();it.hasNext();){
				String nannyId=it.next();
				if(nannyId.equals(nanny.getSupernanny_Id())){
					System.out.println(nannyId+">>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					add_store.setVisibility(View.GONE);
				}
			}
		/**********************判断保姆是否被该用户收藏END*****************/
	  }
		/**********************点击事件开始预约 预约保姆或者是钟点工*******************************/
	    
		start_appointment=(TextView)this.findViewById(R.id.start_appointment);
		start_appointment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//判断用户是否登录
				if(UserKeeper.getUserKeeper().getUser()==null){
					// With no cached user the tap opens login instead of an order; the user is
					// cached only on the logged-in branch above.
					Intent intent=new Intent();
					intent.setClass(NannyDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}else if(nanny.getType().equals("1")){
					//如果是钟点工
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("nanny", nanny);
					intent.putExtras(bundle);
					// Type "1" goes to OrderGenerateActivity; the extra key here is lowercase
					// "nanny", unlike the "NANNY" key this screen reads.
					intent.setClass(NannyDetailActivity.this, OrderGenerateActivity.class);
					startActivity(intent);
				}else{
					//保姆
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("nanny", nanny);
					intent.putExtras(bundle);
					// Every other type, including values outside "0" to "4", goes to
					// OrderGenerate2Activity.
					intent.setClass(NannyDetailActivity.this, OrderGenerate2Activity.class);
					startActivity(intent);
				}
				
			}
		});
		
		/**********************点击事件开始预约 预约保姆或者是钟点工END***************************/
	}

	@Override
	public void loadData(JSONArray result) {
		// A new list on every call, so earlier results never build up.
		nannyList = new ArrayList<NannyInfo>();
		for (int i = 0; i < result.length(); i++) {

			try {
				// A missing key or a non-integer age throws inside this try, so that element is
				// skipped and the loop moves on; add() comes last, so half-read records are never
				// kept.
				JSONObject d = result.getJSONObject(i);
				if (null != d) {
					NannyInfo gi = new NannyInfo();

					gi.setComment_Number(d.getString("comment_Number"));
					gi.setCompany_Name(d.getString("company_Name"));
					gi.setType(d.getString("type"));
					gi.setFig(d.getString("fig"));
					gi.setP1(d.getString("p1"));
					gi.setP2(d.getString("p2"));
					gi.setP3(d.getString("p3"));
					gi.setNanny_introl(d.getString("nanny_introl"));
					gi.setCompany_icon(d.getString("company_icon"));
					gi.setGender(d.getString("gender"));
					gi.setName(d.getString("name"));
					gi.setState(d.getString("order_State"));
					gi.setSupernanny_Id(d.getString("supernanny_Id"));
					gi.setFee(d.getString("fee"));
					gi.setSupernanny_Company_Id(d
							.getString("supernanny_Company_Id"));
					gi.setService_area(d.getString("service_area"));
					// Read with getInt, so org.json also takes a numeric string such as "35".
					gi.setAge(d.getInt("age"));
					gi.setEducation(d.getString("education"));
					gi.setNative_place(d.getString("native_place"));
					gi.setMetric(d.getString("metric"));
					gi.setExperience(d.getString("experience"));
					gi.setSkill(d.getString("skill"));
					gi.setIs_in_home(d.getString("is_in_home"));
					gi.setYear_(d.getString("year_"));
					gi.setGrade(d.getString("grade"));
					gi.setRenzheng(d.getString("renzheng"));
					gi.setBao(d.getString("bao"));

					nannyList.add(gi);
				}
			} catch (JSONException e) {
				// The failure is printed and that element is dropped; the other elements still
				// fill the cards.
				e.printStackTrace();
			}

		}
		
		// 左右图片数据分配
		this.initBig_PicList(nannyList);
	}
	/**
	 * 分别获取网络图片加载到屏幕中
	 * @param data
	 */
	private void initBig_PicList(List<NannyInfo> data) {
		// Clearing both columns first means a second result set replaces the cards instead of
		// adding to them.
		leftWraper.removeAllViews();
		rightWraper.removeAllViews();
		for(int i = 0;i < data.size();i++){
			View view = getItemView(data.get(i));
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Raw pixel margins, not converted with dip2px like the other sizes.
			lp.setMargins(0, 10, 0, 10);
			// Even indexes go left and odd ones right; with 5 records, 0, 2 and 4 fill the left
			// column and 1 and 3 the right.
			if(i%2==0){
				leftWraper.addView(view, lp);
			}else{
				rightWraper.addView(view, lp);
			}
		}
	}
	/**
	 * 布局填充
	 * @param nanny
	 * @return
	 */
	private View getItemView(NannyInfo nanny){
		// 图片加载类
		AsyncImageLoader asyncImageLoader=new AsyncImageLoader();
		/*
		 * 内部类，数据模块创建
		 */
		View view = LayoutInflater.from(NannyDetailActivity.this).inflate(R.layout.big_pic_view_nanny_item, null);
		NannyInfoHolder holder = new NannyInfoHolder();
		// 得到各个控件的对象
		holder.nannyFig = (ImageView) view.findViewById(R.id.big_pic_user_fig);
		holder.name = (TextView) view
				.findViewById(R.id.big_pic_user_name);
		holder.fee = (TextView) view
				.findViewById(R.id.big_pic_user_fee);
		holder.comment = (TextView) view
				.findViewById(R.id.big_pic_user_comment_number);
		holder.nanny_age = (TextView) view
				.findViewById(R.id.nanny_age);
		//数据填充
		if (null!=nanny) {
			// Name is passed through StringTool.toAlignText; comment count, fee and age get their
			// unit suffixes.
			holder.name.setText(StringTool.toAlignText(nanny.getName()));
			holder.comment.setText(nanny.getComment_Number()+"条");
			// For example, fee "150" with metric "天" gives "150元/天".
			holder.fee.setText(nanny.getFee()+"元/"+nanny.getMetric());
			holder.nanny_age.setText(nanny.getAge()+"岁");
			//延迟加载网络图片 holder.nannyFig
			
			Drawable cachedImage = asyncImageLoader.loadDrawable(
				nanny.getFig(), holder.nannyFig,
				new ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							ImageView imageView, String imageUrl) {
						// Called when the download finishes; it sets the image and resizes the
						// view to width by 200dp. With a 1080 px screen and dip2px(10) giving 30
						// px, width is 540-30=510 px.
						imageView.setImageDrawable(imageDrawable);
						LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,PhoneUtil.dip2px(context,200));
						imageView.setLayoutParams(lp);
					}
				});
			// loadDrawable returns a drawable straight away when it has one, otherwise null, and
			// the placeholder shows until the callback. The returned drawable is shown without the
			// width/200dp resize that the callback applies.
			if(cachedImage==null)
				holder.nannyFig.setImageResource(R.drawable.life_default);
			else
				holder.nannyFig.setImageDrawable(cachedImage);
			//数据填充END
		//处理转向事件
			view.setTag(nanny);
			// Each tap starts another NannyDetailActivity with the tapped record under "NANNY", so
			// instances stack up, using the bottom_in / fade_out animation.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					NannyInfo nanny=(NannyInfo) v.getTag();
					Bundle bundle=new Bundle();
					bundle.putSerializable("NANNY", nanny);
					intent.putExtras(bundle);
					intent.setClass(NannyDetailActivity.this, NannyDetailActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.bottom_in,
							android.R.anim.fade_out);
				}
			});
		//END  处理转向事件
		}
		// With a null nanny the inflated card is returned with no data and no click handler.
		return view;
	}
	
	
	
	/**
	 * Sets the ListView height by counting every row as a fixed 100dp rather than measuring rows;
	 * with 3 rows and 2 px dividers the height is 3×dip2px(100)+2×2.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        // No adapter means nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        int len=listAdapter.getCount(); 
        for (int i = 0; i < len; i++) {  
            totalHeight +=PhoneUtil.dip2px(this,100);  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // There are count-1 gaps between rows, so only that many divider heights are added.
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter  
                .getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  

    }  
	
	 /**
	  * Card image width in pixels; it is 0 until onCreate computes it, and the image callback in
	  * getItemView reads it.
	  */
	 private int width=0;


	/**
	 * 跳转事件
	 */
	@Override
	public void onClick(View v) {
		// Only the forward bar is registered with this listener, so this click just goes back.
		onBackPressed();
		
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	/**
	 * 活动开始时初始化
	 * @param nanny
	 */
	private void initNannyInfo(NannyInfo nanny){
		/* 初始化显示图片 */
		String p1 = nanny.getP1();
		// The slot becomes a page and a dot when the URL contains "http" anywhere; a value without
		// it adds neither.
		if (p1.indexOf("http")!=-1) {
			
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.FIT_XY);
			@SuppressWarnings("unused")
			LoadImageFromeCache image=new LoadImageFromeCache(imageView, p1);
			// The loader gets the ImageView and URL and is not stored; the view itself is kept as
			// a pager page.
			listViews.add(imageView);
			
		//图片索引实现
			ImageView dot=new ImageView(this);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(PhoneUtil.dip2px(this,10),PhoneUtil.dip2px(this,10));
			// The first dot starts selected because the pager opens on page 0.
			dot.setBackgroundResource(R.drawable.list_image_select);
			dot.setLayoutParams(lp);
			// Dots are added in the same order as the pages, so dot index i matches page i;
			// onPageSelected depends on this.
			image_sequence_wrapper.addView(dot);
		//图片索引实现END
		}
		
		String p2 = nanny.getP2();
		if (p2.indexOf("http")!=-1) {
			
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.FIT_XY);
			@SuppressWarnings("unused")
			LoadImageFromeCache image=new LoadImageFromeCache(imageView, p2);
			listViews.add(imageView);
			//图片索引实现
			ImageView dot=new ImageView(this);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(PhoneUtil.dip2px(this,10),PhoneUtil.dip2px(this,10));
			// This is the only dot given side margins (10dp each side), which spaces a three-dot
			// row evenly.
			lp.setMargins(PhoneUtil.dip2px(this,10), 0, PhoneUtil.dip2px(this,10), 0);
			// The second and third dots start unselected.
			dot.setBackgroundResource(R.drawable.list_image_noselect);
			dot.setLayoutParams(lp);
			image_sequence_wrapper.addView(dot);
			//图片索引实现END
		}
		
		String p3 = nanny.getP3();
		if (p3.indexOf("http")!=-1) {
			
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.FIT_XY);
			@SuppressWarnings("unused")
			LoadImageFromeCache image=new LoadImageFromeCache(imageView, p3);
			listViews.add(imageView);		
			
			//图片索引实现
			ImageView dot=new ImageView(this);			
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(PhoneUtil.dip2px(this,10),PhoneUtil.dip2px(this,10));
			dot.setBackgroundResource(R.drawable.list_image_noselect);
			dot.setLayoutParams(lp);
			image_sequence_wrapper.addView(dot);
			//图片索引实现END
		}
		nanny_introl.setText(nanny.getNanny_introl());//保姆自我介绍
		native_place.setText(nanny.getNative_place());//，户口，//
		name.setText(nanny.getName());//姓名//
		                      
		String str = "保姆";
		// Maps type codes "0" to "4" to labels; any other code keeps the default "保姆".
		if(nanny.getType().equals("0")){
			str="保姆";
		}else if(nanny.getType().equals("1")){
			str="临时保洁";
			// Type "1" also hides the live-in row, as is_in_home does not apply.
			is_in_home_wrapper.setVisibility(View.GONE);
		}else if(nanny.getType().equals("2")){
			str="陪护";
		}else if(nanny.getType().equals("3")){
			str="育儿嫂";
		}else if(nanny.getType().equals("4")){
			str="月嫂";
		}
		nanny_type.setText(str);//保姆类型//
		is_in_home.setText(nanny.getIs_in_home());//，入住方式,//
		education.setText(nanny.getEducation());//教育程度//
		skill.setText(nanny.getSkill());//技能//

		// Shows, for example, "150元  /天", with spaces before the slash, unlike the cards.
		fee.setText(nanny.getFee()+"元"+"  /"+nanny.getMetric()); //fee,//
		service_area.setText(nanny.getService_area());//service_area,//
		age.setText(nanny.getAge()+"");//
		// The company icon is loaded the same way as the photos, and the loader is not kept.
		@SuppressWarnings("unused")
		LoadImageFromeCache image=new LoadImageFromeCache(company_icon,nanny.getCompany_icon());

		company_name.setText(nanny.getCompany_Name());//company_Name,//
		years.setText(nanny.getYear_());//year_,//
		comments.setText("客户评价("+nanny.getComment_Number()+")");//comment_Number
		
		// Grade text must parse as an integer after trimming; otherwise parseInt throws during
		// onCreate.
		this.intCompanyGrade(grade_wrapper, nanny.getGrade());		
		
		//为imageView组加载数据MyPagerAdapter adapter 
		imageViews.setAdapter(new MyPagerAdapter(listViews));
		// Attached after all pages are added; the adapter holds the same list object, not a copy.
		imageViews.setOnPageChangeListener(pchangeListener);
	}
	
	
	  private OnPageChangeListener pchangeListener=new 
			  OnPageChangeListener() {
		  // Every dot is reset to unselected, then the dot at the new page index is marked;
		  // swiping to page 2 selects dot 2.
		  public void onPageSelected(int arg0) {
			  //当选择了一张图片时父view减背景，子view加背景
			  int count=image_sequence_wrapper.getChildCount();
			  for(int i=0;i<count;i++){
				  ((ImageView) image_sequence_wrapper.getChildAt(i)).setBackgroundResource(R.drawable.list_image_noselect);
			  }
				  
			  ((ImageView) image_sequence_wrapper.getChildAt(arg0)).setBackgroundResource(R.drawable.list_image_select);
			   
		  }
		  // Scroll progress and state changes are ignored; the dots change only when a page is
		  // selected.
		  public void onPageScrolled(int index, float arg1, int arg2){
		  }
		  public void onPageScrollStateChanged(int index) {}
	};
	
	
	
	
	/**
	 * 保姆照片翻页适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * The list passed to the constructor, here listViews from initNannyInfo.
		 */
		public List<View> mListViews;   
		public MyPagerAdapter(List<View> mListViews) {   
			this.mListViews = mListViews;   
		}   
		/**
		 * Uses the older View-based PagerAdapter methods; a page leaving the pager is removed from
		 * it but stays in mListViews for later reuse.
		 */
		@Override  
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView(mListViews.get(arg1));   
		}   
	
		@Override  
		public void finishUpdate(View arg0){}   
		
		@Override  
		public int getCount() { 
			return mListViews.size();     
		}   
		
		/**
		 * The page View itself is returned as the key, which is why isViewFromObject can compare
		 * by reference.
		 */
		@Override  
		public Object instantiateItem(View arg0, int arg1){     
			((ViewPager)arg0).addView(mListViews.get(arg1));     
			return mListViews.get(arg1);     
	    }   
	
		@Override  
		public boolean isViewFromObject(View arg0, Object arg1){ 
			return arg0==(arg1);     
		}   
		
		@Override  
		public void restoreState(Parcelable arg0, ClassLoader arg1) {   
		}   
		
		@Override  
		public Parcelable saveState() {   
			// No adapter state is saved, so restoreState has nothing to apply.
			return null;   
		}
		
		@Override  
		public void startUpdate(View arg0) {}   
	}   
	
	/**
	 * 根据值渲染公司等级
	 * 
	 * @param grade_wrapper
	 * @param company_grade
	 */
	private void intCompanyGrade(LinearLayout grade_wrapper,
			String company_grade) {

		// Maps a score to 1–5 icons in three tiers. For example, 45 gives 3 hearts, 250 gives 1
		// diamond and 4000 gives 1 crown. Scores of 50000 or more leave the wrapper empty, and
		// negative scores fall into the first branch.
		int sc =Integer.parseInt(company_grade.trim());
		System.out.println(">>>>>>>>>>>>>>>>>>>"+sc);
		// Clearing first keeps a repeated call from adding icons to the old ones.
		grade_wrapper.removeAllViews();
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object with a 5dp top margin is shared by every icon added below.
		lp.setMargins(0, PhoneUtil.dip2px(this,5), 0, 0);	
		
		// 红心等级
		if (sc < 10) {
			for (int i = 0; i < 1; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_heart);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 30) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_heart);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 60) {
			for (int i = 0; i < 3; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_heart);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 100) {
			for (int i = 0; i < 4; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_heart);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 150) {
			for (int i = 0; i < 5; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_heart);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}

		// 钻石等级
		} else if (sc < 300) {
			// The diamond tier starts at 150, after five hearts (scores 100 to 149).
			for (int i = 0; i < 1; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_diamod);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 600) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_diamod);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 1000) {
			for (int i = 0; i < 3; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_diamod);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 1500) {
			for (int i = 0; i < 4; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_diamod);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 3000) {
			for (int i = 0; i < 5; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_diamod);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
			
	    // 皇冠等级
		} else if (sc < 5000) {
			// The crown tier starts at 3000, after five diamonds (scores 1500 to 2999).
			for (int i = 0; i < 1; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_crown);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 8000) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_crown);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 15000) {
			for (int i = 0; i < 3; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_crown);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 30000) {
			for (int i = 0; i < 4; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_crown);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		} else if (sc < 50000) {
			for (int i = 0; i < 5; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.grade_crown);
				imageView.setLayoutParams(lp);
				grade_wrapper.addView(imageView);
			}
		}
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so
		// PagerScrollView.init is called again each time the screen returns.
		pagescrollview.init();
	}
}
