package com.bradavik.recins.model;

import com.bradavik.recins.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the outcome of one request under a tag, with status, message and error text parsed from a
 * JSON response.
 */
public class MessageInfo {

    private Object arg;
    private String errorMsg;
    private String msg;
    private Object obj;
    private RequestStatus status;
    private String tag;
    
    public static enum RequestStatus {
        REQUEST_OK, REQUEST_FAILD;
    }

    /**
     * A new instance starts as failed, so it reads as failed until checkResponseCode succeeds.
     */
    public MessageInfo(String paramString) {
        this.tag = paramString;
        this.status = RequestStatus.REQUEST_FAILD;
    }

    /**
     * Copies "error" into errorMsg whenever present, even when the response also counts as a
     * success. Parse failures are printed and leave errorMsg unchanged.
     */
    private void getErrorMsgFromJson(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (localJSONObject.has("error")) {
                this.setErrorMsg(localJSONObject.getString("error"));
            }
            return;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * Success requires a "msg" string; a response without it marks the request failed even after
     * the flag check passed.
     */
    private void handleResponse(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            String str = localJSONObject.getString("msg");
            this.msg = str;
            this.status = RequestStatus.REQUEST_OK;
        } catch (JSONException localJSONException) {
            this.status = RequestStatus.REQUEST_FAILD;
            LogUtil.error("MessageInfo", localJSONException.getMessage());
        }
    }

    /**
     * Returns true only when the text parses as JSON, any flag equals "1" and a "msg" key exists.
     * Null input fails without parsing.
     */
    public boolean checkResponseCode(String paramString) {
        try {
            if (paramString == null) {
                this.status = RequestStatus.REQUEST_FAILD;
                return false;
            }
            JSONObject localJSONObject = new JSONObject(paramString);
            getErrorMsgFromJson(paramString);
            // This is a substring test on the raw text, so "flag" inside any key or value triggers
            // the lookup. If no "flag" key exists, getString throws and the request fails.
            if (paramString.contains("flag")) {
                String str = localJSONObject.getString("flag");
                if (!"1".equals(str)) {
                    this.status = RequestStatus.REQUEST_FAILD;
                    return false;
                }
            }
            // handleResponse may still mark the request failed, and the returned value follows the
            // resulting status.
            handleResponse(paramString);
            return this.status == RequestStatus.REQUEST_OK;
        } catch (JSONException localJSONException) {
            this.status = RequestStatus.REQUEST_FAILD;
            LogUtil.error("MessageInfo", localJSONException.getMessage());
        }
        return false;
    }

    public Object getArg() {
        return this.arg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getMsg() {
        return this.msg;
    }

    public Object getObj() {
        return this.obj;
    }

    public RequestStatus getStatus() {
        return this.status;
    }

    public String getTag() {
        return this.tag;
    }

    public void setArg(Object paramObject) {
        this.arg = paramObject;
    }

    public void setErrorMsg(String paramString) {
        this.errorMsg = paramString;
    }

    public void setMsg(String paramString) {
        this.msg = paramString;
    }

    public void setObj(Object paramObject) {
        this.obj = paramObject;
    }

    public void setStatus(RequestStatus paramRequestStatus) {
        this.status = paramRequestStatus;
    }

    public void setTag(String paramString) {
        this.tag = paramString;
    }
}
