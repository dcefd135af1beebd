// Part of the replacement of the app's server: the calls of the start (update check, app setting, areas,
// home banners), over seed data kept while it runs.
package com.bradavik.recins.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartApi {
    /** The newest published build (ApkInfo fields); empty when none is published. */
    public static final Map<String, String> release = new ConcurrentHashMap<>();
    /** Builds older than this must update (is_must "Y"). */
    public static volatile int minVersion = 1;
    /** Version of the area data; the app fetches the areas again when it grows. */
    public static volatile int areaVersion = 1;
    static final List<Map<String, String>> provinces = new ArrayList<>(), cities = new ArrayList<>(),
            counties = new ArrayList<>(), banners = new ArrayList<>();

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static void area(List<Map<String, String>> to, String grade, String id, String parent, String name, String car) {
        to.add(row("region_id", id, "p_region_id", parent, "local_name", name, "car", car, "region_grade", grade));
    }

    /** One page of a list: currentPage from 1, pageNumber rows a page. */
    static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageNumber", "10"));
        int from = (Integer.parseInt(p.getOrDefault("currentPage", "1")) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static List<Map<String, String>> where(List<Map<String, String>> all, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : all) {
            if (m.get(key).equals(value)) {
                out.add(m);
            }
        }
        return out;
    }

    static synchronized void seed() {
        String pics = System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/") + "upload/";
        release.clear();
        release.putAll(row("version_data", "1", "version_no", "1.0", "version_url", pics + "recins-1.0.apk",
                "version_text", "新增功能：车险比价、积分商城\\n优化体验：首页轮播"));
        minVersion = 1;
        areaVersion = 1;
        for (List<Map<String, String>> l : Arrays.asList(provinces, cities, counties, banners)) {
            l.clear();
        }
        area(provinces, "1", "420000", "0", "湖北省", "鄂");
        area(provinces, "1", "110000", "0", "北京市", "京");
        area(cities, "2", "420100", "420000", "武汉市", "A");
        area(cities, "2", "420500", "420000", "宜昌市", "E");
        area(cities, "2", "110100", "110000", "北京市", "A");
        area(counties, "3", "420102", "420100", "江岸区", "A");
        area(counties, "3", "420106", "420100", "武昌区", "A");
        area(counties, "3", "420502", "420500", "西陵区", "E");
        area(counties, "3", "110101", "110100", "东城区", "A");
        String[][] ads = {{"0", "车险比价 一键报价"}, {"0", "积分兑换 好礼相送"}, {"0", "新车投保 立享优惠"}, {"2", "新用户注册送积分"}};
        for (int i = 0; i < ads.length; i++) {
            banners.add(row("advert_position", ads[i][0], "pic_url", pics + "banner" + i + ".jpg", "skip_type", "1",
                    "skip_parameter", "news/" + i, "shareTitle", ads[i][1], "shareDoc", ads[i][1], "shareUrl", pics + "news" + i + ".html"));
        }
    }

    public static void register(AppServer s) {
        seed();
        s.on("services/main/upgradeVersion", p -> {
            if (release.isEmpty()) {
                throw new AppServer.Fail("暂无版本信息");
            }
            Map<String, String> info = new LinkedHashMap<>(release);
            int current = Integer.parseInt(p.getOrDefault("version_data", "0"));
            info.put("is_must", current < minVersion ? "Y" : "N");
            return info;
        });
        s.on("services/main/getAppSetting", p -> Map.of("appSetting",
                List.of(row("id", "1", "setting_name", "area", "status", "1", "version", String.valueOf(areaVersion)))));
        s.on("services/main/getarea", p -> Map.of("listpro", provinces, "listcity", cities, "listcounty", counties));
        s.on("services/main/getBanner", p -> where(banners, "advert_position", p.getOrDefault("advert_position", "0")));
    }
}
