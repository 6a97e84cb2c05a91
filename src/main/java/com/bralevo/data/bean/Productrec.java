/*
 * Plain holder of one UserInfo.productrec entry; its price fields are kept as strings, not
 * numbers.
 */
package com.bralevo.data.bean;

public class Productrec {
    public String id;
    public String product_thumb;
    public String name;
    public String dec;
    public String max_price;
    public String old_price;
    public String deduction_price;
}
