package com.solbevel.common.permission

import android.Manifest

/** Runtime permissions the app asks for, with the name shown to the user. */
enum class PermissionType(val permission: String, val label: String) {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "存储"),
    CAMERA(Manifest.permission.CAMERA, "相机"),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "定位"),
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "定位")
}
