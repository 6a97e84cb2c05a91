package com.bralavik.bean;

/**
 * One order of the account (api/orders); created is a unix time in seconds.
 */
public class OderListBean {

    private String order_id;
    private String pic;
    private String old_price;
    private String coupon_price;
    private String nts_balance;
    private String created;

    public String getOrder_id() {
        return order_id;
    }

    public String getPic() {
        return pic;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getNts_balance() {
        return nts_balance;
    }

    public String getCreated() {
        return created;
    }
}
