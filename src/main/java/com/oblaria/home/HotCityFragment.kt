/*
 * Shows the hot-city list from CityRepository in a three-column grid, with the currently chosen
 * city marked as selected. Tapping a city stores it in CurrentCityStore, posts CityPickEvent(4) on
 * the default EventBus and finishes the host activity. The adapter trims long names for display
 * and compares each name with the stored current city to set the selection state.
 */
package com.oblaria.home

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbht.navigation.wzadht.bus.R
import com.city.location.CityRepository
import com.city.location.CurrentCityStore
import com.app.utils.DensityUtils
import com.app.utils.GsonUtils
import com.oblaria.utils.StringUtils
import com.app.bean.CityItem
import com.base.ui.BaseFragment
import com.oblaria.widget.GridSpaceItemDecoration
import com.base.event.CityPickEvent

import org.greenrobot.eventbus.EventBus

class HotCityFragment : BaseFragment() {
    /**
     * Cleared in onDestroy; no code in this class posts to it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var clickTime: Long = 0
    var fromType = BusAddressSelectActivity.TYPE_FROM_SPLASH
    private var isClick = false

    private val adapter: HotCityAdapter by lazy { HotCityAdapter(R.layout.item_bus_hot_city) }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_bus_hot_city
    }

    override fun initView() {
        // Three columns, with 8dp spacing converted to pixels by DensityUtils.
        view!!.findViewById<RecyclerView>(R.id.bus_recyclerView).layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(R.id.bus_recyclerView).addItemDecoration(GridSpaceItemDecoration(DensityUtils.dp2px(8F)))
        view!!.findViewById<RecyclerView>(R.id.bus_recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as CityItem
            println("选择的城市" + GsonUtils.objectToString(item))
            // The pick is stored before the event is posted, so receivers of CityPickEvent read
            // the new city.
            CurrentCityStore.currenCity = item.city!!
            EventBus.getDefault().post(CityPickEvent(4))
            requireActivity().finish()
        }

        //获取城市数据
        val hotCites = CityRepository.getHotCites()

        // 更新列表数据
        if (hotCites != null && hotCites.size > 0) {
            adapter.setNewInstance(hotCites)
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun getAdGroupView(): ViewGroup? {
        return null
    }

    class HotCityAdapter(layoutId: Int) :
        BaseQuickAdapter<CityItem, BaseViewHolder>(layoutId) {
        override fun convert(holder: BaseViewHolder, item: CityItem) {
            if (!StringUtils.isEmpty(item.city)) {
                // Names longer than 5 characters show only their first 2; for example, a
                // 6-character name is shown as 2 characters, while a 5-character name is shown
                // whole.
                if (item.city!!.length > 5) {
                    holder.setText(R.id.bus_textView, item.city!!.substring(0, 2))
                } else {
                    holder.setText(R.id.bus_textView, item.city)
                }

            }
            // The comparison is case-sensitive, so only an exact match with the stored current
            // city is marked selected.
            holder.getView<TextView>(R.id.bus_textView).isSelected =
                item.city.equals(CurrentCityStore.currenCity, false)
        }
    }
}
