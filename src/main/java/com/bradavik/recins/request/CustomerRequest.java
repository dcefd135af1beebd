/*
 * Fetches customer data using the same flow as the other request classes. It builds a MessageInfo
 * for the reqCode, sends the map with sendPost, parses getMsg() only when checkResponseCode
 * accepts the response, and posts the MessageInfo from both listeners. The list call unwraps a
 * nested field first, while the detail call maps msg straight onto one CustomerInfo.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.CustomerInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 客户请求类
 */
public class CustomerRequest extends BaseRequest {

    /**
     * Log tag for every LogUtil.info call in this class.
     */
    private final String tag = "CustomerRequest";

    /**
     * 获取客户列表
     * @param map 发送参数
     * @param reqCode 请求码
     */
    public void getCustomerList(final Map<String, String> map, String reqCode) {
        // Captured by both listeners, so the posted result carries this call's reqCode whether the
        // request succeeds or fails.
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/user/getBxCartList";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "客户列表返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<CustomerInfo>> type = new TypeToken<ArrayList<CustomerInfo>>() {};
                    // The list sits under the "BXCarts" key inside msg, so that field is extracted
                    // with optJsonString before Gson turns it into CustomerInfo objects.
                    ArrayList<CustomerInfo> customerInfos = gson.fromJson(JsonUtil.optJsonString(messageInfo.getMsg(),
                            "BXCarts"), type.getType());
                    messageInfo.setObj(customerInfos);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors post the MessageInfo without obj or error text.
                LogUtil.info(tag, "请求异常");
                postResult(messageInfo);
            }
        });
    }

    /**
     * 获取客户详情
     * @param map 发送参数
     * @param reqCode 请求码
     */
    public void getCustomerDetails(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/user/getBxCartDetails";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "客户详情返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    // Unlike the list call, the whole msg is read as one customer object.
                    CustomerInfo customerInfo = JsonUtil.fromJson(messageInfo.getMsg(), CustomerInfo.class);
                    messageInfo.setObj(customerInfo);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                postResult(messageInfo);
            }
        });
    }
}
