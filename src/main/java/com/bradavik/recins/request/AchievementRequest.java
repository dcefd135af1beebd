package com.bradavik.recins.request;

import com.a.a.m.a_2;
import com.a.a.m.b_2;
import com.a.a.r;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class AchievementRequest extends BaseRequest {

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
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/achievement/getMineAchievementInfo", params, requestTag, new b_2<String>() {
            @Override
            public void a(String s) {
                LogUtil.debug(tag, "" + s);
                if (messageInfo.checkResponseCode(s)) {
                    MineAchievementInfo integralInfo = JsonUtil.fromJsonFilterStr(messageInfo.getMsg(), MineAchievementInfo.class);
                    messageInfo.setObj(integralInfo);

                }
                postResult(messageInfo);

            }
        }, new a_2() {
            @Override
            public void a(r volleyError) {
                LogUtil.debug(tag, "");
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
        sendPost(requestTag, params, requestTag, new b_2<String>() {
            @Override
            public void a(String s) {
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
        }, new a_2() {
            @Override
            public void a(r volleyError) {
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
        sendPost(requestTag, params, requestTag, new b_2<String>() {
            @Override
            public void a(String s) {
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
        }, new a_2() {
            @Override
            public void a(r volleyError) {
                LogUtil.debug(tag, "");
                postResult(messageInfo);
            }
        });

    }

}
