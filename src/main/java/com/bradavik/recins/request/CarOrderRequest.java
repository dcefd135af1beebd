/*
 * Sends order requests to four bxOrder and pay endpoints as POST calls through
 * BaseRequest.sendPost. Each call builds one MessageInfo named by the caller's request tag. On a
 * reply, checkResponseCode reads the response into that MessageInfo. For the list, detail and pay
 * calls, a successful code leads to parsing its message into order objects, which are stored as
 * the result; cancel only checks the code. Both the error listener and the normal end of the reply
 * listener hand that same MessageInfo to postResult, so callers tell success from failure by its
 * contents.
 */
package com.bradavik.recins.request;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserCarOrderInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车险订单请求
 */
public class CarOrderRequest extends BaseRequest{
	/**
	 * Used only as the log tag of these calls.
	 */
	private final String tag = "UserCarOrderRequest";

	/**
	 * 获取车险订单列表
	 */
	@SuppressWarnings("unchecked")
	public void getAllOrders(Map<String, String> params, final String requestTag) {
		// Created before sending, so whichever listener runs fills and posts this one object;
		// after a Volley error it is posted as it was built.
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/bxOrder/getAllBxOrder", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "车险订单返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// 解析数据
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the ArrayList<UserCarOrderInfo>
					// element type, which Gson needs to build typed elements rather than generic
					// maps.
					TypeToken<ArrayList<UserCarOrderInfo>> typeToken = new TypeToken<ArrayList<UserCarOrderInfo>>() {
					};
					ArrayList<UserCarOrderInfo> orderList = (ArrayList<UserCarOrderInfo>) gson.fromJson(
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
	 * 获取车险订单详情
	 */
	public void getOrderDetail(Map<String, String> params, final String requestTag) {
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/bxOrder/getBxOrderDetailByBxOrderId", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "订单详情返回数据:" + response);
				// A single order is parsed with JsonUtil; on a rejected code obj stays unset and
				// the MessageInfo is posted anyway.
				if (messageInfo.checkResponseCode(response)) {
					// 解析数据
					UserCarOrderInfo submitedInfo = JsonUtil.fromJson(messageInfo.getMsg(),
							UserCarOrderInfo.class);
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
	 * 取消车险订单
	 */
	public void cancelOrder(Map<String, String> params, final String requestTag) {
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/bxOrder/cancelBxOrder", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "取消车险订单返回数据:" + response);
				// Called for its effect on messageInfo; no body is parsed for a cancel, so obj is
				// never set.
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
	 * 去支付
	 */
	public void payOrder(Map<String, String> params, final String requestTag) {
		final MessageInfo messageInfo = new MessageInfo(requestTag);
		sendPost("services/pay/Alipay", params, requestTag, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.info(tag, "去支付订单返回数据:" + response);
				// The payment reply is parsed into the same order type used for details, and only
				// after a successful code.
				if(messageInfo.checkResponseCode(response)){
					// 解析数据
					UserCarOrderInfo payResultInfo = JsonUtil.fromJson(messageInfo.getMsg(),
							UserCarOrderInfo.class);
					messageInfo.setObj(payResultInfo);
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
}
