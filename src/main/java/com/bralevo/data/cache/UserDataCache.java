/*
 * Keeps the signed-in account and the merchant login in preferences through one shared instance,
 * using BaseApplication's context. getUserInfo and getBusinessLoginInfo reread the stored JSON on
 * each call and parse again only when the text differs from the last parse, so writes through save
 * or setBusinessLoginInfo are seen on the next get. refreshData fetches fresh user info and stores
 * it with the current account and password. clearAll writes empty strings to all six keys.
 */
package com.bralevo.data.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.bean.UserInfo;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * The signed-in account (account, password, user info) and the merchant login, kept in
 * preferences: "account", "password", "userInfo" (JSON), "mzAccount", "mzPassword",
 * "businessLoginInfo" (JSON).
 */
public class UserDataCache {

    private static final UserDataCache SINGLE = new UserDataCache();
    private final Gson gson = new Gson();
    /** Parsed objects, with the JSON they were parsed from. */
    private UserInfo userInfo;
    private String userInfoJson;
    private BusinessLoginInfo businessLoginInfo;
    private String businessLoginInfoJson;

    public static UserDataCache getSingle() {
        return SINGLE;
    }

    private Context ctx() {
        return BaseApplication.appContext;
    }

    private String get(String key) {
        return PreferenceUtils.getPrefString(ctx(), key, "");
    }

    private void put(String key, String value) {
        PreferenceUtils.setPrefString(ctx(), key, value);
    }

    public String getAccount() {
        return get("account");
    }

    public String getPassword() {
        return get("password");
    }

    /** The stored user info; an empty one when none is stored. */
    public UserInfo getUserInfo() {
        String json = get("userInfo");
        // On the first call userInfoJson is null, so the comparison fails and the JSON is parsed.
        // Later, a write by save or clearAll changes the text and forces a reparse without any
        // explicit invalidation.
        if (!json.equals(userInfoJson)) {
            // An empty string (nothing stored, or cleared) gives a fresh empty UserInfo instead of
            // a Gson parse.
            userInfo = json.isEmpty() ? new UserInfo() : gson.fromJson(json, UserInfo.class);
            userInfoJson = json;
        }
        // Callers get the cached object itself; changes made to it reach preferences only when
        // save is called.
        return userInfo;
    }

    /**
     * The info is serialized with Gson, so the next getUserInfo sees new text and reparses it.
     */
    public void save(String account, String password, UserInfo info) {
        put("account", account);
        put("password", password);
        put("userInfo", gson.toJson(info));
    }

    /**
     * Reloads the user info (need4/userinfo), stores it and tells open screens
     * (broadcast "update_login_data").
     */
    public void refreshData(final Activity activity) {
        // Read once here so the reply is saved under the same account and password that were sent
        // with the request.
        final String account = getAccount();
        final String password = getPassword();
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        HttpRequest.getSingle().post("need4/userinfo", params, UserInfo.class, new HttpCallBackListener<UserInfo>() {
            @Override
            public void onBack(HttpResult<UserInfo> result) {
                // When errcode is not 0 or data is missing, nothing is stored and no broadcast
                // goes out.
                if (result.errcode == 0 && result.data != null) {
                    save(account, password, result.data);
                    // Sent through the application context; this runs on the main thread because
                    // HttpRequest delivers every result there.
                    ctx().sendBroadcast(new Intent("update_login_data"));
                }
            }
        });
    }

    public void clearAll() {
        // Empty strings are enough to clear, since every getter treats an empty value as nothing
        // stored.
        for (String key : new String[]{"account", "password", "userInfo", "mzAccount", "mzPassword", "businessLoginInfo"}) {
            put(key, "");
        }
    }

    public String getMzAccount() {
        return get("mzAccount");
    }

    public void setMzAccount(String mzAccount) {
        put("mzAccount", mzAccount);
    }

    public String getMzPassword() {
        return get("mzPassword");
    }

    public void setMzPassword(String mzPassword) {
        put("mzPassword", mzPassword);
    }

    /** The merchant's login data; an empty one when none is stored. */
    public BusinessLoginInfo getBusinessLoginInfo() {
        String json = get("businessLoginInfo");
        if (!json.equals(businessLoginInfoJson)) {
            // Same rule as getUserInfo: an empty value gives a new empty object, and any other
            // change in the text triggers a fresh Gson parse.
            businessLoginInfo = json.isEmpty() ? new BusinessLoginInfo() : gson.fromJson(json, BusinessLoginInfo.class);
            businessLoginInfoJson = json;
        }
        return businessLoginInfo;
    }

    public void setBusinessLoginInfo(BusinessLoginInfo info) {
        put("businessLoginInfo", gson.toJson(info));
    }
}
