/*
 * Lets the user choose a place on an AMap map, together with a range label, and publishes that
 * place over EventBus. The first location fix, and each finished map drag, gives a point that is
 * reverse-geocoded. The formatted address that comes back drives a POI keyword search, and so does
 * text typed into the keyword box. Results fill the RecyclerView through PoiKeywordSearchAdapter.
 * The range buttons set pack_range and decide whether later searches are limited to the located
 * city. The MapView only works if it receives the activity's lifecycle calls, which the overrides
 * here forward to it.
 */
package com.solbevel.sendRedPacket.selectePos

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.solbevel.AtyTemp
import com.solbevel.common.LogUtils
import com.solbevel.sendRedPacket.AMapLocUtils

import kotlinx.android.synthetic.main.aty_selecte_pos.*

import org.greenrobot.eventbus.EventBus

import solbevel.common.EasyToast

class AtySelectePos:AtyTemp(),PoiSearch.OnPoiSearchListener,AMap.OnCameraChangeListener  {

    private var tvSearch:TextView? = null
    private var mAMap: AMap? = null
    private var mapview:MapView? = null
    /**
     * Holds the latest POI query; onPoiSearched compares results against it, so only the newest
     * search is shown.
     */
    private var query: PoiSearch.Query? = null // 搜索查询类
    private var poiSearch: PoiSearch? = null // poi搜索类
    /**
     * Reset to 0 on every search and never advanced, so only the first page of results is
     * requested.
     */
    private var currentPage: Int = 0 // 当前第几页,从0开始
    private var poiResult: PoiResult? = null // poi返回的结果
    private var city:String = ""
    private  var mEt_keyword: EditText? = null
    private var mRecyclerView:RecyclerView? = null
    /**
     * True for the province and all ranges; it makes doSearchQuery pass an empty city, so the
     * search is not limited to the located city.
     */
    private var isBeyongCity:Boolean = false
    /**
     * A value of 0.0 means no location fix has arrived yet; the location callback only acts while
     * it is still 0.0.
     */
    private var mCurrentLat = 0.0
    private var mCurrentLon = 0.0
    /**
     * One of "distan", "area", "province" or "all", set by dealArea and attached to the bean
     * posted in setDetailAddress.
     */
    private var pack_range = ""

    /**
     * 坐标转换成LatLonPoint
     */
    fun convertToLatLonPoint(latlon: LatLng): LatLonPoint {
        return LatLonPoint(latlon.latitude, latlon.longitude)
    }

