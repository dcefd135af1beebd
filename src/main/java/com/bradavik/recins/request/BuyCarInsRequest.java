/*
 * Wraps the car-insurance purchase endpoints. Each public method creates a MessageInfo tagged with
 * the caller's reqCode and posts the map to a relative service path through the inherited
 * sendPost. The same MessageInfo goes to postResult from both the success and the error listener.
 * On success the raw response first goes to checkResponseCode, and getMsg() is parsed into model
 * objects only when that returns true. Parsed results are stored via setObj, plus setArg for the
 * order total. Calls share no state beyond the log tag, so they can run in any order, each owning
 * the MessageInfo its listeners capture.
 */
package com.bradavik.recins.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.InsuranceCategoryInfo;
import com.bradavik.recins.model.InsuranceCompanyInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OfferPriceInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 购买车险请求类
 */
public class BuyCarInsRequest extends BaseRequest {

    /**
     * Log tag for every LogUtil.info call in this class.
     */
    private final String tag = "BuyCarInsRequest";

    /**
     * 获取车辆信息类型
     * @param map 参数
     * @param reqCode 请求码
     */
    public void getCarTypeInfo(final Map<String, String> map, String reqCode) {
        // Created before the request so both listeners capture it, and the result they post
        // carries the reqCode passed in.
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/bxOrder/getBXPersonType";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "车辆信息类型返回数据:" + resp);
                // The payload is parsed only when checkResponseCode accepts the response;
                // otherwise the MessageInfo is posted without an object set here.
                if (messageInfo.checkResponseCode(resp)) {
                    CarTypeInfo carTypeInfo = JsonUtil.fromJson(messageInfo.getMsg(), CarTypeInfo.class);
                    // processData runs on the parsed object before it is stored, so receivers get
                    // the processed form rather than the raw Gson mapping.
                    carTypeInfo.processData();
                    messageInfo.setObj(carTypeInfo);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still posts the MessageInfo, with no obj and no error text
                // added here, so the receiver is notified either way.
                LogUtil.info(tag, "请求异常");
                postResult(messageInfo);
            }
        });
    }

    /**
     * 获取保险公司列表
     * @param map 参数
     * @param reqCode 请求码
     */
    public void getInsuranceCompanies(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/bxOrder/getBxCompay";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "保险公司类型返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the ArrayList element type at
                    // runtime, so Gson builds InsuranceCompanyInfo objects rather than generic
                    // maps.
                    TypeToken<ArrayList<InsuranceCompanyInfo>> type = new TypeToken<ArrayList<InsuranceCompanyInfo>>() {};
                    ArrayList<InsuranceCompanyInfo> insuranceCompanies = gson.fromJson(messageInfo.getMsg(), type.getType());
                    messageInfo.setObj(insuranceCompanies);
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
     * 获取车辆型号信息
     * @param map 参数
     * @param reqCode 请求码
     */
    public void getCarModels(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/bxOrder/cartTypeSelectById";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "获取车辆型号返回数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    // An empty msg gives an explicit null obj instead of passing an empty string
                    // to Gson.
                    if (!TextUtils.isEmpty(messageInfo.getMsg())) {
                        Gson gson = new Gson();
                        TypeToken<ArrayList<CarTypeInfo>> type = new TypeToken<ArrayList<CarTypeInfo>>() {};
                        // These parsed objects are then changed in place by the loop below before
                        // the list is stored, so receivers get the filled-in display fields.
                        ArrayList<CarTypeInfo> carTypeInfos = gson.fromJson(messageInfo.getMsg(), type.getType());
                        //整理完毕后，数据放入参数
                        int i = 0;
                        // Each model gets sys_code equal to its list position and a display
                        // sys_name joined from its fields. For example, the third entry with
                        // exhaust 1.6 and 5 seats gets code "2" and a name containing "1.6L" and
                        // "5座", ending with the reference price after AppConstants.yuanSymbol.
                        for (CarTypeInfo carTypeInfo : carTypeInfos) {
                            StringBuilder sys_name = new StringBuilder();
                            sys_name.append(carTypeInfo.getAutoModelChnName()).append(" ").append(carTypeInfo
                                    .getRemark()).append(" ").append(carTypeInfo.getExhaustCapability()).append("L ")
                                    .append(carTypeInfo.getTransmissionType()).append(" ").append(carTypeInfo
                                    .getVehicleSeats()).append("座 ").append(carTypeInfo.getModelsListedYear()).append
                                    (" 参考价 : ").append(AppConstants.yuanSymbol).append(carTypeInfo.getPurchasePrice());
                            // Codes are list indexes as strings, starting at "0" and unique within
                            // this one response.
                            carTypeInfo.setSys_code("" + i);
                            carTypeInfo.setSys_name(sys_name.toString());
                            i++;
                        }
                        messageInfo.setObj(carTypeInfos);
                    } else {
                        messageInfo.setObj(null);
                    }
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
     * 获取报价结果
     * @param map 参数
     * @param reqCode 请求码
     */
    public void getOfferPrices(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/bxOrder/cartBxLV";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "计算报价数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<OfferPriceInfo>> type = new TypeToken<ArrayList<OfferPriceInfo>>() {};
                    // Quote results are stored as the parsed list with no further processing.
                    ArrayList<OfferPriceInfo> offerPriceInfos = gson.fromJson(messageInfo.getMsg(), type.getType());
                    messageInfo.setObj(offerPriceInfos);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                // Unlike the lookup methods above, quote failures set a user-facing retry message
                // before posting.
                messageInfo.setErrorMsg("请求异常，请稍后再试");
                postResult(messageInfo);
            }
        });
    }

    /**
     * 保存保险订单，返回订单号和总金额
     * @param map 参数
     * @param reqCode 请求码
     */
    public void saveOrder(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/bxOrder/saveBxOrder";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "核保数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    //数据:保险单号、总金额
                    String insuranceId = JsonUtil.optJsonString(messageInfo.getMsg(), "bx_order_id");
                    String sumAmount = JsonUtil.optJsonString(messageInfo.getMsg(), "bx_sum_amount");
                    messageInfo.setObj(insuranceId);
                    messageInfo.setArg(sumAmount);
                }
                postResult(messageInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.info(tag, "请求异常");
                // Order failures, like quote failures, set the retry message before posting.
                messageInfo.setErrorMsg("请求异常，请稍后再试");
                postResult(messageInfo);
            }
        });
    }

    /**
     * 获取保险类型列表
     * @param map 参数
     * @param reqCode 请求码
     */
    public void getInsuranceCategories(final Map<String, String> map, String reqCode) {
        final MessageInfo messageInfo = new MessageInfo(reqCode);
        String url = "services/bxOrder/getBxTypeList";
        sendPost(url, map, reqCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String resp) {
                LogUtil.info(tag, "获取保险类型列表数据:" + resp);
                if (messageInfo.checkResponseCode(resp)) {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<InsuranceCategoryInfo>> type = new TypeToken<ArrayList<InsuranceCategoryInfo>>() {};
                    ArrayList<InsuranceCategoryInfo> categoryInfos = gson.fromJson(messageInfo.getMsg(), type.getType());
                    // One container collects every category, split by category_id into a single
                    // item for id "1", the carList group and the categoryList group.
                    InsuranceCategoryInfo infos = new InsuranceCategoryInfo();
                    for (InsuranceCategoryInfo categoryInfo : categoryInfos) {
                        String code = categoryInfo.getCategory_id();
                        // Id "1" is stored alone and its default value is not checked; a second
                        // "1" in the response would replace the first.
                        if ("1".equals(code)) {//交强险
                            infos.setmJqCategoryInfo(categoryInfo);
                        } else if ("7".equals(code) || "8".equals(code) || "9".equals(code) || "10".equals(code) ||
                                "11".equals(code) || "12".equals(code)) {
                            // Ids 7 to 12 go to carList. A "不投保" default unticks the item's bjmp
                            // flag before it is added.
                            if ("不投保".equals(categoryInfo.getCategory_value_default()))
                                categoryInfo.setBjmpIsSelect(false);
                            infos.getCarList().add(categoryInfo);
                        } else {
                            // All other ids go to categoryList. For example, id "2" with default
                            // "不投保" gets bjmpIsSelect false and also sets the container's carLoss
                            // to false, while id "3" with the same default only unticks itself.
                            if ("不投保".equals(categoryInfo.getCategory_value_default())) {
                                categoryInfo.setBjmpIsSelect(false);
                                if ("2".equals(code)) {//车损险
                                    infos.setCarLoss(false);
                                }
                            }
                            infos.getCategoryList().add(categoryInfo);
                        }
                    }
                    messageInfo.setObj(infos);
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
