/*
 * Collects the booking details for one worker passed in as the serialized "nanny" extra, gathers
 * them in the shared param map and submits them through a DataVisitor, whose reply comes back in
 * loadData. onCreate fills the header, shows prices derived from the hourly fee, picks a phone
 * layout by whether the stored user has a mobile number, starts a location client tied to the
 * address view, and seeds defaults of two hours, pay_way "0" and the Alipay tool. payWayListener
 * handles the duration, payment, coupon and submit taps, while the address, mobile and coupon
 * screens report back through onActivityResult. After a save whose pay_way is "0", the last chosen
 * pay tool is started; any other pay_way returns to MainActivity.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.evnerel.baidu.OrderLocationApplication;
import com.evnerel.data.OrderKeeper;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.PayOrder;
import com.evnerel.entity.UserCoupon;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.tianliview.LoadingDialog;
import com.evnerel.tianliview.TimeSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.AliPayTool;
import util.Constant;
import util.StringTool;
import util.TianliPay;
import util.WeiXinPayTool;

/**
 * Serves as the click handler for the forward (back) view and as the IView callback that
 * DataVisitor calls with the save result.
 */
public class OrderGenerateActivity extends Activity implements OnClickListener,IView{
	private RelativeLayout forward;	
	private RelativeLayout startTime;
	private OrderLocationApplication la;
	private ImageView iv;
	private TextView order_type;
	private TextView nanny_name;
	private RelativeLayout youhuiquan_wrapper;
	private TextView youhuiquan_set;
	private LinearLayout onLinePay;
	private LinearLayout offLinePay;
	/**
	 *保姆信息
	 */
	private NannyInfo nanny;
	/**
	 * Replaced on each Alipay or WeChat tap, so the last choice is the tool loadData uses.
	 */
	private TianliPay pay;
	/**
	 * Alias of the activity so the anonymous listeners can pass it as a Context.
	 */
	private Activity context=this;
	private TextView two_hour_flag;
	private TextView two_hours_set;
	private TextView three_hour_flag;
	private TextView three_hour_set;
	private TextView four_hours_flag;
	private TextView four_hour_set;
	/**
	 * Holds six labels in a fixed order: 2h flag, 2h price, 3h flag, 3h price, 4h flag, 4h price;
	 * the duration cases colour them by index pairs 0-1, 2-3, 4-5, so the add order in onCreate
	 * must not change.
	 */
	private List<TextView> list=new ArrayList<TextView>();
	private TextView submitOrder;
	/**
	 * Sends param under the SAVE_ORDER_RESULT key and reports back to this activity through
	 * loadData.
	 */
	private DataVisitor visitor=new DataVisitor(this,this,Constant.SAVE_ORDER_RESULT);
	/**
	 * Request fields keyed "order.<field>"; written by the onCreate defaults, the duration and
	 * payment cases and submission, and also handed to TimeSelect, so a later put overwrites an
	 * earlier one.
	 */
	private Map param=new HashMap();
	private TextView onLineText;
	private TextView offlineText;	
	private RelativeLayout address_wrapper;
	private LocationClient mLocationClient;
	private TextView appointment_time_start;
	private TextView appointment_time_end;
	private LinearLayout pay_way_wrapper;
	private LinearLayout pay_way_weixin_wrapper;
	private LinearLayout pay_ali_wrapper;
	private ImageView alipay_image;
	private ImageView weixin_image;
	private ImageView off_line_image;
	private EditText user_name;
	private TextView address;
	private LoadingDialog waitingdialog;
	private LinearLayout phone_area;
	/**
	 * Only one of mobileEditText and mobile_number is assigned, depending on which phone layout
	 * onCreate inflates; submission reads mobile_number when it is non-null.
	 */
	private EditText mobileEditText;
	private TextView mobile_number;
	private LinearLayout two_hour_wrapper;
	private LinearLayout three_hour_wrapper;
	private LinearLayout four_hour_wrapper;
	private EditText nanny_tast;
	private RelativeLayout phone_wrapper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_insert_layout);
		
		
		forward=(RelativeLayout)findViewById(R.id.company_server_forward);
		startTime=(RelativeLayout)findViewById(R.id.wrap_start_time);
		pay_way_weixin_wrapper=(LinearLayout)findViewById(R.id.pay_way_weixin_wrapper);
		pay_ali_wrapper=(LinearLayout)findViewById(R.id.pay_ali_wrapper);
		address_wrapper=(RelativeLayout)findViewById(R.id.address_wrapper);
		appointment_time_start=(TextView)findViewById(R.id.appointment_time_start);
		phone_area=(LinearLayout)findViewById(R.id.phone_area);
		pay_way_weixin_wrapper.setOnClickListener(payWayListener);
		pay_ali_wrapper.setOnClickListener(payWayListener);
		
		alipay_image=(ImageView)findViewById(R.id.alipay_image);
		
		weixin_image=(ImageView)findViewById(R.id.weixin_image);
		off_line_image=(ImageView)findViewById(R.id.off_line_image);
		
		youhuiquan_set=(TextView)findViewById(R.id.youhuiquan_set);
		youhuiquan_wrapper=(RelativeLayout)findViewById(R.id.youhuiquan_wrapper);
		
		// With a stored number, the editable layout is shown prefilled; otherwise a layout whose
		// phone_number is a TextView is shown, and a tap on it opens MobileCheckActivity (wired
		// further down).
		String mobileNumber = UserKeeper.getUserKeeper().getUser().getMobileNumber();
		View mobileView;
		if(mobileNumber!=null&&!mobileNumber.equals("")){
			mobileView = getLayoutInflater().inflate(R.layout.mobile_phone_wrapper, null);
			mobileEditText=(EditText)mobileView.findViewById(R.id.phone_number);
			mobileEditText.setText(mobileNumber);
			
		}else{
			mobileView = getLayoutInflater().inflate(R.layout.no_mobile_phone_wrapper, null);
			mobile_number =(TextView)mobileView.findViewById(R.id.phone_number);
			
			// Turns a null number into "", so the later listener check only has to treat the empty
			// case.
			mobileNumber="";
		}
		phone_area.addView(mobileView);
		user_name=(EditText)findViewById(R.id.user_name);
		
		
		nanny_tast=(EditText)findViewById(R.id.nanny_tast);
		address=(TextView)findViewById(R.id.address_set);
		forward.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.nanny_fig);
		order_type=(TextView)findViewById(R.id.order_type);
		nanny_name=(TextView)findViewById(R.id.name);
		submitOrder=(TextView)findViewById(R.id.submit_orderer);
		Intent it = getIntent();
		nanny= (NannyInfo)it.getSerializableExtra("nanny");
		
		offLinePay=(LinearLayout)findViewById(R.id.pay_offline);
		
		two_hour_flag=(TextView)findViewById(R.id.two_hour_flag);
		list.add(two_hour_flag);
		two_hours_set=(TextView)findViewById(R.id.two_hours_set);
		// The fee must parse as an integer, or parseInt throws; each price is fee times hours,
		// e.g. a fee of "30" shows 60元, 90元 and 120元.
		two_hours_set.setText(Integer.parseInt(nanny.getFee())*2+"元");
		list.add(two_hours_set);
		
		three_hour_flag=(TextView)findViewById(R.id.three_hour_flag);
		list.add(three_hour_flag);
		three_hour_set=(TextView)findViewById(R.id.three_hours_set);
		three_hour_set.setText(Integer.parseInt(nanny.getFee())*3+"元");
		list.add(three_hour_set);
		
		four_hours_flag=(TextView)findViewById(R.id.four_hour_flag);
		list.add(four_hours_flag);
		four_hour_set=(TextView)findViewById(R.id.four_hours_set);
		four_hour_set.setText(Integer.parseInt(nanny.getFee())*4+"元");
		list.add(four_hour_set);
		LoadImageFromeCache load=new LoadImageFromeCache(iv,nanny.getFig());
		// Maps type codes "0" to "4" to their display labels; any other code keeps the first
		// label.
		String type=nanny.getType();
		String s="保姆";
		
		if(type.equals("0")){
			s="保姆";
		}else if(type.equals("1")){
			s="临时保洁";
		}else if(type.equals("2")){
			s="陪护";
		}else if(type.equals("3")){
			s="育儿嫂";
		}else if(type.equals("4")){
			s="月嫂";
		}
		order_type.setText(s);
		nanny_name.setText(nanny.getName());
		/*系统默认保存以下信息*/
		param.put("order.nanny_Id", nanny.getSupernanny_Id());
		// The start-time picker gets both the time view and param; submission later reads the time
		// back from appointment_time_start.
		startTime.setOnClickListener(new TimeSelect(appointment_time_start,context,param));
		la=new OrderLocationApplication(context);
		mLocationClient=la.mLocationClient;
		address_wrapper.setOnClickListener(addressListener);
		if(mobileNumber==null||mobileNumber.equals("")){
			mobileView.setOnClickListener(mobileListener);
		}
		
		youhuiquan_wrapper.setOnClickListener(payWayListener);
		offLinePay.setOnClickListener(payWayListener);
		submitOrder.setOnClickListener(payWayListener);
		two_hour_wrapper=(LinearLayout)findViewById(R.id.two_hour_wrapper);
		three_hour_wrapper=(LinearLayout)findViewById(R.id.three_hour_wrapper);
		four_hour_wrapper=(LinearLayout)findViewById(R.id.four_hour_wrapper);
		two_hour_wrapper.setOnClickListener(payWayListener);
		three_hour_wrapper.setOnClickListener(payWayListener);
		four_hour_wrapper.setOnClickListener(payWayListener);
		offLinePay=(LinearLayout)findViewById(R.id.pay_offline);
		// The address view is handed to la before the client starts.
		la.tv=address;
		InitLocation();
		mLocationClient.start();
		// The defaults equal the two-hour choice and the Alipay tool, so an order submitted
		// without touching the options is a two-hour order paid through AliPayTool.
		param.put("order.pay_way", "0");
		param.put("order.total_Fee", ((Integer.parseInt(nanny.getFee())*2)+""));
		param.put("order.total_Hours", "2");
		pay=new AliPayTool(context);
	}
	
	
	/**
	 * Only the forward view is registered with this listener, so any click here goes back.
	 */
	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
	
	/**
	 * Called from onCreate before mLocationClient.start(), so the client starts with these
	 * options.
	 */
	private void InitLocation(){
	    LocationClientOption option = new LocationClientOption();
	    option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
	    option.setCoorType("gcj02");//返回国测局经纬度坐标
	    option.setIsNeedAddress(true);//返回的定位结果包含地址信息
	    mLocationClient.setLocOption(option);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			switch (resultCode) {
			case 1:
				String location=data.getStringExtra("location");
				address.setText(location);
				break;
			case 2:
				String mobile=data.getStringExtra("mobile");
				// mobile_number is set only in the no-number layout, which is also the only layout
				// wired to mobileListener.
				mobile_number.setText(mobile);
				
				break;
			case 3:
				UserCoupon coupon=(UserCoupon) data.getSerializableExtra("coupon");
				// A null coupon restores the placeholder text, size and grey colour, matching the
				// offline-payment case.
				if(coupon!=null){
					youhuiquan_set.setText("￥"+coupon.getCoupon_fee());
					youhuiquan_set.setTextSize(18);
					youhuiquan_set.setTextColor(0xffff7f66);
				}else{
					youhuiquan_set.setText("点击选择优惠券");
					youhuiquan_set.setTextSize(14);
					youhuiquan_set.setTextColor(0xffbebebe);
				}
				// The coupon is kept in the OrderKeeper singleton, not in param.
				OrderKeeper.getOrderKeeper().setCoupon(coupon);
				
				break;
			default:
				break;
			}
			
		}
	}
	/**
	 * One listener serves submit, the three durations, the coupon row and the three payment rows,
	 * and dispatches on the view id.
	 */
	private OnClickListener payWayListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id=v.getId();
			switch(id){
			case R.id.submit_orderer:
				
				// Checks run in order: time, address, phone, contact; the first empty one shows a
				// toast and breaks, so no request is sent and no dialog appears.
				String at=appointment_time_start.getText().toString();
				if(TextUtils.isEmpty(at)){
					Toast toast=Toast.makeText(context, "请填写服务时间", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// Spaces are replaced by the [LQZW] token before sending, e.g. "10 30" becomes
				// "10[LQZW]30".
				at=at.replace(" ", "[LQZW]");
				
				param.put("order.appointment_time",at);
				
				String nt = nanny_tast.getText().toString();
				
				param.put("order.nanny_tast",nt);
				String add=address.getText().toString();
				
				if(TextUtils.isEmpty(add.trim())){
					Toast toast=Toast.makeText(context, "请填写地址", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}else{
					// The address is converted with StringTool.toUnicodeString, then every
					// backslash in the result becomes [LQZW]; the contact name and the worker text
					// fields below get the same treatment.
					add = StringTool.toUnicodeString(add);
					add=add.replace("\\", "[LQZW]");
					param.put("order.order_Address", add);
				}
				
				// Reads from whichever phone view onCreate created.
				String number="";
				if(mobile_number!=null){
					number=mobile_number.getText().toString();
				}else{
					number=mobileEditText.getText().toString();
				}
				
				if(TextUtils.isEmpty(number)){
					Toast toast=Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				param.put("order.mobile_Number", number);
				String uName=user_name.getText().toString();
				if(uName==null||uName.trim().equals("")){
					Toast toast=Toast.makeText(context, "请填写联系人", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}else{
					uName = StringTool.toUnicodeString(uName);
					uName=uName.replace("\\", "[LQZW]");
					param.put("order.user_Name", uName);
				}
				
				
				// A new UUID is made on every submit tap, so two submissions carry different order
				// ids.
				param.put("order.order_Id",UUID.randomUUID().toString());
				param.put("order.company_Id", nanny.getSupernanny_Company_Id());
				
				
				param.put("order.company_Name",StringTool.toUnicodeString(nanny.getCompany_Name()).replace("\\", "[LQZW]"));
				param.put("order.nanny_Id", nanny.getSupernanny_Id());
				param.put("order.name", StringTool.toUnicodeString(nanny.getName()).replace("\\", "[LQZW]"));
				param.put("order.user_Id",UserKeeper.getUserKeeper().getUser().getUserId());
				
				param.put("order.service_area",StringTool.toUnicodeString(nanny.getService_area()).replace("\\", "[LQZW]"));
				param.put("order.order_type",nanny.getType());
				param.put("order.order_State", "0");
				param.put("order.fig",nanny.getFig());
				param.put("order.pay_state", "0");
				// The request is sent first, then a loading dialog that outside taps cannot close
				// is shown; loadData dismisses it.
				visitor.loadData(param);
				waitingdialog = new LoadingDialog(context);
				waitingdialog.setCanceledOnTouchOutside(false);
				waitingdialog.show();
				break;
			// Each duration case highlights its own wrapper and label pair, greys the rest and
			// recomputes the fee, e.g. fee 30 gives total_Fee "60" and total_Hours "2".
			case R.id.two_hour_wrapper:
				two_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				three_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				four_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				list.get(0).setTextColor(0xffff7f66);
				list.get(1).setTextColor(0xffff7f66);
				// Greys indices 2 to 5, the three-hour and four-hour labels.
				for(int i=2;i<6;i++){
					list.get(i).setTextColor(0xffbebebe);
				}
				
				param.put("order.total_Fee", (Integer.parseInt(nanny.getFee())*2)+"");
				param.put("order.total_Hours", "2");
				break;
			case R.id.three_hour_wrapper:
				three_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				two_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				four_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				list.get(2).setTextColor(0xffff7f66);
				list.get(3).setTextColor(0xffff7f66);
				list.get(0).setTextColor(0xffbebebe);
				list.get(1).setTextColor(0xffbebebe);
				list.get(5).setTextColor(0xffbebebe);
				list.get(4).setTextColor(0xffbebebe);
				
				param.put("order.total_Fee", (Integer.parseInt(nanny.getFee())*3)+"");
				param.put("order.total_Hours", "3");
				break;
			case R.id.four_hour_wrapper:
				four_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				two_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				three_hour_wrapper.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				list.get(4).setTextColor(0xffff7f66);
				list.get(5).setTextColor(0xffff7f66);
				// Greys indices 0 to 3, the two-hour and three-hour labels.
				for(int i=0;i<4;i++){
					list.get(i).setTextColor(0xffbebebe);
				}
				param.put("order.total_Fee", (Integer.parseInt(nanny.getFee())*4)+"");
				param.put("order.total_Hours", "4");
				break;
			// The chosen coupon comes back through onActivityResult with result code 3.
			case R.id.youhuiquan_wrapper:
				Intent intent=new Intent();
				intent.setClass(context, CouponSelectActivity.class);
				startActivityForResult(intent, 3);
				break;
			case R.id.pay_ali_wrapper:
				alipay_image.setBackgroundResource(R.drawable.pay_normal_select);
				weixin_image.setBackgroundResource(R.drawable.pay_normal);
				off_line_image.setBackgroundResource(R.drawable.pay_normal);
				param.put("order.pay_way", "0");
				pay=new AliPayTool(context);
				youhuiquan_wrapper.setVisibility(View.VISIBLE);
				break;
			case R.id.pay_way_weixin_wrapper:
				youhuiquan_wrapper.setVisibility(View.VISIBLE);
					alipay_image.setBackgroundResource(R.drawable.pay_normal);
					weixin_image.setBackgroundResource(R.drawable.pay_normal_select);
					off_line_image.setBackgroundResource(R.drawable.pay_normal);
					
					// WeChat also writes pay_way "0"; the two online methods differ only in the
					// pay tool object.
					param.put("order.pay_way", "0");
					pay=new WeiXinPayTool(context);
				break;
			// Offline sets pay_way "1", hides the coupon row and clears any chosen coupon from the
			// view and OrderKeeper; pay is left as it was, but loadData starts it only for pay_way
			// "0".
			case R.id.pay_offline:
				alipay_image.setBackgroundResource(R.drawable.pay_normal);
				weixin_image.setBackgroundResource(R.drawable.pay_normal);
				off_line_image.setBackgroundResource(R.drawable.pay_normal_select);
				param.put("order.pay_way", "1");
				youhuiquan_wrapper.setVisibility(View.GONE);
				youhuiquan_set.setText("点击选择优惠券");
				youhuiquan_set.setTextSize(14);
				youhuiquan_set.setTextColor(0xffbebebe);
				OrderKeeper.getOrderKeeper().setCoupon(null);
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Opens the address search; its result comes back with result code 1.
	 */
	private OnClickListener addressListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(context, OrderLocationSearchActivity.class);
			startActivityForResult(intent, 0);
			
		}
	};
	/**
	 * Opens mobile verification; its result comes back with result code 2.
	 */
	private OnClickListener mobileListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(context, MobileCheckActivity.class);
			startActivityForResult(intent, 1);
			
		}
	};

	
	@Override
	public void loadData(JSONObject data) {
		waitingdialog.dismiss();
		try {
			JSONObject ob=data.getJSONObject("order");
			String payway=ob.getString("pay_way");
			if(payway.equals("0")){
				Toast toast=Toast.makeText(context, "定单提交成功", Toast.LENGTH_SHORT);
				toast.show();
				Intent intent=new Intent();
				
				String nanny_type=ob.getString("order_type");
				if(nanny_type.equals("0")||nanny_type.equals("1")||nanny_type.equals("2")||nanny_type.equals("3")){
				}else if(nanny_type.equals("4")){
				}
				// The payment request takes its id, name and fee from the server's reply, not from
				// the local param.
				PayOrder po=new PayOrder();
				po.setOrderId(ob.getString("order_Id"));
				po.setSubject("超级保姆订单");
				po.setOrderName(ob.getString("name"));
				po.setFee(ob.getString("total_Fee"));
				pay.pay(po);
			}else{
				Toast toast=Toast.makeText(context, "定单提交成功,返回首页", Toast.LENGTH_SHORT);
				toast.show();
				Intent intent=new Intent();
				
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "定单提交失败", Toast.LENGTH_SHORT).show();
		}
		
		
	}

	

}
