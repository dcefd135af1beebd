/*
 * Holds one article's seven text values on top of ItemTypeBaseInfo, adding only plain getters and
 * setters with no checks or derived values.
 */
package com.bradavik.recins.model;

public class NewsInfo extends ItemTypeBaseInfo {
    
    /**
     * Stored as raw text; no date parsing or format check happens here.
     */
    private String article_datetime;
    private String article_doc;
    private String article_id;
    private String article_name;
    /**
     * article_pic and article_pic2 are independent; setting one never fills or clears the other,
     * and either may stay null.
     */
    private String article_pic;
    private String article_pic2;
    /**
     * A String, so any count it holds must be parsed by the caller; null until setBrowse_data
     * runs.
     */
    private String browse_data;
    
    
    public String getArticle_datetime() {
        return article_datetime;
    }
    public String getArticle_doc() {
        return article_doc;
    }
    public String getArticle_id() {
        return article_id;
    }
    public String getArticle_name() {
        return article_name;
    }
    public String getArticle_pic() {
        return article_pic;
    }
    public String getArticle_pic2() {
        return article_pic2;
    }
    public String getBrowse_data() {
        return browse_data;
    }
    public void setArticle_datetime(String article_datetime) {
        this.article_datetime = article_datetime;
    }
    public void setArticle_doc(String article_doc) {
        this.article_doc = article_doc;
    }
    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }
    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }
    public void setArticle_pic(String article_pic) {
        this.article_pic = article_pic;
    }
    public void setArticle_pic2(String article_pic2) {
        this.article_pic2 = article_pic2;
    }
    public void setBrowse_data(String browse_data) {
        this.browse_data = browse_data;
    }
    

}
