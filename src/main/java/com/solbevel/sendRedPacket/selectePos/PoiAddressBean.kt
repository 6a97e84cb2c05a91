package com.solbevel.sendRedPacket.selectePos

import java.io.Serializable

/**
 * 用于描述poi点信息
 */
class PoiAddressBean(
        val longitude: String,//经度
        val latitude: String,//纬度

        var detailAddress: String,//详细地址
        val text: String,//名称
        var province: String,//省
        var city: String,//市
        var district: String,//县区
        var pack_range: String = ""//选中的范围
) : Serializable
