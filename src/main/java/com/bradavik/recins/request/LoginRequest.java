/*
 * Sends user-account requests, each as a POST to a fixed service path through the inherited
 * sendPost: login, registration, SMS, login and pay password changes and recovery, profile reads
 * and edits. Every method creates its own MessageInfo for the caller's request tag and posts it
 * through postResult exactly once, from either the success or the error listener. The login,
 * registration and profile-read methods parse the checked payload into a UserInfo.
 * checkExistPayPwd stores the raw payload string. The rest only run checkResponseCode, so their
 * MessageInfo reaches the caller with no obj set by this class.
 */
package com.bradavik.recins.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserInfo;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.Map;

public class LoginRequest extends BaseRequest {

    /**
     * Log tag shared by all methods; the success listeners log the raw response string under it.
     */
    private final String tag;

    public LoginRequest() {
        this.tag = "LoginRegisterRequest";
    }

    /**
     * 用户登录
     *
     * @param params
     * @param requestTag
     */
    public void login(Map<String, String> params, String requestTag) {
        // Final so the anonymous listeners can capture it; each call gets a fresh instance, so one
        // request's result never lands in another's MessageInfo.
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/login", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "用户登陆返回数据:" + s);
                // getMsg is read only after checkResponseCode returns true; a rejected login
                // therefore posts the MessageInfo without a UserInfo.
                if (messageInfo.checkResponseCode(s)) {
                    UserInfo data = JsonUtil.fromJsonFilterStr(messageInfo.getMsg(), UserInfo.class);
                    messageInfo.setObj(data);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The VolleyError is dropped, but the MessageInfo is still posted, so the caller
                // receives a result for every call even when the network fails.
                LogUtil.debug(tag, "");
                postResult(messageInfo);
            }
        });
    }

    /**
     * 发送信息
     *
     * @param params
     * @param requestTag
     */
    public void sendSms(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/sendsms/sendSMS", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "用户发送信息返回数据:" + s);
                // The boolean is not used; the MessageInfo is posted without an obj either way, so
                // the caller learns the outcome only from what checkResponseCode leaves on it.
                messageInfo.checkResponseCode(s);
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
     * 用户注册
     *
     * @param params
     * @param requestTag
     */
    public void regist(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/regist", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "用户注册返回数据:" + s);
                if (messageInfo.checkResponseCode(s)) {
                    // Registration replies are handled like login: a passing check yields a
                    // UserInfo as obj.
                    UserInfo data = JsonUtil.fromJsonFilterStr(messageInfo.getMsg(), UserInfo.class);
                    messageInfo.setObj(data);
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
     * 用户找回密码
     *
     * @param params
     * @param requestTag
     */
    public void findPass(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/findPass", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "用户找回返回数据:" + s);
                // Status-only, like sendSms: no payload is parsed before posting.
                messageInfo.checkResponseCode(s);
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
     * 修改登陆密码
     *
     * @param params
     * @param requestTag
     */
    public void modifyLoginPassword(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/modifyLoginPassword", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                // Status-only; the caller reads success or failure from the MessageInfo itself.
                messageInfo.checkResponseCode(s);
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
     * 判断是否已有支付密码
     *
     * @param params
     * @param requestTag
     */
    public void checkExistPayPwd(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/checkExistPayPwd", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                if (messageInfo.checkResponseCode(s)) {
                    // The payload is kept as the raw String from getMsg rather than parsed, so the
                    // caller must read obj as a String.
                    messageInfo.setObj(messageInfo.getMsg());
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
     * 修改支付密码
     *
     * @param params
     * @param requestTag
     */
    public void modifyPayPassword(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/modifyPayPassword", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                // Status-only, the same pattern as modifyLoginPassword.
                messageInfo.checkResponseCode(s);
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
     * 找回支付密码
     *
     * @param params
     * @param requestTag
     */
    public void findPayPassword(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        // Status-only, like modifyPayPassword; only checkResponseCode runs before posting.
        sendPost("services/user/findPayPass", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "" + s);
                messageInfo.checkResponseCode(s);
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
     * 我的页面
     *
     * @param params
     * @param requestTag
     */
    public void getUserMessage(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/getUserMessage", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "我的返回数据:" + s);
                if (messageInfo.checkResponseCode(s)) {
                    // Parsed into UserInfo, the same type getUserInfo and login produce, though
                    // from a different service path.
                    UserInfo data = JsonUtil.fromJsonFilterStr(messageInfo.getMsg(), UserInfo.class);
                    messageInfo.setObj(data);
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
     * 上传用户头像
     *
     * @param params
     * @param requestTag
     */
    public void updateUserHead(Map<String, String> params, String requestTag) {
        // params is a Map of strings, so the head image must already be encoded as a string value
        // by the caller.
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/updateUserHead", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "保存头像返回数据:" + s);
                // Only the status is checked; no updated user data is parsed from the reply.
                messageInfo.checkResponseCode(s);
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
     * 获取用户信息
     *
     * @param params
     * @param requestTag
     */
    public void getUserInfo(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/getUserInfo", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "用户返回数据:" + s);
                if (messageInfo.checkResponseCode(s)) {
                    // On a passing check the reply becomes a UserInfo; otherwise obj is left
                    // untouched.
                    UserInfo data = JsonUtil.fromJsonFilterStr(messageInfo.getMsg(), UserInfo.class);
                    messageInfo.setObj(data);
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
     * 编辑用户
     *
     * @param params
     * @param requestTag
     */
    public void editUser(Map<String, String> params, String requestTag) {
        final MessageInfo messageInfo = new MessageInfo(requestTag);
        sendPost("services/user/EditUser", params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.debug(tag, "编辑用户返回数据:" + s);
                // Status-only; any edited user data the reply might hold is not parsed.
                messageInfo.checkResponseCode(s);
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
