/*
 * Charges the order fee minus any coupon held in OrderKeeper through PayGate.pay on a worker
 * thread. Back on the UI thread it clears the coupon if paid, shows a toast, opens MainActivity on
 * its order tab and finishes the calling activity. Subclasses change only getPayWay.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evnerel.data.OrderKeeper;
import com.evnerel.entity.PayOrder;
import com.evnerel.entity.UserCoupon;
import com.evnerel.supernunny.MainActivity;
import com.evnerel.supernunny.R;

import java.math.BigDecimal;

import billing.PayGate;

/**
 * 支付宝支付：应付金额为订单金额减去所选优惠券，在后台线程支付，再把结果告诉用户并回到订单列表
 */
public class AliPayTool implements TianliPay {
	protected Activity context;

	public AliPayTool(Activity context) {
		this.context = context;
	}

	/**
	 * 支付方式的名称
	 */
	protected String getPayWay() {
		return "支付宝";
	}

	@Override
	public void pay(final PayOrder order) {
		final String amount = getAmount(order.getFee());
		new Thread() {
			public void run() {
				final boolean paid = PayGate.pay(getPayWay(), order.getOrderId(), amount);
				context.runOnUiThread(new Runnable() {
					public void run() {
						showResult(paid);
					}
				});
			}
		}.start();
	}

	/**
	 * BigDecimal keeps the fee exact: fee "300" with a coupon of 50 gives "250", and a coupon of
	 * 350 is floored at "0". A non-numeric fee throws before the thread starts.
	 */
	private String getAmount(String fee) {
		UserCoupon coupon = OrderKeeper.getOrderKeeper().getCoupon();
		BigDecimal amount = new BigDecimal(fee);
		if (coupon != null) {
			amount = amount.subtract(BigDecimal.valueOf(coupon.getCoupon_fee())).max(BigDecimal.ZERO);
		}
		return amount.toPlainString();
	}

	private void showResult(boolean paid) {
		// An unpaid order keeps its coupon for the next attempt.
		if (paid) {
			// 优惠券已用掉
			OrderKeeper.getOrderKeeper().setCoupon(null);
		}
		Toast.makeText(context, context.getString(R.string.pay_result_callback_msg, paid ? "支付成功" : "订单未支付"),
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.putExtra("FLAG", "order");
		context.startActivity(intent);
		context.finish();
	}
}
