/*
 * Fetches app settings, the province/city/county area list and a signature picture from the
 * server, each as a POST built by BaseRequest. Every method wraps its transcationId in a
 * MessageInfo and decodes the body only when checkResponseCode accepts it. The decoded value is
 * stored with setObj. Both the success and the error listener post the message on the event bus,
 * so subscribers hear back either way and can match replies by transaction id.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.AppSettingInfo;
import com.bradavik.recins.model.DestinationListInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * APP设置相关请求类
 * 包括获取APP设置表,省市县列表,获取签名
 *
 */
public class AppSettingRequest extends BaseRequest {

    /**
     * Log tag passed to LogUtil in each listener; set once in the constructor.
     */
    private final String tag;

    public AppSettingRequest() {
        tag = "AppSettingRequest";
    }

    /*
     *获取app设置表
     */
    public void fetchAppSetting(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/main/getAppSetting", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "app设置表返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    // Only the appSetting field of the payload is decoded; it is read as a JSON
                    // array, and its first element is kept below.
                    String result = JsonUtil.optJsonString(message.getMsg(), "appSetting");
                    ArrayList<AppSettingInfo> appSettingList = new Gson().fromJson(result, new TypeToken<ArrayList<AppSettingInfo>>() {
                    }.getType());
                    // A null or empty list leaves obj unset, so a subscriber can receive an
                    // accepted message that carries no settings object.
                    if (appSettingList != null && appSettingList.size() > 0) {
                        message.setObj(appSettingList.get(0));
                    }
                }
                postResult(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                // On a network failure the message is still posted, without obj, so the caller is
                // not left waiting for a reply.
                postResult(message);
            }
        });
    }

    /*
     * 获取省市县列表
     */
    public void fetchAreaList(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/main/getarea", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "省市县列表返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    // Here the whole payload is decoded as a single DestinationListInfo object
                    // rather than a list.
                    DestinationListInfo mBankCardInfo = JsonUtil.fromJson(message.getMsg(), DestinationListInfo.class);
                    message.setObj(mBankCardInfo);
                }
                postResult(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                postResult(message);
            }
        });
    }

    /*
     * 获取签名
     */
    public void fetchSignPic(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/main/getpicsign", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "签名返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    // The raw payload string is copied into obj because postResult clears msg
                    // before posting; without this the signature data would not reach subscribers.
                    message.setObj(message.getMsg());
                }
                postResult(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                postResult(message);
            }
        });
    }
}
