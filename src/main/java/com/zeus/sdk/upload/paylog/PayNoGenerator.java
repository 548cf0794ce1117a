package com.zeus.sdk.upload.paylog;

/**
 * 支付日志编号：渠道 + 订单号 + 时间戳
 */
class PayNoGenerator {

	static String generate(String channel, String orderId) {
		return channel + "_" + orderId + "_" + System.currentTimeMillis();
	}
}
