/*
 * A plain public-field holder for a fan record, with all fields kept as strings.
 */
package com.shop.bean;

public class GetFansBean {
    public String id;
    public String mobile;
    public String company;
    public String name;
    public String address;
    public String wechar_number;
    public String area_id;
    public String region;
    public String created;

}
