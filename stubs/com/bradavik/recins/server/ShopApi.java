// Part of the server replacement: the points shop — goods and categories, a cart per user, delivery
// addresses, and orders (saved from the accounted cart under the pay password, cancelled, received).
package com.bradavik.recins.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopApi {
    static final List<Map<String, Object>> goods = new ArrayList<>(), categories = new ArrayList<>();
    /** user id -> goods id -> quantity, in the order put in */
    static final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();
    /** user id -> the goods of the last cart account, which saveOrder turns into an order */
    static final Map<String, Map<String, Integer>> accounted = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();
    /** newest first */
    static final List<Map<String, Object>> orders = new ArrayList<>();
    static final String[] STATES = {"已取消", "已支付", "已发货", "已签收"};
    private static int nextId = 1;

    static synchronized void seed() {
        String pics = System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/") + "upload/";
        goods.clear();
        categories.clear();
        String[][] cats = {{"数码", "蓝牙耳机", "充电宝", "行车记录仪"}, {"家居", "保温杯", "抱枕", "香薰机"},
                {"食品", "坚果礼盒", "有机大米", "茶叶"}, {"车品", "车载香水", "洗车套装", "头枕"}};
        for (int t = 0; t < cats.length; t++) {
            String type = String.valueOf(t + 1);
            categories.add(map("goods_type", type, "goods_name", cats[t][0], "goods_pic", pics + "cat" + type + ".png"));
            for (int i = 1; i < cats[t].length; i++) {
                String id = type + "0" + i, pic = pics + "goods" + id + ".jpg", price = money(60 * i + 20 * t + 9);
                List<Map<String, Object>> images = List.of(map("goods_id", id, "pic_url", pic));
                goods.add(map("goods_id", id, "goods_type", type, "goods_name", cats[t][i], "goods_no", "G" + id,
                        "goods_doc", cats[t][i] + "，积分兑换，包邮到家", "goods_spec", "标准款", "sale_price", price,
                        "mark_price", money(Double.parseDouble(price) * 1.5), "cost_price", price, "stock_data", "50",
                        "is_valid", "Y", "is_recommend", i == 1 ? "Y" : "N", "pic_url", pic,
                        "listImage", images, "listProductImage", images));
            }
        }
        String[] ads = {"积分商城 好礼兑不停", "新品上架 限时兑换"};
        for (int i = 0; i < ads.length; i++) {
            StartApi.banners.add(StartApi.row("advert_position", "1", "pic_url", pics + "mall" + i + ".jpg", "skip_type", "1",
                    "skip_parameter", "mall/" + i, "shareTitle", ads[i], "shareDoc", ads[i], "shareUrl", pics + "mall" + i + ".html"));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    static String uid(Map<String, String> p) {
        if (AccountApi.user(p.get("user_id")) == null) {
            throw new AppServer.Fail("请先登录");
        }
        return p.get("user_id");
    }

    static Map<String, Object> goods(String id) {
        for (Map<String, Object> g : goods) {
            if (g.get("goods_id").equals(id)) {
                return g;
            }
        }
        throw new AppServer.Fail("商品不存在");
    }

    /** A goods row with its quantity and subtotal (xj), as a cart or order line. */
    static Map<String, Object> line(String id, int quantity) {
        Map<String, Object> m = new LinkedHashMap<>(goods(id));
        m.put("number_data", String.valueOf(quantity));
        m.put("xj", money(quantity * Double.parseDouble((String) m.get("sale_price"))));
        return m;
    }

    static List<Map<String, Object>> lines(Map<String, Integer> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        items.forEach((id, q) -> out.add(line(id, q)));
        return out;
    }

    static Map<String, Integer> cart(Map<String, String> p) {
        return carts.computeIfAbsent(uid(p), k -> new LinkedHashMap<>());
    }

    static String[] list(String commaList) {
        return commaList == null || commaList.isEmpty() ? new String[0] : commaList.split(",");
    }

    /** Sets one cart quantity, within 1 and the stock. */
    static void put(Map<String, Integer> cart, String id, int quantity) {
        if (quantity < 1 || quantity > Integer.parseInt((String) goods(id).get("stock_data"))) {
            throw new AppServer.Fail(quantity < 1 ? "商品数量不能少于1件" : "库存不足");
        }
        cart.put(id, quantity);
    }

    static Map<String, Object> count(Map<String, Integer> cart) {
        return map("quantity", String.valueOf(cart.values().stream().mapToInt(Integer::intValue).sum()));
    }

    static List<Map<String, Object>> addressesOf(String uid) {
        return addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    static Map<String, Object> address(String uid, String id) {
        for (Map<String, Object> a : addressesOf(uid)) {
            if (a.get("address_id").equals(id)) {
                return a;
            }
        }
        throw new AppServer.Fail("收货地址不存在");
    }

    static void setDefault(String uid, Map<String, Object> chosen) {
        for (Map<String, Object> a : addressesOf(uid)) {
            a.put("is_first", "N");
        }
        chosen.put("is_first", "Y");
    }

    /** Writes the form into an address: both the *_name and the *Name forms the app reads. */
    static Object fill(String uid, Map<String, Object> a, Map<String, String> p) {
        for (String k : new String[]{"address_man", "address_tel", "address_text", "province_id", "province_name",
                "city_id", "city_name", "county_id", "county_name"}) {
            if (p.get(k) == null || p.get(k).trim().isEmpty()) {
                throw new AppServer.Fail("请填写完整的收货信息");
            }
            a.put(k, p.get(k));
        }
        a.put("provinceName", p.get("province_name"));
        a.put("cityName", p.get("city_name"));
        a.put("countryName", p.get("county_name"));
        a.put("addr_name", p.get("province_name") + p.get("city_name") + p.get("county_name") + p.get("address_text"));
        if ("Y".equals(p.get("is_first")) || addressesOf(uid).stream().noneMatch(x -> "Y".equals(x.get("is_first")))) {
            setDefault(uid, a);
        } else {
            a.put("is_first", "N");
        }
        return "保存成功";
    }

    static Map<String, Object> order(Map<String, String> p) {
        String uid = uid(p);
        for (Map<String, Object> o : orders) {
            if (o.get("order_id").equals(p.get("order_id")) && o.get("user_id").equals(uid)) {
                return o;
            }
        }
        throw new AppServer.Fail("订单不存在");
    }

    static void setState(Map<String, Object> o, int from, int to, String refusal) {
        if (!String.valueOf(from).equals(o.get("status"))) {
            throw new AppServer.Fail(refusal);
        }
        o.put("status", String.valueOf(to));
        o.put("statusflag", STATES[to]);
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, String pageNum, String size) {
        int n = Integer.parseInt(size == null ? "10" : size), from = (Integer.parseInt(pageNum == null ? "1" : pageNum) - 1) * n;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())));
    }

    static void register(AppServer s) {
        seed();
        s.on("services/main/getCatList", p -> categories);
        s.on("services/main/getGoodsCatList", p -> {
            String type = p.get("goods_type");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : goods) {
                if (type == null || type.isEmpty() || type.equals(g.get("goods_type"))) {
                    found.add(g);
                }
            }
            return page(found, p.get("page_num"), p.get("pageNumber"));
        });
        s.on("services/product/getProduct", p -> goods(p.get("goods_id")));
        s.on("services/cart/addCart", p -> {
            Map<String, Integer> cart = cart(p);
            String[] ids = list(p.get("goods_id")), quantities = list(p.get("quantity"));
            for (int i = 0; i < ids.length; i++) {
                put(cart, ids[i], cart.getOrDefault(ids[i], 0) + Integer.parseInt(quantities[i]));
            }
            return count(cart);
        });
        s.on("services/cart/getCartNumbers", p -> count(cart(p)));
        s.on("services/cart/getCartGoodsByUserId", p -> map("goods", lines(cart(p))));
        // 未登录时的购物车在手机上：按带来的商品与数量给出商品行
        s.on("services/cart/getCartGoodsByGoodsId", p -> {
            Map<String, Integer> items = new LinkedHashMap<>();
            String[] ids = list(p.get("goods_id")), quantities = list(p.get("quantity"));
            for (int i = 0; i < ids.length; i++) {
                items.put(ids[i], Integer.parseInt(quantities[i]));
            }
            return map("goods", lines(items));
        });
        s.on("services/cart/editCart", p -> {
            Map<String, Integer> cart = cart(p);
            if (!cart.containsKey(p.get("goods_id"))) {
                throw new AppServer.Fail("购物车中没有该商品");
            }
            put(cart, p.get("goods_id"), Integer.parseInt(p.get("quantity")));
            return map("goods", lines(cart));
        });
        s.on("services/cart/deleteCart", p -> {
            Map<String, Integer> cart = cart(p);
            for (String id : list(p.get("goods_id"))) {
                cart.remove(id);
            }
            return map("goods", lines(cart));
        });
        s.on("services/cart/accountCart", p -> {
            String uid = uid(p);
            Map<String, Integer> cart = cart(p), chosen = new LinkedHashMap<>();
            for (String id : list(p.get("goods_id"))) {
                if (!cart.containsKey(id)) {
                    throw new AppServer.Fail("购物车中没有该商品");
                }
                chosen.put(id, cart.get(id));
            }
            if (chosen.isEmpty()) {
                throw new AppServer.Fail("请选择要结算的商品");
            }
            accounted.put(uid, chosen);
            double cost = 0;
            for (Map<String, Object> l : lines(chosen)) {
                cost += Double.parseDouble((String) l.get("xj"));
            }
            double integral = Double.parseDouble(p.getOrDefault("integral", "0"));
            Map<String, Object> addr = null;
            for (Map<String, Object> a : addressesOf(uid)) {
                addr = "Y".equals(a.get("is_first")) || addr == null ? a : addr;
            }
            return map("addrs", addr, "products", lines(chosen), "amount", map("cost_item", money(cost),
                    "pmt_goods", money(0), "integral_use_minus", money(integral), "total_amount", money(cost - integral)));
        });
        s.on("services/order/saveOrder", p -> {
            String uid = uid(p);
            AccountApi.User u = AccountApi.user(uid);
            if (u.payPassword == null || !u.payPassword.equals(p.get("user_pay_pwd"))) {
                throw new AppServer.Fail(u.payPassword == null ? "请先设置支付密码" : "支付密码错误");
            }
            Map<String, Object> a = address(uid, p.get("addr_id"));
            Map<String, Integer> chosen = accounted.remove(uid);
            if (chosen == null) {
                throw new AppServer.Fail("请先结算购物车");
            }
            List<Map<String, Object>> items = lines(chosen);
            double cost = 0, integral = Double.parseDouble(p.getOrDefault("integral", "0"));
            for (Map<String, Object> l : items) {
                cost += Double.parseDouble((String) l.get("xj"));
                cart(p).remove(l.get("goods_id"));
            }
            Map<String, Object> o = map("user_id", uid, "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "pay_type", p.get("pay_type"), "goods_amount", money(cost), "discount_amount", money(0),
                    "integral_amount", money(integral), "total_amount", money(cost - integral), "express_name", "", "express_no", "",
                    "status", "1", "statusflag", STATES[1], "goodsList", items);
            for (String k : new String[]{"address_man", "address_tel", "address_text", "province_name", "city_name", "county_name"}) {
                o.put(k, a.get(k));
            }
            o.put("order_id", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextId++));
            orders.add(0, o);
            return map("order_id", o.get("order_id"));
        });
        s.on("services/order/getOrderList", p -> {
            String uid = uid(p), status = p.get("status");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                if (o.get("user_id").equals(uid) && (status == null || status.equals(o.get("status")))) {
                    found.add(o);
                }
            }
            return page(found, p.get("page_num"), "10");
        });
        s.on("services/order/getOrderDetail", ShopApi::order);
        s.on("services/order/cancelOrder", p -> {
            setState(order(p), 1, 0, "该订单已不能取消");
            return "订单已取消";
        });
        s.on("services/order/YjsOrder", p -> {
            setState(order(p), 2, 3, "该订单尚未发货");
            return "订单已签收";
        });
        s.on("services/user/getAddress", p -> addressesOf(uid(p)));
        s.on("services/user/addAddress", p -> {
            String uid = uid(p);
            Map<String, Object> a = map("address_id", String.valueOf(nextId++), "user_id", uid);
            fill(uid, a, p);
            addressesOf(uid).add(a);
            return "保存成功";
        });
        s.on("services/user/editAddress", p -> fill(uid(p), address(uid(p), p.get("address_id")), p));
        s.on("services/user/setDefaultAddress", p -> {
            setDefault(uid(p), address(uid(p), p.get("address_id")));
            return "已设为默认地址";
        });
        s.on("services/user/deleteAddress", p -> {
            List<Map<String, Object>> list = addressesOf(uid(p));
            Map<String, Object> a = address(uid(p), p.get("address_id"));
            list.remove(a);
            if ("Y".equals(a.get("is_first")) && !list.isEmpty()) {
                setDefault(uid(p), list.get(0));
            }
            return "地址已删除";
        });
    }
}
