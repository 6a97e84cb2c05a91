/*
 * A holder with a single public field for a pay_data string value.
 */
package com.shop.bean;

public class PayOfAliBean {
    public String pay_data;
}
