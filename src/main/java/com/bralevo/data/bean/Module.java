/*
 * Plain holder of one UserInfo.module entry: moduleselect, name and url.
 */
package com.bralevo.data.bean;

public class Module {
    public String moduleselect;
    public String name;
    public String url;
}
