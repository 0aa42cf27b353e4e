/*
 * Holds one app's listing fields as strings, with no parsing or checks. Setters store what they
 * are given, and getters return it, or null until it is set.
 */
package com.calvidor.casual.shirt.model;

/**
 * One app of the new-apps grid.
 */
public class AdsModel {
    private String app_id;
    private String app_name;
    private String android_link;
    private String app_logo;
    /**
     * Size, download count and rating stay strings, so any number formatting is left to whatever
     * displays them.
     */
    private String app_size;
    private String download;
    private String rating;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getAndroid_link() {
        return android_link;
    }

    public void setAndroid_link(String android_link) {
        this.android_link = android_link;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
