/*
 * Sends the shopping-mall requests (banners, categories, goods, product detail, cart, checkout and
 * orders) through the inherited sendPost, with each relative service path and the caller's
 * parameter map. Every method makes a MessageInfo keyed by msgId before sending, and both its
 * success and error listeners end by passing that same object to postResult. The success listener
 * parses messageInfo.getMsg() only when checkResponseCode returns true. Lists are read with Gson
 * and a TypeToken, single objects with JsonUtil.fromJson, and single values with optJsonString.
 * The error listener only logs, so the MessageInfo goes out without an obj.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OrderInfo;
import com.bradavik.recins.model.ShoppingCarInfo;
import com.bradavik.recins.model.ShoppingTypeInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商城相关网络请求
 */
public class ShoppingMallRequest extends BaseRequest {

	/**
	 * Log tag shared by every listener in this class.
	 */
	private final String tag = "ShoppingMallRequest";

	// 获取商城轮播图信息
	public void loadBanners(Map<String, String> map, String msgId) {

		// Declared final so both anonymous listeners capture the same instance; the caller
		// receives this object whichever listener fires.
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/main/getBanner";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "轮播图返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic type
					// ArrayList<AdvertisingInfo> at runtime, which Gson needs because a plain
					// ArrayList.class would lose the element type.
					TypeToken<ArrayList<AdvertisingInfo>> token = new TypeToken<ArrayList<AdvertisingInfo>>() {
					};
					ArrayList<AdvertisingInfo> infos = gson.fromJson(
							messageInfo.getMsg(), token.getType());
					messageInfo.setObj(infos);
				}
				// Called whether or not checkResponseCode passed, so on a rejected code the caller
				// still gets a result, with obj unset.
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				// No status or message is set here; the MessageInfo is posted in whatever state
				// its constructor left it.
				postResult(messageInfo);
			}
		});
	}

	// 获取商城广告信息
	public void loadAdvertisements(Map<String, String> map, String msgId) {

		final MessageInfo messageInfo = new MessageInfo(msgId);

		// Uses the same path and the same AdvertisingInfo parsing as loadBanners; only the log
		// text differs, so callers tell the two results apart by msgId.
		String url = "services/main/getBanner";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "广告返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					Gson gson = new Gson();
					TypeToken<ArrayList<AdvertisingInfo>> token = new TypeToken<ArrayList<AdvertisingInfo>>() {
					};
					ArrayList<AdvertisingInfo> infos = gson.fromJson(
							messageInfo.getMsg(), token.getType());
					messageInfo.setObj(infos);
				}
				postResult(messageInfo);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}

	// 商品分类
	public void loadCategories(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		// The payload in msg is parsed as a JSON array of ShoppingTypeInfo.
		String url = "services/main/getCatList";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "商城分类返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					Gson gson = new Gson();
					TypeToken<ArrayList<ShoppingTypeInfo>> token = new TypeToken<ArrayList<ShoppingTypeInfo>>() {
					};
					ArrayList<ShoppingTypeInfo> infos = gson.fromJson(
							messageInfo.getMsg(), token.getType());
					messageInfo.setObj(infos);
				}
				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 商品列表
	 */
	public void loadGoodsCategories(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);
		// The payload in msg is parsed as a JSON array of GoodsInfo.
		String url = "services/main/getGoodsCatList";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "商城分类结果返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					Gson gson = new Gson();
					TypeToken<ArrayList<GoodsInfo>> token = new TypeToken<ArrayList<GoodsInfo>>() {
					};
					ArrayList<GoodsInfo> infos = gson.fromJson(
							messageInfo.getMsg(), token.getType());
					messageInfo.setObj(infos);
				}
				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	// 商品详情
	public void loadProduct(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/product/getProduct";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "商品详情返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// The product detail is a single JSON object, so it is mapped directly to
					// GoodsInfo without a TypeToken.
					GoodsInfo info = JsonUtil.fromJson(messageInfo.getMsg(),
							GoodsInfo.class);
					messageInfo.setObj(info);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	public void addToCart(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/cart/addCart";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "加入购物车返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// obj receives the cart quantity as a String taken from the msg object, not as
					// a number.
					String count = JsonUtil.optJsonString(
							messageInfo.getMsg(), "quantity");
					messageInfo.setObj(count);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 刷新购物车列表
	 */
	public void loadCart(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/cart/getCartGoodsByUserId";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "购物车返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// For the cart endpoints the msg payload is an object whose "goods" field
					// holds the list; it is pulled out as text first and then parsed as
					// ShoppingCarInfo items.
					String goodsJson = JsonUtil.optJsonString(messageInfo.getMsg(), "goods");
					Gson gson=new Gson();
					ArrayList<ShoppingCarInfo> infos=gson.fromJson(
							goodsJson, new TypeToken<ArrayList<ShoppingCarInfo>>(){}.getType());
					messageInfo.setObj(infos);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 同步购物车列表
	 */
	public void syncCart(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		// Parses the reply the same way as loadCart, including the "goods" field, but posts to a
		// different path.
		String url = "services/cart/getCartGoodsByGoodsId";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "同步购物车返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					String goodsJson = JsonUtil.optJsonString(messageInfo.getMsg(), "goods");
					Gson gson=new Gson();
					ArrayList<ShoppingCarInfo> infos=gson.fromJson(
							goodsJson, new TypeToken<ArrayList<ShoppingCarInfo>>(){}.getType());
					messageInfo.setObj(infos);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 删除购物车商品，返回新的购物车列表
	 */
	public void deleteCart(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/cart/deleteCart";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "删除购物车返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// The reply carries the cart list after deletion, so the caller can replace
					// its list directly from obj.
					String goodsJson = JsonUtil.optJsonString(messageInfo.getMsg(), "goods");
					Gson gson=new Gson();
					ArrayList<ShoppingCarInfo> infos=gson.fromJson(
							goodsJson, new TypeToken<ArrayList<ShoppingCarInfo>>(){}.getType());
					messageInfo.setObj(infos);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 编辑购物车，返回新的购物车列表
	 */
	public void editCart(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/cart/editCart";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "编辑购物车返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// The reply carries the cart list after editing, in the same "goods" layout as
					// loadCart.
					String goodsJson = JsonUtil.optJsonString(messageInfo.getMsg(), "goods");
					Gson gson=new Gson();
					ArrayList<ShoppingCarInfo> infos=gson.fromJson(
							goodsJson, new TypeToken<ArrayList<ShoppingCarInfo>>(){}.getType());
					messageInfo.setObj(infos);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 获取购物车数量
	 */
	public void getCartCount(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/cart/getCartNumbers";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "获取购物车数量返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// Despite the variable name, this holds the "quantity" value as a String,
					// which becomes obj.
					String goodsJson = JsonUtil.optJsonString(messageInfo.getMsg(), "quantity");
					messageInfo.setObj(goodsJson);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});

	}

	/**
	 * 结算
	 */
	public void checkoutCart(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);

		String url = "services/cart/accountCart";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.debug(tag, "结算返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// The checkout payload is mapped to one OrderInfo object.
					OrderInfo orderInfo=JsonUtil.fromJson(messageInfo.getMsg(), OrderInfo.class);
					messageInfo.setObj(orderInfo);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}

	/**
	 * 下订单
	 */
	public void saveOrder(Map<String, String> map, String msgId) {
		final MessageInfo messageInfo = new MessageInfo(msgId);
		String url = "services/order/saveOrder";
		sendPost(url, map, msgId, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The log label matches checkoutCart's, so the two requests look alike in the log.
				LogUtil.debug(tag, "结算返回数据:" + response);
				if (messageInfo.checkResponseCode(response)) {
					// Only the "order_id" value is kept, as a String in obj.
					String orderId=JsonUtil.optJsonString(messageInfo.getMsg(), "order_id");
					messageInfo.setObj(orderId);
				}

				postResult(messageInfo);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				LogUtil.debug(tag, "请求异常");
				postResult(messageInfo);
			}
		});
	}

}
