/*
 * Holds an id, a price and a time as public string fields.
 */
package com.shop.bean;

public class PayTimeBean {
    public String id;
    public String price;
    public String time;
}
