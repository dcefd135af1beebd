/*
 * Sends the address-book requests (list, set default, delete, add, edit) through the inherited
 * sendPost and always ends by passing a MessageInfo keyed by msgId to postResult. Only getAddress
 * parses a payload. The other four call checkResponseCode just for its effect on messageInfo and
 * ignore its boolean result. Errors from the error listener are logged at error level and posted
 * with no obj.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserAddressInfo;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class UserAddressRequest extends BaseRequest {

	// 获取地址列表
	public void getAddress(Map<String, String> map, String msgId) {
		// Created before sending so the success and error listeners both post this same instance.
		final MessageInfo messageInfo = new MessageInfo(msgId);
		String url = "services/user/getAddress";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug("UserAddressRequest", "getAddressData" + response);
				// The list is parsed only when checkResponseCode returns true; otherwise obj stays
				// unset.
				if (messageInfo.checkResponseCode(response)) {
					Gson gson = new Gson();
					TypeToken<ArrayList<UserAddressInfo>> token = new TypeToken<ArrayList<UserAddressInfo>>() {
					};
					// The msg payload is read as a JSON array of UserAddressInfo using the
					// TypeToken's generic type.
					ArrayList<UserAddressInfo> infos = gson.fromJson(messageInfo.getMsg(), token.getType());
					messageInfo.setObj(infos);
				}
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.error("UserAddressRequest", "请求异常");
				postResult(messageInfo);
			}
		});
	}

	// 设置默认地址
	public void setDefaultAddress(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);
		String url = "services/user/setDefaultAddress";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug("UserAddressRequest", "setDefaultAddress" + response);
				// The return value is ignored, so whatever state checkResponseCode leaves in
				// messageInfo is what the caller sees.
				messageInfo.checkResponseCode(response);
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.error("UserAddressRequest", "请求异常");
				postResult(messageInfo);
			}
		});
	}

	// 删除地址
	public void deleteAddress(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);
		// Same flow as setDefaultAddress: no payload is parsed, so obj is never set.
		String url = "services/user/deleteAddress";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug("UserAddressRequest", "deleteAddress" + response);
				messageInfo.checkResponseCode(response);
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.error("UserAddressRequest", "请求异常");
				postResult(messageInfo);
			}
		});
	}

	// 添加地址
	public void addAddress(Map<String, String> map, String msgId) {

		final MessageInfo messageInfo = new MessageInfo(msgId);
		// Same flow as setDefaultAddress; any id the server might return for the new address is
		// not read.
		String url = "services/user/addAddress";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug("UserAddressRequest", "addAddress" + response);
				messageInfo.checkResponseCode(response);
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.error("UserAddressRequest", "请求异常");
				postResult(messageInfo);
			}
		});

	}

	// 编辑地址
	public void editAddress(Map<String, String> map, String msgId) {

		final MessageInfo messageInfo = new MessageInfo(msgId);
		// Same flow as setDefaultAddress; the caller learns the outcome only from the MessageInfo
		// state.
		String url = "services/user/editAddress";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug("UserAddressRequest", "editAddress" + response);
				messageInfo.checkResponseCode(response);
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.error("UserAddressRequest", "请求异常");
				postResult(messageInfo);
			}
		});

	}
}
