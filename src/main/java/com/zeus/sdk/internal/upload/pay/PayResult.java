package com.zeus.sdk.internal.upload.pay;

import com.alibaba.fastjson.JSONObject;

/**
 * 支付结果上报记录（PayResultUploader）
 */
public class PayResult {

	private String orderId;

	private String channel;

	private boolean result;

	private long occurTime;

	public PayResult() {
	}

	public PayResult(String channel, String orderId, boolean result) {
		this.channel = channel;
		this.orderId = orderId;
		this.result = result;
		this.occurTime = System.currentTimeMillis();
	}

	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderId", orderId);
		jsonObject.put("channel", channel);
		jsonObject.put("result", result);
		jsonObject.put("occurTime", occurTime);
		return jsonObject;
	}
}
