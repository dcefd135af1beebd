// Part of the server replacement: points (a balance per user, kept in the user's free_integral, and its
// ledger), withdrawals to a bank card under the pay password, and bank cards with their identity data.
package com.bradavik.recins.server;

import static com.bradavik.recins.server.ShopApi.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PointsApi {
    /** Opening balance of a user first seen here. */
    static final int OPENING = 50000;
    static final String[][] BANKS = {{"ICBC", "中国工商银行"}, {"CCB", "中国建设银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"}},
            COMPANIES = {{"a", "方便保总公司"}, {"b", "方便保上海分公司"}},
            EDUCATION = {{"1", "本科"}, {"2", "大专"}, {"3", "高中"}},
            NATION = {{"1", "汉族"}, {"2", "回族"}, {"3", "满族"}},
            POLITICS = {{"1", "群众"}, {"2", "共青团员"}, {"3", "中共党员"}};
    static final String[] CARD_STATES = {"待上传资料", "审核中", "审核通过", "审核拒绝"};
    private static final Set<String> seeded = new HashSet<>();
    /** newest first; the server answers one call at a time */
    private static final List<Map<String, Object>> ledger = new ArrayList<>(), takes = new ArrayList<>(), cards = new ArrayList<>();
    private static int nextId = 1;

    private static AccountApi.User user(Map<String, String> p) {
        AccountApi.User u = AccountApi.user(p.get("user_id"));
        if (u == null) {
            throw new AppServer.Fail("请先登录");
        }
        if (seeded.add(u.user_id)) {
            u.free_integral = String.valueOf(OPENING);
            record(u, OPENING, "转入", "开户赠送积分", "", "系统");
        }
        return u;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One ledger line, under the names both the list (IntegralId…) and the details (integral_id…) read. */
    private static void record(AccountApi.User u, int amount, String state, String memo, String order, String from) {
        String id = "JF" + nextId++, time = now(), sum = String.valueOf(amount), name = u.user_name_true != null ? u.user_name_true : u.user_name;
        ledger.add(0, map("user_id", u.user_id, "IntegralId", id, "integral_id", id, "IntegralAmount", sum, "integral_amount", sum,
                "State", state, "buss_type_name", state, "DateTime", time, "oper_datetime", time, "Explain", memo, "buss_memo", memo,
                "order_id", order, "out_user_name", "转出".equals(state) ? name : from, "in_user_name", "转出".equals(state) ? from : name,
                "oper_man_name", "系统"));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String uid, Map<String, String> p) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (uid.equals(m.get("user_id"))) {
                mine.add(m);
            }
        }
        int size = Integer.parseInt(p.getOrDefault("pageNumber", "10")), from = (Integer.parseInt(p.getOrDefault("currentPage", "1")) - 1) * size;
        return new ArrayList<>(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
    }

    private static Map<String, Object> find(List<Map<String, Object>> all, String key, String id, String uid) {
        for (Map<String, Object> m : all) {
            if (m.get(key).equals(id) && (uid == null || uid.equals(m.get("user_id")))) {
                return m;
            }
        }
        throw new AppServer.Fail("记录不存在");
    }

    private static List<Map<String, Object>> names(String[][] pairs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] pair : pairs) {
            out.add(map("sys_code", pair[0], "sys_name", pair[1]));
        }
        return out;
    }

    private static String name(String[][] pairs, String code) {
        for (String[] pair : pairs) {
            if (pair[0].equals(code)) {
                return pair[1];
            }
        }
        throw new AppServer.Fail("选项不存在");
    }

    /** Checks the card form (and its SMS code) and writes it into card. */
    private static Map<String, Object> fill(Map<String, Object> card, Map<String, String> p) {
        String no = p.getOrDefault("bank_no", "").replace(" ", "");
        if (!no.matches("\\d{12,19}")) {
            throw new AppServer.Fail("银行卡号格式不正确");
        }
        for (Map<String, Object> c : cards) {
            if (c != card && no.equals(c.get("bank_no")) && c.get("user_id").equals(p.get("user_id"))) {
                throw new AppServer.Fail("该银行卡已添加");
            }
        }
        AccountApi.checkCode(p.get("user_name"), p.get("code"));
        card.putAll(map("bank_no", no, "bank_holder", p.get("bank_holder"), "bank_dept", p.get("bank_dept"), "bank_tel", p.get("bank_tel"),
                "bank_memo", p.get("bank_memo"), "company_code", p.get("company_code")));
        return card;
    }

    static void register(AppServer s) {
        s.on("services/user/getFreeIntegral", p -> map("free_integral", user(p).free_integral));
        s.on("services/user/getIntegralList", p -> page(ledger, user(p).user_id, p));
        s.on("services/user/getIntegralDetails", p -> find(ledger, "integral_id", p.get("integral_id"), user(p).user_id));
        s.on("services/take/getTakeCompList", p -> names(COMPANIES));
        s.on("services/take/getTakeInfoList", p -> page(takes, user(p).user_id, p));
        s.on("services/take/getTakeInfoSingle", p -> find(takes, "take_id", p.get("take_id"), user(p).user_id));
        s.on("services/take/saveTake", p -> {
            AccountApi.User u = user(p);
            if (u.payPassword == null || !u.payPassword.equals(p.get("user_pay_pwd"))) {
                throw new AppServer.Fail(u.payPassword == null ? "请先设置支付密码" : "支付密码错误");
            }
            int integral = Integer.parseInt(p.get("take_integral"));
            if (integral < 10000 || integral % 100 != 0) {
                throw new AppServer.Fail("提现积分须为100的整数倍，且不少于1万");
            }
            find(cards, "bank_no", p.get("bank_no"), u.user_id);
            String company = name(COMPANIES, p.get("company_code"));
            int left = Integer.parseInt(u.free_integral) - integral;
            if (left < 0) {
                throw new AppServer.Fail("可提现积分不足");
            }
            u.free_integral = String.valueOf(left);
            String id = "TX" + nextId++;
            takes.add(0, map("take_id", id, "user_id", u.user_id, "take_integral", String.valueOf(integral),
                    "take_amount", String.valueOf(integral / 100), "take_state", "0", "take_state_name", "处理中",
                    "take_memo", p.get("take_memo"), "oper_datetime", now(), "user_name_true", u.user_name_true,
                    "dept_name", company, "bank_no", p.get("bank_no"), "bank_holder", p.get("bank_holder"),
                    "bank_dept", p.get("bank_dept"), "bank_tel", p.get("bank_tel")));
            record(u, integral, "转出", "提现", id, "提现账户");
            return map("take_id", id);
        });
        s.on("services/bank/getBankNameList", p -> names(BANKS));
        s.on("services/bank/getDicNameList", p -> names("EducationType".equals(p.get("sys_type")) ? EDUCATION
                : "NationType".equals(p.get("sys_type")) ? NATION : POLITICS));
        s.on("services/bank/getBankInfoList", p -> page(cards, user(p).user_id, Map.of("pageNumber", "100")));
        // 默认卡：最早添加的一张；没有卡时 msg 为空
        s.on("services/bank/getBankInfoDefault", p -> {
            List<Map<String, Object>> mine = page(cards, user(p).user_id, Map.of("pageNumber", "100"));
            return mine.isEmpty() ? "" : mine.get(mine.size() - 1);
        });
        s.on("services/bank/getBankInfo", p -> find(cards, "bank_id", p.get("bank_id"), null));
        s.on("services/bank/getBankImage", p -> find(cards, "bank_id", p.get("bank_id"), user(p).user_id));
        s.on("services/bank/saveBank", p -> {
            Map<String, Object> card = fill(map("user_id", user(p).user_id, "bank_id", "BK" + nextId++, "bank_state", "0",
                    "bank_state_name", CARD_STATES[0]), p);
            cards.add(0, card);
            return "银行卡已添加";
        });
        s.on("services/bank/editBank", p -> {
            Map<String, Object> card = find(cards, "bank_id", p.get("bank_id"), user(p).user_id);
            fill(card, p);
            return "银行卡已保存";
        });
        s.on("services/bank/deleteBank", p -> {
            Map<String, Object> card = find(cards, "bank_id", p.get("bank_id"), user(p).user_id);
            cards.remove(card);
            return "银行卡已删除";
        });
        s.on("services/bank/updateBankImage", p -> {
            Map<String, Object> card = find(cards, "bank_id", p.get("bank_id"), user(p).user_id);
            if ("1".equals(card.get("bank_state")) || "2".equals(card.get("bank_state"))) {
                throw new AppServer.Fail("当前状态不允许保存");
            }
            card.putAll(map("education_code", p.get("education_code"), "education_name", name(EDUCATION, p.get("education_code")),
                    "nation_code", p.get("nation_code"), "nation_name", name(NATION, p.get("nation_code")),
                    "politics_code", p.get("politics_code"), "politics_name", name(POLITICS, p.get("politics_code")),
                    "idcard_1", p.get("idcard_1"), "idcard_2", p.get("idcard_2"), "photo_1", p.get("photo_1"),
                    "bank_state", "1", "bank_state_name", CARD_STATES[1]));
            return "资料已提交审核";
        });
    }
}
