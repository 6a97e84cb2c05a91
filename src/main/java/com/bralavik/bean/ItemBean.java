/*
 * Holds one goods item's fields as received, all as strings, with getters only. Nothing converts
 * prices or sales, so CommodityDetailActivity puts them into text unchanged, and any arithmetic on
 * them would first need parsing.
 */
package com.bralavik.bean;

/**
 * One goods item as the server sends it (api/items, api/classhot, api/getmain, api/itemdetail).
 */
public class ItemBean {

    private String item_id;
    private String item_type;
    private String title;
    private String master_image;
    private String old_price;
    private String coupon_price;
    private String ygsr;
    private String sales;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getYgsr() {
        return ygsr;
    }

    public String getSales() {
        return sales;
    }
}
