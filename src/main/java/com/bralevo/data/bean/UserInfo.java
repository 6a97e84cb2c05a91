/*
 * Gson fills it from the account server's replies, and UserDataCache stores it as JSON. Because
 * the class has a no-argument constructor, app and the four lists start non-null and stay that way
 * when a key is missing. An explicit JSON null still sets them to null.
 */
package com.bralevo.data.bean;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's data (need4/login, need4/userinfo). */
public class UserInfo {
    public String token;
    public String balance;
    public String exchange_balance;
    public String expdate;
    public App app = new App();
    public List<Module> module = new ArrayList<>();
    public List<Acctmodule> acctmodule = new ArrayList<>();
    public List<Banner> banner = new ArrayList<>();
    public List<Productrec> productrec = new ArrayList<>();

    /** The app's settings for this user. */
    public static class App {
        public String appname;
        public String client_pay_url;
        public String client_shop_url;
        public String hotcall;
        public String recommend_msg;
        public String bulletin;
        public String btn_label;
    }
}
