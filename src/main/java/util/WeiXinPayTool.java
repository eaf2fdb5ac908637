/*
 * Runs AliPayTool's whole payment flow and changes only the payment-way name handed to PayGate.
 */
package util;

import android.app.Activity;

/**
 * 微信支付：和支付宝支付同样的流程，经微信支付
 */
public class WeiXinPayTool extends AliPayTool {

	public WeiXinPayTool(Activity context) {
		super(context);
	}

	@Override
	protected String getPayWay() {
		return "微信支付";
	}
}
