/*
 * Shows a map with the user's position and a list of bus lines near it. From there the user can
 * open a line's detail panel, navigate from the current spot, or open a full detail screen.
 * Control runs from view setup and the permission and GPS checks into requestLocation, whose
 * one-shot fix moves the map, stores the fix in location and calls getData. When network, GPS and
 * permissions all hold, getData starts searchLine, which runs the station search with retry and
 * timeout and passes the stations to handleSearchResult to fill homeBusLineList and the adapter.
 * The fields location, busLineId, cityCode, loadingDialog and locationClient are state shared by
 * these click handlers, callbacks and coroutines.
 */
package com.oblaria.home

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.busline.BusStationQuery
import com.amap.api.services.busline.BusStationResult
import com.amap.api.services.busline.BusStationSearch
import com.amap.api.services.core.AMapException
import com.app.adapter.BusLineAdapter
import com.base.ui.BaseFragment
import com.app.bean.BusLine
import com.app.bean.LocationInfo
import com.city.location.CurrentCityStore
import com.app.dialog.LocationPermissionDialog
import com.app.dialog.LoadingDialog
import com.base.event.MessageEvent
import com.app.utils.ClickUtils
import com.app.utils.SpUtils
import com.app.utils.StatusBarUtils
import com.app.utils.ToastUtils
import com.app.utils.isInternetAvailable
import com.app.widget.BusBackImageView
import com.app.widget.BusOpenTextView
import com.app.config.PermissionCodes
import com.app.config.checkPermisssion
import com.app.config.getPermisssionLocation
import com.app.config.isGranted
import com.app.config.loadInter
import com.hbht.navigation.wzadht.bus.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import kotlin.coroutines.resumeWithException

/**
 * Implements OnBusStationSearchListener itself through onBusStationSearched, while the search
 * started in performBusStationSearch registers its own anonymous listener.
 */
