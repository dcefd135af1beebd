/*
 * Extracts birthday and sex from an 18-character id number after trimming; any other length,
 * including null input, yields an empty map.
 */
package com.bradavik.recins.util;

import java.util.HashMap;
import java.util.Map;

public class IdCardParser {

    /**
     * 由 18 位身份证号取出生日期（键 birthday，yyyy-MM-dd）与性别（键 sex，第 17 位奇数为男）；号码不是 18 位时为空 Map。
     */
    public static Map<String, String> parseIdCard(String idCard) {
        Map<String, String> info = new HashMap<String, String>();
        String id = idCard == null ? "" : idCard.trim();
        if (id.length() == 18) {
            // Characters 7 to 14 hold yyyyMMdd; for example, 19900115 becomes 1990-01-15.
            info.put("birthday", DateUtil.toDashedDate(id.substring(6, 14)));
            // Index 16 is the 17th character: '3' gives 3 % 2 == 1, so male; '4' gives female.
            info.put("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        }
        return info;
    }
}
