/*
 * Wraps one quote: bxid and bxname alongside an OfferPriceContentInfo, plus errormsg, all set and
 * read through plain accessors.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

public class OfferPriceInfo implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * Serializing this object serializes the nested content and its coverage list as well; null
     * until setBxcontent runs.
     */
    private OfferPriceContentInfo bxcontent;
    private String bxid;
    private String bxname;
    // 错误信息
    private String errormsg;
    
    public OfferPriceContentInfo getBxcontent() {
        return bxcontent;
    }
    public String getBxid() {
        return bxid;
    }
    public String getBxname() {
        return bxname;
    }
    public String getErrormsg() {
        return errormsg;
    }
    public void setBxcontent(OfferPriceContentInfo bxcontent) {
        this.bxcontent = bxcontent;
    }
    public void setBxid(String bxid) {
        this.bxid = bxid;
    }
    public void setBxname(String bxname) {
        this.bxname = bxname;
    }
    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
    

}
