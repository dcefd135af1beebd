// Part of the server replacement: accounts (register, log in, passwords, pay password, user info, head),
// SMS codes (kept here, since none can be sent) and the picture-upload sign.
package com.bradavik.recins.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** A user as the app reads it (UserInfo's fields); passwords as the app sends them, never answered. */
    public static class User {
        public String user_id, user_name, user_name_true, user_workno, user_card;
        public String dept_id = "1", dept_name = "总部", referee_man_name, user_head_url, free_integral = "0";
        /** the "about us" page */
        public String url = System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/") + "about.html";
        public transient String password, payPassword;
    }

    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1000;

    public static User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** The last SMS code issued to this phone (what the SMS would have said). */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Fails unless code is the one last issued to phone; a code serves once. */
    public static void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new AppServer.Fail("验证码错误");
        }
        codes.remove(phone);
    }

    /** Creates a user as regist does (password as the app sends it). */
    public static synchronized User create(String phone, String password, String referee) {
        if (byName(phone) != null) {
            throw new AppServer.Fail("该手机号已注册");
        }
        User u = new User();
        u.user_id = String.valueOf(nextId++);
        u.user_name = phone;
        u.user_workno = "RI" + u.user_id;
        u.password = password;
        User ref = byName(referee);
        u.referee_man_name = ref == null ? referee : ref.user_name_true != null ? ref.user_name_true : ref.user_name;
        users.put(u.user_id, u);
        return u;
    }

    private static User byName(String name) {
        for (User u : users.values()) {
            if (u.user_name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static User known(User u) {
        if (u == null) {
            throw new AppServer.Fail("用户不存在");
        }
        return u;
    }

    private static void same(String password, String again) {
        if (password == null || !password.equals(again)) {
            throw new AppServer.Fail("两次输入的密码不一致");
        }
    }

    static void register(AppServer s) {
        s.on("services/sendsms/sendSMS", p -> {
            String phone = p.get("mobile");
            if (phone == null || !phone.matches("\\d{11}")) {
                throw new AppServer.Fail("手机号码格式不正确");
            }
            boolean taken = byName(phone) != null;
            if ("1".equals(p.get("check_code_type")) == taken) {
                throw new AppServer.Fail(taken ? "该手机号已注册" : "该手机号未注册");
            }
            codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return "验证码已发送";
        });
        s.on("services/user/regist", p -> {
            same(p.get("user_password"), p.get("re_password"));
            checkCode(p.get("user_name"), p.get("code"));
            return create(p.get("user_name"), p.get("user_password"), p.get("referee_man"));
        });
        s.on("services/user/login", p -> {
            User u = known(byName(p.get("user_name")));
            if (!u.password.equals(p.get("user_password"))) {
                throw new AppServer.Fail("密码错误");
            }
            return u;
        });
        s.on("services/user/findPass", p -> {
            User u = known(byName(p.get("user_name")));
            same(p.get("user_password"), p.get("re_password"));
            checkCode(u.user_name, p.get("code"));
            u.password = p.get("user_password");
            return "密码已重置";
        });
        s.on("services/user/modifyLoginPassword", p -> {
            User u = known(user(p.get("user_id")));
            if (!u.password.equals(p.get("user_password"))) {
                throw new AppServer.Fail("原密码错误");
            }
            same(p.get("before_login_password"), p.get("re_password"));
            u.password = p.get("before_login_password");
            return "密码修改成功";
        });
        s.on("services/user/checkExistPayPwd", p -> String.valueOf(known(user(p.get("user_id"))).payPassword != null));
        s.on("services/user/modifyPayPassword", p -> {
            User u = known(user(p.get("user_id")));
            if (u.payPassword == null || !u.payPassword.equals(p.get("user_pay_pwd"))) {
                throw new AppServer.Fail("原支付密码错误");
            }
            same(p.get("before_pay_pwd"), p.get("re_password"));
            u.payPassword = p.get("before_pay_pwd");
            return "支付密码修改成功";
        });
        s.on("services/user/findPayPass", p -> {
            User u = known(byName(p.get("user_name")));
            same(p.get("user_pay_pwd"), p.get("re_password"));
            checkCode(u.user_name, p.get("code"));
            u.payPassword = p.get("user_pay_pwd");
            return "支付密码已设置";
        });
        // 未登录时不带 user_id：空的用户信息
        s.on("services/user/getUserMessage", p -> p.get("user_id") == null ? new HashMap<>() : known(user(p.get("user_id"))));
        s.on("services/user/getUserInfo", p -> known(user(p.get("user_id"))));
        s.on("services/user/EditUser", p -> {
            User u = known(user(p.get("user_id")));
            u.user_name_true = p.get("user_name_true");
            u.user_card = p.get("user_card");
            return "保存成功";
        });
        s.on("services/user/updateUserHead", p -> {
            known(user(p.get("user_id"))).user_head_url = p.get("user_head_url");
            return "头像已更新";
        });
        // 上传签名：用户与十分钟后的到期时间
        s.on("services/main/getpicsign", p -> Base64.getEncoder().encodeToString(("u=" + known(user(p.get("user_id"))).user_id
                + "&e=" + (System.currentTimeMillis() / 1000 + 600)).getBytes(StandardCharsets.UTF_8)));
    }
}