    /**
     * 坐标转换成LatLng
     */
    fun convertToLatLng(latLonPoint: LatLonPoint): LatLng {
        return LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude())
    }

    /**
     * Runs when a pan or zoom ends; the new map centre is reverse-geocoded, and the result starts
     * a fresh POI search.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        val target = cameraPosition?.target
        Log.d("solbevel", "拖动地图 Finish changeCenterMarker 经度${target?.longitude} 纬度：${target?.latitude}")
        if (target != null) {
            getAddress(target)
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    /**
     * Converts each POI into a PoiAddressBean that stores its coordinates as strings. The list is
     * then shown through a new adapter that replaces the old one.
     */
    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
       if(rcode == AMapException.CODE_AMAP_SUCCESS){//返回成功
           if(result != null && result.query != null){
               // A slower, older search can finish after a newer one, so results from any query
               // other than the current one are dropped.
               if (result.query == query){//是同一条。
                   poiResult = result
                   val addressBeans =  mutableListOf<PoiAddressBean>()
                   val lstPois = poiResult?.pois
                   for( item in lstPois!!){
                       val latLonPoint= item.getLatLonPoint()
                       val longitude=latLonPoint.longitude
                       val latitude=latLonPoint.latitude
                       val title = item.title//标题
                       val snippet=item.snippet//小标题
                       val proviceName = item.provinceName
                       val cityname =  item.cityName
                       val areaName= item.adName

                       addressBeans.add(PoiAddressBean(longitude.toString(),latitude.toString(),snippet,title,proviceName,cityname,areaName))
                   }
                   val poiKeywordSearchAdapter=PoiKeywordSearchAdapter(this,addressBeans)
                   mRecyclerView?.setAdapter(poiKeywordSearchAdapter)
               }
           }else{
              EasyToast.DEFAULT.show("没有结果")
           }

       }else{
           LogUtils.i(rcode)
           EasyToast.DEFAULT.show("搜索出错")
       }
    }

    /**
     * These overrides pass the activity lifecycle on to the MapView, which needs them to create,
     * pause, resume, save and free the map.
     */
    override fun onResume() {
        super.onResume()
        mapview?.onResume()//恢复地图及生命周期
    }

    override fun onPause() {
        super.onPause()
        mapview?.onPause()//暂停地图及生命周期
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview?.onSaveInstanceState(outState)//保存地图当前状态
    }
    override fun onDestroy() {
        super.onDestroy()
        mapview?.onDestroy()
    }

    /**
     * Created on first use, so it is built after the activity exists; the same instance is reused
     * for every reverse geocode.
     */
    private val geocoderSearch: GeocodeSearch by lazy {
        GeocodeSearch(this@AtySelectePos)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_selecte_pos)
        val topbar = findViewById<QMUITopBar>(com.huawutong.jushengzhuan.R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        } )
        topbar.setTitle("选择红包位置")
        topbar.setBackgroundColor(resources.getColor(R.color.app_color))
        // The confirm button only closes the screen, like the back button; the chosen place has
        // already been posted by setDetailAddress.
        val button = topbar.addRightTextButton("确认", com.bralevo.lib.R.id.right)
        button.setTextColor(Color.WHITE)
        button.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })


        mapview=findViewById(R.id.mapView) as MapView
        mapview?.onCreate(savedInstanceState)//创建地图

        // The map is fetched once, and this activity is registered as its camera listener so drags
        // lead to new searches.
        if (mAMap == null) {
            mAMap=mapview?.map

            mAMap?.setOnCameraChangeListener(this);
        }
        initData()
        initListener()

        // Only the first fix is used: it stores the coordinates and the city, zooms the map to
        // level 19 on that point, and reverse-geocodes it to start the first search.
        AMapLocUtils().getLonLat(this, object : AMapLocUtils.LonLatListener {
            override fun getLonLat(location: AMapLocation?) {
               if (location != null){
                   if (mCurrentLat == 0.0){
                       mCurrentLat=location.latitude
                       mCurrentLon=location.longitude
                       city=location.city
                       mAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mCurrentLat, mCurrentLon), 19f))
                       getAddress(LatLng(mCurrentLat, mCurrentLon))
                   }
               }
            }
        })



        fl_one.setOnClickListener {
            dealArea(0)
        }

        fl_area.setOnClickListener {
            dealArea(1)
        }

        fl_province.setOnClickListener {
            dealArea(2)
        }

        fl_all.setOnClickListener { dealArea(3) }

        // Selects the area range by default, so pack_range is "area" and searches stay within the
        // city until the user changes it.
        fl_area.performClick()
    }

    /**
     * Maps the button index to the range label and redraws all four buttons. It does not rerun the
     * search; the new city limit only applies to the next doSearchQuery.
     */
    private fun dealArea(pos: Int) {
        //distan area province all
        pack_range =if (pos == 0) "distan"
        else if (pos == 1) "area"
        else if (pos == 2) "province"
        else "all"

        // For example, pos 2 gives "province" and !(2 <= 1) = true, so the next query's city is
        // empty. Pos 0 or 1 keeps the city limit.
        isBeyongCity = !(pos <=1)

        // The selected button is filled with the app colour and has white text. The others are
        // white with app-colour text, and every button gets a 1dp app-colour stroke.
        val drawRange = fun(fl: QMUIRoundFrameLayout, tv: TextView, selected: Boolean){
            val clickBac = fl.background as QMUIRoundButtonDrawable
            val colorAppColor = resources.getColor(R.color.app_color)
            val strokeData = ColorStateList.valueOf(colorAppColor)
            clickBac.setStrokeData(DensityUtil.dp2px(1f), strokeData)
            val bg = ColorStateList.valueOf(if (selected) colorAppColor else Color.WHITE)
            clickBac.setBgData(bg)

            tv.setTextColor(if (selected) Color.WHITE else colorAppColor)
        }

        drawRange(fl_one, tv_one, pos == 0)
        drawRange(fl_area, tv_area, pos == 1)
        drawRange(fl_province, tv_province, pos == 2)
        drawRange(fl_all, tv_all, pos == 3)
    }

    //得到地址（省市区）
    fun getAddress(latLonPoint: LatLng) {
        // Searches within 200 metres of the point, using the AMap coordinate system.
        val query = RegeocodeQuery(convertToLatLonPoint(latLonPoint), 200f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)// 设置异步逆地理编码请求
        // The listener is set again on each call on the shared geocoderSearch; every callback
        // feeds its formatted address into doSearchQuery.
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {

                    if (result != null && result.regeocodeAddress != null
                            && result.regeocodeAddress.formatAddress != null) {
                        val addressName = result.regeocodeAddress.formatAddress
                        Log.d("solbevel", "逆地理编码回调 得到的地址：$addressName")
                        doSearchQuery(addressName)
                    } else {
                        EasyToast.DEFAULT.show("没有对应结果")
                    }
                } else if (rCode == 27) {
                    EasyToast.DEFAULT.show("网络错误")
                } else if (rCode == 32) {
                    EasyToast.DEFAULT.show("key错误")
                } else {
                    EasyToast.DEFAULT.show("其他错误：" + rCode)
                }
            }
        })
    }

    private fun initListener() {
        mEt_keyword?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every change in the text starts a new search, so typing quickly sends one request
            // per keystroke. Clearing the box only shows a prompt and leaves the old results in
            // place.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
               val keywords = s.toString()
                if ("" == keywords) {
                    EasyToast.DEFAULT.show("请输入搜索关键字")
                    return
                }else{
                    doSearchQuery(keywords)
                }

            }

        })

    }


    /**
     * 搜索功能
     */
    protected fun doSearchQuery(keyWord:String="") {
        currentPage = 0
        // Built with an empty category. The city is left out when isBeyongCity is true, and
        // otherwise the city from the first location fix is used.
        query = PoiSearch.Query(keyWord, "", if (isBeyongCity) "" else city)
        // Up to 50 results are requested per page.
        query?.setPageSize(50)//每页条数
        query?.setPageNum(currentPage) // 设置查询页

        if (query != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.searchPOIAsyn() // 异步搜索

        }
    }

    /**
     * Must run before initListener, because that method attaches its watcher to mEt_keyword, which
     * is only found here.
     */
    private fun initData() {
        mEt_keyword=findViewById<EditText>(R.id.input_edittext)
        mRecyclerView=findViewById<RecyclerView>(R.id.rv)
        mRecyclerView?.layoutManager=LinearLayoutManager(this)
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }





    /**
     * Fills in the current pack_range on the bean, posts it to EventBus subscribers and recentres
     * the map on its coordinates at zoom 19. latitude and longitude are parsed back from the
     * strings stored in onPoiSearched.
     */
    fun setDetailAddress(detailAddress:PoiAddressBean){
        EventBus.getDefault().post(detailAddress.apply { pack_range = this@AtySelectePos.pack_range })
        mAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(detailAddress.latitude.toDouble(),detailAddress.longitude.toDouble()),19f))
    }

}
