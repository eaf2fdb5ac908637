/*
 * Shows the signed-in user's coupons, split into three tabs by coupon state. onCreate collects
 * each tab's wrapper, label and indicator into three parallel lists, tags the wrappers 0 to 2,
 * sets the NetVisitor URL and requests state "0" coupons. onClick recolours the tabs and requests
 * the state matching the tapped tab through the same visitor. The INetView method
 * loadData(NetBean) parses the returned couponList into UserCoupon objects, and initCoupon then
 * replaces the on-screen list with one inflated row per coupon.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.data.NetBean;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserCoupon;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class CouponActivity extends Activity implements View.OnClickListener
 ,INetView{
	private LinearLayout orderWraper;
	private RelativeLayout forward;
	private View view;
	/**
	 * Kept across tab clicks: each click overwrites the same two keys, so the map never grows past
	 * them.
	 */
	Map params = new HashMap();
	private Context context = this;
	/**
	 * wraper, textList and imageList are indexed by tab number 0 to 2, and onClick assumes each
	 * holds exactly three views.
	 */
	private List<RelativeLayout> wraper = new ArrayList<RelativeLayout>();
	private List<TextView> textList = new ArrayList<TextView>();
	private List<ImageView> imageList = new ArrayList<ImageView>();
	private NetVisitor visitor = new NetVisitor(this,this);
    private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	@Override
	public void onClick(View v) {
		// The tag is the Integer 0, 1 or 2 assigned in onCreate in the order the wrappers were
		// added.
		int tag = (Integer) v.getTag(); 
		// Resets all three tabs to the unselected look before highlighting the tapped one, so only
		// one tab is ever highlighted.
		for(int i=0 ; i<3; i++){
			textList.get(i).setTextColor(Color.BLACK);
			imageList.get(i).setBackgroundColor(Color.WHITE);
		}
		textList.get(tag).setTextColor(0XFFFF7F66);
		imageList.get(tag).setBackgroundResource(R.drawable.view_select_item);
		// Tab 0, 1 and 2 send coupon_state "0", "1" and "2". The URL is not set here; these
		// requests rely on the one set in onCreate.
		if(tag==0){
			params.put("userCoupon.super_nanny_user_id",UserKeeper.getUserKeeper().getUser().getUserId());
			params.put("userCoupon.coupon_state", "0");
			visitor.loadData(params);	
			
		}else if(tag==1){
			params.put("userCoupon.super_nanny_user_id",UserKeeper.getUserKeeper().getUser().getUserId());
			params.put("userCoupon.coupon_state", "1");
			visitor.loadData(params);
		}else if(tag==2){
			params.put("userCoupon.super_nanny_user_id",UserKeeper.getUserKeeper().getUser().getUserId());
			params.put("userCoupon.coupon_state", "2");
			visitor.loadData(params);
		}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout);
		wraper.add((RelativeLayout)findViewById(R.id.comment_all_wrapper));
		wraper.add((RelativeLayout)findViewById(R.id.process_ing_wrapper));
		wraper.add((RelativeLayout)findViewById(R.id.wait_comment_wrapper));
		textList.add((TextView)findViewById(R.id.comemments_all));
		textList.add((TextView)findViewById(R.id.process_ing));
		textList.add((TextView)findViewById(R.id.wait_comment));
		imageList.add((ImageView)findViewById(R.id.comments_all_select));
		imageList.add((ImageView)findViewById(R.id.process_ing_select));
		imageList.add((ImageView)findViewById(R.id.wait_comment_select));	
		orderWraper = (LinearLayout)findViewById(R.id.order_wraper);
		forward  = (RelativeLayout)findViewById(R.id.company_server_forward);
		forward.setOnClickListener(backListener);
		// Tags follow list order, so comment_all_wrapper gets 0, process_ing_wrapper 1 and
		// wait_comment_wrapper 2.
		int tag =0;
		for(RelativeLayout layout : wraper){
			layout.setTag(tag++);
			layout.setOnClickListener(this);
		}
		// A local map that shadows the params field; the field is first filled on a tab click.
		Map params = new HashMap();
		params.put("userCoupon.super_nanny_user_id",UserKeeper.getUserKeeper().getUser().getUserId());
		params.put("userCoupon.coupon_state", "0");
		// The URL must be set before the first loadData, and it stays in place for later tab
		// requests.
		visitor.setUrl(Constant.LOAD_USER_COUPON);
		visitor.loadData(params);
	}
	@Override
	public void loadData(NetBean bean) {
		try {
			// A missing couponList key throws JSONException. The catch then leaves the rows
			// already shown untouched.
			JSONArray list = bean.getResultData().getJSONArray("couponList");
			List<UserCoupon> couponList = new ArrayList<UserCoupon>();
			// Every element must have all three keys. One bad element aborts the whole parse, so
			// no partial list is shown.
			for(int i=0 ; i<list.length(); i++){
				JSONObject ob = list.getJSONObject(i);
				UserCoupon coupon = new UserCoupon();
				coupon.setCoupon_create_time(ob.getString("coupon_create_time"));
				coupon.setCoupon_fee(ob.getInt("coupon_fee"));
				coupon.setCoupon_outdate_time(ob.getString("coupon_outdate_time"));
				couponList.add(coupon);
			}
			initCoupon(couponList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initCoupon(List<UserCoupon> orderList){
		// Clearing first makes a tab switch replace the rows rather than append to them.
		orderWraper.removeAllViews();
		for(UserCoupon order : orderList){
			View childView = createView(order);
			orderWraper.addView(childView);
		}
	}
	private View createView(UserCoupon order){
		View view = getLayoutInflater().inflate(R.layout.coup_item_layout, null);
		TextView fee = (TextView)view.findViewById(R.id.coupon_fee);
		TextView create_timie = (TextView)view.findViewById(R.id.coupon_date);
		// Prefixes the yuan sign, so a fee of 20 shows as "￥20".
		fee.setText("￥"+order.getCoupon_fee());
		// Shows the validity period as "create~outdate" using the two raw strings from the
		// response.
		create_timie.setText(order.getCoupon_create_time()+"~"+order.getCoupon_outdate_time());
		return view;
	}
}
