/*
 * Lets the user pick a city for the bus feature in one of three ways: tapping the alphabetical
 * city list, typing in the search box, or running device location from the list header. Location
 * goes through the shared LocationHelper observable. requestLocation raises isRequLocation and
 * starts a fix, and the observer ignores every update until that flag is set. On state 1 it fills
 * the header and closes; on any other state it reports why location failed. Each path posts a
 * CityPickEvent whose code names the path (1 location, 2 list, 3 search) before finishing. The
 * observer is detached again in onDestroy and onBackPressed.
 */
package com.oblaria.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.city.adapter.CityListAdapter
import com.city.adapter.SearchAddressAdapter
import com.app.config.PermissionCodes
import com.app.config.checkPermisssion
import com.app.config.getPermisssionLocation
import com.app.config.hideSoftInput
import com.hbht.navigation.wzadht.bus.R
import com.city.location.CityRepository
import com.city.location.CurrentCityStore
import com.city.location.LocationHelper
import com.app.utils.ClickUtils
import com.app.utils.GsonUtils
import com.base.utils.LogUtils
import com.app.utils.StatusBarUtils
import com.app.utils.ToastUtils
import com.app.utils.isInternetAvailable
import com.app.dialog.LocationPermissionDialog
import com.location.dialog.LocationDialog
import com.app.bean.CityItem
import com.base.widget.SideLetterBar
import com.zenvinex.main.Stub
import com.base.ui.BaseActivity
import com.base.ui.CityPagerAdapter
import com.base.ui.BaseFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.base.event.CityPickEvent
import com.base.event.MessageEvent

import java.util.Observable
import java.util.Observer

import org.greenrobot.eventbus.EventBus

class BusAddressSelectActivity : BaseActivity() {
    /**
     * Built only when CityRepository returns cities, so every header lookup below is null-safe and
     * becomes a no-op otherwise.
     */
    private var headerView: View? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var isClick = false
    /**
     * Overwritten from the launch intent in initView. The value 3 makes showLocationSuccessDialog
     * just close instead of opening Stub.
     */
    private var fromType = TYPE_FROM_HOME
    private var locationDialog: LocationDialog? = null
    private var clickTime: Long = 0
    /**
     * Gate for the observer, because LocationHelper is a shared instance whose notifications can
     * arrive without this screen asking for them.
     */
    private var isRequLocation = false
    private var isShowPermissionDialog = false
    private fun onPermissionSuccess() {
        requestLocation()
    }

    /**
     * The flag is raised before startLocation, so a notification delivered during that call is not
     * dropped by the observer.
     */
    private fun requestLocation() {
        showLocationDialog()
        isRequLocation = true
        LocationHelper.getInstance().startLocation()
    }

    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    /**
     * 申请在线定位
     *
     */
    private fun showLocationPermissionDialog() {
        isShowPermissionDialog = true
        // Only the granted path is handled here. It runs the same request as a header tap when
        // permission is already present.
        checkPermisssion(getPermisssionLocation(), PermissionCodes.CODE_LOCATION_BUS) {
            onPermissionSuccess()
        }
    }

    private var mAdapter: CityListAdapter? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Registered with LocationHelper in initView. State 1 counts as success; any other state value
     * goes to updateLocationFailed.
     */
    private val observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if(!isRequLocation){
                return
            }

            // The cast assumes the only observable this observer is attached to is LocationHelper.
            val locationHelper = o as LocationHelper
            val cityInfoEntity = locationHelper.city

