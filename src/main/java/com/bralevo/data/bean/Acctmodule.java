/*
 * Plain holder of one UserInfo.acctmodule entry, filled by Gson.
 */
package com.bralevo.data.bean;

public class Acctmodule {
    public String type;
    public String title;
    public String img;
    public String keywords;
}
