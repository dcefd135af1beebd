// Part of the server replacement: a user's team (the members he brought in, and theirs) and their insurance
// orders, which make up the achievements; his customers are the cars behind his own orders (seeded and car orders).
package com.bradavik.recins.server;

import static com.bradavik.recins.server.ShopApi.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TeamApi {
    /** members (lead = the id of who brought them in) and paid insurance orders (user_id = the seller) */
    private static final List<Map<String, Object>> people = new ArrayList<>(), orders = new ArrayList<>();
    private static final Set<String> seeded = new HashSet<>();
    private static int nextId = 1;

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + offset * 86400000L);
    }

    private static String member(String lead, String name, String dept, int joined) {
        String id = "T" + nextId++;
        people.add(map("user_id", id, "lead", lead, "user_name_true", name, "dept_name", dept, "regeidt_date", day(joined),
                "is_valid", "有效", "free_integral", "0"));
        return id;
    }

    private static void order(String seller, String name, String dept, String[] car, int paid, double amount) {
        String[] company = CarApi.COMPANIES[nextId % CarApi.COMPANIES.length];
        orders.add(map("bx_order_id", "BX" + (20000 + nextId++), "user_id", seller, "user_name_true", name, "dept_name", dept,
                "bx_order_state", "2", "bx_order_state_name", "已付款", "bx_order_datetime", day(paid), "bx_order_pay_datetime", day(paid),
                "bx_order_amount", money(amount), "bx_order_memo", "交强险+商业险", "bx_company_id", company[0], "bx_company_name", company[1],
                "bx_cart_head", car[0], "bx_cart_tail", car[1], "bx_cart_frame_no", car[2], "bx_cart_regedit_date", car[3], "is_cart_out", car[4]));
    }

    /** A small team for a user first seen: three members with four orders each, one member under the first. */
    private static String user(Map<String, String> p) {
        AccountApi.User u = AccountApi.user(p.get("user_id"));
        if (u == null) {
            throw new AppServer.Fail("请先登录");
        }
        if (seeded.add(u.user_id)) {
            String me = u.user_name_true != null ? u.user_name_true : u.user_name;
            String[] a = {"沪A", "12345", "LSVAU2180E2123456", "2015-03-10", "N"}, b = {"粤B", "8K888", "WDDHF5KB2EA654321", "2017-06-18", "Y"};
            order(u.user_id, me, u.dept_name, a, -40, 4200);
            order(u.user_id, me, u.dept_name, a, -2, 4380.5);
            order(u.user_id, me, u.dept_name, b, -1, 8650);
            String[] names = {"王芳", "李强", "赵敏"};
            for (int i = 0; i < names.length; i++) {
                String id = member(u.user_id, names[i], u.dept_name, i - 5);
                if (i == 0) {
                    member(id, "孙丽", u.dept_name, -2);
                }
                for (int k = 0; k < 4; k++) {
                    order(id, names[i], u.dept_name, new String[]{"沪C", String.valueOf(60000 + nextId), "LFV" + (3000000 + nextId),
                            "2016-01-0" + (k + 1), "N"}, -k - 1, 1000 + 100 * i + k);
                }
            }
        }
        return u.user_id;
    }

    /** Ids of the members at this level under the user (0 = the user himself). */
    private static Set<Object> level(String uid, int n) {
        Set<Object> ids = Set.of(uid);
        for (int i = 0; i < n; i++) {
            Set<Object> next = new HashSet<>();
            for (Map<String, Object> m : people) {
                if (ids.contains(m.get("lead"))) {
                    next.add(m.get("user_id"));
                }
            }
            ids = next;
        }
        return ids;
    }

    /** Orders sold by these users: the seeded ones and the car orders placed in the app (unpaid, no pay date). */
    private static List<Map<String, Object>> sold(Set<Object> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (ids.contains(o.get("user_id"))) {
                out.add(o);
            }
        }
        for (Map<String, Object> o : CarApi.orders.values()) {
            if (ids.contains(o.get("user_id"))) {
                out.add(map("bx_order_id", o.get("bx_order_id"), "bx_order_state_name", o.get("bx_order_state_name"),
                        "bx_order_datetime", o.get("bx_order_datetime"), "bx_order_amount", o.get("totalAmount"),
                        "bx_cart_head", o.get("bx_cart_head"), "bx_cart_tail", o.get("bx_cart_tail"),
                        "bx_cart_frame_no", o.get("bx_cart_frame_no"), "bx_cart_regedit_date", o.get("bx_cart_regedit_date")));
            }
        }
        return out;
    }

    /** Those whose date under key lies within start_date..end_date. */
    private static List<Map<String, Object>> within(List<Map<String, Object>> all, String key, Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            String d = (String) m.get(key);
            if (d != null && d.compareTo(p.getOrDefault("start_date", "")) >= 0 && d.substring(0, 10).compareTo(p.getOrDefault("end_date", "9")) <= 0) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> members(Map<String, String> p, int n) {
        Set<Object> ids = level(user(p), n);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : people) {
            if (ids.contains(m.get("user_id"))) {
                out.add(m);
            }
        }
        return within(out, "regeidt_date", p);
    }

    /** Paid orders of the level within the dates, newest first. */
    private static List<Map<String, Object>> paid(Map<String, String> p, int n) {
        List<Map<String, Object>> out = within(sold(level(user(p), n)), "bx_order_pay_datetime", p);
        out.sort((x, y) -> ((String) y.get("bx_order_pay_datetime")).compareTo((String) x.get("bx_order_pay_datetime")));
        return out;
    }

    private static String sum(List<Map<String, Object>> list) {
        double total = 0;
        for (Map<String, Object> o : list) {
            total += Double.parseDouble((String) o.get("bx_order_amount"));
        }
        return money(total);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageNumber", "10")), from = (Integer.parseInt(p.getOrDefault("currentPage", "1")) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The user's customers (built afresh): one per car (plate and frame number) with the orders on it. */
    private static Map<String, Map<String, Object>> customers(Map<String, String> p) {
        Map<String, Map<String, Object>> cars = new LinkedHashMap<>();
        for (Map<String, Object> o : sold(level(user(p), 0))) {
            Map<String, Object> c = cars.computeIfAbsent(o.get("bx_cart_head") + "|" + o.get("bx_cart_tail") + "|" + o.get("bx_cart_frame_no"),
                    k -> map("bx_cart_head", o.get("bx_cart_head"), "bx_cart_tail", o.get("bx_cart_tail"), "bx_cart_frame_no", o.get("bx_cart_frame_no"),
                            "bx_cart_regedit_date", o.get("bx_cart_regedit_date"), "is_cart_out", o.get("is_cart_out"), "bx_list_order", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) c.get("bx_list_order");
            list.add(map("bx_order_id", o.get("bx_order_id"), "bx_order_state", o.get("bx_order_state_name"),
                    "bx_order_amount", o.get("bx_order_amount"), "bx_order_pay_datetime", o.get("bx_order_pay_datetime")));
            c.put("bx_cart_count", String.valueOf(list.size()));
        }
        return cars;
    }

    static void register(AppServer s) {
        s.on("services/achievement/getMineAchievementInfo", p -> map("mine_amount", sum(paid(p, 0)),
                "mine_count1", String.valueOf(members(p, 1).size()), "mine_amount1", sum(paid(p, 1)),
                "mine_count2", String.valueOf(members(p, 2).size()), "mine_amount2", sum(paid(p, 2)),
                "start_date", p.get("start_date"), "end_date", p.get("end_date")));
        s.on("services/achievement/getMAchievementUserList1", p -> page(members(p, 1), p));
        s.on("services/achievement/getMAchievementUserList2", p -> page(members(p, 2), p));
        s.on("services/achievement/getMAchievementOrderList", p -> page(paid(p, 0), p));
        s.on("services/achievement/getMAchievementOrderList1", p -> page(paid(p, 1), p));
        s.on("services/achievement/getMAchievementOrderList2", p -> page(paid(p, 2), p));
        // 列表不带订单（CustomerInfo 要能放进 Intent）
        s.on("services/user/getBxCartList", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : customers(p).values()) {
                c.remove("bx_list_order");
                list.add(c);
            }
            return map("BXCarts", page(list, p));
        });
        s.on("services/user/getBxCartDetails", p -> {
            Map<String, Object> c = customers(p).get(p.get("bx_cart_head") + "|" + p.get("bx_cart_tail") + "|" + p.get("bx_cart_frame_no"));
            if (c == null) {
                throw new AppServer.Fail("客户不存在");
            }
            return c;
        });
    }
}
