/*
 * Bundles an address, an OrderAmount and a product list for placing an order, with plain accessors
 * only. Serializing it also serializes all three, which succeeds only if each referenced object is
 * serializable too.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单时需完成的产品信息及积分信息
 */
public class OrderInfo implements  Serializable{

    private static final long serialVersionUID = -2921688833375154433L;
    private UserAddressInfo addrs;
    private OrderAmount amount;
    private List<GoodsInfo> products;
    
    public UserAddressInfo getAddrs() {
        return addrs;
    }
    public OrderAmount getAmount() {
        return amount;
    }
    public List<GoodsInfo> getProducts() {
        return products;
    }
    public void setAddrs(UserAddressInfo addrs) {
        this.addrs = addrs;
    }
    public void setAmount(OrderAmount amount) {
        this.amount = amount;
    }
    public void setProducts(List<GoodsInfo> products) {
        this.products = products;
    }
}