class BusHomeFragment : BaseFragment(), DialogInterface.OnDismissListener,
    BusStationSearch.OnBusStationSearchListener {
    private val homeBusStationAdapter = BusLineAdapter()
    /**
     * Cleared and refilled in place on each search result and then handed to the adapter; the item
     * click reads the adapter's data by position.
     */
    private val homeBusLineList = mutableListOf<BusLine>()
    /**
     * Replaced on every requestLocation call; each path that ends a location attempt or a search
     * dismisses it only if it is showing.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Guards init so the click listeners are wired only once even if initView runs again.
     */
    private var isInit = false

    override fun setLayoutResId() = R.layout.bus_home_fragment

    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 更新高德定位隐私合规状态
        try {
            AMapLocationClient.updatePrivacyShow(requireContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(requireContext(), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // 初始化地图
        requireView().findViewById<MapView>(R.id.navigation_bus_amap_map)?.onCreate(savedInstanceState)
        
        // 延迟初始化地图
        initMapAfterViewCreated()
    }

    /**
     * post defers map setup and the permission check until the MapView is attached, after onCreate
     * has already been given the saved state.
     */
    private fun initMapAfterViewCreated() {
        requireView().findViewById<MapView>(R.id.navigation_bus_amap_map).post {
            initMap()
            checkLocationPermission()
        }
    }

    /**
     * Either starts locating at once or shows the location prompt layout, whose open button
     * retries through the checkLoca chain.
     */
    private fun checkLocationPermission() {
        val permissions = getPermisssionLocation()
        if (isGranted(*permissions) && isGps()) {
            requestLocation()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.bus_ll_location).visibility = View.VISIBLE
        }
    }

    private var aMap: AMap? = null

    /**
     * Failures here only print a stack trace, so aMap may stay null and every later aMap?. call
     * then does nothing.
     */
    private fun initMap() {
        try {
            aMap = requireView().findViewById<MapView>(R.id.navigation_bus_amap_map)?.map

            // 开启缩放控件
            aMap?.uiSettings?.apply {
                isZoomControlsEnabled = true
                isMyLocationButtonEnabled = false
                isCompassEnabled = true
                isScaleControlsEnabled = true
                isRotateGesturesEnabled = true
                isTiltGesturesEnabled = true
            }

            // 设置默认地图样式为标准地图
            aMap?.mapType = AMap.MAP_TYPE_NORMAL

            // 设置默认地图中心点和缩放级别
            val defaultLocation = LatLng(39.9042, 116.4074)
            // Zoom 10 shows a wide area around the fixed default centre until a fix arrives and
            // requestLocation moves the camera in to zoom 16.
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 10f))

            // 启用显示用户位置
            try {
                // Throws SecurityException when location permission is missing; the position layer
                // is then simply left off.
                aMap?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers for MessageEvent on every call, while init runs only on the first.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        // 避免重复初始化
        if (!isInit) {
            isInit = true
            init()
        }
    }

    /**
     * busLineId and cityCode are written by the list item click and read by the view-detail
     * button, so the detail screen gets the line tapped last.
     */
    private var busLineId: String? = null
    private var cityCode: String? = null
    /**
     * Null until the first successful fix; the search button navigates directly only when it is
     * set.
     */
    var location: LocationInfo? = null
    @SuppressLint("SetTextI18n")
    private fun init() {
        requireActivity().apply {
            val tvSearch = requireView().findViewById<TextView>(R.id.bus_tv_search)
            StatusBarUtils.setMargin(this, tvSearch)
        }

        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).adapter = homeBusStationAdapter
        // Switches from list mode to detail mode: fills the detail panel from the tapped BusLine,
        // hides the search box and list, and shows the back button and the panel.
        homeBusStationAdapter.setOnItemClickListener { _, _, position ->
            try {
                // Keeps the text before the first '(', so a name "12(A-B)" becomes "12"; a name
                // without '(' stays whole and a null name gives an empty string.
                requireView().findViewById<TextView>(R.id.tv_bus_detail_name).text =
                    homeBusStationAdapter.data[position].busLineName?.split("(")?.get(0) ?: ""
            } catch (e: Exception) {
                requireView().findViewById<TextView>(R.id.tv_bus_detail_name).text =
                    homeBusStationAdapter.data[position].busLineName
            }
            requireView().findViewById<TextView>(R.id.tv_bus_detail_first_name).text =
                homeBusStationAdapter.data[position].originatingStation
            requireView().findViewById<TextView>(R.id.tv_bus_detail_last_name).text =
                homeBusStationAdapter.data[position].terminalStation
            // The times and fare text are fixed and do not come from the tapped line.
            requireView().findViewById<TextView>(R.id.tv_bus_detail_desc).text =
                "首：6:00 末：21:30 票价：2元"
            requireView().findViewById<TextView>(R.id.bus_tv_search).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_bus_recyclerView).visibility = View.GONE
            requireView().findViewById<BusBackImageView>(R.id.iv_bus_back).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_bus_detaile).visibility = View.VISIBLE

            busLineId = homeBusStationAdapter.data[position].busLineId
            cityCode = homeBusStationAdapter.data[position].cityCode
        }

        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.bus_tv_search), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    // isSelected marks a pending navigation: it is cleared just before navigating,
                    // so when no fix exists yet the location listener still sees it set and
                    // navigates once the fix arrives.
                    requireView().findViewById<TextView>(R.id.bus_tv_search).isSelected = true
                    if (location != null) {
                        requireView().findViewById<TextView>(R.id.bus_tv_search).isSelected = false
                        ARouter.getInstance().build("/navigation/main")
                            .withDouble("startLat", location?.latitude ?: 0.0)
                            .withDouble("startLon", location?.longitude ?: 0.0)
                            .withString("startName", location?.adress)
                            .withString("mStarPoi", location?.poiname)
                            .withString("city", location?.city)
                            .withInt("navigationType", 4)
                            .navigation()
                    } else if (checkLoca()) {
                        // Everything is in place but there is no fix yet, so request one and let
                        // the listener finish the navigation.
                        requestLocation()
                    } else if (isInternetAvailable()) {
                        // Network is up but checkLoca failed. With GPS on, the missing piece is a
                        // permission, so ask for it; with GPS off, send the user to the system
                        // location settings.
                        if (isGps()) {
                            toSettingDialog()
                        } else {
                            toSystemGPS()
                        }
                    } else {
                        ToastUtils.showLong("请连接网络")
                    }
                }
            }
        })

        // The prompt's open button runs the same check chain as the search button, without the
        // pending-navigation flag.
        ClickUtils.doubleClick(requireView().findViewById<BusOpenTextView>(R.id.bus_tv_open), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (checkLoca()) {
                    requestLocation()
                } else if (isInternetAvailable()) {
                    if (isGps()) {
                        toSettingDialog()
                    } else {
                        toSystemGPS()
                    }
                } else {
                    ToastUtils.showLong("请连接网络")
                }
            }
        })

        // Reverses the item click, going back from the detail panel to the search box and list.
        ClickUtils.doubleClick(requireView().findViewById<BusBackImageView>(R.id.iv_bus_back), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireView().findViewById<TextView>(R.id.bus_tv_search).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ly_bus_recyclerView).visibility = View.VISIBLE
                requireView().findViewById<BusBackImageView>(R.id.iv_bus_back).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_bus_detaile).visibility = View.GONE
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_bus_view_detail_line), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    val intent = Intent(requireActivity(), BusDetailActivity::class.java)
                    intent.putExtra("busLineId", busLineId)
                    intent.putExtra("cityCode", cityCode)
                    // Request code 1001 is not matched in onActivityResult, so coming back from
                    // the detail screen triggers nothing here.
                    startActivityForResult(intent, 1001)
                }
            }
        })

    }

    /**
     * Hands requestLocation to checkPermisssion as the block to run for the bus location
     * permission code.
     */
    private fun toSettingDialog() {
        requireActivity().checkPermisssion(
            getPermisssionLocation(),
            PermissionCodes.CODE_LOCATION_BUS
        ) { requestLocation() }
    }

    private fun toSystemGPS() {
        LocationPermissionDialog().apply {
            onLocationDialogClickListener = object :
                LocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogConfirm() {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Request code 999 makes onActivityResult recheck checkLoca and locate when
                    // the user returns from settings.
                    this@BusHomeFragment.startActivityForResult(intent, 999)
                }
                override fun onLocationDialogCancel() {}
            }
        }.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * All three must hold: network available, the GPS provider enabled, and the three location
     * permissions granted.
     */
    private fun checkLoca() = isInternetAvailable() && isGps() && checkPermission()

    //判断权限集合
    private fun checkPermission() = hasPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    //判断是否已拥有全部权限
    @TargetApi(Build.VERSION_CODES.M)
    protected fun hasPermissions(vararg permissions: String): Boolean {
        // Stops at the first denied permission, and an empty list returns true. PERMISSION_DENIED
        // is -1 and PERMISSION_GRANTED is 0, so compareTo gives -1 exactly for a denied one.
        permissions.forEach { permission -> if (isPermissionDenied(permission)) return false }
        return true
    }

    //判断是否缺少权限
    @TargetApi(Build.VERSION_CODES.M)
    private fun isPermissionDenied(permission: String): Boolean = ContextCompat.checkSelfPermission(
        requireContext(),
        permission
    ).compareTo(PackageManager.PERMISSION_GRANTED) == -1

    /**
     * Dismisses the loading dialog so it is not left showing when the screen is left, and forwards
     * the pause to the MapView as its lifecycle requires.
     */
    override fun onPause() {
        super.onPause()
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        // 暂停地图
        requireView().findViewById<MapView>(R.id.navigation_bus_amap_map)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // view?. tolerates a resume without a view, where requireView would throw.
        view?.findViewById<MapView>(R.id.navigation_bus_amap_map)?.onResume()
    }

    @SuppressLint("SetTextI18n")
    fun requestLocation() {
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        // A fresh dialog on each call; the previous one was just dismissed if it was showing.
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()

        try {
            // A new client is created on every call, and the one before it is released.
            locationClient?.onDestroy()
            locationClient = AMapLocationClient(requireActivity())
            val option = AMapLocationClientOption()
            // Asks for one high-accuracy fix with a reverse-geocoded address, so address, poiName
            // and city are filled for the navigation extras and the marker.
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            option.isOnceLocation = true
            option.isNeedAddress = true
            locationClient?.setLocationOption(option)
            locationClient?.setLocationListener(AMapLocationListener { aMapLocation ->
                loadingDialog?.dismiss()
                // A fix that comes after the view is gone has no screen to show it on.
                if (view == null) return@AMapLocationListener
                // errorCode 0 is success; any other code, or a null result, leads to the failure
                // toast.
                if (aMapLocation != null && aMapLocation.errorCode == 0) {
                    // The same LocationInfo object is reused and overwritten by later fixes.
                    if (location == null) {
                        location = LocationInfo()
                    }
                    location!!.apply {
                        latitude = aMapLocation.latitude
                        longitude = aMapLocation.longitude
                        adress = aMapLocation.address
                        poiname = aMapLocation.poiName
                        this.city = aMapLocation.city
                    }
                    val myLocation = LatLng(aMapLocation.latitude, aMapLocation.longitude)
                    // The camera move, clear and marker run on the UI thread. clear drops the
                    // earlier marker so only the latest fix is marked, and the city is saved under
                    // the getCurrenCity key.
                    requireActivity().runOnUiThread {
                        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16f))
                        aMap?.clear()
                        SpUtils.set("getCurrenCity", aMapLocation.city)

                        aMap?.addMarker(
                            MarkerOptions().position(myLocation).title(aMapLocation.address)
                                .snippet(aMapLocation.address ?: "北京市")
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                        )
                    }

                    // When a search tap is pending, navigate now; the city event and data reload
                    // then run only if the location prompt is still visible.
                    if (requireView().findViewById<TextView>(R.id.bus_tv_search).isSelected) {
                        if (location != null) {
                            requireView().findViewById<TextView>(R.id.bus_tv_search).isSelected =
                                false
                            ARouter.getInstance().build("/navigation/main")
                                .withDouble("startLat", location?.latitude ?: 0.0)
                                .withDouble("startLon", location?.longitude ?: 0.0)
                                .withString("startName", location?.adress)
                                .withString("mStarPoi", location?.poiname)
                                .withString("city", location?.city)
                                .withInt("navigationType", 4)
                                .navigation()
                        }
                        if (requireView().findViewById<RelativeLayout>(R.id.bus_ll_location).visibility == View.VISIBLE) {
                            // 延迟发送城市选择事件
                            Handler(Looper.getMainLooper()).postDelayed({
                                EventBus.getDefault()
                                    .post(MessageEvent(2, "map_city_select"))
                            }, 100)
                            // 更新页面数据
                            if (isInternetAvailable()) {
                                // getData rechecks checkLoca itself and hides the prompt once the
                                // search starts.
                                getData()
                            }
                        }
                    } else {
                        // 延迟发送城市选择事件
                        Handler(Looper.getMainLooper()).postDelayed({
                            EventBus.getDefault()
                                .post(MessageEvent(2, "map_city_select"))
                        }, 100)
                        // 更新页面数据
                        if (isInternetAvailable()) {
                            getData()
                        }
                    }

                } else {
                    loadingDialog?.apply {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                    // The dialog was already dismissed at the top of the listener, so this branch
                    // mainly shows the toast.
                    ToastUtils.showLong("定位失败，请稍后再试！")
                }
            })
            // Returns before any fix; results arrive through the listener set above.
            locationClient?.startLocation()
        } catch (e: Exception) {
            // Failures while building or starting the client end here with the same toast as a
            // failed fix.
            loadingDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
            ToastUtils.showLong("定位失败，请稍后再试！")
        }
    }

    //判断定位是否开启
    fun isGps(): Boolean = (requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
        LocationManager.GPS_PROVIDER
    )

    override
    fun onDismiss(dialog: DialogInterface?) {
        // Resets isClickOrDialog when a dialog this fragment listens to is dismissed.
        isClickOrDialog = false
    }

    /**
     * 定位
     */
    private var locationClient: AMapLocationClient? = null


    override fun getAdGroupView(): ViewGroup? = null


    override fun darkMode(): Boolean {
        return true
    }

    //选择城市
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Unregisters before loading, so later MessageEvents are not delivered until initView
        // registers again.
        if (messageEvent.message == "bus_city_select") {
            EventBus.getDefault().unregister(this)
            getData()
        }
    }

    private var isClickOrDialog = false

    /**
     * Runs the search only when checkLoca holds and then hides the location prompt; otherwise it
     * shows the prompt so the user can grant access.
     */
    private fun getData() {
        if (checkLoca()) {
            lifecycleScope.launch {
                // 短暂延迟后搜索
                delay(100)
                // searchLine launches its own coroutine, so this one ends right after the 100 ms
                // wait.
                searchLine()
            }
            requireView().findViewById<RelativeLayout>(R.id.bus_ll_location).visibility =
                View.GONE
        } else { // 显示定位提示
            requireView().findViewById<RelativeLayout>(R.id.bus_ll_location).visibility =
                View.VISIBLE
        }
    }

    var number = 0
    override fun onDestroyView() {
        // 销毁地图，视图此时仍在
        view?.findViewById<MapView>(R.id.navigation_bus_amap_map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消所有协程
        lifecycleScope.cancel()
        // 销毁定位客户端
        locationClient?.onDestroy()
        // 取消EventBus注册
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings round trip (999) is handled. On return it locates only if checkLoca
        // now holds.
        if (requestCode == 999 && checkLoca()) {
            requestLocation()
        }
    }

    /**
     * A fixed keyword for the station query, searched within CurrentCityStore.currenCity.
     */
    private var searchName = "公交"

    fun searchLine() {
        lifecycleScope.launch {
            try {
                // times = 2 gives one try, a 1000 ms wait, then a last try whose failure goes to
                // handleSearchError.
                val result = retry(times = 2, initialDelay = 1000) {
                    performBusStationSearch()
                }
                handleSearchResult(result)
            } catch (e: Exception) {
                handleSearchError(e)
            }
        }
    }

    /**
     * After each failed pass the delay is multiplied by factor, e.g. 1000 ms then 2000 ms. The
     * last of the times attempts is the trailing call, whose failure is thrown.
     */
    private suspend fun <T> retry(
        times: Int,
        initialDelay: Long = 100,
        factor: Double = 2.0,
        block: suspend () -> T
    ): T {
        var currentDelay = initialDelay
        // With times = 2 the loop runs once: success returns at once, and failure waits
        // currentDelay before the trailing call. With times of 1 or below the loop is skipped and
        // block runs only once.
        repeat(times - 1) {
            try {
                return block()
            } catch (e: Exception) {
                delay(currentDelay)
                currentDelay = (currentDelay * factor).toLong()
            }
        }
        return block()
    }

    // 执行公交站搜索 - 带超时控制
    suspend fun performBusStationSearch(): BusStationResult = withTimeout(15000) { // 15秒超时
        // Turns the callback API into a suspend call: the coroutine stays suspended until the
        // listener resumes it, and withTimeout cancels it after 15000 ms.
        suspendCancellableCoroutine { continuation ->
            try {
                val query = BusStationQuery(searchName, CurrentCityStore.currenCity)
                // Asks only for the first page, holding up to 10 stations.
                query.pageSize = 10
                query.pageNumber = 0
                val search = BusStationSearch(requireActivity(), query)
                search.setOnBusStationSearchListener(object :
                    BusStationSearch.OnBusStationSearchListener {
                    override fun onBusStationSearched(result: BusStationResult?, errorCode: Int) {
                        // isActive stops a late callback from resuming a coroutine that has
                        // already timed out or been cancelled.
                        if (continuation.isActive) {
                            if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                                // The empty onCancellation block means nothing needs releasing if
                                // the result arrives after cancellation.
                                continuation.resume(result) {}
                            } else {
                                // The message carries the text handleSearchError matches to pick
                                // its second toast.
                                continuation.resumeWithException(Exception("搜索失败，错误码: $errorCode"))
                            }
                        }
                    }
                })
                search.searchBusStationAsyn()
                continuation.invokeOnCancellation {
                }
            } catch (e: Exception) {
                // Errors thrown while building the query or starting the search fail the coroutine
                // at once instead of waiting for the timeout.
                if (continuation.isActive) {
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    // 处理搜索结果
    private fun handleSearchResult(result: BusStationResult?) {
        // Shows the list first; it is hidden again below when no lines pass the filters or the
        // result is null.
        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.VISIBLE
        result?.let { it ->
            val busStations = it.busStations
            if (homeBusLineList.isNotEmpty()) {
                homeBusLineList.clear()
            }
            busStations.forEach {
                // Stations whose name starts with the fixed prefix are skipped, and the bracketed
                // suffix is removed from the names of the rest.
                if (!it.busStationName.startsWith("招呼站")) {

                    val cityCode = it.cityCode
                    val zhanName = it.busStationName.replace("(公交站)", "")
                    val zhanId = it.busStationId
                    val busLines = it.busLineItems
                    // Each kept station adds one BusLine for every line item that has both end
                    // stations, so a line serving two nearby stations appears twice. For example,
                    // stations with 3 and 2 lines, one of them missing its terminal, give 4 rows.
                    busLines.forEach { lineItem ->
                        if (!lineItem.originatingStation.isNullOrEmpty() && !lineItem.terminalStation.isNullOrEmpty()) {
                            val busLine = BusLine(
                                lineItem.busLineName,
                                lineItem.busLineId,
                                lineItem.originatingStation,
                                lineItem.terminalStation,
                                cityCode,
                                CurrentCityStore.currenCity,
                                zhanName,
                                zhanId,
                                lineItem.firstBusTime,
                                lineItem.lastBusTime,
                                lineItem.busCompany, // 公交公司
                            )
                            homeBusLineList.add(busLine)
                        }
                    }


                }
            }
            if (homeBusLineList.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
            }
            // setNewInstance gets the same list object that the next search clears and refills.
            homeBusStationAdapter.setNewInstance(homeBusLineList)
            homeBusStationAdapter.notifyDataSetChanged()
        } ?: run {
            requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
        }
        // The dialog closes for both a filled and a null result.
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    // 处理搜索错误
    private fun handleSearchError(e: Exception) {
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }

        // Picks the toast from the exception message; a message matching neither text gets the
        // generic no-data toast.
        val errorMsg = when {
            e.message?.contains("超时") == true -> "搜索超时，请检查网络连接"
            e.message?.contains("搜索失败") == true -> "搜索失败，请稍后重试"
            else -> "对不起，没有搜索到相关数据！"
        }

        ToastUtils.showShort(errorMsg)
        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
    }

    /**
     * Builds and filters the list the same way as handleSearchResult, but for this fragment's own
     * listener. It also sets number to zero, and a null result shows the no-data toast.
     */
    override fun onBusStationSearched(result: BusStationResult?, errCode: Int) {
        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.VISIBLE
        number = 0
        loadingDialog?.apply {
            if(isShowing) {
                dismiss()
            }
        }
        if (null != result) {
            val busStations = result.busStations
            if (homeBusLineList.isNotEmpty()) {
                homeBusLineList.clear()
            }
            busStations.forEach {
                if (!it.busStationName.startsWith("招呼站")) {

                    val cityCode = it.cityCode
                    val zhanName = it.busStationName.replace("(公交站)", "")
                    val zhanId = it.busStationId
                    val busLines = it.busLineItems
                    busLines.forEach { lineItem ->
                        if (!lineItem.originatingStation.isNullOrEmpty() && !lineItem.terminalStation.isNullOrEmpty()) {
                            val busLine = BusLine(
                                lineItem.busLineName,
                                lineItem.busLineId,
                                lineItem.originatingStation,
                                lineItem.terminalStation,
                                cityCode,
                                CurrentCityStore.currenCity,
                                zhanName,
                                zhanId,
                                lineItem.firstBusTime,
                                lineItem.lastBusTime,
                                lineItem.busCompany, // 公交公司
                            )
                            homeBusLineList.add(busLine)
                        }


                    }

                }
            }
            if (homeBusLineList.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
            }
            homeBusStationAdapter.setNewInstance(homeBusLineList)
            homeBusStationAdapter.notifyDataSetChanged()

        } else {
            ToastUtils.showShort("对不起，没有搜索到相关数据！")
            requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
        }

    }




}
