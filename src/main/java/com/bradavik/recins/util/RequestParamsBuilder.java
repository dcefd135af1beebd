/*
 * Copies request parameters into a new HashMap; a null map throws from the HashMap constructor.
 */
package com.bradavik.recins.util;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsBuilder {

    /**
     * 请求参数的副本（HashMap），请求发出前调用方再改原 Map 也不影响本次请求。
     */
    public static Map<String, String> buildRequestParams(Map<String, String> params) {
        return new HashMap<String, String>(params);
    }
}
