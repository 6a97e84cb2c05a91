/*
 * Shows the user's position on an AMap map with red packet markers loaded for that position, and
 * shows the wallet balance. Packets come from Url.redPacketList, using the latest location fix as
 * lat and lng. Each packet becomes a marker and is stored in map under a key made of its latitude
 * and longitude strings; a marker click rebuilds that key to find the packet and opens an overlay
 * leading to its detail page. A GetRedPacketsEvent on the EventBus, or the fragment becoming
 * visible again, reloads the list. The MapView's lifecycle calls are forwarded from the fragment's
 * own.
 */
package com.solbevel.redPacket

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.ntsshop.jushengzhuan.R
import com.solbevel.AtyContainer
import com.solbevel.FgtTemp
import com.solbevel.GetRedPacketsEvent
import com.solbevel.bean.redPacket.RedPacketListBean
import com.solbevel.common.gson
import com.solbevel.custom.anylayer.AnyLayer
import com.solbevel.http
import com.solbevel.redPacket.wallet.RedWalletUserInfo
import com.solbevel.Url
import com.solbevel.sendRedPacket.FgtSendRedPacket
import kotlinx.android.synthetic.main.fgt_red_packet.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FgtRedPacket : FgtTemp() {
    private var aMap: AMap? = null
    var mCurrentLat = 0.0
    var mCurrentLon = 0.0
    private var markerOption: MarkerOptions? = null
    private val markers = ArrayList<Marker>()
    override fun layoutRes(): Int = R.layout.fgt_red_packet


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        activity!!.window.setFormat(PixelFormat.TRANSLUCENT)
        tv_get_location.setOnClickListener { showPosInMap() }

        tv_get_log.setOnClickListener {
            AtyContainer.startFgt(
                activity!!,
                FgtRedGetLog()
            )
        }
        getRedWalletInfo()

        fl_redpacket_money.setOnClickListener {
            AtyContainer.startFgt(
                activity!!,
                FgtMyWallet()
            )
        }
        iv_send_red.setOnClickListener {
            AtyContainer.startFgt(
                activity!!,
                FgtSendRedPacket()
            )
        }

        // Registered once per lazy init and unregistered in onDestroy, so getRedPackets receives
        // events for the life of this fragment.
        EventBus.getDefault().register(this)


        mMapView = rootView.findViewById(R.id.mapView) as MapView
        // The MapView must get onCreate with the saved state before its map is read below;
        // onResume, onPause, onSaveInstanceState and onDestroy are forwarded further down.
        mMapView?.onCreate(savedInstanceState)

        if (aMap == null) {
            aMap = mMapView?.map
            // The key must be built the same way as in getRedPackets: lat 30.5 and lng 114.3 give
            // "30.5114.3". If no packet matches, an empty pack id is passed on.
            aMap?.setOnMarkerClickListener { marker ->
                val redPacket =
                    map["" + marker.options.position.latitude + "" + marker.options.position.longitude]

                clickRedPacket(redPacket?.pack_id ?: "", "")

                // Returning true marks the click as handled by this listener.
                true
            }
        }

        aMap?.uiSettings?.logoPosition = 0
        aMap?.uiSettings?.zoomPosition = 1

        // This zoom holds only until the first list arrives and setSuitZoom moves the camera.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(19f))

        showPosInMap()
    }

    //保存地图当前的状态

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }


    private fun showPosInMap() {
        //实例化定位蓝点
        val locationStyle = MyLocationStyle()
        locationStyle.myLocationType(1)
        // The interval is in milliseconds, so fixes come every 3 seconds.
        locationStyle.interval(3 * 1000)
        locationStyle.strokeColor(Color.TRANSPARENT)//设置圆圈的边框颜色
        locationStyle.radiusFillColor(Color.TRANSPARENT)

        aMap?.myLocationStyle = locationStyle
        aMap?.uiSettings?.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示，非必需设置。
        aMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Each call, including each tap on tv_get_location, installs a new listener with its own
        // flag, so every call loads the list once more.
        var first = true
        aMap?.setOnMyLocationChangeListener {
            mCurrentLat = it.latitude
            mCurrentLon = it.longitude
            // Only the first location update after this call fetches the list and moves the camera.
            if (first) getRedPackets(GetRedPacketsEvent())
            first = false
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            getRedWalletInfo()
            // Both coordinates stay 0.0 until the first fix, so no list is requested before a
            // location is known.
            if (mCurrentLat != 0.0 && mCurrentLon != 0.0)
                getRedPackets(GetRedPacketsEvent())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getRedWalletInfo() {
        // The observer updates the text only while the view still exists; the fetch on the next
        // line delivers the result to it.
        RedWalletUserInfo.observer(this) { result ->
            if (tv_redpacket_money != null) {
                tv_redpacket_money.text = "当前余额：¥ " + result.balance
            }

        }
        RedWalletUserInfo.getRedWalletInfo()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
        super.onPause()

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        mMapView?.onDestroy()
        super.onDestroy()

    }

    private var mMapView: MapView? = null

    val map = HashMap<String, RedPacketListBean.Data.Redpack>()

    @Subscribe
    fun getRedPackets(event: GetRedPacketsEvent) {
        http {
            url = Url.redPacketList
            params["lat"] = "$mCurrentLat"
            params["lng"] = "$mCurrentLon"

            onSuccess { data ->
                activity ?: return@onSuccess
                clearMarkers()

                val list = gson.fromJson(data, RedPacketListBean::class.java)
                map.clear()
                for (item in list.data.redpack) {
                    // Two packets at the same coordinates both get markers, but only the later one
                    // stays in map, so clicks on either resolve to it.
                    map["" + item.lat + "" + item.lng] = item
                    addRedPacket(item)
                }

                setSuitZoom(list.data.redpack)
            }
        }
    }

    /**
     * Zooms the camera on the user's position, with the zoom chosen from the distance in meters to
     * the nearest packet.
     */
    fun setSuitZoom(list: List<RedPacketListBean.Data.Redpack>) {
        // distance to the nearest red packet
        var minDis = Float.MAX_VALUE

        for (item in list) {
            val cd = AMapUtils.calculateLineDistance(
                LatLng(mCurrentLat, mCurrentLon),
                LatLng(
                    item.lat,
                    item.lng
                )
            )
            // An empty list leaves no distance, which falls through to zoom 17.
            if (minDis > cd) {
                minDis = cd
            }
        }

        val zoom =
            when {
                minDis <= 100f -> 18f
                minDis in 100f..500f -> 14f
                minDis in 500f..1000f -> 13f
                minDis in 1000f..2000f -> 12f
                minDis in 2000f..5000f -> 11f
                minDis in 1000f..10000f -> 10f

                minDis in 1000f..20000f -> 9f
                minDis in 1000f..30000f -> 8f
                minDis in 1000f..50000f -> 7f
                minDis in 1000f..100000f -> 6f

                minDis in 100000f..1000000f -> 4f
                else -> 17f
            }
        mMapView?.map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
            LatLng(mCurrentLat, mCurrentLon), zoom))
    }

    fun clearMarkers() {
        //清除之前的图层
        for (item in markers) {
            item.remove()
        }
        markers.clear()

        // The map is reloaded after the old markers are removed and before the new ones are added.
        aMap?.reloadMap()
    }

    fun addRedPacket(item: RedPacketListBean.Data.Redpack) {
        // The field is replaced on each call and only holds the options of the last marker added.
        markerOption = MarkerOptions()
            .zIndex(10f)
            .position(LatLng(item.lat, item.lng))
            .draggable(false)

        // Only the ImageView from this layout becomes the marker icon, not the whole inflated
        // view.
        val markerView = View.inflate(activity, R.layout.layout_redpacket_marker, null)

        val iv = markerView.findViewById<ImageView>(com.huawutong.jushengzhuan.R.id.iv)
        // A pack_level of 1 shows red, 3 shows gold, and any other level shows gray.
        when (item.pack_level) {
            1 -> iv.setImageResource(R.drawable.redpacket_red)
            3 -> iv.setImageResource(R.drawable.redpacket_glod)
            else -> iv.setImageResource(R.drawable.redpacket_gray)
        }

        markerOption?.icon(BitmapDescriptorFactory.fromView(iv))
        // Markers added here are kept in markers so that clearMarkers can remove them before the
        // next load.
        aMap?.addMarker(markerOption)?.let { markers.add(it) }
    }

    private fun clickRedPacket(packId: String, logId: String) {
        // A tap anywhere on the overlay's content opens the detail page for packId and logId, then
        // closes the overlay.
        AnyLayer.with(activity!!)
            .backgroundColorInt(Color.parseColor("#85000000"))
            .contentView(R.layout.layout_hongbao)
            .bindData { anyLayer ->

                anyLayer.contentView.setOnClickListener {
                    AtyContainer.startFgt(activity!!, FgtRedPacketDetail.newInstance(packId, logId))
                    anyLayer.dismiss()
                }
            }
            .show()
    }

    /**
     * Gives other code access to the fragment's start navigation.
     */
    fun startFgt(toFgt: SupportFragment) {
        start(toFgt)
    }

}
