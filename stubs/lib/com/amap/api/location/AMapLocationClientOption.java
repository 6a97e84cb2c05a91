// Stand-in for AMap location (com.amap.api:location): location options; the stand-in gives one fix whatever they say.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {Hight_Accuracy}

    public enum AMapLocationPurpose {SignIn}

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }
}
