/*
 * Fetches article lists and article details over POST and reports each outcome through postResult
 * inside a per-call MessageInfo. A passing list reply is parsed into NewsInfo objects, each given
 * a holder type before the list is stored as obj. A details reply is parsed into a single
 * ProductInfo. Volley errors post the MessageInfo without parsing anything.
 */
package com.bradavik.recins.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.NewsInfo;
import com.bradavik.recins.model.ProductInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class ArticleRequest extends BaseRequest {

    private final String tag;
    public ArticleRequest(){
        this.tag="CustomerRequest";
    }

    /**
     * 获取文档列表
     * @param params
     * @param requestTag
     */
    public void getArticleList(Map<String, String> params, String requestTag) {
        // Final so both listeners can capture and post this same instance.
        final MessageInfo messageInfo=new MessageInfo(requestTag);
        sendPost("services/article/getArticlesList", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag,""+s);
                if (messageInfo.checkResponseCode(s)){
                    Gson gson=new Gson();
                    TypeToken<ArrayList<NewsInfo>> typeToken=new TypeToken<ArrayList<NewsInfo>>(){};
                    ArrayList<NewsInfo> dataList=gson.fromJson(messageInfo.getMsg(),typeToken.getType());
                    // Every item starts with holder type 1 and is raised to 2 when article_pic2 is
                    // non-empty; TextUtils.isEmpty treats null and "" alike, so pic2 null gives 1
                    // and pic2 "a.jpg" gives 2.
                    for (NewsInfo newsInfo:dataList){
                        newsInfo.setHolderType(1);
                        if (!TextUtils.isEmpty(newsInfo.getArticle_pic2())){
                            newsInfo.setHolderType(2);
                        }
                    }
                    messageInfo.setObj(dataList);
                }
                postResult(messageInfo);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error is not attached; the caller receives the MessageInfo with no obj.
                LogUtil.debug(tag,"");
                postResult(messageInfo);
            }
        });

    }


    /**
     * 获取文档详情
     * @param params
     * @param requestTag
     */
    public void getArticleDetails(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo=new MessageInfo(requestTag);
        sendPost("services/article/getArticlesDetails", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag,""+s);
                if (messageInfo.checkResponseCode(s)){
                    // The details payload is read into ProductInfo, not NewsInfo, so callers of
                    // getArticleDetails find a ProductInfo as obj.
                    ProductInfo productInfo= JsonUtil.fromJsonFilterStr(messageInfo.getMsg(),ProductInfo.class);
                    messageInfo.setObj(productInfo);
                }
                postResult(messageInfo);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.debug(tag,"");
                postResult(messageInfo);
            }
        });

    }
}
