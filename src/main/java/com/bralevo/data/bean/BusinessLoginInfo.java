/*
 * Plain holder of merchant login data; UserDataCache stores it as JSON in preferences.
 */
package com.bralevo.data.bean;

public class BusinessLoginInfo {
    public String id;
    public String callimg;
    public String header_ico;
    public String dial_banner;
    public String brand_ico;
}
