package com.bralevo.data;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.ScreenUtility;

import java.util.UUID;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * App-wide data: screen size, app identity and this install's id.
 */
public class GlobalData {

    private static final GlobalData INSTANCE = new GlobalData();

    public final ScreenUtility screenData = ScreenUtility.getInstance();
    public final AppInfoUtil appInfoUtil = AppInfoUtil.getInstance();
    public final DeviceData deviceData = new DeviceData();

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    public static class DeviceData {

        /** A random id made on first use and kept in preferences ("unique_sign"). */
        public String getUniqueSign() {
            String sign = PreferenceUtils.getPrefString(BaseApplication.appContext, "unique_sign", "");
            if (sign.isEmpty()) {
                sign = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.setPrefString(BaseApplication.appContext, "unique_sign", sign);
            }
            return sign;
        }
    }
}
