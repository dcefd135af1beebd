/*
 * Fetches achievement data over POST and reports each outcome through postResult, wrapped in a
 * MessageInfo tied to the caller's request tag. Each public method builds one MessageInfo, sends
 * params through the inherited sendPost, and registers two anonymous listeners that both capture
 * it. On a reply, checkResponseCode decides whether getMsg is parsed into the MessageInfo's obj.
 * On a Volley error the same MessageInfo is posted without an obj. Either way exactly one
 * postResult call happens per request.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class AchievementRequest extends BaseRequest {

    /**
     * Log tag for every debug line in this class, fixed in the constructor.
     */
    private final String tag;

    public AchievementRequest() {
        this.tag = "IntegralRequest";
    }


    /**
     * 获取我的成绩
     *
     * @param params
     * @param requestTag
     */
    public void getMineAchievementInfo(Map<String, String> params, String requestTag) {
        // Final so the anonymous listeners can capture it; a fresh instance per call keeps
        // concurrent requests with different tags apart.
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/achievement/getMineAchievementInfo", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                if (messageInfo.checkResponseCode(s)) {
                    // Parsed as one object, whereas the two methods below parse a list.
                    MineAchievementInfo integralInfo = JsonUtil.fromJsonFilterStr(messageInfo.getMsg(), MineAchievementInfo.class);
                    messageInfo.setObj(integralInfo);

                }
                postResult(messageInfo);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.debug(tag, "");
                // The VolleyError is neither logged nor attached, so the caller gets the
                // MessageInfo exactly as constructed.
                postResult(messageInfo);
            }
        });

    }

    /**
     * 获取成绩列表
     *
     * @param params
     * @param requestTag
     */
    public void getAchievementList(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        // requestTag is passed as sendPost's first argument as well as its tag argument.
        sendPost(requestTag, params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                if (messageInfo.checkResponseCode(s)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds MineAchievementInfo elements rather than untyped maps.
                    TypeToken<ArrayList<MineAchievementInfo>> typeToken = new TypeToken<ArrayList<MineAchievementInfo>>() {
                    };
                    ArrayList<MineAchievementInfo> dataList = gson.fromJson(messageInfo.getMsg(), typeToken.getType());
                    messageInfo.setObj(dataList);
                }
                postResult(messageInfo);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.debug(tag, "");
                postResult(messageInfo);
            }
        });

    }


    /**
     * 获取成绩记录
     *
     * @param params
     * @param requestTag
     */
    public void getAchievementRecords(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        // Same body as getAchievementList: requestTag again fills sendPost's first argument and
        // the payload becomes an ArrayList of MineAchievementInfo.
        sendPost(requestTag, params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                if (messageInfo.checkResponseCode(s)) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<MineAchievementInfo>> typeToken = new TypeToken<ArrayList<MineAchievementInfo>>() {
                    };
                    ArrayList<MineAchievementInfo> dataList = gson.fromJson(messageInfo.getMsg(), typeToken.getType());
                    messageInfo.setObj(dataList);
                }
                postResult(messageInfo);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.debug(tag, "");
                postResult(messageInfo);
            }
        });

    }

}
