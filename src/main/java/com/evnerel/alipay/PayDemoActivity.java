/*
 * Payment page shown after an order is placed. onCreate builds a PayOrder from the launching
 * Intent's extras and shows a summary of it. Tapping the pay view hands that same order to
 * AliPayTool.
 */
package com.evnerel.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evnerel.entity.PayOrder;
import com.evnerel.supernunny.R;

import util.AliPayTool;

/**
 * 下单后的支付页：显示订单（保姆类型、姓名、服务地址、金额），点“立即支付”用支付宝支付
 */
public class PayDemoActivity extends Activity implements OnClickListener {
	/**
	 * Built once in onCreate and read by onClick, so onCreate must have run before any tap.
	 */
	private PayOrder po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		Intent intent = getIntent();
		po = new PayOrder();
		po.setOrderId(intent.getStringExtra("order_Id"));
		po.setSubject("超级保姆订单");
		po.setOrderName(intent.getStringExtra("nanny_name"));
		po.setFee(intent.getStringExtra("total_Fee"));
		TextView price = (TextView) findViewById(R.id.product_price);
		// Summary text. For example, type "A", name "Li", address "B" and fee "120" give
		// "A：Li\n服务地址：B\n金额：￥120". A missing extra shows as "null".
		price.setText(intent.getStringExtra("nannyType") + "：" + po.getOrderName() + "\n服务地址："
				+ intent.getStringExtra("service_address") + "\n金额：￥" + po.getFee());
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new AliPayTool is created on each tap, and each one is given the same order.
		new AliPayTool(this).pay(po);
	}
}
