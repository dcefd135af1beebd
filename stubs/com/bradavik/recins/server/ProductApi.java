// Part of the replacement of the app's server: insurance product types, products and their pages,
// and the news articles, over seed data kept while it runs (reading an article counts a view).
package com.bradavik.recins.server;

import static com.bradavik.recins.server.StartApi.page;
import static com.bradavik.recins.server.StartApi.row;
import static com.bradavik.recins.server.StartApi.where;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProductApi {
    static final List<Map<String, String>> types = new ArrayList<>(), goods = new ArrayList<>(), articles = new ArrayList<>();

    static Map<String, String> one(List<Map<String, String>> all, String key, String value, String missing) {
        List<Map<String, String>> found = where(all, key, String.valueOf(value));
        if (found.isEmpty()) {
            throw new AppServer.Fail(missing);
        }
        return found.get(0);
    }

    static synchronized void seed() {
        String pics = System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/") + "upload/";
        types.clear();
        goods.clear();
        articles.clear();
        String[][] ts = {{"车险", "交强险、商业险一站比价"}, {"意外险", "出行意外全面保障"}, {"健康险", "重疾医疗放心保"}, {"旅游险", "境内外旅行保障"}};
        String[] plans = {"基础款", "尊享款", "家庭款", "青年款", "老人款", "少儿款", "月度款", "季度款", "年度款", "团体款", "至尊款", "单次款"};
        for (int i = 0; i < ts.length; i++) {
            String id = String.valueOf(i + 1);
            types.add(row("bx_type_id", id, "bx_type_name", ts[i][0], "bx_type_doc", ts[i][1], "bx_type_url", pics + "type" + id + ".png"));
            // 车险 has 12 products (more than one page of 10), the others 2
            for (int j = 1; j <= (i == 0 ? plans.length : 2); j++) {
                String gid = id + (j < 10 ? "0" : "") + j, name = ts[i][0] + plans[j - 1], pic = pics + "goods" + gid + ".png";
                // the last product of each type is an outside page (goods_flag 1), the others a page of their own
                boolean link = j == (i == 0 ? plans.length : 2);
                goods.add(row("bx_type_id", id, "bx_goods_id", gid, "bx_goods_name", name, "bx_goods_doc", ts[i][1],
                        "bx_goods_url", pic, "goods_flag", link ? "1" : "0", "shareUrl", pics + "goods" + gid + ".html",
                        "content", link ? pics + "goods" + gid + ".html"
                                : "<h3>" + name + "</h3><p>" + ts[i][1] + "</p><img src=\"" + pic + "\"/>"));
            }
        }
        for (int i = 1; i <= 12; i++) {
            String title = "保险资讯第" + i + "期";
            articles.add(0, row("article_id", String.valueOf(i), "article_name", title, "article_doc", "车险理赔小知识 " + i,
                    "article_pic", pics + "news" + i + ".jpg", "article_pic2", i % 3 == 0 ? pics + "news" + i + "b.jpg" : "",
                    "article_datetime", String.format("2017-03-%02d", i), "browse_data", "0", "shareUrl", pics + "news" + i + ".html",
                    "content", "<h3>" + title + "</h3><p>出险后先报案，再拍照留证。</p><img src=\"" + pics + "news" + i + ".jpg\"/>"));
        }
    }

    public static void register(AppServer s) {
        seed();
        s.on("services/bxProduct/getBxProductType", p -> page(types, p));
        s.on("services/bxProduct/getBxProduct", p -> page(where(goods, "bx_type_id", p.getOrDefault("bx_type_id", "")), p));
        s.on("services/bxProduct/getBxProductDetails", p -> one(goods, "bx_goods_id", p.get("bx_goods_id"), "产品不存在"));
        s.on("services/article/getArticlesList", p -> page(articles, p));
        // the page of an article, in the fields of a product page; each read counts a view
        s.on("services/article/getArticlesDetails", p -> {
            Map<String, String> a = one(articles, "article_id", p.get("article_id"), "文章不存在");
            a.put("browse_data", String.valueOf(Integer.parseInt(a.get("browse_data")) + 1));
            return row("bx_goods_name", a.get("article_name"), "bx_goods_doc", a.get("article_doc"), "bx_goods_url",
                    a.get("article_pic"), "content", a.get("content"), "shareUrl", a.get("shareUrl"));
        });
    }
}
