/*
 * Fetches product categories, product lists and a single product's details over POST, reporting
 * each outcome through postResult in a MessageInfo tied to the caller's request tag. Each public
 * method sends its params through the inherited sendPost and registers a success listener and an
 * error listener that share one MessageInfo. After a passing checkResponseCode, the success
 * listener parses the payload into the MessageInfo's obj: an ArrayList of ProductInfo for
 * categories and lists, a single ProductInfo for details. The error listener posts the MessageInfo
 * without parsing.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.ProductInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class ProductRequest extends BaseRequest {

    /**
     * Log tag for this class's debug output, set once in the constructor.
     */
    private final String tag;
    public ProductRequest(){
        this.tag="CustomerRequest";
    }

    /**
     * 获取产品分类
     * @param params
     * @param requestTag
     */
    public void getProductTypes(Map<String, String> params, String requestTag) {
        // Final so the anonymous listeners can capture it; one instance per call keeps results for
        // different request tags apart.
        final MessageInfo messageInfo=new MessageInfo(requestTag);
        sendPost("services/bxProduct/getBxProductType", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag,""+s);
                if (messageInfo.checkResponseCode(s)){
                    Gson gson=new Gson();
                    // The anonymous TypeToken subclass keeps ArrayList<ProductInfo> visible to
                    // Gson at runtime despite erasure, so elements come back as ProductInfo
                    // objects.
                    TypeToken<ArrayList<ProductInfo>> typeToken=new TypeToken<ArrayList<ProductInfo>>(){};
                    // Gson's fromJson returns null for a null or empty string, so obj can be null
                    // even after a passing check.
                    ArrayList<ProductInfo> dataList=gson.fromJson(messageInfo.getMsg(),typeToken.getType());
                    messageInfo.setObj(dataList);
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

    /**
     * 获取产品列表
     * @param params
     * @param requestTag
     */
    public void getProductList(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo=new MessageInfo(requestTag);
        // Same parsing as getProductTypes, so both calls hand back ProductInfo lists.
        sendPost("services/bxProduct/getBxProduct", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag,""+s);
                if (messageInfo.checkResponseCode(s)){
                    Gson gson=new Gson();
                    TypeToken<ArrayList<ProductInfo>> typeToken=new TypeToken<ArrayList<ProductInfo>>(){};
                    ArrayList<ProductInfo> dataList=gson.fromJson(messageInfo.getMsg(),typeToken.getType());
                    messageInfo.setObj(dataList);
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

    /**
     * 获取产品详情
     * @param params
     * @param requestTag
     */
    public void getProductDetails(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo=new MessageInfo(requestTag);
        sendPost("services/bxProduct/getBxProductDetails", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag,""+s);
                if (messageInfo.checkResponseCode(s)){
                    // A single object rather than a list; callers of getProductDetails read obj as
                    // a ProductInfo.
                    ProductInfo productInfo= JsonUtil.fromJsonFilterStr(messageInfo.getMsg(),ProductInfo.class);
                    messageInfo.setObj(productInfo);
                }
                postResult(messageInfo);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.debug(tag,"");
                // The error detail is dropped; the caller still gets exactly one postResult for
                // the request.
                postResult(messageInfo);
            }
        });

    }

}
