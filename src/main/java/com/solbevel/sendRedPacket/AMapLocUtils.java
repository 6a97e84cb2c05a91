/*
 * Gets one high-accuracy location fix and hands it to a listener. getLonLat builds a new client
 * and options, registers a callback and starts locating. The callback forwards the location, then
 * stops and destroys the client and clears both fields.
 */
package com.solbevel.sendRedPacket;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocUtils {

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private LonLatListener mLonLatListener;

    public interface LonLatListener {
        void getLonLat(AMapLocation location);
    }


    public void getLonLat(Context context, LonLatListener mLonLatListener) {
        this.mLonLatListener = mLonLatListener;
        // A final local copy lets the callback tear down the client it was built for, even if a
        // later call has replaced the field.
        final AMapLocationClient client = locationClient = new AMapLocationClient(context);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位场景为签到
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        //开启缓存机制
        locationOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The listener is read from the field when the callback runs, so a later getLonLat
                // call also receives the result of an earlier pending request.
                AMapLocUtils.this.mLonLatListener.getLonLat(aMapLocation);

                client.stopLocation();
                client.onDestroy();
                locationClient = null;
                locationOption = null;
            }
        });
        //启动定位
        locationClient.startLocation();

    }

}
