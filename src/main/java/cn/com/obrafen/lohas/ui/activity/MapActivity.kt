/*
 * Lets the user pick a nearby place from a map and returns that place's address, name and phone
 * number to the calling screen. Location permission is checked first, and a single reusable Dialog
 * walks the user through granting it before initMap turns on the map's my-location layer. Each
 * location fix then runs through two asynchronous searches. The fix is reverse-geocoded to get a
 * city code, and a POI search is run around the same point within that city. The POI results fill
 * the list, and tapping a row finishes the activity with that row's data. Every MapView lifecycle
 * callback is forwarded from the matching activity callback.
 */
package cn.com.obrafen.lohas.ui.activity

import android.app.Dialog
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.SettingUtil
import cn.com.obrafen.lohas.Util.loge
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.databinding.ActivityMapBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ui.adapter.MapAdapter

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * Implements the AMap location, geocode and POI listener interfaces itself, so each search step
 * hands its result back to this activity as the next callback in the chain.
 */
class MapActivity : BaseActivity<BaseViewModel, ActivityMapBinding>(), PoiSearch.OnPoiSearchListener,
    AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
    /**
     * One Dialog instance is shared by every permission prompt below. Each prompt re-sets its
     * content view, message and button listeners, so whichever prompt ran last decides what the
     * buttons do.
     */
    var dialog: Dialog? = null//权限弹窗
    /**
     * Starts with an empty list and is filled only by onPoiSearched. The item click handler reads
     * the tapped PoiItem back out of mapAdapter.data by position.
     */
    private val mapAdapter: MapAdapter by lazy { MapAdapter(R.layout.map_item_layout, arrayListOf()) }//地图适配器

    override fun getLayout() = R.layout.activity_map

    /**
     * If both location permissions are already held, the map starts right away. Otherwise the
     * rationale dialog has to be accepted before the system request runs. The nearby list and its
     * click handler are set up in either case.
     */
    override fun initData() {
        findViewById<TextView>(R.id.top_bar_tv).text = "选择位置"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this@MapActivity)
        //获取手机权限
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {//已经获取了手机权限
            loge("获取了权限")
            //初始化地图
            initMap()
        } else {
            //未获取权限
            if (dialog == null) {
                dialog = Dialog(this)
            }
            // The content view is set again on every use because the dialog instance may already
            // have been used by an earlier prompt.
            dialog?.setContentView(com.luck.picture.lib.R.layout.permission_dialog_layout)
            // Touching outside or pressing back cannot close the dialog, so the user has to choose
            // one of its two buttons.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
            dialog?.show()
            dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_message)?.text =
                "我们将获取您的位置信息,请您同意获取位置权限来使用选择位置功能,若不同意将不能使用选择位置功能!"
            // Declining the first rationale closes the whole screen. In the later prompts, cancel
            // only dismisses the dialog.
            dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                dialog?.dismiss()
                finish()
            }
            dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_sure)?.setOnClickListener {
                dialog?.dismiss()
                XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            // The map only starts if both permissions are granted. A partial grant
                            // leaves the map off, and onDenied handles the rest.
                            if (all) {
                                //全部授权了
                                //初始化地图
                                initMap()
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            // `never` marks a permanent denial. The system prompt can no longer
                            // appear, so this branch offers to open the app's permission settings.
                            if (never) {//被拒永久授权
                                SettingUtil.toast("您已拒绝获取位置权限,请手动授予权限", this@MapActivity)
                                if (dialog == null) {
                                    dialog = Dialog(this@MapActivity)
                                }
                                dialog?.setContentView(com.luck.picture.lib.R.layout.permission_dialog_layout)
                                dialog?.setCanceledOnTouchOutside(false)
                                dialog?.setCancelable(false)
                                dialog?.show()
                                dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_message)?.text =
                                    "请手动前往应用权限页获取所需权限来使用功能!"
                                dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                                    dialog?.dismiss()
                                }
                                dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_sure)?.setOnClickListener {
                                    dialog?.dismiss()
                                    // Opens the settings page for the denied permissions. When the
                                    // user comes back, onResume checks again and can start the
                                    // map.
                                    XXPermissions.startPermissionActivity(
                                        this@MapActivity, permissions
                                    )
                                }
                            } else {//拒绝权限其中一个
                                // Not a permanent denial, so the same dialog is reused to explain
                                // again and re-run the request. The nested callbacks repeat the
                                // outer grant and permanent-denial handling.
                                if (dialog == null) {
                                    dialog = Dialog(this@MapActivity)
                                }
                                dialog?.setContentView(com.luck.picture.lib.R.layout.permission_dialog_layout)
                                dialog?.setCanceledOnTouchOutside(false)
                                dialog?.setCancelable(false)
                                dialog?.show()
                                dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_message)?.text =
                                    "请授予定位权限,我们提供选择位置服务,否则定位异常,将不能使用选择位置功能!"
                                dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                                    dialog?.dismiss()
                                }
                                dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_sure)?.setOnClickListener {
                                    dialog?.dismiss()
                                    XXPermissions.with(this@MapActivity)
                                        .permission(Permission.ACCESS_FINE_LOCATION)
                                        .permission(Permission.ACCESS_COARSE_LOCATION)
                                        .request(object : OnPermissionCallback {
                                            override fun onGranted(
                                                permissions: MutableList<String>?,
                                                all: Boolean
                                            ) {
                                                if (all) {
                                                    //全部授权了
                                                    //初始化地图
                                                    initMap()
                                                }
                                            }

                                            override fun onDenied(
                                                permissions: MutableList<String>?,
                                                never: Boolean
                                            ) {
                                                // Same settings-page fallback as the outer callback.
                                                // A second non-permanent denial here gets no further
                                                // prompt.
                                                if (never) {//被拒永久授权
                                                    SettingUtil.toast("您已拒绝获取位置权限,请手动授予权限", this@MapActivity)
                                                    if (dialog == null) {
                                                        dialog = Dialog(this@MapActivity)
                                                    }
                                                    dialog?.setContentView(com.luck.picture.lib.R.layout.permission_dialog_layout)
                                                    dialog?.setCanceledOnTouchOutside(false)
                                                    dialog?.setCancelable(false)
                                                    dialog?.show()
                                                    dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_message)?.text =
                                                        "请手动前往应用权限页获取所需权限来使用功能!"
                                                    dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                                                        dialog?.dismiss()
                                                    }
                                                    dialog?.findViewById<TextView>(com.luck.picture.lib.R.id.tv_sure)?.setOnClickListener {
                                                        dialog?.dismiss()
                                                        XXPermissions.startPermissionActivity(
                                                            this@MapActivity, permissions
                                                        )
                                                    }
                                                }
                                            }

                                        })
                                }
                                // Shown as soon as the retry prompt is set up, while the dialog is
                                // still waiting for the user's choice.
                                SettingUtil.toast(
                                    "获取位置权限失败",
                                    this@MapActivity
                                )
                            }
                        }

                    })
            }
        }

        //初始话附近列表
        findViewById<RecyclerView>(R.id.rv_nearby).init(
            LinearLayoutManager(this),
            mapAdapter
        )
        //条目监听
        mapAdapter.setOnItemClickListener { adapter, view, position ->
            ActivityMessenger.finish(
                this@MapActivity,
                Pair("address", mapAdapter.data[position].snippet),
                Pair("company", mapAdapter.data[position].title),
                Pair("telephone", mapAdapter.data[position].tel)
            )
        }
    }

    /**
     * Sets a listener so each location fix reaches onMyLocationChange, then enables the
     * my-location layer, which starts those fixes. Nothing else reaches the search chain, so until
     * this runs the list stays empty.
     */
    private fun initMap() {
        val mAMap = findViewById<MapView>(R.id.map_view).map
        mAMap.setOnMyLocationChangeListener(this)
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        myLocationStyle.showMyLocation(true)
        // The style is assigned before the layer is enabled, so the first fix is already shown
        // with this style.
        mAMap.myLocationStyle = myLocationStyle
        mAMap.isMyLocationEnabled = true
    }

    /**
     * MapView needs onCreate with the saved state before it can draw. The other lifecycle
     * overrides below forward in the same way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取地图控件引用
        findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map_view).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume（）,实现地图生命周期管理
        findViewById<MapView>(R.id.map_view).onResume()
        // Checks only the fine-location permission. After returning from the settings page this
        // starts the map. When the map is already running, it re-applies the same listener and
        // style.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {//已经获取了手机权限
            //初始化地图
            initMap()
        }
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause（）,实现地图生命周期管理
        findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map_view).onSaveInstanceState(outState)
    }

    /**
     * Required by GeocodeSearch.OnGeocodeSearchListener. Only reverse geocoding is used here, so
     * this stays empty.
     */
    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // Only a result code of 1000 replaces the list. Any other code keeps the current rows. A
        // null result passes null to setList.
        if (rCode == 1000) {
            mapAdapter.setList(result?.pois)
        }
    }

    /**
     * Required by PoiSearch.OnPoiSearchListener. Single-item lookups are never issued, so this
     * stays empty.
     */
    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    /**
     * Every fix creates a new GeocodeSearch, so each location update starts its own
     * reverse-geocode and POI search chain.
     */
    override fun onMyLocationChange(location: Location) {

        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(this@MapActivity)
        // The query uses the fix's coordinates, a 500F radius and GeocodeSearch.AMAP as the
        // coordinate type. The answer comes back asynchronously in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(
            RegeocodeQuery(
                LatLonPoint(location.latitude, location.longitude),
                500F,
                GeocodeSearch.AMAP
            )
        );
    }

    /**
     * 逆地理编码回调
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        // As in onPoiSearched, any code other than 1000 ends the chain here and leaves the list
        // untouched.
        if (code == 1000) {
            val query = result?.regeocodeQuery
            val address = result?.regeocodeAddress
            // 城市编码
            val formatAddress = address?.cityCode

            // Empty keyword, a fixed category filter string, and the reverse-geocoded city code as
            // the city. The results are narrowed further by the bound set below.
            val mPoiSearchQuery = PoiSearch.Query("", "050000|170000|060000|070000", formatAddress)
            // 设置每页最多返回多少条poiitem
            mPoiSearchQuery.pageSize = 100
            // 设置查第一页
            mPoiSearchQuery.pageNum = 1
            // The search object is rebuilt for each geocode result with the page settings above,
            // so at most 100 items from the first page reach the list.
            val poiSearch = PoiSearch(this, mPoiSearchQuery)
            // Centred on the point from the reverse-geocode query, which is the original location
            // fix, with a radius of 500.
            poiSearch.bound =
                PoiSearch.SearchBound(LatLonPoint(query?.point?.latitude!!, query.point?.longitude!!), 500)
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();

        }
    }
    /**
     * Only the top bar's back button is registered with this listener, so any click here closes
     * the screen without returning a place.
     */
    override fun onClick(v: View?) {
        finish()
    }


}
