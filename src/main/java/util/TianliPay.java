package util;

import com.evnerel.entity.PayOrder;

/**
 * 支付方式（支付宝、微信）
 */
public interface TianliPay {

	/**
	 * 开始支付订单
	 */
	public void pay(PayOrder order);
}
