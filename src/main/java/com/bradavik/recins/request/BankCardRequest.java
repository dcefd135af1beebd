/*
 * Wraps the bank-card, bank-name, dictionary-name and company endpoints as POST calls whose
 * outcome reaches callers only through the event bus. Each method creates a MessageInfo for the
 * transcationId and passes the endpoint, params and that id to sendPost. Its success listener
 * validates the body with checkResponseCode before decoding. List endpoints decode into
 * ArrayList<BankCardInfo>, single-record endpoints into one BankCardInfo, and write endpoints
 * decode nothing. Both listener paths end in postResult, so the caller is told whether the request
 * was accepted, rejected or failed.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 银行卡模块相关请求类
 * 包括获得银行卡列表,开户行列表,删除銀行卡,所属公司,查询默认银行卡,更新银行卡信息
 */
public class BankCardRequest extends BaseRequest {

    /**
     * Log tag passed to LogUtil in every listener of this class; set once in the constructor.
     */
    private final String tag;

    public BankCardRequest() {
        tag = "LoginRegisterRequest";
    }

    /*
     * 获取银行卡列表
     */
    public void fetchBankCardList(Map<String, String> uriParams, String transcationId) {
        // The transcationId both identifies the posted message and is used as the request tag,
        // which BaseRequest records as pending.
        final MessageInfo message = new MessageInfo(transcationId);
        // The api path is relative; BaseRequest prefixes AppConstants.baseUrl and sends the map as
        // POST form fields.
        sendPost("services/bank/getBankInfoList", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "银行卡返回数据:" + s);
                // Decoding runs only when checkResponseCode accepts the body; otherwise the
                // message is posted with obj unset.
                if (message.checkResponseCode(s)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds BankCardInfo elements instead of untyped maps.
                    TypeToken<ArrayList<BankCardInfo>> token = new TypeToken<ArrayList<BankCardInfo>>() {
                    };
                    // getMsg is read only after the check succeeds; the raw body s is never
                    // decoded directly.
                    ArrayList<BankCardInfo> mBankCardList = gson.fromJson(message.getMsg(), token.getType());
                    // obj holds the list as decoded; an empty JSON array gives an empty list,
                    // which is still posted.
                    message.setObj(mBankCardList);
                }
                postResult(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                // Network or HTTP errors post the message without calling checkResponseCode or
                // setting obj.
                postResult(message);
            }
        });
    }

    /*
     * 获取开户行列表
     */
    public void fetchBankNameList(Map<String, String> uriParams, String transcationId) {
        // Same flow as fetchBankCardList, with a different endpoint and log text.
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/getBankNameList", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "开户行返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<BankCardInfo>> token = new TypeToken<ArrayList<BankCardInfo>>() {
                    };
                    // Bank names are decoded into the same BankCardInfo list type as the card
                    // list.
                    ArrayList<BankCardInfo> mBankCardList = gson.fromJson(message.getMsg(), token.getType());
                    message.setObj(mBankCardList);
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
     * 获取用户信息
     */
    public void fetchDictNameList(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/getDicNameList", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "用户信息返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<BankCardInfo>> token = new TypeToken<ArrayList<BankCardInfo>>() {
                    };
                    // The dictionary-name reply is also decoded as a BankCardInfo list, so Gson
                    // drops any JSON fields that BankCardInfo lacks.
                    ArrayList<BankCardInfo> mBankCardList = gson.fromJson(message.getMsg(), token.getType());
                    message.setObj(mBankCardList);
                }
                // Posting happens after setObj, so subscribers see the decoded list.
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
     * 保存添加的银行卡
     */
    public void addBankCard(Map<String, String> uriParams, String transcationId) {
        // Each write method builds a fresh MessageInfo, so replies never share state across calls.
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/saveBank", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "添加银行卡返回数据:" + s);
                // The return value is not needed because nothing is decoded; the subscriber sees
                // only what checkResponseCode leaves on the message.
                message.checkResponseCode(s);
                postResult(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                // The error path skips checkResponseCode, so no response state is applied before
                // posting.
                postResult(message);
            }
        });
    }

    /*
     * 修改银行卡信息
     */
    public void updateBankCard(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/editBank", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "保存银行卡返回数据:" + s);
                // Same pattern as addBankCard: validate the reply, then post.
                message.checkResponseCode(s);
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
     * 获取银行卡信息
     */
    public void fetchBankCard(Map<String, String> uriParams, String transcationId) {
        // Single-record reads follow the same validate, decode, post order as the list reads.
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/getBankInfo", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "获取银行卡返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    // A single object needs no TypeToken, so JsonUtil.fromJson with the class is
                    // enough.
                    BankCardInfo mBankCardInfo = JsonUtil.fromJson(message.getMsg(), BankCardInfo.class);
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
     * 获取银行卡身份
     */
    public void fetchBankCardImage(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/getBankImage", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "获取银行卡身份返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    // The image reply is decoded as a BankCardInfo, so subscribers read it from
                    // that type's fields.
                    BankCardInfo mBankCardInfo = JsonUtil.fromJson(message.getMsg(), BankCardInfo.class);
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
     * 保存银行卡身份
     */
    public void updateBankCardImage(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/updateBankImage", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "保存银行卡身份返回数据:" + s);
                // Saving the image only validates the reply; no object is attached.
                message.checkResponseCode(s);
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
     * 删除銀行卡
     */
    public void deleteBankCard(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/deleteBank", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "删除银行卡返回数据:" + s);
                // Deletion posts no obj, so a card list held elsewhere is not changed by this
                // call.
                message.checkResponseCode(s);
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
     * 查询默认银行卡
     */
    public void fetchDefaultBankCard(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        sendPost("services/bank/getBankInfoDefault", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "默认银行卡返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    // Decoded the same way as fetchBankCard; only the endpoint differs.
                    BankCardInfo mBankCardInfo = JsonUtil.fromJson(message.getMsg(), BankCardInfo.class);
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
     * 获取所属公司
     */
    public void fetchCompanyList(Map<String, String> uriParams, String transcationId) {
        final MessageInfo message = new MessageInfo(transcationId);
        // This call uses the services/take path rather than services/bank.
        sendPost("services/take/getTakeCompList", uriParams, transcationId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(tag, "所属公司返回数据:" + s);
                if (message.checkResponseCode(s)) {
                    Gson gson = new Gson();
                    // Company entries are decoded as BankCardInfo elements as well.
                    TypeToken<ArrayList<BankCardInfo>> token = new TypeToken<ArrayList<BankCardInfo>>() {
                    };
                    ArrayList<BankCardInfo> mCompanyList = gson.fromJson(message.getMsg(), token.getType());
                    message.setObj(mCompanyList);
                }
                // If the payload is not a JSON array, Gson throws before this line and no message
                // is posted for this transaction.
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
