/*
 * Converts dates and insured amounts between their display and submit forms, and derives a
 * one-year policy end date. All conversions work on strings and expect well-formed input; only
 * toDashedDate and splitDate check the length first.
 */
package com.bradavik.recins.util;

import android.util.SparseArray;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期在界面上为 yyyy-MM-dd，提交与保存时为 yyyyMMdd；保额在界面上为 "N万"，提交时为元。
 */
public class DateUtil {
    private static final BigDecimal WAN = BigDecimal.valueOf(10000);

    /** "2024-05-01" -> "20240501" */
    public static String removeDashes(String date) {
        return date.replace("-", "");
    }

    /** "20240501" -> "2024-05-01"；不是 8 位时原样返回 */
    public static String toDashedDate(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    /** 起保日期 yyyy-MM-dd 起保一年的止期（次年同日的前一天），格式 yyyyMMdd */
    public static String getExpireDate(String startDate) {
        String[] parts = startDate.split("-");
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, so only the given date fields remain.
        c.clear();
        // Calendar months are zero-based, hence the minus one.
        c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        c.add(Calendar.YEAR, 1);
        // Example: 2024-03-01 plus one year is 2025-03-01, and minus one day gives 20250228. For
        // 2024-02-29, adding a year lands on 2025-02-28, and minus one day gives 20250227.
        c.add(Calendar.DATE, -1);
        return String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE));
    }

    /** 年、月、日依次放在 0、1、2；不是 8 位日期（可带 "-"）时为空 */
    public static SparseArray<String> splitDate(String date) {
        SparseArray<String> parts = new SparseArray<String>();
        String d = removeDashes(date);
        if (d.length() == 8) {
            parts.put(0, d.substring(0, 4));
            parts.put(1, d.substring(4, 6));
            parts.put(2, d.substring(6));
        }
        return parts;
    }

    /** "5万" -> "50000"，与 toWanAmount 互逆 */
    public static String toFullAmount(String wanAmount) {
        // Example: "5万" becomes 5 × 10000 = 50000 and "0.5万" gives 5000. toPlainString keeps the
        // stripped value from printing in exponent form such as 5E+4.
        return new BigDecimal(wanAmount.replace("万", "").trim()).multiply(WAN).stripTrailingZeros().toPlainString();
    }

    /** "50000" -> "5万" */
    public static String toWanAmount(String amount) {
        // Division by 10000 always ends in a finite decimal, so divide without a scale cannot
        // throw here. Example: "12345" gives "1.2345万".
        return new BigDecimal(amount.trim()).divide(WAN).stripTrailingZeros().toPlainString() + "万";
    }
}
