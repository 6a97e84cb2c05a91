/*
 * Plain holder of a merchant's id, brand icon, app name, address and hotcall.
 */
package com.bralevo.data.bean;

public class BusinessInfo {
    public String id;
    public String brand_ico;
    public String appname;
    public String address;
    public String hotcall;
}
