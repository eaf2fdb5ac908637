/*
 * Builds and submits a service order for the nanny passed in the launching intent under "nanny",
 * then forwards the user based on the server's reply. onCreate fills the nanny card, picks a phone
 * layout according to whether the stored user has a mobile number, and starts the location client
 * so the address field can be filled. payWayListener tracks the chosen appointment day in
 * timeSetting and the day count in day_number, and on submit validates the address, phone and
 * contact name before filling the shared param map and handing it to visitor. The reply arrives in
 * loadData, which closes the loading dialog opened at submit and opens either the payment screen
 * or the main screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evnerel.alipay.PayDemoActivity;
import com.evnerel.baidu.OrderLocationApplication;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.NannyInfo;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.tianliview.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.DateTool;
import util.StringTool;

/**
 * 生成订单类
 * 
 */
public class OrderGenerate2Activity extends Activity implements View.OnClickListener,
		IView {

	/**
	 * Alias for the activity, used inside the anonymous listeners, where `this` would be the
	 * listener object.
	 */
	private Activity context = this;
	// 获取定位参数
	private OrderLocationApplication la;
	/**
	 * Taken from la.mLocationClient, so InitLocation must set its options before onCreate calls
	 * start().
	 */
	private LocationClient mLocationClient;
	private ImageView iv;
	// 获取地址
	private RelativeLayout address_wrapper;

	// 获取联系电话布局
	private LinearLayout phone_area;
	/**
	 * Only one of mobileEditText and mobile_number is set, depending on which phone layout was
	 * inflated; submit tests mobile_number for null to decide which one to read.
	 */
	private RelativeLayout phone_wrapper;
	private EditText mobileEditText;
	private TextView mobile_number;
	// 获取联系人
	private EditText user_name;

	// 获取服务内容
	private EditText nanny_tast;

	// 地址
	private TextView address;
	// back键
	private RelativeLayout forward;
	// 家政的类型
	private TextView order_type;
	// 保姆名字
	private TextView name;
	/**
	 * Shows nanny.getMetric() as it comes.
	 */
	private TextView nanny_metric;
	// submitOrder
	private TextView submitOrder;

	// 预约的保姆
	private NannyInfo nanny;
	// 时间串布局
	private List<TextView> list = new ArrayList<TextView>();
	// 显示几个时间
	private LinearLayout today_wrapper;
	private LinearLayout tomorrow_wrapper;
	private LinearLayout afterday_wrapper;
	/**
	 * Option for three days ahead; c3 adds 3 days in payWayListener.
	 */
	private LinearLayout newday_wraper;
	// 增加和减少
	private ImageView add_day;
	private ImageView sub_day;
	/**
	 * Day count sent as order.total_Hours; the minus button never takes it below 1.
	 */
	private EditText day_number;

	/**
	 * Created only when an order is submitted; loadData dismisses it, so a reply is expected only
	 * after a submit.
	 */
	private LoadingDialog waitingdialog;

	// 日期标记
	private TextView today_flag;
	/**
	 * In each group, the selected date label turns 0xFFFF7F66 and the others 0xFFBEBEBE.
	 */
	private TextView tomorrow_flag;
	private TextView afterday_flag;
	private TextView newday_flag;

	/**
	 * Bound to this activity as its view, with Constant.SAVE_ORDER_RESULT; visitor.loadData(param)
	 * sends the order.
	 */
	private DataVisitor visitor = new DataVisitor(this, this,
			Constant.SAVE_ORDER_RESULT);
	/**
	 * Shared order fields, filled partly in onCreate and partly on submit; a later submit
	 * overwrites the same keys.
	 */
	private Map param = new HashMap();
	/**
	 * Appointment date string from DateTool; starts as today and is replaced whenever a date
	 * option is tapped.
	 */
	private String timeSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_generate_layout);

		forward = (RelativeLayout) findViewById(R.id.company_server_forward);

		address_wrapper = (RelativeLayout) findViewById(R.id.address_wrapper);

		phone_area = (LinearLayout) findViewById(R.id.phone_area);

		// Assumes a user is stored in UserKeeper; getUser() is dereferenced directly.
		String mobileString = UserKeeper.getUserKeeper().getUser()
				.getMobileNumber();

		View view = null;
		// With a stored number the user gets an editable field prefilled with it; otherwise a
		// plain text view that opens the mobile check screen when tapped.
		if (mobileString != null && !mobileString.equals("")) {

			view = getLayoutInflater()
					.inflate(R.layout.mobile_phone_wrapper, null);
			mobileEditText = (EditText) view.findViewById(R.id.phone_number);
			mobileEditText.setText(mobileString);

		} else {

			view = getLayoutInflater().inflate(
					R.layout.no_mobile_phone_wrapper, null);
			mobile_number = (TextView) view.findViewById(R.id.phone_number);

			// Null becomes "" so the check before view.setOnClickListener(mobileListener) needs
			// only the empty test.
			mobileString = "";
		}

		phone_area.addView(view);

		user_name = (EditText) findViewById(R.id.user_name);

		nanny_tast = (EditText) findViewById(R.id.nanny_tast);

		address = (TextView) findViewById(R.id.address_set);
		forward.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.nanny_fig);
		order_type = (TextView) findViewById(R.id.order_type);
		name = (TextView) findViewById(R.id.name);
		submitOrder = (TextView) findViewById(R.id.submit_orderer);
		nanny_metric = (TextView) findViewById(R.id.nanny_metric);
		// The nanny extra is required: getFig(), getType() and the rest are called on it right
		// away.
		nanny = (NannyInfo) getIntent().getSerializableExtra("nanny");

		// 增加预约时间，默认是今天
		today_wrapper = (LinearLayout) findViewById(R.id.today_wrapper);
		tomorrow_wrapper = (LinearLayout) findViewById(R.id.tomorrow_wrapper);
		afterday_wrapper = (LinearLayout) findViewById(R.id.afterday_wrapper);
		newday_wraper = (LinearLayout) findViewById(R.id.newday_wrapper);

		today_wrapper.setOnClickListener(payWayListener);
		tomorrow_wrapper.setOnClickListener(payWayListener);
		afterday_wrapper.setOnClickListener(payWayListener);
		newday_wraper.setOnClickListener(payWayListener);

		today_flag = (TextView) findViewById(R.id.today_flag);
		tomorrow_flag = (TextView) findViewById(R.id.tomorrow_flag);
		afterday_flag = (TextView) findViewById(R.id.afterday_flag);
		newday_flag = (TextView) findViewById(R.id.newday_flag);

		add_day = (ImageView) findViewById(R.id.add_day);
		sub_day = (ImageView) findViewById(R.id.sub_day);

		day_number = (EditText) findViewById(R.id.day_number);

		add_day.setOnClickListener(payWayListener);
		sub_day.setOnClickListener(payWayListener);
		// //////////////////////////1、获取imageview
		new LoadImageFromeCache(iv, nanny.getFig());
		// //2、获取type
		String type = nanny.getType();
		// //3、设置保姆的经验
		nanny_metric.setText(nanny.getMetric());
		// //4、获取保姆类型
		String nanny_type = "保姆";

		// Maps the type code to a label; for example "3" gives 育儿嫂, and any code outside "0" to
		// "4" keeps the default 保姆.
		if (type.equals("0")) {

			nanny_type = "保姆";

		} else if (type.equals("1")) {

			nanny_type = "临时保洁";

		} else if (type.equals("2")) {

			nanny_type = "陪护";

		} else if (type.equals("3")) {

			nanny_type = "育儿嫂";

		} else if (type.equals("4")) {

			nanny_type = "月嫂";

		}

		// 设置保姆的类型
		order_type.setText(nanny_type);
		// 设置保姆名字
		name.setText(nanny.getName());

		// 获取保姆的id
		param.put("order.nanny_Id", nanny.getSupernanny_Id());

		// ////////////////获取定位参数///////////////////////////////
		la = new OrderLocationApplication(context);
		mLocationClient = la.mLocationClient;
		// /////////////////////////////////////////////////////////

		// 设置地址定位布局点击事件
		address_wrapper.setOnClickListener(addressListener);

		// 未设置手机号时点击进入手机号验证
		if (mobileString == null || mobileString.equals("")) {

			// Only the no-mobile layout gets this listener; tapping anywhere on it opens
			// MobileCheckActivity with request code 1.
			view.setOnClickListener(mobileListener);

		}

		submitOrder.setOnClickListener(payWayListener);

		// 初始化日期为当前的时间
		timeSetting = DateTool.getCurrentDate();

		// The address view is handed to the location helper so a location result can be written
		// into it; InitLocation must run before start().
		la.tv = address;
		InitLocation();
		mLocationClient.start();

	}

	/* 返回判断事件 */
	public void onClick(View arg0) {

		// Registered only on the forward view, so this handler just goes back.
		onBackPressed();
	}

	public void onBackPressed() {

		super.onBackPressed();

	}

	private View.OnClickListener addressListener = new View.OnClickListener() {

		public void onClick(View arg0) {

			// 执行跳跃，搜索地址
			Intent intent = new Intent();
			intent.setClass(context, OrderLocationSearchActivity.class);
			// The search screen's reply is read in onActivityResult by result code 1, not by this
			// request code 0.
			startActivityForResult(intent, 0);

		}
	};

	private View.OnClickListener mobileListener = new View.OnClickListener() {

		public void onClick(View arg0) {

			Intent intent = new Intent();
			intent.setClass(context, MobileCheckActivity.class);
			startActivityForResult(intent, 1);

		}
	};
	/**
	 * A single handler for the four date options, the day count buttons and submit, dispatched on
	 * the clicked view's id.
	 */
	private View.OnClickListener payWayListener = new View.OnClickListener() {

		public void onClick(View arg0) {

			int id = arg0.getId();
			switch (id) {

			// //////////////////////////////////////////////预约日期点击事件

			case R.id.today_wrapper:

				// Each date case highlights its own wrapper and label, resets the other three to
				// the default look, and then sets timeSetting.
				today_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				today_flag.setTextColor(0xFFFF7F66);

				tomorrow_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				tomorrow_flag.setTextColor(0xFFBEBEBE);

				afterday_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				afterday_flag.setTextColor(0xFFBEBEBE);

				newday_wraper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				newday_flag.setTextColor(0xFFBEBEBE);

				timeSetting = DateTool.getCurrentDate();
				break;

			case R.id.tomorrow_wrapper:

				today_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				today_flag.setTextColor(0xFFBEBEBE);

				tomorrow_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				tomorrow_flag.setTextColor(0xFFFF7F66);

				afterday_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				afterday_flag.setTextColor(0xFFBEBEBE);

				newday_wraper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				newday_flag.setTextColor(0xFFBEBEBE);

				// Starts at now and adds one day; add rolls the month, so 31 January becomes 1
				// February.
				Calendar c1 = new GregorianCalendar();

				c1.add(Calendar.DAY_OF_MONTH, 1);
				timeSetting = DateTool.getCurrentDate(c1.getTime());

				break;

			case R.id.afterday_wrapper:

				today_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				today_flag.setTextColor(0xFFBEBEBE);

				tomorrow_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				tomorrow_flag.setTextColor(0xFFBEBEBE);

				afterday_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				afterday_flag.setTextColor(0xFFFF7F66);

				newday_wraper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				newday_flag.setTextColor(0xFFBEBEBE);

				Calendar c2 = new GregorianCalendar();
				c2.add(Calendar.DAY_OF_MONTH, 2);
				timeSetting = DateTool.getCurrentDate(c2.getTime());
				break;

			case R.id.newday_wrapper:

				today_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				today_flag.setTextColor(0xFFBEBEBE);

				tomorrow_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				tomorrow_flag.setTextColor(0xFFBEBEBE);

				afterday_wrapper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner_default);
				afterday_flag.setTextColor(0xFFBEBEBE);

				newday_wraper
						.setBackgroundResource(R.drawable.pay_way_linear_layout_radius_corner);
				newday_flag.setTextColor(0xFFFF7F66);
				Calendar c3 = new GregorianCalendar();
				c3.add(Calendar.DAY_OF_MONTH, 3);
				timeSetting = DateTool.getCurrentDate(c3.getTime());

				break;

			case R.id.sub_day:

				// A cleared or non-numeric day count counts as 0.
				String sub_text = day_number.getText().toString();
				// Only 1 to 9 digits are parsed, so parseInt cannot overflow; "" or "abc" counts
				// as 0, drops to -1 and is raised to 1.
				int sub_number = sub_text.matches("\\d{1,9}") ? Integer.parseInt(sub_text) : 0;

				// Floor of 1: "1" gives 0, which is set back to 1.
				sub_number--;
				if (sub_number < 1) {

					sub_number = 1;

				}

				day_number.setText(sub_number + "");

				break;

			case R.id.add_day:

				String add_text = day_number.getText().toString();
				// The same parse as the minus button: "" gives 1; "999999999" gives 1000000000,
				// whose ten digits fail the pattern, so the next press gives 1.
				int add_number = add_text.matches("\\d{1,9}") ? Integer.parseInt(add_text) : 0;
				add_number++;
				day_number.setText(add_number + "");

				break;

			case R.id.submit_orderer:

				// Stored before any check; if a later check returns early, the entry stays in
				// param but nothing is sent.
				String nanny_service_tast = nanny_tast.getText().toString();

				param.put("order.nanny_tast", nanny_service_tast);

				String serviceAddresss = address.getText().toString();
				// Trimmed, so an address made only of spaces is rejected.
				boolean addressFlag = TextUtils.isEmpty(serviceAddresss.trim());

				if (addressFlag) {

					Toast toast = Toast.makeText(context, "请填写地址", Toast.LENGTH_SHORT);
					toast.show();

					return;
				} else {

					// Free text goes through StringTool.toUnicodeString, and each backslash in the
					// result becomes "[LQZW]"; the contact name, company name, nanny name and
					// service area are sent the same way.
					param.put("order.order_Address", StringTool
							.toUnicodeString(serviceAddresss).replace("\\",
									"[LQZW]"));

				}
				String phone;
				// mobile_number exists only in the no-mobile layout, which also receives the
				// number from MobileCheckActivity; the phone is not trimmed, unlike the address
				// and name.
				if (mobile_number != null) {

					phone = mobile_number.getText().toString();

				} else {

					phone = mobileEditText.getText().toString();

				}

				boolean flag_phone = TextUtils.isEmpty(phone);

				if (flag_phone) {

					Toast toast1 = Toast.makeText(context, "请填写手机号",
							Toast.LENGTH_SHORT);
					toast1.show();

					return;

				} else {

					param.put("order.mobile_Number", phone);

				}

				// 联系人为空时提示
				String account_name = user_name.getText().toString();
				boolean flag = TextUtils.isEmpty(account_name.trim());

				if (flag) {

					Toast toast2 = Toast.makeText(context, "请填写联系人",
							Toast.LENGTH_SHORT);
					;
					toast2.show();

					return;

				} else {

					// 中文转为unicode转义后再提交
					param.put("order.user_Name", StringTool
							.toUnicodeString(account_name).replace("\\", "[LQZW]"));

				}

				// 时间参数
				param.put("order.appointment_time", timeSetting);

				// 订单id
				param.put("order.order_Id", UUID.randomUUID().toString());
				// 家政公司的id和名字
				param.put("order.company_Id", nanny.getSupernanny_Company_Id());
				param.put("order.company_Name", StringTool
						.toUnicodeString(nanny.getCompany_Name()).replace("\\", "[LQZW]"));

				// 保姆的id和名字
				param.put("order.nanny_Id", nanny.getSupernanny_Id());
				param.put("order.name", StringTool
						.toUnicodeString(nanny.getName()).replace("\\", "[LQZW]"));

				// 用户的id
				param.put("order.user_Id", UserKeeper.getUserKeeper().getUser()
						.getUserId());

				// 服务地区
				param.put("order.service_area", StringTool
						.toUnicodeString(nanny.getService_area()).replace("\\", "[LQZW]"));

				// 保姆的类型
				param.put("order.order_type", nanny.getType());

				// Sent as typed, without the digit check the plus and minus buttons apply.
				String total_hours = day_number.getText().toString();

				param.put("order.total_Hours", total_hours);

				// 状态
				param.put("order.order_State", "0");

				param.put("order.fig", nanny.getFig());

				// //////////////////////////////////////////完成准备工作
				visitor.loadData(param);

				waitingdialog = new LoadingDialog(context);

				waitingdialog.setCanceledOnTouchOutside(false);
				waitingdialog.show();

				break;

			default:

				break;

			}

		}
	};

	/**
	 * Called in onCreate before mLocationClient.start() so the client starts with these options.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置坐标类型
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null intent, as when the user backs out, is ignored; the switch tests resultCode, not
		// requestCode: 1 carries the address and 2 the mobile number.
		if (data != null) {

			switch (resultCode) {

			// ///////////////地址设置
			case 1:

				String location = data.getStringExtra("location");
				address.setText(location);

				break;
			// //////////////////////手机号设置
			case 2:
				// 获取返回的手机号码
				String mobile = data.getStringExtra("mobile");
				// Only the no-mobile layout launches MobileCheckActivity, and it is the only one
				// in which mobile_number is set.
				mobile_number.setText(mobile);

				break;

			default:
				break;
			}

		}
	}

	// 数据载入
	public void loadData(JSONObject data) {
		// 返回数据，数据处理
		waitingdialog.dismiss();
		// Any missing key or wrong type in the reply throws JSONException, which shows the failure
		// toast; the dialog has already been dismissed by then.
		try {

			JSONObject ob = data.getJSONObject("order");

			String pay_way = ob.getString("pay_way");
			
			// pay_way "0" opens PayDemoActivity with the fee, order id, type label, nanny name and
			// address from the reply; any other value returns to MainActivity with FLAG set to
			// "order".
			if (pay_way.equals("0")) {

				Toast toast = Toast.makeText(context, "定单提交成功,返回首页",
						Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent();

				// 保姆的类型
				String nanny_type = ob.getString("order_type");

				String nannyType = "保姆";
				// The same code-to-label mapping used in onCreate, applied to the order_type in
				// the server's reply.
				if (nanny_type.equals("0")) {

					nannyType = "保姆";

				} else if (nanny_type.equals("1")) {

					nannyType = "临时保洁";

				} else if (nanny_type.equals("2")) {

					nannyType = "陪护";

				} else if (nanny_type.equals("3")) {

					nannyType = "育儿嫂";

				} else if (nanny_type.equals("4")) {

					nannyType = "月嫂";

				}

				intent.putExtra("total_Fee", ob.getString("total_Fee"));
				intent.putExtra("order_Id", ob.getString("order_Id"));

				intent.putExtra("nannyType", nannyType);

				intent.putExtra("nanny_name", ob.getString("name"));

				intent.putExtra("service_address",
						ob.getString("order_Address"));

				intent.setClass(this, PayDemoActivity.class);

				startActivity(intent);

			} else {

				Toast toast = Toast.makeText(context, "定单提交成功",
						Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent();
				intent.putExtra("FLAG", "order");

				intent.setClass(context, MainActivity.class);

				context.startActivity(intent);

			}

		} catch (JSONException e) {
			// On failure the activity stays open, so the user can submit again.
			e.printStackTrace();
			Toast.makeText(context, "定单提交失败", Toast.LENGTH_SHORT).show();
		}

	}

}
