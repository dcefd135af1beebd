/*
 * Covers points and withdrawal endpoints: the points list, available points, saving a withdrawal,
 * the withdrawal list, and single points or withdrawal details. Every method follows one flow: a
 * MessageInfo keyed by reqCode, a sendPost to a relative service path, parsing of getMsg() only
 * when checkResponseCode accepts the response, and postResult from both listeners. Results are
 * Gson-parsed lists, single objects via JsonUtil.fromJson, or plain strings taken from one JSON
 * field. Error listeners only log and post; none sets an error message, unlike the quote and order
 * calls in BuyCarInsRequest.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.PointsInfo;
import com.bradavik.recins.model.TakeIntegralInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 积分请求类
 */
public class IntegralRequest extends BaseRequest {

    /**
     * Log tag for every LogUtil.info call in this class.
     */
    private final String tag = "IntegralRequest";

    /**
     * 获取积分列表
     * @param map 发送参数
     * @param reqCode 请求码
     */
    public void getIntegralList(final Map<String, String> map, String reqCode) {
        // Captured by both listeners, so the result posted on success or failure carries this
        // call's reqCode.
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/user/getIntegralList";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "积分列表返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the PointsInfo element type so Gson fills typed
                    // list entries.
                    TypeToken<ArrayList<PointsInfo>> type = new TypeToken<ArrayList<PointsInfo>>() {};
                    ArrayList<PointsInfo> pointsInfos = gson.fromJson(messageInfo.getMsg(), type.getType());
                    messageInfo.setObj(pointsInfos);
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

    /**
     * 获取可用积分
     * @param map 发送参数
     * @param reqCode 请求码
     */
    public void getFreeIntegral(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/user/getFreeIntegral";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "可用积分返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    // Available points are stored as the string value of "free_integral";
                    // receivers convert it themselves if they need arithmetic.
                    String integral = JsonUtil.optJsonString(messageInfo.getMsg(), "free_integral");
                    messageInfo.setObj(integral);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the MessageInfo is posted with no obj, so the receiver still gets a
                // result for this reqCode.
                LogUtil.info(tag, "请求异常");
                postResult(messageInfo);
            }
        });
    }

    /**
     * 保存提现订单
     * @param map 请求参数
     * @param reqCode 请求码
     */
    public void saveTakeOrder(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/take/saveTake";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "保存提现订单返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    // Only the new withdrawal's take_id is kept from the save response; any other
                    // fields in msg are ignored.
                    String takeId = JsonUtil.optJsonString(messageInfo.getMsg(), "take_id");
                    messageInfo.setObj(takeId);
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

    /**
     * 获取提现列表
     * @param map 请求参数
     * @param reqCode 请求码
     */
    public void getTakeInfoList(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/take/getTakeInfoList";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "提现列表返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    Gson gson = new Gson();
                    // The withdrawal list parses the whole msg as an array, unlike the customer
                    // list, which unwraps a key first.
                    TypeToken<ArrayList<TakeIntegralInfo>> type = new TypeToken<ArrayList<TakeIntegralInfo>>() {};
                    ArrayList<TakeIntegralInfo> takeIntegralInfos = gson.fromJson(messageInfo.getMsg(), type.getType());
                    messageInfo.setObj(takeIntegralInfos);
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

    /**
     * 获取积分详情
     * @param map 发送参数
     * @param reqCode 请求码
     */
    public void getIntegralDetails(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/user/getIntegralDetails";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "积分详情返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    // Details map msg directly onto a single PointsInfo, the same model used for
                    // the list entries above.
                    PointsInfo pointsInfo = JsonUtil.fromJson(messageInfo.getMsg(), PointsInfo.class);
                    messageInfo.setObj(pointsInfo);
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

    /**
     * 获取提现详情
     * @param map 发送参数
     * @param reqCode 请求码
     */
    public void getTakeDetails(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/take/getTakeInfoSingle";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "提现详情返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    // Withdrawal details reuse TakeIntegralInfo, the list's element type, parsed
                    // from the whole msg.
                    TakeIntegralInfo takeIntegralInfo = JsonUtil.fromJson(messageInfo.getMsg(), TakeIntegralInfo.class);
                    messageInfo.setObj(takeIntegralInfo);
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
