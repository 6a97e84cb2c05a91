/*
 * An industry entry holding an id and an industry name as strings.
 */
package com.shop.bean;

public class GetIndustryBean {
    public String id;
    public String industry_name;
}
