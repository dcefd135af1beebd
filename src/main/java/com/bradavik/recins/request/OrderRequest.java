/*
 * Sends requests to four order endpoints as POST calls through BaseRequest.sendPost. Each call
 * builds one MessageInfo named by the caller's request tag. On a reply, checkResponseCode reads
 * the response into it. The list and detail calls parse the message into UserSubmitedInfo objects
 * only when the code succeeds; cancel and receive only check the code. Both the error listener and
 * the normal end of the reply listener pass that MessageInfo to postResult, so callers read the
 * outcome from its contents.
 */
package com.bradavik.recins.request;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 订单请求
 */
public class OrderRequest extends BaseRequest{
	/**
	 * Used only as the log tag of these calls.
	 */
	private final String tag = "UserOrderRequest";

	/**
	 * 获取订单列表
	 */
	@SuppressWarnings("unchecked")
	public void getOrderList(Map<String, String> params, final String requestTag) {
		// Created before sending, so whichever listener runs fills and posts this one object;
		// after a Volley error it is posted as it was built.
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/order/getOrderList", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "订单返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// 解析数据
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the element type so Gson builds
					// UserSubmitedInfo objects instead of generic maps.
					TypeToken<ArrayList<UserSubmitedInfo>> typeToken = new TypeToken<ArrayList<UserSubmitedInfo>>() {
					};
					ArrayList<UserSubmitedInfo> orderList = (ArrayList<UserSubmitedInfo>) gson.fromJson(
							messageInfo.getMsg(), typeToken.getType());
					messageInfo.setObj(orderList);
				}
				postResult(messageInfo);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.info(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}
	
	/**
	 * 获取订单详情
	 */
	public void getOrderDetail(Map<String, String> params, final String requestTag) {
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/order/getOrderDetail", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "订单详情返回数据:" + response);
				// A rejected code leaves obj unset, but the MessageInfo is still posted.
				if (messageInfo.checkResponseCode(response)) {
					// 解析数据
					UserSubmitedInfo submitedInfo = JsonUtil.fromJson(messageInfo.getMsg(),
							UserSubmitedInfo.class);
					messageInfo.setObj(submitedInfo);
				}
				postResult(messageInfo);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.info(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}
	
	/**
	 * 取消订单
	 */
	public void cancelOrder(Map<String, String> params, final String requestTag) {
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/order/cancelOrder", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "取消订单返回数据:" + response);
				// Called for its effect on messageInfo; no body is parsed for a cancel.
				messageInfo.checkResponseCode(response);
				postResult(messageInfo);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.info(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}
	
	/**
	 * 签收订单
	 */
	public void receiveOrder(Map<String, String> params, final String requestTag) {
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		// Receive posts to the YjsOrder endpoint and, like cancel, only checks the reply code
		// without parsing a body.
		sendPost("services/order/YjsOrder", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "签收订单返回数据:" + response);
				messageInfo.checkResponseCode(response);
				postResult(messageInfo);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.info(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}
}
