/*
 * A plain public-field holder for an enterprise record, where every field, including created, is a
 * string.
 */
package com.shop.bean;

public class GetEenterpriseBean {
    public String id;
    public String mobile;
    public String company;
    public String name;
    public String address;
    public String mobile_label;
    public String area_id;
    public String region;
    public String created;

}
