/*
 * Interprets a JSON reply and records the outcome in a result object tagged at construction.
 * checkResponseCode drives it: getErrorMsgFromJson fills errorMsg, a flag check may fail early,
 * then handleResponse sets msg and status, so these fields are written in that order. Status
 * starts as REQUEST_FAILD and only handleResponse sets REQUEST_OK.
 */
package com.bradavik.recins.model;

import com.bradavik.recins.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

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

    public MessageInfo(String tag) {
        this.tag = tag;
        this.status = RequestStatus.REQUEST_FAILD;
    }

    /**
     * Parses the reply a second time; a present "error" key is copied into errorMsg even when the
     * request later succeeds, and a parse failure here is only printed, not recorded.
     */
    private void getErrorMsgFromJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error")) {
                this.setErrorMsg(json.getString("error"));
            }
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Succeeds only when the reply has a "msg" value readable as a string; otherwise status drops
     * back to REQUEST_FAILD and msg keeps its previous value.
     */
    private void handleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            this.msg = json.getString("msg");
            this.status = RequestStatus.REQUEST_OK;
        } catch (JSONException e) {
            this.status = RequestStatus.REQUEST_FAILD;
            LogUtil.error("MessageInfo", e.getMessage());
        }
    }

    public boolean checkResponseCode(String response) {
        try {
            // Null input fails at once, before any parsing, leaving errorMsg and msg untouched.
            if (response == null) {
                this.status = RequestStatus.REQUEST_FAILD;
                return false;
            }
            JSONObject json = new JSONObject(response);
            getErrorMsgFromJson(response);
            // The test is on the raw text, so a reply like {"note":"flag"} with no flag key makes
            // getString throw and the catch marks failure; a reply without that text skips the
            // check entirely.
            if (response.contains("flag")) {
                if (!"1".equals(json.getString("flag"))) {
                    this.status = RequestStatus.REQUEST_FAILD;
                    return false;
                }
            }
            // handleResponse may still mark the request failed, and the returned value follows the
            // resulting status.
            handleResponse(response);
            return this.status == RequestStatus.REQUEST_OK;
        } catch (JSONException e) {
            this.status = RequestStatus.REQUEST_FAILD;
            LogUtil.error("MessageInfo", e.getMessage());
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

    public void setArg(Object arg) {
        this.arg = arg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
