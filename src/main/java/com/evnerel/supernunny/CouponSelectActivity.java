/*
 * Lets the user pick one coupon, and passes it back to the activity that started this one.
 * onCreate requests the user's state "0" coupons from the coupon URL. loadData(NetBean) parses
 * them, including each coupon's id, and builds one tappable row per coupon. Tapping a row finishes
 * with result code 3 and the UserCoupon in the "coupon" extra. The back area finishes with the
 * same code 3 but with no extras.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class CouponSelectActivity extends Activity
	implements INetView {
	private LinearLayout orderWraper;
	private RelativeLayout forward;
	private View view;
	private Map params = new HashMap();
	private Context context = this;
	private NetVisitor visitor = new NetVisitor(this,this);
    private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			// Cancel uses the same result code as a selection, so the caller tells the two apart
			// by whether the "coupon" extra is present.
			CouponSelectActivity.this.setResult(3, data);
			CouponSelectActivity.this.finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout_select);
		orderWraper = (LinearLayout)findViewById(R.id.order_wraper);
		forward  = (RelativeLayout)findViewById(R.id.company_server_forward);
		forward.setOnClickListener(backListener);
		// A local map that shadows the params field; it is used only for this single request.
		Map params = new HashMap();
		params.put("userCoupon.super_nanny_user_id",UserKeeper.getUserKeeper().getUser().getUserId());
		params.put("userCoupon.coupon_state", "0");
		visitor.setUrl(Constant.LOAD_USER_COUPON);
		visitor.loadData(params);
	}
	@Override
	public void loadData(NetBean bean) {
		try {
			JSONArray list = bean.getResultData().getJSONArray("couponList");
			List<UserCoupon> couponList = new ArrayList<UserCoupon>();
			for(int i=0 ; i<list.length(); i++){
				JSONObject ob = list.getJSONObject(i);
				UserCoupon coupon = new UserCoupon();
				// Unlike the plain coupon list, the id is read here so that the coupon handed back
				// identifies which coupon was chosen.
				coupon.setUser_coupon_Id(ob.getString("user_coupon_Id"));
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
		// Clears before adding, so a second response replaces the rows instead of duplicating
		// them.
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
		fee.setText("￥"+order.getCoupon_fee());
		create_timie.setText(order.getCoupon_create_time()+"~"+order.getCoupon_outdate_time());
		// The row carries its own coupon so the shared click logic can read it back from the
		// tapped view.
		view.setTag(order);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// putSerializable only compiles with a Serializable value, so UserCoupon must
				// implement Serializable for this extra.
				bundle.putSerializable("coupon",(UserCoupon)  v.getTag());
				Intent data = new Intent();
				data.putExtras(bundle);
				CouponSelectActivity.this.setResult(3, data);
				CouponSelectActivity.this.finish();
			}
		});
		return view;
	}
}
