/*
 * Drives the home page inside MainActivity; it is a plain helper built from the activity and its
 * inflated home view, not an Activity. The constructor wires the search and location buttons,
 * installs a three-page banner adapter on MainActivity's mViewPager, and starts the location
 * client. It also schedules an auto-scroll every 5 seconds and sizes five service tiles from the
 * screen metrics. Each tile's string tag selects a section number, which onClick passes to
 * ViewNannyActivity. currentItem is shared: ScrollTask advances it on the executor thread, and
 * onPageSelected overwrites it on the UI thread. The context must be a MainActivity because of the
 * casts.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evnerel.baidu.LocationApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import util.PhoneUtil;

public class HomeActivity implements  
		ViewPager.OnPageChangeListener, View.OnClickListener {
	 private ImageView entryYes; // 育儿嫂
	 private ImageView entryBm; // 保姆
	 private ImageView entryYs; // 月嫂
	 /**
	  * entryYes through entryPh are not assigned by this class.
	  */
	 private ImageView entryZdg;
	 private ImageView entryPh;
	 private RelativeLayout v_g_0;
	 private RelativeLayout v_g_1;
	 private LocationClient mLocationClient = null;	
	 private LocationApplication la;
	 private List<TextView> linearLayoutItem = new ArrayList<TextView>();
	 private TextView location_text;
	 private TextView chaojibaomuItem;
	 // MainActivity shuts it down when this home view is replaced or the activity is destroyed.
	 ScheduledExecutorService scheduledExecutorService;
	 private LinearLayout image_sequence_wrapper;
	 /**
	  * location_text and la.tv are looked up from the same id in the same view, so this text is
	  * what the intents below send as "location".
	  */
	 public void setLoaction(String location){
	    	location_text.setText(location);
	} 

	 private int currentItem = 0;
	 /**
	  * Must run before mLocationClient.start() in the constructor so the first fix already uses
	  * these options.
	  */
	 private void InitLocation(){
	        LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	        option.setCoorType("gcj02");//返回gcj02坐标
	        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
	        mLocationClient.setLocOption(option);
	    }
	 /**
	  * Starts LoactionActivity with request code 3. The result goes to the hosting activity's
	  * onActivityResult, not to this class.
	  */
	 private View.OnClickListener locationListner =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, LoactionActivity.class);
			intent.putExtra("location", la.tv.getText());
			context.startActivityForResult(intent, 3);
		}
	};
	private MyPagerAdapter pa;
	private LinearLayout searchBt;
	private RelativeLayout locationBt;
	private View.OnClickListener searchListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			intent.putExtra("location", la.tv.getText());
			context.startActivity(intent);
		}
	};
	Handler handler  =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("currentItem: "+currentItem);
			((MainActivity)context).mViewPager.setCurrentItem(currentItem);
		}
	};
	
	private  LayoutInflater mInflater;
	private LinearLayout image_wrapper;
	private Activity context;
	private View view;
	/**
	 * The view must already be inflated with all the ids used below; a missing id gives a null
	 * view and a NullPointerException on first use.
	 */
	public HomeActivity (Activity context,View view){
		this.context = context;
		this.view = view;
	 	chaojibaomuItem = (TextView)view.findViewById(R.id.chaojibaomu_item);
	 	location_text = (TextView)view.findViewById(R.id.location_text);
	 	chaojibaomuItem.setTag(4);
	 	linearLayoutItem.add(chaojibaomuItem);
	 	searchBt = (LinearLayout)view.findViewById(R.id.search_bt);
	 	searchBt.setOnClickListener(searchListner);
	 	locationBt = (RelativeLayout)view.findViewById(R.id.location_bt);
	 	locationBt.setOnClickListener(locationListner);
	 	((MainActivity)context).mViewPager = (ViewPager) view.findViewById(R.id.myviewpager);
	 	pa = new MyPagerAdapter();
		((MainActivity)context).mViewPager.setAdapter(pa);
	 	handler = new Handler();
		((MainActivity)context).mViewPager.setOnPageChangeListener(this);	
	 	la = new LocationApplication(context);
  		mLocationClient = la.mLocationClient;
  		// Pointing la.tv at the visible location text lets the search, location and tile intents
  		// read the current location from it.
  		la.tv = (TextView) view.findViewById(R.id.location_text);
  		InitLocation();
        mLocationClient.start();
  		// The first tick fires after 5 s and then every 5 s. The task runs off the UI thread, so
  		// it only computes the next page and posts a message.
  		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
        // Example: a 1280 px tall screen, dip2px(245) = 490 and a 50 px status bar give a tile
        // height of (1280-490-50)/2 = 370. A 720 px width with dip2px(15) = 30 gives a tile width
        // of (720-30)/2 = 345.
        int  height = (PhoneUtil.getPhoneHeight(context)-PhoneUtil.dip2px(context,245)-PhoneUtil.getStatusBarHeight(context))/2;
        int width =(PhoneUtil.getPhoneWidth(context)-PhoneUtil.dip2px(context,15))/2;
        int phoneheight = PhoneUtil.getPhoneHeight(context);
        v_g_0 = (RelativeLayout)view.findViewById(R.id.group_01);
        v_g_1 = (RelativeLayout)view.findViewById(R.id.group_02);
        LayoutInflater inflater = context.getLayoutInflater();
        View ysView;
        // Screens taller than 900 px get the full tile layouts; 900 px and below get the "_s"
        // variants.
        if(phoneheight>900){
        	ysView = inflater.inflate(R.layout.ys_option_item_layout, null);
        }else{
         	ysView = inflater.inflate(R.layout.ys_option_item_layout_s, null);
        }
        // These string tags are what onClick dispatches on.
        ysView.setTag("ys");
        ysView.setOnClickListener(this);
        LayoutParams  ysLp = new LayoutParams(width, height);
        // Only the top row gets the 5 dp top margin.
        ysLp.setMargins(0, PhoneUtil.dip2px(context,5), 0, 0);
        ysLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        v_g_0.addView(ysView, ysLp);
        View yesView;
        if(phoneheight>900){
        	yesView = inflater.inflate(R.layout.yes_option_item_layout, null);
        }else{
        	yesView = inflater.inflate(R.layout.yes_option_item_layout_s, null);
        }
        yesView.setTag("yes");
        yesView.setOnClickListener(this);
        LayoutParams  yesLp = new LayoutParams(width, height);
        yesLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        yesLp.setMargins(0, PhoneUtil.dip2px(context,5), 0, 0);
        v_g_0.addView(yesView, yesLp);
        View bmView;
        if(phoneheight>900){
        	bmView = inflater.inflate(R.layout.bm_option_item_layout, null);
        }else{
        	bmView = inflater.inflate(R.layout.bm_option_item_layout_s, null);
        }
        bmView.setTag("bm");
        bmView.setOnClickListener(this);
        LayoutParams  bmLp = new LayoutParams(width, height);
        bmLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        v_g_1.addView(bmView, bmLp);
        View phView;
        if(phoneheight>900){
        	phView = inflater.inflate(R.layout.ph_option_item_layout, null);
        }else{
        	phView = inflater.inflate(R.layout.ph_option_item_layout_s, null);
        }
        phView.setTag("ph");
        phView.setId(2);
        phView.setOnClickListener(this);
        LayoutParams  phLp = new LayoutParams(width, height);
        phLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        v_g_1.addView(phView, phLp);

        // The centre tile is a square of side height+80. With the numbers above, the side is 450
        // and the left margin is 720/2-225 = 135. If dip2px(230) is 460, the top margin is
        // (1280-460-50)/2-225 = 160.
        LayoutParams  centerLp = new LayoutParams(height+80, height+80);
        centerLp.setMargins(PhoneUtil.getPhoneWidth(context)/2 - (height+80)/2 , (PhoneUtil.getPhoneHeight(context)-PhoneUtil.dip2px(context,230)-PhoneUtil.getStatusBarHeight(context))/2 - (height+80)/2  , 0, 0);
        RelativeLayout centerWrapper = (RelativeLayout)view.findViewById(R.id.lsbj_wrapper);
        // On small screens the centre image is forced to 90 dp square, 30 dp from the top,
        // horizontally centred.
        if(phoneheight <=900){
        	 ImageView centerImage = (ImageView)centerWrapper.findViewById(R.id.image_center);
        	 LayoutParams lpimage = new LayoutParams(PhoneUtil.dip2px(context, 90), PhoneUtil.dip2px(context, 90));
        	 lpimage.setMargins(0, PhoneUtil.dip2px(context, 30), 0, 0);
        	 lpimage.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	 centerImage.setLayoutParams(lpimage);       	
        }
        centerWrapper.setLayoutParams(centerLp);
 		centerWrapper.setTag("lsg");
 		centerWrapper.setOnClickListener(this);
 		image_sequence_wrapper = (LinearLayout)view.findViewById(R.id.image_sequence_wrapper);
	}
	
	@Override
	public void onClick(View v) {
		// String.valueOf turns a null tag into "null", which matches no branch, so the click is
		// ignored.
		String tag = String.valueOf(v.getTag());
		// Section numbers: bm 0, lsg 1, ph 2, yes 3, ys 4. Each branch also sends the current
		// location text and a display title.
		if ( tag.equals("bm") ) {
            Intent intent = new Intent();
            intent.putExtra("section", 0);	
            intent.putExtra("location", la.tv.getText());
            intent.putExtra("title", "保姆");
            intent.setClass(context, ViewNannyActivity.class);
            context.startActivity(intent);
         } else if (tag.equals("lsg")) {
        	 Intent intent = new Intent();
        	 intent.putExtra("section", 1);	
        	 intent.putExtra("location", la.tv.getText());
             intent.putExtra("title", "临时保洁");
             intent.setClass(context, ViewNannyActivity.class);
             context.startActivity(intent);
         } else if (tag.equals("ph")) {
        	 Intent intent = new Intent();
        	 intent.putExtra("section", 2);	
        	 intent.putExtra("location", la.tv.getText());
             intent.putExtra("title", "陪护");
             intent.setClass(context, ViewNannyActivity.class);
             context.startActivity(intent);
         } else if (tag.equals("yes")) {
        	 Intent intent = new Intent();
        	 intent.putExtra("section", 3);	
        	 intent.putExtra("location", la.tv.getText());
             intent.putExtra("title", "育儿嫂");
             intent.setClass(context, ViewNannyActivity.class);
             context.startActivity(intent);
         } else if (tag.equals("ys")) {
        	 Intent intent = new Intent();
        	 intent.putExtra("section", 4);	
        	 intent.putExtra("location", la.tv.getText());
             intent.putExtra("title", "月嫂");
             intent.setClass(context, ViewNannyActivity.class);
             context.startActivity(intent);
         }
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Assumes the wrapper has at least position+1 children and that every child is an
		// ImageView.
		int count = image_sequence_wrapper.getChildCount();

		for(int i=0 ;  i<count; i++){
			((ImageView)image_sequence_wrapper.getChildAt(i)).setBackgroundResource(R.drawable.list_image_noselect);
		}
		((ImageView)image_sequence_wrapper.getChildAt(position)).setBackgroundResource(R.drawable.list_image_select);
		// A page swiped to by hand is where the next auto-scroll goes on from.
		currentItem = position;
	}
	private  ArrayList<View> myView  = new ArrayList<View>();
	
	/**
	 * A fixed three-page banner. Returning POSITION_NONE makes every page be rebuilt whenever the
	 * adapter is notified of a change.
	 */
	class  MyPagerAdapter extends PagerAdapter{
		int atimes=0;
		@Override
		public int getCount() {
			return 3;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		/**
		 * Keeps myView in step with the pages currently held by the pager.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
			myView.remove(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
		      LayoutInflater inflater = (LayoutInflater) container.getContext().
		              getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      int resId=0;
		      // Positions 0 to 2 map to the three banner layouts; getCount keeps the position in
		      // that range.
		      switch (position) {
	              case 0:
	            	  resId = R.layout.f_view_image_layout;            	  
	                 break;
	              case 1:
	            	  resId = R.layout.s_view_image_layout;
	                  break;
	              case 2:
	            	  resId = R.layout.t_view_image_layout;
	                  break;
		      }
		      View view = inflater.inflate(resId, null);      
		      myView.add(view);
		      ((ViewPager)container).addView(view);
			return view;	
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}
		
	}
	/**
	 * Advances the banner one page per tick and wraps around: with currentItem at 2, (2+1)%3 gives
	 * 0. The new index is sent to MainActivity's handler under "currentIndex", so the page change
	 * happens on the UI thread.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			 // Locks on the shared pager object while updating currentItem and sending the
			 // message.
			 synchronized (((MainActivity)context).mViewPager) {
				 System.out.println("my...............");
				 currentItem = (currentItem + 1)%3;
				 Message msg  = new Message();
				 Bundle data = new Bundle();
				 data.putInt("currentIndex",currentItem);
				 msg.setData(data);
				 ((MainActivity)context).handler.sendMessage(msg);
			 }
		}
	}


}
