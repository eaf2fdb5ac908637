/*
 * Single shared holder for the chosen coupon and the order awaiting payment. It is shared between
 * the ordering and payment screens.
 */
package com.evnerel.data;

import com.evnerel.entity.PayOrder;
import com.evnerel.entity.UserCoupon;

/**
 * 下单、支付过程中的状态（单例）：选中的优惠券和待支付的订单，由支付方式读取
 */
public class OrderKeeper {
	/**
	 * Created when the class loads, so getOrderKeeper never returns null.
	 */
	private static OrderKeeper orderKeeper = new OrderKeeper();

	private UserCoupon coupon;

	/**
	 * Stays set until it is replaced; nothing in this class clears it.
	 */
	private PayOrder po;

	private OrderKeeper() {
	}

	public static OrderKeeper getOrderKeeper() {
		return orderKeeper;
	}

	public UserCoupon getCoupon() {
		return coupon;
	}

	public void setCoupon(UserCoupon coupon) {
		this.coupon = coupon;
	}

	public PayOrder getPo() {
		return po;
	}

	public void setPo(PayOrder po) {
		this.po = po;
	}
}
