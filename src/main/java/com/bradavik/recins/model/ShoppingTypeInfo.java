/*
 * Read-only holder for one goods category. Because it has no setters, only field-level parsing can
 * fill it, so renaming a field breaks its match with the response key of the same name.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

/**
 * 商城商品分类（services/main/getCatList 列表的一项），字段名与返回的键相同。
 */
public class ShoppingTypeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goods_name;
    private String goods_pic;
    private String goods_type;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_type() {
        return goods_type;
    }
}
