package com.bralevo.lib.util;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;

/**
 * The app's identity towards the server, read from string resources.
 */
public class AppInfoUtil {

    private static final AppInfoUtil INSTANCE = new AppInfoUtil();

    public static AppInfoUtil getInstance() {
        return INSTANCE;
    }

    private String str(int id) {
        return BaseApplication.appContext.getString(id);
    }

    /** The app id as it goes into web paths ("aid"). */
    public String getPackageId() {
        return str(R.string.appid);
    }

    public String getAppId() {
        return str(R.string.diy4);
    }

    public String getAppKey() {
        return str(R.string.diy5);
    }

    /** Web host, no trailing "/". */
    public String getHostUrl() {
        return str(R.string.host_url);
    }

    /** Key that signs the web links of the shop (orders, products, call records). */
    public String getMain_manager_key() {
        return str(R.string.main_manager_key);
    }
}