            when (cityInfoEntity.state) {
                1 -> {
                    // When isFastDoubleClick returns true, the update is dropped: no event is
                    // posted and the activity stays open.
                    if (!ClickUtils.isFastDoubleClick()) {
                        headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.text =
                            cityInfoEntity?.city

                        EventBus.getDefault().post(CityPickEvent(1))
                        finish()
                    }
                }
                else -> {
                    updateLocationFailed()
                }
            }
        }
    }

    /**
     * Replaces the search results with a mutable copy of the given list.
     */
    fun setNewAddressList(address: List<CityItem>) {
        searchAddressAdapter.setNewInstance(address.toMutableList())
    }

    fun showLocationDialog() {
        // The dialog is created once and reused for later requests.
        if (locationDialog == null) {
            locationDialog = LocationDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * Moves the dialog to state 2 and posts the city_select message 100 ms later through mHandler.
     * For fromType 3 it only closes; otherwise it opens Stub with NEW_TASK and CLEAR_TOP, which
     * removes activities above an existing Stub in its task, then closes.
     */
    fun showLocationSuccessDialog(address: String, hasLocationCityEntity: Boolean) {
        locationDialog?.setState(2, address)
        mHandler.postDelayed(Runnable {
            EventBus.getDefault().post(MessageEvent(1, "city_select"))
        }, 100)

        if (fromType == 3) {
            finish();
            return;
        }
        val intent = Intent(this@BusAddressSelectActivity, Stub::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Picks the header message by cause, checking network first, then GPS (which also offers the
     * settings dialog), and otherwise shows a generic failure. The dialog is set to state 3 in
     * every case.
     */
    fun updateLocationFailed() {
        LogUtils.e("test 0000");
        if (isInternetAvailable()) {
            if (isGps()) {
                headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.text = "定位失败"
            } else {
                headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.text = "GPS未打开"
                ToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }
        locationDialog?.setState(3)
    }

    private fun toSystemGPS() {
        // Confirming opens the system location settings with request code 999, handled in
        // onActivityResult; cancelling only shows a toast.
        val gpsSettingDialog = LocationPermissionDialog()
        gpsSettingDialog.onLocationDialogClickListener = (object : LocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent()
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999);
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("请手动选择城市")
            }

        })
        gpsSettingDialog.show(supportFragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; whether GPS is now enabled alone decides the retry.
        if (requestCode == 999 && isGps()) {
            requestLocation()
        }
    }

    /**
     * Only the GPS provider is checked, so a device with just network location enabled still
     * counts as off.
     */
    private fun isGps(): Boolean {
        val locationManager: LocationManager = this.getSystemService(
            Context.LOCATION_SERVICE) as LocationManager

        // 判断GPS模块是否开启
        if (!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false
        }
        return true
    }

    override fun finish() {
        // Hides the keyboard on every finish, using a fresh View when nothing has focus.
        hideSoftInput(currentFocus ?: View(this))
        super.finish()
    }

    private lateinit var viewpagerAdapter: CityPagerAdapter

    /**
     * Created on first access, which happens in initView.
     */
    private val searchAddressAdapter by lazy {
        SearchAddressAdapter(R.layout.item_bus_search_address)
    }

    override fun setLayoutId() = R.layout.activity_bus_address_select

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<LinearLayout>(R.id.bus_toolbar))
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)
        // If this is null or empty, the list, header, letter bar and list click handler are never
        // set up.
        val citys = CityRepository.getCitys()
        if (!citys.isNullOrEmpty()) {
            mAdapter = CityListAdapter(citys).apply {
                setNewInstance(citys)
                initLetter()
            }
            // Inflated with no parent and attached to the adapter as a header, which takes adapter
            // position 0.
            headerView = LayoutInflater.from(this).inflate(R.layout.item_choose_city_header, null)
            mAdapter?.addHeaderView(headerView!!)
            mLayoutManager = LinearLayoutManager(this)
            mLayoutManager?.orientation = RecyclerView.VERTICAL
            findViewById<RecyclerView>(R.id.bus_rv_choose_area).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.bus_rv_choose_area).adapter = mAdapter

            findViewById<SideLetterBar>(R.id.bus_sb_choose_area).overlay =
                findViewById<TextView>(R.id.bus_tv_selected_letter)
            findViewById<SideLetterBar>(R.id.bus_sb_choose_area).onLetterChangedListener =
                object : SideLetterBar.OnLetterChangedListener {
                    override fun onLetterChanged(letter: String) {
                        // Worked example: a letter at data position 5 scrolls to adapter position
                        // 6, past the header. Position 0 scrolls to 0, so the header stays
                        // visible.
                        val position = mAdapter?.getLetterPosition(letter)
                        position?.let {
                            // A negative position means the letter has no entry, and the scroll is
                            // skipped.
                            if (position >= 0) {
                                // 首项直接定位，其余位置跳过列表头部
                                if (position == 0) {
                                    mLayoutManager?.scrollToPositionWithOffset(position, 0)
                                } else {
                                    mLayoutManager?.scrollToPositionWithOffset(position + 1, 0)
                                }
                            }
                        }
                    }
                }
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                    val data: CityItem = adapter.data[position] as CityItem
                    println("选择的城市" + GsonUtils.objectToString(data))
                    // Throws if the tapped item has a null city.
                    CurrentCityStore.currenCity = data.city!!

                    EventBus.getDefault().post(CityPickEvent(2))
                    finish()
                }
        }
        // The header prefers a saved city marked as located and falls back to the current city in
        // CurrentCityStore.
        val locationCity = CityRepository.getSelectCitys()?.find { it.isLocation }
        if (locationCity != null) {
            headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.text = locationCity.city
        } else {
            headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.text =
                CurrentCityStore.currenCity
        }
        // Paired with deleteObserver in onDestroy and onBackPressed.
        LocationHelper.getInstance().setObserver(observer)
        val fragments: MutableList<BaseFragment> = ArrayList()

        // The pager holds a single page, which receives this screen's fromType.
        fragments.add(HotCityFragment().apply {
            fromType = this@BusAddressSelectActivity.fromType
        })
        viewpagerAdapter = CityPagerAdapter(this, supportFragmentManager, fragments)
        headerView?.findViewById<ViewPager2>(R.id.bus_vpSelectAddress)?.adapter = viewpagerAdapter
        ClickUtils.doubleClick(findViewById<TextView>(R.id.bus_tvCancel), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.let {
            ClickUtils.doubleClick(
                it, object : ClickUtils.OnEvent {
                    override fun onEventClick() {
                        // Locates directly only when all three location permissions are granted;
                        // otherwise it goes through the permission request first.
                        if (checkPermission()) {
                            requestLocation()
                        } else {
                            showLocationPermissionDialog()
                        }
                    }
                })
        }
        findViewById<RecyclerView>(R.id.bus_rvSearchAddress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bus_rvSearchAddress).adapter = searchAddressAdapter
        searchAddressAdapter.setEmptyView(R.layout.layout_bus_search_empty_view)
        searchAddressAdapter.setOnItemClickListener { adapter, view, position ->
            val data: CityItem = adapter.data[position] as CityItem
            println("选择的城市" + GsonUtils.objectToString(data))
            CurrentCityStore.currenCity = data.city!!

            EventBus.getDefault().post(CityPickEvent(3));
           finish()
        }
        findViewById<EditText>(R.id.bus_etAddress).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the text only hides the result list. Its contents remain until the next
                // search replaces them.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<RecyclerView>(R.id.bus_rvSearchAddress).visibility = View.GONE
                } else {
                    // Only input exactly equal to one of these generic words is rejected, and the
                    // previous results stay as they are. Longer input containing them, such as a
                    // full city name, is still searched.
                    if(s.toString()=="中国"||s.toString()=="省"||s.toString()=="市"||s.toString()=="区"||s.toString()=="县"){
                        ToastUtils.showLong("请输入具体城市名称")
                    }else{
                        // The search text is handed to the adapter before the list is replaced, so
                        // the new rows are bound with the current text.
                        searchAddressAdapter.setSearchText(s.toString())
                        findViewById<RecyclerView>(R.id.bus_rvSearchAddress).visibility = View.VISIBLE
                        val citesByName = CityRepository.getCitesByName(s.toString())
                        setNewAddressList(citesByName)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the delayed city_select post if it has not run yet.
        mHandler.removeCallbacksAndMessages(null)
        LocationHelper.getInstance().deleteObserver(observer)
    }

    protected fun requestPermission(vararg permissions: String) {
        // The combined result is granted only if every listed permission is granted. If any is
        // denied while a rationale can still be shown, a toast is shown; otherwise the app details
        // settings page is opened.
        RxPermissions(this)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe {
                    if (it.granted) {
                        onPermissionSuccess()
                    } else if (it.shouldShowRequestPermissionRationale) {
                        onPermissionFail()
                    } else {
                        toSetting()
                    }
                }
    }

    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package-scheme URI with this app's package name opens this app's own details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun checkPermission(): Boolean {
        return hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
    }

    // 返回 true 表示该权限被拒绝
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns false at the first denied permission. An empty argument list returns true.
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        permissions.forEach { permission ->
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        // Detaches the observer and finishes without calling super.onBackPressed.
        LocationHelper.getInstance().deleteObserver(observer)
        finish()
    }

    companion object {
        const val TYPE_FROM_SPLASH = 0;
        const val TYPE_FROM_HOME = 1;
        private const val KEY_TYPE = "keyType";
        /**
         * Passes type under KEY_TYPE, which initView reads into fromType, defaulting to
         * TYPE_FROM_HOME when the extra is absent.
         */
        fun show(context: Context, type: Int) {
            val intent = Intent(context, BusAddressSelectActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
