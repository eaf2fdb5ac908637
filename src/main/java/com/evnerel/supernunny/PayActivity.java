/*
 * Payment screen for the PayOrder passed in the "order" extra. The user picks Alipay (the default)
 * or WeChat Pay, optionally picks a coupon from CouponSelectActivity, and then starts payment with
 * a non-dismissable loading dialog. The chosen payment tool lives in the pay field, which is
 * replaced on each method tap. The selected coupon is written to OrderKeeper, not kept in this
 * activity.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.data.OrderKeeper;
import com.evnerel.entity.PayOrder;
import com.evnerel.entity.UserCoupon;
import com.evnerel.tianliview.LoadingDialog;

import util.AliPayTool;
import util.TianliPay;
import util.WeiXinPayTool;

public class PayActivity extends Activity {

	private Activity context=this;
	private ImageView alipay_image;
	private ImageView weixin_image;
	private LinearLayout pay_way_weixin_wrapper;
	private LinearLayout pay_ali_wrapper;
	private LinearLayout goPay;
	private LoadingDialog waitingdialog;
	private PayOrder payorder;
	/**
	 * Set to AliPayTool in onCreate, so tapping pay before choosing a method pays through Alipay.
	 */
	private TianliPay pay;
	private RelativeLayout youhuiquan_wrapper;
	private TextView youhuiquan_set;
	/**
	 * A single handler serves the two method rows, the coupon row and the pay button, switching on
	 * the view id.
	 */
	private OnClickListener payWayListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_way_weixin_wrapper:
				alipay_image.setBackgroundResource(R.drawable.pay_normal);
				weixin_image.setBackgroundResource(R.drawable.pay_normal_select);
				pay=new WeiXinPayTool(context);
				break;
			case R.id.pay_ali_wrapper:
				alipay_image.setBackgroundResource(R.drawable.pay_normal_select);
				weixin_image.setBackgroundResource(R.drawable.pay_normal);
				pay=new AliPayTool(context);
				break;
			case R.id.use_common_address:
				// The pay button uses the id use_common_address. The payment call is made before
				// the loading dialog appears.
				pay.pay(payorder);
				waitingdialog=new LoadingDialog(context);
		        waitingdialog.setCanceledOnTouchOutside(false);
		        waitingdialog.show();
				break;
			case R.id.youhuiquan_wrapper:
				Intent intent=new Intent();
				intent.setClass(context,CouponSelectActivity.class);
				// Request code 3 is never checked; onActivityResult dispatches on the result code
				// alone.
				startActivityForResult(intent, 3);
				break;
			default:
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		alipay_image=(ImageView)findViewById(R.id.alipay_image);
		weixin_image=(ImageView)findViewById(R.id.weixin_image);
		pay_way_weixin_wrapper=(LinearLayout)findViewById(R.id.pay_way_weixin_wrapper);
		youhuiquan_wrapper=(RelativeLayout)findViewById(R.id.youhuiquan_wrapper);
		pay_ali_wrapper=(LinearLayout)findViewById(R.id.pay_ali_wrapper);
		goPay=(LinearLayout)findViewById(R.id.use_common_address);
		// The order arrives as a Serializable extra and is passed unchanged to whichever tool
		// pays.
		payorder=(PayOrder)getIntent().getSerializableExtra("order");
		pay_way_weixin_wrapper.setOnClickListener(payWayListener);
		pay_ali_wrapper.setOnClickListener(payWayListener);
		youhuiquan_wrapper.setOnClickListener(payWayListener);
		youhuiquan_set=(TextView)findViewById(R.id.youhuiquan_set);
		goPay.setOnClickListener(payWayListener);
		pay=new AliPayTool(context);
	}

	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no data intent, for example after leaving the coupon screen without a result, the
		// coupon display and OrderKeeper are left unchanged.
		if(data!=null){
		   switch (resultCode) {
		   case 3:
				UserCoupon coupon=(UserCoupon)data.getSerializableExtra("coupon");
				// A chosen coupon shows its fee after a currency sign in larger accent text; null
				// restores the grey prompt.
				if(coupon!=null){
					youhuiquan_set.setText("￥"+coupon.getCoupon_fee());
					youhuiquan_set.setTextSize(18);
					youhuiquan_set.setTextColor(0xffff7f66);
				}else{
					youhuiquan_set.setText("点击选择优惠券");
					youhuiquan_set.setTextSize(14);
					youhuiquan_set.setTextColor(0xffbebebe);
				}
				// The coupon is stored even when it is null, which clears any earlier choice in
				// OrderKeeper.
				OrderKeeper.getOrderKeeper().setCoupon(coupon);
				break;
		}
	
      }
   }
}
