// Part of the server replacement: car insurance (car types and models, plan categories, companies,
// quotes computed from the chosen plan, orders kept per user, check photos, the Alipay order string).
package com.bradavik.recins.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CarApi {

    /** Companies: code, name, premium factor. */
    static final String[][] COMPANIES = {{"BX01", "中国人保", "1.00"}, {"BX02", "平安保险", "0.95"},
            {"BX03", "太平洋保险", "1.05"}, {"BX04", "大地保险", "0.90"}};
    /** Plan categories: id, short name, values, default value, has no-deductible option. */
    static final String[][] CATEGORIES = {{"1", "交强险", "投保", "投保", "N"},
            {"2", "车辆损失险", "投保,不投保", "投保", "Y"},
            {"3", "第三者责任险", "5万,10万,20万,30万,50万,100万,不投保", "50万", "Y"},
            {"4", "司机座位险", "1万,2万,5万,10万,不投保", "1万", "Y"},
            {"5", "乘客座位险", "1万,2万,5万,10万,不投保", "1万", "Y"},
            {"6", "全车盗抢险", "投保,不投保", "投保", "Y"},
            {"7", "玻璃破碎险", "国产,进口,不投保", "国产", "N"},
            {"8", "涉水险", "投保,不投保", "不投保", "Y"},
            {"9", "自燃险", "投保,不投保", "不投保", "Y"},
            {"10", "划痕险", "2000,5000,10000,20000,不投保", "不投保", "Y"},
            {"11", "指定专修厂险", "投保,不投保", "不投保", "N"},
            {"12", "无法找到第三方特约险", "投保,不投保", "不投保", "N"}};
    /** Commercial lines as the app sends them: category id, key, amount key, no-deductible key. */
    static final String[][] LINES = {{"2", "Aod", "", "Aodirf"}, {"3", "Atp", "AtpInsuredAmount", "Atpirf"},
            {"4", "Adl", "AdlInsuredAmount", "Adplirf"}, {"5", "Apl", "AplInsuredAmount", "Adlirf"},
            {"6", "Atheft", "", "Atheftirf"}, {"7", "Nglass", "", ""}, {"8", "Eflood", "", "Efloodirf"},
            {"9", "Nlosi", "", "Nlosiirf"}, {"10", "Nnick", "NnickInsuredAmount", "Nnickirf"},
            {"11", "Nari", "", ""}, {"12", "Odnft", "", ""}};
    /** Car models: brand code, name, remark, exhaust, gearbox, seats, year, price. */
    static final String[][] MODELS = {{"大众FV7146BBDBG", "大众朗逸", "舒适版", "1.4", "自动", "5", "2015", "139900"},
            {"大众SVW71617BM", "大众帕萨特", "豪华版", "1.8", "自动", "5", "2016", "219800"},
            {"丰田GTM7250GB", "丰田凯美瑞", "精英版", "2.5", "自动", "5", "2017", "239800"},
            {"别克SGM6531UAA1", "别克GL8", "商务版", "2.4", "自动", "7", "2014", "279900"}};
    static final String[] STATES = {"待核保", "待付款", "已付款"};

    static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> photos = new ConcurrentHashMap<>();
    private static int nextOrder = 1;

    public static void register(AppServer s) {
        s.on("services/bxOrder/getBXPersonType", p -> {
            Map<String, Object> m = new HashMap<>();
            m.put("BXPersonType", options("1:个人:Y", "2:企业:N"));
            m.put("useNature", options("1:家庭自用:Y", "2:非营业:N", "3:营业:N"));
            m.put("cartType", options("1:客车:Y", "2:货车:N"));
            m.put("seatNum", options("5:5座:Y", "7:7座:N"));
            m.put("certificateType", options("1:身份证:Y", "2:护照:N", "3:军官证:N"));
            m.put("isImportCart", options("0:国产:Y", "1:进口:N"));
            return m;
        });
        s.on("services/bxOrder/cartTypeSelectById", p -> {
            String key = p.getOrDefault("VehicleBrand", "").trim();
            List<Map<String, String>> found = new ArrayList<>();
            for (String[] m : MODELS) {
                if (!key.isEmpty() && (m[0] + m[1]).contains(key)) {
                    found.add(map("vehicleBrand", m[0], "autoModelChnName", m[1], "remark", m[2], "exhaustCapability", m[3],
                            "transmissionType", m[4], "vehicleSeats", m[5], "modelsListedYear", m[6], "purchasePrice", m[7],
                            "autoModelCode", m[0].replaceAll("\\p{IsHan}", ""), "powerType", "汽油"));
                }
            }
            return found.isEmpty() ? "" : found;
        });
        s.on("services/bxOrder/getBxTypeList", p -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] c : CATEGORIES) {
                list.add(map("category_id", c[0], "category_name_short", c[1], "category_value", c[2],
                        "category_value_default", c[3], "is_bjmp", c[4]));
            }
            return list;
        });
        s.on("services/bxOrder/getBxCompay", p -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] c : COMPANIES) {
                list.add(map("sys_code", c[0], "sys_name", c[1], "sys_unit", ""));
            }
            return list;
        });
        s.on("services/bxOrder/cartBxLV", p -> {
            user(p);
            List<Map<String, Object>> quotes = new ArrayList<>();
            for (String[] c : COMPANIES) {
                if (("," + p.getOrDefault("Company_id", "") + ",").contains("," + c[0] + ",")) {
                    quotes.add(quote(c, p));
                }
            }
            if (quotes.isEmpty()) {
                throw new AppServer.Fail("请选择保险公司");
            }
            return quotes;
        });
        s.on("services/BxOrder/SaveImage", p -> {
            byte[] file = s.files.remove("upload_file");
            if (file == null || file.length == 0) {
                throw new AppServer.Fail("图片为空");
            }
            photos.computeIfAbsent(p.get("ClientRandomID"), k -> ConcurrentHashMap.newKeySet()).add(p.get("image_sort"));
            return map("image_url", AppServer.store("images/" + p.get("image_name"), file));
        });
        s.on("services/bxOrder/saveBxOrder", CarApi::saveOrder);
        s.on("services/bxOrder/getAllBxOrder", p -> {
            String uid = user(p), state = p.get("status");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : orders.values()) {
                if (uid.equals(o.get("user_id")) && (state == null || state.equals(o.get("bx_order_state")))) {
                    mine.add(0, o);
                }
            }
            int page = Integer.parseInt(p.getOrDefault("page_num", "1"));
            return mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10));
        });
        s.on("services/bxOrder/getBxOrderDetailByBxOrderId", p -> order(p, p.get("bx_order_id")));
        s.on("services/bxOrder/cancelBxOrder", p -> {
            Map<String, Object> o = order(p, p.get("bx_order_id"));
            if ("2".equals(o.get("bx_order_state"))) {
                throw new AppServer.Fail("已付款订单不能取消");
            }
            orders.remove(o.get("bx_order_id"));
            return "";
        });
        s.on("services/pay/Alipay", p -> {
            Map<String, Object> o = order(p, p.get("bxOrderId"));
            if (!"1".equals(o.get("bx_order_state"))) {
                throw new AppServer.Fail("该订单当前不能支付");
            }
            return map("bx_order_id", (String) o.get("bx_order_id"), "AipayLink", "app_id=recins&out_trade_no="
                    + o.get("bx_order_id") + "&total_amount=" + o.get("totalAmount") + "&subject=车险保费");
        });
    }

    /** Quotes one company for the plan in p; a company that won't insure the car answers errormsg. */
    static Map<String, Object> quote(String[] company, Map<String, String> p) {
        Map<String, Object> q = new HashMap<>();
        q.put("bxid", company[0]);
        q.put("bxname", company[1]);
        String plate = p.getOrDefault("VehicleLicenceCodeb", "") + p.getOrDefault("VehicleLicenceCodee", "");
        if ("BX04".equals(company[0]) && !plate.startsWith("冀")) {
            q.put("errormsg", company[1] + "暂不承保外省车辆");
            return q;
        }
        double f = Double.parseDouble(company[2]), price = num(p.get("PurchasePrice"));
        int seats = (int) num(p.getOrDefault("VehicleSeats", "5"));
        List<Map<String, String>> cover = new ArrayList<>();
        double jq = 0, ccs = 0, sy = 0;
        if ("1".equals(p.get("Tpf"))) {
            jq = seats < 6 ? 950 : 1100;
            double ex = num(p.getOrDefault("ExhaustCapability", "0"));
            ccs = ex <= 1.6 ? 420 : ex <= 2.0 ? 480 : 900;
            cover.add(line("1", "交强险", "", jq, "N"));
        }
        double carLoss = 539 + price * 0.0128;
        for (String[] l : LINES) {
            if (isEmpty(p.get(l[1]))) {
                continue;
            }
            double a = l[2].isEmpty() ? price : num(p.get(l[2]));
            double base;
            switch (l[0]) {
                case "2": base = carLoss; break;
                case "3": base = a * 0.0025; break;
                case "4": base = a * 0.004; break;
                case "5": base = a * 0.0026 * Math.max(1, seats - 1); break;
                case "6": base = price * 0.005; break;
                case "7": base = price * ("进口".equals(p.get("NglassSubsidiary")) ? 0.003 : 0.002); break;
                case "8": base = carLoss * 0.05; break;
                case "9": base = price * 0.0015; break;
                case "10": base = a * 0.2; break;
                case "11": base = carLoss * 0.1; break;
                default: base = carLoss * 0.025;
            }
            // 不计免赔 adds 15% of the line
            boolean irf = !l[3].isEmpty() && "Y".equals(p.get(l[3]));
            double premium = base * f * (irf ? 1.15 : 1);
            sy += Math.round(premium * 100) / 100.0;
            String shown = !l[2].isEmpty() || "269".contains(l[0]) ? money(a) : "";
            cover.add(line(l[0], CATEGORIES[Integer.parseInt(l[0]) - 1][1], shown, premium, irf ? "Y" : "N"));
        }
        if (cover.isEmpty()) {
            throw new AppServer.Fail("请至少选择一个险种");
        }
        Map<String, Object> c = new HashMap<>();
        c.put("VehicleLicenceCode", plate);
        c.put("EngineNo", p.get("EngineNo"));
        c.put("vehicleFrameNo", p.get("vehicleFrameNo"));
        c.put("FirstRegisterDate", p.getOrDefault("FirstRegisterDate", "").replace("-", ""));
        c.put("ppxh", p.get("VehicleBrand"));
        c.put("cxcs", "0");
        c.put("zkxs", company[2]);
        if (jq > 0) {
            c.put("jqxbf", money(jq));
            c.put("ccs", money(ccs));
            c.put("jqxbfhj", money(jq + ccs));
            c.put("jqxdqrq", p.get("TxpireDate"));
        }
        if (sy > 0) {
            c.put("syxbf", money(sy));
            c.put("stxdqrq", p.get("ExpireDate"));
        }
        c.put("total_amount", money(jq + ccs + sy));
        c.put("CoverageList", cover);
        q.put("bxcontent", c);
        return q;
    }

    /** Underwrites the chosen quote: with check photos uploaded the order waits for payment, else for checking. */
    @SuppressWarnings("unchecked")
    static synchronized Object saveOrder(Map<String, String> p) {
        String uid = user(p);
        String[] company = null;
        for (String[] c : COMPANIES) {
            company = c[0].equals(p.get("Company_id")) ? c : company;
        }
        if (company == null) {
            throw new AppServer.Fail("请选择保险公司");
        }
        Map<String, Object> q = quote(company, p);
        if (q.get("errormsg") != null) {
            throw new AppServer.Fail((String) q.get("errormsg"));
        }
        Map<String, Object> c = (Map<String, Object>) q.get("bxcontent");
        String id = "CX" + (10000 + nextOrder++);
        String state = photos.containsKey(p.get("ClientRandomID")) ? "1" : "0";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("bx_order_id", id);
        o.put("user_id", uid);
        o.put("bx_order_state", state);
        o.put("bx_order_state_name", STATES[Integer.parseInt(state)]);
        o.put("bx_company_id", company[0]);
        o.put("sys_name", company[1]);
        o.put("bx_order_datetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        o.put("bx_cart_head", p.get("VehicleLicenceCodeb"));
        o.put("bx_cart_tail", p.get("VehicleLicenceCodee"));
        o.put("bx_cart_motor_no", p.get("EngineNo"));
        o.put("bx_cart_frame_no", p.get("vehicleFrameNo"));
        o.put("bx_cart_regedit_date", p.get("FirstRegisterDate"));
        o.put("bx_cart_price", p.get("PurchasePrice"));
        o.put("cxcs", c.get("cxcs"));
        String[] sfx = {"", "t", "th"};
        for (int i = 0; i < 3; i++) {
            String n = i == 0 ? "" : String.valueOf(i + 1);
            o.put("bx_customer_name" + n, p.get("PersonnelName" + sfx[i]));
            o.put("bx_customer_tel" + n, p.get("MobileTelephone" + sfx[i]));
            o.put("bx_customer_card" + n, p.get("CertificateNo" + sfx[i]));
            o.put("bx_customer_address" + n, p.get("Address" + sfx[i]));
        }
        if (c.get("jqxbf") != null) {
            o.put("bx_order_no_jq", "JQ" + id);
            o.put("bx_start_date_jq", p.get("TffectiveDate"));
            o.put("bx_amount_jq", c.get("jqxbf"));
            o.put("bx_ccs_amount", c.get("ccs"));
        }
        if (c.get("syxbf") != null) {
            o.put("bx_order_no_sy", "SY" + id);
            o.put("bx_start_date_sy", p.get("EffectiveDate"));
            o.put("bx_sum_amount_sy", c.get("syxbf"));
        }
        o.put("totalAmount", c.get("total_amount"));
        o.put("listBxOrderAccept", c.get("CoverageList"));
        orders.put(id, o);
        return map("bx_order_id", id, "bx_sum_amount", (String) c.get("total_amount"));
    }

    private static Map<String, Object> order(Map<String, String> p, String id) {
        Map<String, Object> o = id == null ? null : orders.get(id);
        if (o == null || !o.get("user_id").equals(user(p))) {
            throw new AppServer.Fail("订单不存在");
        }
        return o;
    }

    private static String user(Map<String, String> p) {
        if (AccountApi.user(p.get("user_id")) == null) {
            throw new AppServer.Fail("请先登录");
        }
        return p.get("user_id");
    }

    private static Map<String, String> line(String id, String name, String amount, double premium, String bjmp) {
        return map("coverageId", id, "bx_type", id, "coverageName", name, "bx_type_short_name", name, "insuredAmount",
                amount, "totalActualPremium", money(premium), "bx_sum_amount", money(premium), "is_bjmp", bjmp);
    }

    private static List<Map<String, String>> options(String... items) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String item : items) {
            String[] f = item.split(":");
            list.add(map("sys_code", f[0], "sys_name", f[1], "isDefault", f[2]));
        }
        return list;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An amount as the app sends it: "500000", "50万", "2000". */
    private static double num(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        return s.endsWith("万") ? Double.parseDouble(s.substring(0, s.length() - 1)) * 10000 : Double.parseDouble(s);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
