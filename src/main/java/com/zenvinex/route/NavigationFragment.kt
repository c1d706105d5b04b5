/*
 * Hosts a route-planning screen on an AMap map. It reads the start, end, city and travel mode from
 * the fragment arguments and lets the user pick either point from input tips or search history. It
 * then plans a route and draws it with markers and polylines. Driving, riding and walking go
 * through the shared AMapNavi instance, whose outcomes arrive in onCalculateRouteSuccess and
 * onCalculateRouteFailure, while bus routes go through RouteSearch and return in
 * onBusRouteSearched. The point fields, travel mode and stored result lists are shared with the
 * action classes that receive this fragment, and startNavigation proceeds only once one of those
 * lists holds a route.
 */
package com.zenvinex.route

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.enums.TravelStrategy
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviPoi
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.app.config.hideSoftInput
import com.app.config.loadFull
import com.app.config.loadInter
import com.app.config.loadNative
import com.app.config.showSoftInput
import com.hbht.navigation.wzadht.navigation.R
import com.search.adapter.PoiSearchAdapter
import com.app.utils.ClickUtils
import com.app.utils.ToastUtils
import com.places.storage.PoiStorage
import com.base.ui.BaseFragment

class NavigationFragment : BaseFragment(), AMapNaviListener, GeocodeSearch.OnGeocodeSearchListener,
    RouteSearch.OnRouteSearchListener {
    /**
     * Created and added to the map container in initAMapAPIs. onResume, onPause, onDestroy and
     * onSaveInstanceState forward to it, which a MapView needs in order to render and release its
     * resources.
     */
    private var mapView: MapView? = null
    /**
     * Map of mapView, null until initAMapAPIs runs. Every drawing call goes through a safe call,
     * so drawing before then does nothing.
     */
    internal var aMap: AMap? = null
    /**
     * Shared navigation engine from AMapNavi.getInstance. This fragment is registered as its
     * listener, and startRoutePlan registers it again before each drive, ride or walk calculation.
     */
    private var amapNavi: AMapNavi? = null
    /**
     * Set only by startLocationToGetCity, which asks for a single fix when no start coordinates
     * were passed in. It is destroyed in onDestroy.
     */
    private var locationClient: AMapLocationClient? = null

    private var poiSearch: PoiSearch? = null
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * Used only for bus routes. Its listener is this fragment, so results arrive in
     * onBusRouteSearched.
     */
    private var routeSearch: RouteSearch? = null
    /**
     * Replaced by a new instance on every non-empty change of the search text, in doInputTips.
     */
    private var inputTips: Inputtips? = null
    /**
     * Backs the search list. It is fed either the input tips or the stored history, and both are
     * ordered with the current city first.
     */
    private var navigationSearchAdapter: PoiSearchAdapter? = null
    /**
     * Each result list is filled for its own travel mode, and clearRouteResults clears all of them
     * together. startNavigation treats any non-empty list as a planned route.
     */
    private var rideRouteResults: List<AMapNaviPath>? = null
    private var walkRouteResults: List<AMapNaviPath>? = null
    private var busRouteResults: List<BusPath>? = null
    /**
     * Selected route option, from 0 to 2. It is reset to 0 on each new plan or clear and set by
     * the plan cards. drawAllDriveRoutes uses it to highlight a path, and startNavigation uses it
     * to pick the bus path to open.
     */
    internal var currentRouteIndex = 0
    /**
     * In startRoutePlan, 1 requests an electric-bike route and any other value a normal riding
     * route.
     */
    internal var rideType = 0
    /**
     * Scopes input tips and the city-first ordering of search results. It is replaced by the city
     * argument, and later by a successful location fix.
     */
    private var currentCity = "北京"

    // 起终点坐标
    internal var mStartLat = 0.0
    /**
     * Start and end latitude and longitude use 0.0 to mean not set. Every guard in this class
     * tests each coordinate against 0.0, so a point with a zero latitude or longitude counts as
     * unset.
     */
    internal var mStartLon = 0.0
    internal var mStartAddress = ""
    /**
     * Layout resource this fragment hands to BaseFragment.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_navigation
    }

    /**
     * Start and end POI values passed as the third argument of NaviPoi in startRoutePlan.
     * exchangeStartAndEnd swaps them together with the coordinates.
     */
    internal var mEndPoi = ""
    internal var mStarPoi = ""
    internal var mEndLat = 0.0
    internal var mEndLon = 0.0
    internal var mEndAddress = ""
    internal var navigationType = 1 // 1:驾车, 2:骑行, 3:步行, 4:公交
    internal var currentEditingPoint = "end" // 当前正在编辑的点：start/end
    /**
     * Set when a drive, ride or walk navigation page is opened. onResume checks it to call
     * loadFull once and clears it inside that callback.
     */
    private var isstartNavigation: Boolean = false

    // 路线颜色
    private val ROUTE_COLOR = 0xFF29BA83.toInt()
    /**
     * Same low 24 bits as ROUTE_COLOR with a smaller top byte, which Android colour ints read as
     * alpha. Unselected routes therefore draw in a fainter form of the same colour.
     */
    private val ROUTE_COLOR_UNSELECTED = 0x7329BA83.toInt()
    /**
     * Destination city for bus queries. When it differs from mStartCity, the bus query is also
     * given it as the destination city.
     */
    var mEndCity: String = ""
    var mStartCity: String = ""
    /**
     * Taken from the adressType argument. 0 and 2 turn the screen into a page for setting the home
     * or company address, 1 and 3 show the saved home or company address card, and -1 selects none
     * of these.
     */
    var adressType = -1
    override fun initView() {
        // Fills the ad container first. initView relies on the fragment's view already existing,
        // because requireView throws otherwise.
        requireActivity().loadNative(getAdGroupView())
        // 获取传递参数
        mStartLat = arguments?.getDouble("startLat", 0.0) ?: 0.0
        mStartLon = arguments?.getDouble("startLon", 0.0) ?: 0.0
        mStartAddress = arguments?.getString("startName") ?: "我的位置"
        mEndLat = arguments?.getDouble("endLat", 0.0) ?: 0.0
        mEndLon = arguments?.getDouble("endLon", 0.0) ?: 0.0
        mEndAddress = arguments?.getString("endName") ?: ""
        currentCity = arguments?.getString("city") ?: "北京"
        // getInt on a non-null Bundle returns the default when the key is absent, so
        // navigationType falls back to 1. The !! throws only when there are no arguments at all.
        navigationType = arguments?.getInt("navigationType", 1)!!
        adressType = arguments?.getInt("adressType", -1)!!
        // Both address-setting modes show the top bar, hide the search back icon, set the title,
        // swap the content background and set the search panel's top margin to 0.
        if (adressType == 0) {
            requireView().findViewById<RelativeLayout>(R.id.navigation_rl_top)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.navigation_iv_search_back)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<TextView>(R.id.navigation_tv_title).setText("设置家庭地址")
            requireView().findViewById<LinearLayout>(R.id.navigation_ly_content)
                .setBackgroundResource(R.mipmap.bg_search_start_end)
            // 修改顶部布局 0
            val layoutParams: ViewGroup.MarginLayoutParams =
                requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
                    .getLayoutParams() as ViewGroup.MarginLayoutParams
            // 设置顶部外边距为 0
            layoutParams.topMargin = 0
            requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
                .setLayoutParams(layoutParams)


        } else if (adressType == 2) {
            requireView().findViewById<RelativeLayout>(R.id.navigation_rl_top)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.navigation_iv_search_back)
                .setVisibility(View.INVISIBLE)
            requireView().findViewById<TextView>(R.id.navigation_tv_title).setText("设置公司地址")
            requireView().findViewById<LinearLayout>(R.id.navigation_ly_content)
                .setBackgroundResource(R.mipmap.bg_search_start_end)

            // 修改顶部布局 0
            val layoutParams: ViewGroup.MarginLayoutParams =
                requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
                    .getLayoutParams() as ViewGroup.MarginLayoutParams
            // 设置顶部外边距为 0
            layoutParams.topMargin = 0
            requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
                .setLayoutParams(layoutParams)


        } else if (adressType == 1 || adressType == 3) {
            //发起方式在 1：是去家，3是去公司
            val key: String = if (adressType == 1) {
                "is_gohome_adress"
            } else {
                "is_gogs_adress"
            }
            // Reads the saved home or company POI under the chosen key. If nothing is stored, item
            // is null and both card texts are set from null.
            val item = PoiStorage.getPoiItemAdress(key)
            requireView().findViewById<RelativeLayout>(R.id.navigation_ry_adress)
                .setVisibility(View.VISIBLE)

            requireView().findViewById<TextView>(R.id.navigation_tv_adree_title).setText(item?.title)
            // The detail line uses the snippet, or the title when the snippet is empty. A null
            // item or a null snippet gives null.
            val snippet = item?.snippet?.let {
                if (it.isEmpty()) {
                    item.title
                } else {
                    it
                }
            }
            requireView().findViewById<TextView>(R.id.navigation_tv_adree_detail).setText(snippet)


        }

        // 根据导航类型选中对应按钮
        when (navigationType) {
            // Only the button for the passed travel mode is checked. A value outside 1 to 4 leaves
            // all four buttons as the layout set them.
            1 -> {
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked = (true)
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked =
                    (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = (false)
            }

            2 -> {
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked =
                    (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked =
                    (true)
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = (false)
            }

            3 -> {
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked =
                    (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked =
                    (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = (true)
            }

            4 -> {
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = (true)
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked =
                    (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked =
                    (false)
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = (false)
            }
        }


        // With no start POI argument this defaults to the same literal as the default city. The
        // start city is copied from currentCity at this point.
        mStarPoi = arguments?.getString("mStarPoi") ?: "北京"
        mStartCity = currentCity

        // initAMapAPIs must run before initUI and before the map block below, because it creates
        // aMap and geocodeSearch. With the order reversed, aMap would still be null and the marker
        // and camera step would be skipped.
        initAMapAPIs()
        initUI()

        // 如果有起点，显示起点位置
        if (mStartAddress.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.navigation_et_navigation_start)
                .setText(mStartAddress)
        }
        // 显示默认搜索历史
        showSearchHistory()
        // 初始化地图
        if (mStartLat != 0.0 && mStartLon != 0.0 && aMap != null) {
            // With passed-in start coordinates the map is cleared, an azure start marker is placed
            // and the camera zooms to level 15 on it. This replaces the starting camera set in
            // initAMapAPIs.
            aMap?.apply {
                clear()

                addMarker(
                    MarkerOptions()
                        .position(LatLng(mStartLat, mStartLon))
                        .title("起点")
                        .snippet(mStartAddress)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                )

                moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(mStartLat, mStartLon),
                        15f
                    )
                )
            }
            // 逆地理编码查询
            val query = RegeocodeQuery(LatLonPoint(mStartLat, mStartLon), 200f, "autonavi")
            // Reverse-geocodes the start within a 200 metre radius. The answer is delivered to
            // onRegeocodeSearched.
            geocodeSearch?.getFromLocationAsyn(query)
        } else {
            // Without start coordinates, a one-shot location fix is requested instead.
            startLocationToGetCity()
        }
    }

    /**
     * Container that receives the native ad loaded at the start of initView.
     */
    override fun getAdGroupView(): ViewGroup {
        return requireView().findViewById(R.id.navigation_fl_ad)
    }

    private fun initAMapAPIs() {
        // 隐私合规接口
        try {
            // Privacy consent is reported before any AMap navigation, search or map object is
            // created below. A failure is only printed, and setup continues.
            AMapLocationClient.updatePrivacyShow(requireContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(requireContext(), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 初始化导航组件
        amapNavi = AMapNavi.getInstance(requireContext())
        // This fragment receives all AMapNavi callbacks, including the route outcomes handled in
        // onCalculateRouteSuccess and onCalculateRouteFailure.
        amapNavi?.addAMapNaviListener(this)

        // 初始化路线搜索
        routeSearch = RouteSearch(requireContext())
        routeSearch?.setRouteSearchListener(this)

        poiSearch = PoiSearch(requireContext(), PoiSearch.Query("", "", currentCity))
        geocodeSearch = GeocodeSearch(requireContext())
        geocodeSearch?.setOnGeocodeSearchListener(this)

        // 初始化地图
        mapView = MapView(requireContext())
        // Clearing the container first keeps a single map view in it even if this setup runs
        // again.
        requireView().findViewById<FrameLayout>(R.id.navigation_fl_map).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.navigation_fl_map).addView(mapView)
        // onCreate gets null, so no saved map state is restored here.
        mapView?.onCreate(null)
        aMap = mapView?.map

        // 配置地图
        aMap?.uiSettings?.isZoomControlsEnabled = true
        // Starting camera at zoom 10. initView moves it again when start coordinates were passed
        // in.
        val defaultLatLng = LatLng(39.9042, 116.4074)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 10f))

    }

    private fun initUI() {
        // 初始化搜索列表
        requireView().findViewById<RecyclerView>(R.id.navigation_rv_search)
            .setLayoutManager(LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false))
        navigationSearchAdapter = PoiSearchAdapter()
        requireView().findViewById<RecyclerView>(R.id.navigation_rv_search)
            .setAdapter(navigationSearchAdapter)

        // 返回按钮
        requireView().findViewById<ImageView>(R.id.navigation_iv_search_start_end_back)
            .setOnClickListener {
                requireActivity().finish()
            }

        // 搜索结果点击
        navigationSearchAdapter?.setOnItemClickListener { poiItem: PoiItem ->
            loadInter(requireActivity()) {
                // currentEditingPoint decides whether the chosen POI replaces the start point or
                // the end point; the action also keeps the history and the home / company address.
                PoiSelectedAction(this, poiItem)()
                // The action plans only for a new end: a new start replans when an end is set.
                if (currentEditingPoint == "start" && mEndLat != 0.0 && mEndLon != 0.0) {
                    startRoutePlan()
                }
            }

        }
        requireView().findViewById<EditText>(R.id.navigation_et_search)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Every non-empty change sends a new tips request. Clearing the box brings back
                // the history list.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrEmpty()) {
                        doInputTips(s.toString())
                    } else {
                        showSearchHistory()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        // 搜索框焦点变化
        requireView().findViewById<EditText>(R.id.navigation_et_search)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // When the box gains focus while empty, the history is shown. A box that
                    // already has text keeps the current list.
                    if (requireView().findViewById<EditText>(R.id.navigation_et_search).text
                            .isNullOrEmpty()
                    ) {
                        showSearchHistory()
                    }
                }
            }

        // 初始搜索文本
        val initialSearchText = arguments?.getString("searchText") ?: ""
        // Setting the text fires the watcher above, so a passed search text starts a tips request
        // at once. The cursor is then moved to the end of the text.
        if (initialSearchText.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setText(initialSearchText)
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setSelection(initialSearchText.length)
        }

        // 返回按钮
        requireView().findViewById<ImageView>(R.id.navigation_iv_search_back)
            .setOnClickListener {
                // Leaves the search panel and replans, or closes the activity if the panel is
                // already hidden.
                backAction()
            }

        requireView().findViewById<ImageView>(R.id.navigation_iv_back).setOnClickListener {
            requireActivity().finish()
        }

        // 导航类型选择
        requireView().findViewById<RadioGroup>(R.id.navigation_group_type)
            .setOnCheckedChangeListener { _, checkedId ->
                loadInter(requireActivity()) {
                    // The picker action is built with this fragment and the checked id, and is
                    // invoked at once inside the loadInter callback.
                    RouteTypeCheckedAction(this, checkedId)()
                }
            }

        // 骑行类型子选项
        requireView().findViewById<RadioGroup>(R.id.navigation_biking_type)
            .setOnCheckedChangeListener { _, checkedId ->
                loadInter(requireActivity()) {
                    BikingTypeCheckedAction(checkedId, this)()
                }
            }

        // 开始导航按钮
        requireView().findViewById<TextView>(R.id.navigation_btn_start).setOnClickListener {
            // StartNavigationAction receives this fragment and runs inside the loadFull callback.
            loadFull(requireActivity()) {
                StartNavigationAction(this)()
            }
        }

        // 方案切换
        setupRouteTabListeners()

        // 设置起点终点输入框监听
        setupStartEndInputListeners()
        // Swapping start and end, and taking the end from the saved address card, both go through
        // ClickUtils.doubleClick and then loadInter before their action runs.
        ClickUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.navigation_et_navigation_tab),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        ExchangeStartAndEndAction(this@NavigationFragment)()
                    }
                }
            })

        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.navigation_ry_adress),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        EndFromSavedAddressAction(this@NavigationFragment)()
                    }
                }
            })
    }

    /**
     * Builds a city-scoped tips query for the typed keyword. The answer arrives asynchronously on
     * the listener set below.
     */
    private fun doInputTips(keyword: String) {
        val query = InputtipsQuery(keyword, currentCity)
        inputTips = Inputtips(requireContext(), query)
        // Only a success code with a non-null list, for the text still in the box, updates the list.
        // Any other reply leaves the list as it was.
        inputTips?.setInputtipsListener { tipList, rCode ->
            if (rCode == AMapException.CODE_AMAP_SUCCESS && tipList != null &&
                keyword == view?.findViewById<EditText>(R.id.navigation_et_search)?.text?.toString()) {
                handleInputTipsResult(tipList)
            }
        }
        inputTips?.requestInputtipsAsyn()
    }

    private fun handleInputTipsResult(tipList: List<Tip>) {
        // Tips without a point are dropped. Each remaining tip becomes a PoiItem with its poiID
        // (or an empty id), its name as title and its district as snippet. sortedBy is stable, so
        // items whose district contains the current city move ahead and the rest keep the returned
        // order. For example, with currentCity 北京, districts [上海市, 北京市朝阳区] become [北京市朝阳区, 上海市].
        val results = tipList.filter { it.point != null }.map { tip ->
            PoiItem(
                tip.poiID ?: "",
                tip.point,
                tip.name,
                tip.district
            )
        }.sortedBy { if (it.snippet.contains(currentCity)) 0 else 1 }

        // Replaces the whole list. The same history section is made visible for tips and for
        // history.
        navigationSearchAdapter?.setList(results)
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility =
            View.VISIBLE
    }

    private fun showSearchHistory() {
        // History from PoiStorage, ordered with the same stable city-first sort as the tips.
        val historyList: List<PoiItem> =
            PoiStorage.getPoiItemHistoryList().sortedBy { if (it.snippet.contains(currentCity)) 0 else 1 }
        navigationSearchAdapter?.setList(historyList)
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility =
            View.VISIBLE
    }


    /**
     * 每次修改起点或者终点 都需要进行算路处理
     */
    fun startRoutePlan() {
        // Both checks return before anything is cleared, so an incomplete pair keeps the current
        // map and results.
        if (mStartLat == 0.0 || mStartLon == 0.0) {
            ToastUtils.showShort("起点未设置")
            return
        }
        if (mEndLat == 0.0 || mEndLon == 0.0) {
            ToastUtils.showShort("请先选择终点")
            return
        }


        // 重新初始化导航服务
        amapNavi?.removeAMapNaviListener(this)
        amapNavi?.stopNavi()
        amapNavi = AMapNavi.getInstance(requireContext())
        amapNavi?.addAMapNaviListener(this)
        Log.d("NavigationFragment", "重新初始化AMapNavi实例")
        // 清除之前的路线
        aMap?.clear();
        clearRouteResults();

        // Each NaviPoi takes the address as its name, the coordinates from the fields, and the
        // stored POI value.
        val startPoint = NaviPoi(mStartAddress, LatLng(mStartLat, mStartLon), mStarPoi)
        val endPoint = NaviPoi(mEndAddress, LatLng(mEndLat, mEndLon), mEndPoi)

        // 根据导航类型计算路线
        when (navigationType) {
            1 -> {
                // 驾车
                Log.d("NavigationFragment", "开始驾车路线计算")
                // The drive request passes no waypoints. The result arrives in
                // onCalculateRouteSuccess or onCalculateRouteFailure, and
                // handleRouteCalculationResult keeps at most three paths.
                amapNavi?.calculateDriveRoute(startPoint, endPoint, null, 10)
            }

            2 -> {
                // 骑行
                Log.d("NavigationFragment", "开始骑行路线计算，骑行类型: $rideType")
                // rideType 1 requests an electric-bike route. Every other value requests a normal
                // riding route, both with a single-route strategy.
                if (rideType == 1) {
                    amapNavi?.calculateEleBikeRoute(startPoint, endPoint, TravelStrategy.SINGLE)
                } else {
                    amapNavi?.calculateRideRoute(startPoint, endPoint, TravelStrategy.SINGLE)
                }
            }

            3 -> {
                // 步行
                Log.d("NavigationFragment", "开始步行路线计算")
                amapNavi?.calculateWalkRoute(startPoint, endPoint, TravelStrategy.SINGLE)
            }

            4 -> {
                // 公交
                val fromAndTo = RouteSearch.FromAndTo(
                    LatLonPoint(mStartLat, mStartLon),
                    LatLonPoint(mEndLat, mEndLon)
                )
                // Bus planning uses RouteSearch instead of AMapNavi and is scoped to mStartCity.
                // The reply arrives in onBusRouteSearched.
                val query = RouteSearch.BusRouteQuery(fromAndTo, 3, mStartCity, 0)
                Log.d("NavigationFragment", "开始公交路线计算")
                // For a trip between different cities, the destination city is added to the query.
                if (mStartCity != mEndCity) {
                    Log.d("NavigationFragment", "跨城 currentCity: " + mStartCity + " mEndCity:" + mEndCity)
                    query.setCityd(mEndCity)
                }
                routeSearch?.calculateBusRouteAsyn(query)
            }
        }

    }

    /**
     * Opens the AMap navigation page for drive, ride or walk, or the bus route detail screen.
     * Before that it checks the fragment state, both points, and that some route was planned.
     */
    fun startNavigation() {
        // 确保在 Fragment 安全区域内执行
        if (!isAdded || isDetached || activity == null) {
            ToastUtils.showShort("页面状态异常，请重试")
            return
        }

        if (mStartLat == 0.0 || mStartLon == 0.0) {
            ToastUtils.showShort("起点未设置")
            return
        }

        if (mEndLat == 0.0 || mEndLon == 0.0) {
            ToastUtils.showShort("终点未设置")
            return
        }

        // 验证路线数据（确保路线已计算完成）
        if (driveRouteResults.isNullOrEmpty() &&
            rideRouteResults.isNullOrEmpty() &&
            walkRouteResults.isNullOrEmpty() &&
            busRouteResults.isNullOrEmpty()
        ) {
            // The check passes if any of the four lists holds a route, whatever navigationType is
            // at this moment.
            ToastUtils.showShort("请先计算路线")
            return
        }
        Log.d("NavigationFragment", "开始导航 - 类型: ${navigationType}")
        try {
            // The navigation page receives these start and end Poi values with an empty POI id and
            // no waypoint. It is not handed the computed paths.
            val startPoint = Poi(mStartAddress, LatLng(mStartLat, mStartLon), "")
            val endPoint = Poi(mEndAddress, LatLng(mEndLat, mEndLon), "")

            when (navigationType) {
                1 -> {
                    // Set before the page opens, so that onResume on return runs loadFull once.
                    isstartNavigation = true
                    Log.d("NavigationFragment", "启动驾车导航")
                    val params = AmapNaviParams(
                        startPoint, null, endPoint,
                        AmapNaviType.DRIVER,
                        AmapPageType.NAVI
                    )
                    AmapNaviPage.getInstance().showRouteActivity(requireActivity(), params, null)
                }

                2 -> {
                    // 骑行导航
                    isstartNavigation = true
                    Log.d("NavigationFragment", "启动骑行导航，类型: $rideType")
                    val ridingParams = AmapNaviParams(
                        startPoint, null, endPoint,
                        AmapNaviType.RIDE,
                        AmapPageType.NAVI
                    )
                    AmapNaviPage.getInstance().showRouteActivity(requireActivity(), ridingParams, null)
                }

                3 -> {
                    // 步行导航
                    isstartNavigation = true

                    Log.d("NavigationFragment", "启动步行导航")
                    val walkParams = AmapNaviParams(
                        startPoint, null, endPoint,
                        AmapNaviType.WALK,
                        AmapPageType.NAVI
                    )
                    AmapNaviPage.getInstance().showRouteActivity(requireActivity(), walkParams, null)
                }

                4 -> {
                    // 公交
                    val busPath = busRouteResults?.getOrNull(currentRouteIndex)
                    busPath?.let {
                        val intent = Intent(requireContext(), RouteDetailActivity::class.java)
                        intent.putExtra("myRouteDetail", it)
                        startActivity(intent)
                    }
                }

                else -> {
                    ToastUtils.showShort("请选择导航类型")
                }
            }
        } catch (e: Exception) {
            // Any exception from building the params or opening a screen is shown as a toast with
            // its message.
            ToastUtils.showShort("启动导航失败: ${e.message}")
        }
    }

    /**
     * A null result is reported as a failure. Otherwise the paths are read from amapNavi in
     * handleRouteCalculationResult.
     */
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
        aMapCalcRouteResult?.let { result ->
            handleRouteCalculationResult(result)
        } ?: ToastUtils.showShort("路线计算失败")
    }

    /**
     * Codes 1 to 6 get their own messages, and any other code is shown as a number. The plan panel
     * is hidden in every case.
     */
    override fun onCalculateRouteFailure(errorCode: Int) {
        when (errorCode) {
            1 -> ToastUtils.showShort("起终点相同")
            2 -> ToastUtils.showShort("起终点距离过近")
            3 -> ToastUtils.showShort("起终点距离过远")
            4 -> ToastUtils.showShort("起终点不在支持区域内")
            5 -> ToastUtils.showShort("网络连接异常")
            6 -> ToastUtils.showShort("请求过于频繁")
            else -> ToastUtils.showShort("路线计算失败，错误码: $errorCode")
        }
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .setVisibility(View.GONE)
    }

    private fun handleRouteCalculationResult(result: AMapCalcRouteResult) {
        Log.d("NavigationFragment", "路线计算成功，导航类型: ${navigationType}")

        // Paths are read from the AMapNavi instance, not from the result argument. The map's
        // values are taken in its iteration order.
        val paths = amapNavi?.naviPaths
        if (paths.isNullOrEmpty()) {
            ToastUtils.showShort("未找到合适的路线")
            requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                .setVisibility(View.GONE)
            return
        }

        // 转换为列表
        val pathList = paths.values.toList()

        // There is no branch for 4, because bus plans are shown by onBusRouteSearched.
        when (navigationType) {
            1 -> {
                // 驾车 - 显示3条路线
                driveRouteResults = pathList.take(3)
                currentRouteIndex = 0
                drawAllDriveRoutes(pathList.take(3))
                showDriveRoutes(pathList.take(3))
            }

            2 -> {
                // 骑行 - 显示1条路线
                rideRouteResults = pathList.take(1)
                val firstPath = pathList[0]
                drawRideRouteOnMap(firstPath)
                showRideRouteInfo(firstPath)
                showRideOptions()
            }

            3 -> {
                // 步行 - 显示1条路线
                walkRouteResults = pathList.take(1)
                val firstPath = pathList[0]
                drawWalkRouteOnMap(firstPath)
                showWalkRouteInfo(firstPath)
                showWalkRoute()
            }
        }
    }

    /**
     * Up to three drive paths from the last successful plan. clearRouteResults sets it back to
     * null.
     */
    var driveRouteResults: List<AMapNaviPath>? = null
    /**
     * Redraws from scratch. It clears the map, adds the start and end markers, draws every path
     * through drawRouteOnMap and then fits both points into view.
     */
    fun drawAllDriveRoutes(paths: List<AMapNaviPath>) {
        aMap?.clear()

        // 添加起点和终点标记
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mStartLat, mStartLon))
                .title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mEndLat, mEndLon))
                .title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )
        // 绘制所有路线
        paths.forEachIndexed { index, path ->
            val isSelected = index == currentRouteIndex
            // Only the path at currentRouteIndex is drawn wide in the full colour. The others are
            // drawn thin in ROUTE_COLOR_UNSELECTED, so changing the index and redrawing moves the
            // highlight.
            drawRouteOnMap(path, ROUTE_COLOR, isSelected)
        }


        // 调整地图视野
        adjustMapBounds()
    }

    /**
     * The color argument is used only when isSelected is true. An unselected path always gets
     * ROUTE_COLOR_UNSELECTED.
     */
    private fun drawRouteOnMap(path: AMapNaviPath, color: Int = ROUTE_COLOR, isSelected: Boolean = false) {
        // Converts the path's coordinates to map LatLngs. A null or empty coordList draws nothing.
        // Selected lines are 20 wide and the others 12.
        val latLngList = ArrayList<LatLng>()
        path.coordList?.forEach { naviLatLng ->
            latLngList.add(LatLng(naviLatLng.latitude, naviLatLng.longitude))
        }

        if (latLngList.isNotEmpty()) {
            val width = if (isSelected) 20f else 12f

            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(latLngList)
                    .color(if (isSelected) color else ROUTE_COLOR_UNSELECTED)
                    .width(width)
                    .setDottedLine(false)
                    .geodesic(true)
            )
        }
    }

    /**
     * Draws like a single highlighted drive route: it clears the map, adds markers and draws one
     * 20-wide line. The view is fitted only when the path had points.
     */
    private fun drawRideRouteOnMap(path: AMapNaviPath) {
        aMap?.clear()

        // 添加起点和终点标记
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mStartLat, mStartLon))
                .title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mEndLat, mEndLon))
                .title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )

        // 绘制路线
        val latLngList = ArrayList<LatLng>()
        path.coordList?.forEach { naviLatLng ->
            latLngList.add(LatLng(naviLatLng.latitude, naviLatLng.longitude))
        }

        if (latLngList.isNotEmpty()) {
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(latLngList)
                    .color(ROUTE_COLOR)
                    .width(20f)
                    .setDottedLine(false)
                    .geodesic(true)
            )

            adjustMapBounds()
        }
    }

    /**
     * Same drawing as drawRideRouteOnMap, used for walking.
     */
    private fun drawWalkRouteOnMap(path: AMapNaviPath) {
        aMap?.clear()

        // 添加起点和终点标记
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mStartLat, mStartLon))
                .title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mEndLat, mEndLon))
                .title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )

        // 绘制路线
        val latLngList = ArrayList<LatLng>()
        path.coordList?.forEach { naviLatLng ->
            latLngList.add(LatLng(naviLatLng.latitude, naviLatLng.longitude))
        }

        if (latLngList.isNotEmpty()) {
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(latLngList)
                    .color(ROUTE_COLOR)
                    .width(20f)
                    .setDottedLine(false)
                    .geodesic(true)
            )
            adjustMapBounds()
        }
    }


    /**
     * Fills up to three plan cards. All three are hidden first, then card N is shown for path N,
     * and a fourth or later path maps to null and is skipped. When there is a first path, card 1
     * is marked selected and the other two are not, whatever currentRouteIndex holds.
     */
    private fun showDriveRoutes(paths: List<AMapNaviPath>) {
        // 显示方案切换区域
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .setVisibility(View.VISIBLE)

        // 隐藏所有方案
        requireView().findViewById<View>(R.id.navigation_plan1).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.navigation_plan2).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.navigation_plan3).setVisibility(View.GONE)
        paths.forEachIndexed { index, path ->
            val time = formatTime(path.allTime)
            val distance = formatDistance(path.allLength)
            val labels = path.labels

            // 获取对应的方案视图
            val planView: View? = when (index) {
                0 -> {
                    requireView().findViewById<View>(R.id.navigation_plan1)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.navigation_plan1)
                        .setSelected(true)
                    requireView().findViewById<View>(R.id.navigation_plan2).setSelected(false)
                    requireView().findViewById<View>(R.id.navigation_plan3).setSelected(false)
                    (requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        .findViewById(R.id.navigation_plan1))
                }

                1 -> {
                    requireView().findViewById<View>(R.id.navigation_plan2)
                        .setVisibility(View.VISIBLE)
                    (requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        .findViewById(R.id.navigation_plan2))
                }

                2 -> {
                    requireView().findViewById<View>(R.id.navigation_plan3)
                        .setVisibility(View.VISIBLE)
                    (requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        .findViewById(R.id.navigation_plan3))
                }

                else -> null
            }

            // 设置方案信息
            planView?.findViewById<TextView>(R.id.navigation_tv_time)?.text =
                time
            planView?.findViewById<TextView>(R.id.navigation_tv_space)?.text =
                distance
            planView?.findViewById<TextView>(R.id.navigation_tv_type)?.text =
                labels
        }
    }

    private fun showRideRouteInfo(path: AMapNaviPath) {
        // A one-element list shows only card 1 and selects it.
        showDriveRoutes(listOf(path)) // 复用显示方法，只显示1条
    }

    /**
     * Only makes the plan panel visible; showRideRouteInfo has already done this through
     * showDriveRoutes.
     */
    private fun showRideOptions() {
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            ?.setVisibility(View.VISIBLE)
    }

    private fun showWalkRouteInfo(path: AMapNaviPath) {
        showDriveRoutes(listOf(path)) // 复用显示方法
    }

    private fun showWalkRoute() {
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            ?.setVisibility(View.VISIBLE)
    }

    /**
     * Each card click sets currentRouteIndex and the selected states inside loadInter. It then
     * either redraws that bus path or runs the matching tab action. If the bus path for a card
     * does not exist, getOrNull returns null and the map stays as it was.
     */
    private fun setupRouteTabListeners() {
        val layout = requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
        val plan1 = layout.findViewById<View>(R.id.navigation_plan1)
        val plan2 = layout.findViewById<View>(R.id.navigation_plan2)
        val plan3 = layout.findViewById<View>(R.id.navigation_plan3)

        plan1?.setOnClickListener {
            loadInter(requireActivity()) {
                currentRouteIndex = 0
                plan1?.isSelected = true
                plan2?.isSelected = false
                plan3?.isSelected = false
                if (navigationType == 4) {
                    busRouteResults?.getOrNull(0)?.let { drawBusRouteOnMap(it) }
                } else {
                    RouteTab1Action(this)()
                }
            }
        }

        plan2?.setOnClickListener {
            loadInter(requireActivity()) {
                currentRouteIndex = 1
                plan1?.isSelected = false
                plan2?.isSelected = true
                plan3?.isSelected = false
                if (navigationType == 4) {
                    busRouteResults?.getOrNull(1)?.let { drawBusRouteOnMap(it) }
                } else {
                    RouteTab2Action(this)()
                }
            }
        }

        plan3?.setOnClickListener {
            loadInter(requireActivity()) {
                currentRouteIndex = 2
                plan1?.isSelected = false
                plan2?.isSelected = false
                plan3?.isSelected = true
                if (navigationType == 4) {
                    busRouteResults?.getOrNull(2)?.let { drawBusRouteOnMap(it) }
                } else {
                    RouteTab3Action(this)()
                }
            }
        }

    }

    /**
     * Clicking either point opens the search panel prefilled with that point's address.
     * currentEditingPoint records which point a picked result will replace.
     */
    private fun setupStartEndInputListeners() {
        // 点击起点输入框
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_start).setOnClickListener {
            currentEditingPoint = "start" // 记录正在编辑的是起点
            showSearchInterface()
            // Setting the prefilled text fires the watcher, so a non-empty address starts a tips
            // request and an empty one shows the history.
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setText(mStartAddress)
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setSelection(mStartAddress.length)
            requireView().findViewById<TextView>(R.id.navigation_tv_search_label).text = "相关地址"
        }

        // 点击终点输入框
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).setOnClickListener {
            currentEditingPoint = "end" // 记录正在编辑的是终点
            showSearchInterface()
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setText(mEndAddress)
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setSelection(mEndAddress.length)
            requireView().findViewById<TextView>(R.id.navigation_tv_search_label).text = "相关地址"
        }
    }

    /**
     * Shows the search panel and the history section, hides the start/end panel and the route
     * panel, and opens the keyboard on the search box. The history list is reloaded last.
     */
    private fun showSearchInterface() {
        // 显示搜索界面
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
            .setVisibility(View.VISIBLE)
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end)
            .setVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history)
            .setVisibility(View.VISIBLE)

        val editText = requireView().findViewById<EditText>(R.id.navigation_et_search)

        showSoftInput(editText)
        // 隐藏起点终点区域
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end)
            .setVisibility(View.GONE)
        // 隐藏路线区域
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .setVisibility(View.GONE)
        // 显示搜索历史
        showSearchHistory()
    }

    /**
     * Reverses showSearchInterface and also hides the top bar that the address-setting modes show.
     * It neither changes the plan panel nor replans.
     */
    fun hideSearchInterface() {
        // 隐藏搜索界面
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
            .setVisibility(View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.navigation_rl_top).visibility = View.GONE
        // 显示起点终点区域
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end)
            .setVisibility(View.VISIBLE)
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history)
            .setVisibility(View.GONE)
        val editText = requireView().findViewById<EditText>(R.id.navigation_et_search)

        hideSoftInput(editText)
    }

    /**
     * Draws the start with an azure marker, and the end with a red one if it is set, on a cleared
     * map. Unlike updateEndMarker, it adds the start marker even when its coordinates are 0.0.
     */
    fun updateStartMarker() {
        aMap?.clear()
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mStartLat, mStartLon))
                .title("起点")
                .snippet(mStartAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        )

        // 添加终点标记（如果有）
        if (mEndLat != 0.0 && mEndLon != 0.0) {
            aMap?.addMarker(
                MarkerOptions()
                    .position(LatLng(mEndLat, mEndLon))
                    .title("终点")
                    .snippet(mEndAddress)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            )
        }

        // 调整地图视野
        adjustMapBounds()
    }

    /**
     * Draws the end with a red marker, and the start with an azure one if it is set, on a cleared
     * map, then fits the view.
     */
    fun updateEndMarker() {
        aMap?.clear()

        // 保持起点标记
        if (mStartLat != 0.0 && mStartLon != 0.0) {
            aMap?.addMarker(
                MarkerOptions()
                    .position(LatLng(mStartLat, mStartLon))
                    .title("起点")
                    .snippet(mStartAddress)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            )
        }

        // 添加终点标记
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mEndLat, mEndLon))
                .title("终点")
                .snippet(mEndAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        )

        // 调整地图视野
        adjustMapBounds()
    }


    /**
     * Fits both points into view with 100 pixels of padding. It does nothing unless all four
     * coordinates are set, so a lone point leaves the camera where it is.
     */
    private fun adjustMapBounds() {
        if (mStartLat != 0.0 && mStartLon != 0.0 && mEndLat != 0.0 && mEndLon != 0.0) {
            val builder = LatLngBounds.Builder()
            builder.include(LatLng(mStartLat, mStartLon))
            builder.include(LatLng(mEndLat, mEndLon))

            aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
        }
    }

    // 清除路线结果
    fun clearRouteResults() {
        driveRouteResults = null
        rideRouteResults = null
        walkRouteResults = null
        busRouteResults = null
        currentRouteIndex = 0

        // 隐藏路线标签
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .setVisibility(View.GONE)
    }

    private fun startLocationToGetCity() {
        // A failed or rejected location keeps the city from the arguments, or its default.
        try {
            // Asks for a single high-accuracy fix with address data. A fix with errorCode 0
            // overwrites the current city, start coordinates, start address and start POI.
            locationClient = AMapLocationClient(requireContext())
            val option = AMapLocationClientOption().apply {
                setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                setOnceLocation(true)
                setNeedAddress(true)
            }
            locationClient?.setLocationOption(option)
            locationClient?.setLocationListener { location ->
                if (location != null && location.errorCode == 0) {
                    // Only fields change here. This listener updates no marker, no start text and
                    // no route plan.
                    currentCity = location.city
                    mStartLat = location.latitude
                    mStartLon = location.longitude
                    mStartAddress = location.address
                    mStarPoi = location.poiName
                }
            }
            locationClient?.startLocation()
        } catch (e: Exception) {
            // 忽略错误，使用默认城市
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        // Restoring or replanning runs on every resume, including the return from the navigation
        // page.
        restoreRouteSelectionUI()
        if (isstartNavigation) {
            loadFull(requireActivity()) {
                isstartNavigation = false
            }
        }

    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Pauses any running guidance on the shared AMapNavi when this screen pauses.
        amapNavi?.pauseNavi()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        locationClient?.onDestroy()
        // The listener is detached before stopping, so this fragment gets no further navigation
        // callbacks after it is destroyed.
        amapNavi?.removeAMapNaviListener(this)
        amapNavi?.stopNavi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwards the state to the map view. initAMapAPIs passes null to onCreate, so this saved
        // state is not read back there.
        mapView?.onSaveInstanceState(outState)
    }

    override fun initData() {}

    // 根据导航类型恢复路线选择UI，没有路线时重新计算
    private fun restoreRouteSelectionUI() {
        // For each mode, a stored result just shows the plan panel again. With no result but both
        // points set, the route is planned again. The panel shows whichever cards were filled
        // last.
        when (navigationType) {
            1 -> { // 驾车
                if (!driveRouteResults.isNullOrEmpty()) {
                    // 显示路线选择UI
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        ?.setVisibility(View.VISIBLE)
                } else if (mStartLat != 0.0 && mStartLon != 0.0 && mEndLat != 0.0 && mEndLon != 0.0) {
                    startRoutePlan()
                }
            }

            2 -> { // 骑行
                if (!rideRouteResults.isNullOrEmpty()) {
                    // 显示骑行选项（如果需要）
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        ?.setVisibility(View.VISIBLE)
                } else if (mStartLat != 0.0 && mStartLon != 0.0 && mEndLat != 0.0 && mEndLon != 0.0) {
                    startRoutePlan()
                }
            }

            3 -> { // 步行
                if (!walkRouteResults.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        ?.setVisibility(View.VISIBLE)
                } else if (mStartLat != 0.0 && mStartLon != 0.0 && mEndLat != 0.0 && mEndLon != 0.0) {
                    startRoutePlan()
                }
            }

            4 -> { // 公交
                if (!busRouteResults.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        ?.setVisibility(View.VISIBLE)
                } else if (mStartLat != 0.0 && mStartLon != 0.0 && mEndLat != 0.0 && mEndLon != 0.0) {
                    startRoutePlan()
                }
            }
        }
    }

    /**
     * Converts seconds to text. 59 gives 59秒, 125 gives 2分钟 (the remaining seconds are dropped),
     * and 3725 gives 1小时2分钟.
     */
    private fun formatTime(time: Int): String {
        return when {
            time < 60 -> "${time}秒"
            time < 3600 -> "${time / 60}分钟"
            else -> {
                val hours = time / 3600
                val minutes = (time % 3600) / 60
                "${hours}小时${minutes}分钟"
            }
        }
    }

    /**
     * Converts metres to text. 999 gives 999米, and 1540 gives 1.5公里 with one decimal, formatted in
     * the default locale.
     */
    private fun formatDistance(distance: Int): String {
        return when {
            distance < 1000 -> "${distance}米"
            else -> {
                val km = distance / 1000.0
                String.format("%.1f", km) + "公里"
            }
        }
    }

    /**
     * Requires both points. It swaps coordinates, addresses and POI values through temporaries,
     * updates both text fields, redraws the markers, clears the results and replans.
     */
    fun exchangeStartAndEnd() {
        if (mStartLat == 0.0 || mStartLon == 0.0) {
            ToastUtils.showShort("起点未设置")
            return
        }

        if (mEndLat == 0.0 || mEndLon == 0.0) {
            ToastUtils.showShort("终点未设置")
            return
        }

        // 保存起点数据
        val tempLat = mStartLat
        val tempLon = mStartLon
        val tempAddress = mStartAddress
        val tempPoi = mStarPoi

        // 交换起点终点数据
        mStartLat = mEndLat
        mStartLon = mEndLon
        mStartAddress = mEndAddress
        mStarPoi = mEndPoi

        mEndLat = tempLat
        mEndLon = tempLon
        mEndAddress = tempAddress
        mEndPoi = tempPoi

        // 更新UI显示
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_start)
            .setText(mStartAddress)
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).text = mEndAddress


        // Both marker methods clear the map first, so the markers that remain are the ones
        // updateEndMarker draws, with the camera fitted to both points.
        updateStartMarker()
        updateEndMarker()

        // 清除之前的路线结果
        clearRouteResults()

        // 重新计算路线
        if (navigationType != -1) {
            startRoutePlan()
        }
    }

    /**
     * Success needs the success code, a non-null result and at least one path. Every other case
     * ends in one failure toast and leaves the map that startRoutePlan cleared.
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            val paths = result.paths
            if (paths.isNotEmpty()) {
                showBusRoutes(paths)
                return
            }
        }
        ToastUtils.showShort("公交路线计算失败")
    }

    /**
     * Card 1 is selected and all paths are stored, but at most three get cards. The first path is
     * drawn, and currentRouteIndex stays at the 0 that clearRouteResults set.
     */
    private fun showBusRoutes(paths: List<BusPath>) {

        requireView().findViewById<View>(R.id.navigation_plan1).setSelected(true)
        requireView().findViewById<View>(R.id.navigation_plan2).setSelected(false)
        requireView().findViewById<View>(R.id.navigation_plan3).setSelected(false)

        // 保存路线结果
        this.busRouteResults = paths

        // 显示公交路线Tab
        showBusRouteTab(paths)

        // 在地图上绘制第一条路线
        drawBusRouteOnMap(paths[0])
    }

    private fun showBusRouteTab(paths: List<BusPath>?) {
        // 显示方案切换区域
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .setVisibility(View.VISIBLE)

        // 隐藏所有方案
        requireView().findViewById<View>(R.id.navigation_plan1).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.navigation_plan2).setVisibility(View.GONE)
        requireView().findViewById<View>(R.id.navigation_plan3).setVisibility(View.GONE)

        // 显示公交路线（最多3条）
        paths?.take(3)?.forEachIndexed { index, path ->
            val time = formatTime(path.duration.toInt())
            val distance = formatDistance(path.distance.toInt())
            val cost = path.cost

            // 获取对应的方案视图
            val planView: View? = when (index) {
                0 -> {
                    requireView().findViewById<View>(R.id.navigation_plan1)
                        .setVisibility(View.VISIBLE)
                    (requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        .findViewById(R.id.navigation_plan1))
                }

                1 -> {
                    requireView().findViewById<View>(R.id.navigation_plan2)
                        .setVisibility(View.VISIBLE)
                    (requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        .findViewById(R.id.navigation_plan2))
                }

                2 -> {
                    requireView().findViewById<View>(R.id.navigation_plan3)
                        .setVisibility(View.VISIBLE)
                    (requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
                        .findViewById(R.id.navigation_plan3))
                }

                else -> null
            }

            // 设置方案信息
            planView?.findViewById<TextView>(R.id.navigation_tv_time)?.text = time
            planView?.findViewById<TextView>(R.id.navigation_tv_space)?.text = distance
            planView?.findViewById<TextView>(R.id.navigation_tv_type)?.text = "$cost 元"
        }
    }

    private fun drawBusRouteOnMap(busPath: BusPath?) {
        aMap?.clear()

        // 添加起点和终点
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mStartLat, mStartLon))
                .title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mEndLat, mEndLon))
                .title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )

        // 绘制公交路线
        val allLatLng = mutableListOf<LatLng>()
        busPath?.let { path ->
            path.steps.forEach { step ->
                // 步行段
                step.walk?.let { walk ->
                    val walkLatLng = walk.polyline.map { LatLng(it.latitude, it.longitude) }
                    if (walkLatLng.isNotEmpty()) {
                        aMap?.addPolyline(
                            PolylineOptions()
                                .addAll(walkLatLng)
                                .color(Color.GRAY)
                                .width(8f)
                                .setDottedLine(true)
                        )
                    }
                }

                // 公交段
                step.busLines.forEach { busLine ->
                    // 收集公交路线坐标
                    val busLatLng = busLine.polyline.map { LatLng(it.latitude, it.longitude) }
                    allLatLng.addAll(busLatLng)
                    // 添加途径站点
                    busLine.passStations.forEach { station ->
                        aMap?.addMarker(
                            MarkerOptions()
                                .position(
                                    LatLng(
                                        station.latLonPoint.latitude,
                                        station.latLonPoint.longitude
                                    )
                                )
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                                .title(station.busStationName)
                        )
                    }
                }
            }
        }


        // 绘制公交路线
        if (allLatLng.isNotEmpty()) {
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(allLatLng)
                    .width(20f)
                    .color(ROUTE_COLOR)
                    .setDottedLine(false)
            )
        }

        // 调整地图视野
        adjustMapBounds()

    }


    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

    }

    /**
     * Listener callbacks from here on have empty bodies, so traffic, guidance, lane, cross and
     * camera events have no effect on this screen.
     */
    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo?>?) {
    }

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
    }

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
    }

    /**
     * Route outcomes are handled by the other overloads of onCalculateRouteSuccess and
     * onCalculateRouteFailure; these two do nothing.
     */
    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun onArriveDestination() {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onGetNavigationText(p0: Int, p1: String?) {
    }

    override fun onGetNavigationText(p0: String?) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onInitNaviFailure() {
    }

    override fun onInitNaviSuccess() {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    override fun onNaviInfoUpdate(p0: NaviInfo?) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {
    }

    override fun onPlayRing(p0: Int) {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo?>?) {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
    }

    override fun showCross(p0: AMapNaviCross?) {
    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun showLaneInfo(
        p0: Array<out AMapLaneInfo?>?,
        p1: ByteArray?,
        p2: ByteArray?,
    ) {
    }

    override fun hideCross() {
    }

    override fun hideLaneInfo() {
    }

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo?>?) {
    }

    override fun updateIntervalCameraInfo(
        p0: AMapNaviCameraInfo?,
        p1: AMapNaviCameraInfo?,
        p2: Int,
    ) {
    }

    override fun showModeCross(p0: AMapModelCross?) {
    }

    override fun hideModeCross() {
    }

    /**
     * When the search panel is visible, it is hidden together with its overlay and history, the
     * start/end panel is shown and a replan starts. startRoutePlan shows a toast and returns early
     * if either point is still unset. Otherwise the activity finishes.
     */
    private fun backAction() {
        // 返回按钮
        if (requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).visibility == View.VISIBLE) {
            hideSearchInterface()
            //隐藏搜索框
            requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search)
                .visibility = View.GONE
            requireView().findViewById<View>(R.id.navigation_v_bg).visibility = View.GONE
            //隐藏搜索历史
            requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility =
                View.GONE
            //显示起点终点区域
            requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility =
                View.VISIBLE
            //重新计算路线
            startRoutePlan()
        } else {
            requireActivity().finish()
        }
    }
}
